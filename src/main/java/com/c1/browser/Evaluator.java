/*
 * Runs a console demo that evaluates arithmetic strings through the JavaScript script engine and
 * prints a number spelled out by NumberToWordsCP. It then substitutes named field values into an
 * expression template and evaluates the result. For the template, the expression is split into
 * tokens, the non-blank tokens are compacted into fieldArray, and each token that matches a
 * FieldData name is replaced by that entry's value.
 */
package com.c1.browser;

import com.c1.domain.FieldData;

import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class Evaluator {

	public static void main(String[] args) throws Exception {
		ScriptEngineManager mgr = new ScriptEngineManager();
		ScriptEngine engine = mgr.getEngineByName("JavaScript");
		String foo = "((48+4-2)*2)*9/100";
		System.out.println(engine.eval(foo));
		
		NumberToWordsCP obj=new NumberToWordsCP();
		String ntw = obj.convert("99999999999999");
		System.out.println("ntw===>"+ntw);
		
		String exp="((field4*(field7-field1+field2)*field3)%field5)/field6"; 
		List<FieldData> dataList=new ArrayList<FieldData>();
		dataList.add(new FieldData("field4","1"));
		dataList.add(new FieldData("field1","25"));
		dataList.add(new FieldData("field2","25"));
		dataList.add(new FieldData("field3","2"));
		dataList.add(new FieldData("field5","7"));
		dataList.add(new FieldData("field6","2"));
		dataList.add(new FieldData("field7","20"));
		
		
		System.out.println(exp.contains("%"));
		// split the expression on brackets and operators to get the field names
		String[] fieldExpArray = exp.split("[(--+*%/]");
		String[] fieldArray=new String[fieldExpArray.length]; 
		int j=0;
		for(int i=0;i<fieldExpArray.length;i++){
			if(!fieldExpArray[i].equals("")){
			System.out.println("fieldExpArray--->"+fieldExpArray[i]);
			
				if(!fieldExpArray[i].trim().equals("")){
					fieldArray[j]=fieldExpArray[i];
					j++;
				}
			}
		}
		
		// fieldArray is filled from index 0 with j entries, so the first null marks its end and
		// stops the loop.
		for(int i=0;i<fieldArray.length;i++){
			if(fieldArray[i]==null || fieldArray[i].equals("null")) break;
			System.out.println("fieldArray===>"+fieldArray[i]);
		  for(FieldData fieldData: dataList){
			  if(fieldData.getFieldName().equals(fieldArray[i])){
				  // String.replace substitutes every occurrence of the token, not only the first.
				  exp=exp.replace(fieldArray[i], fieldData.getValue());
				  break;
			  }
		  }
	
		}
	   System.out.println(exp);
		
		if(exp.contains("%")){
		}
		
		 System.out.println(engine.eval(exp));
		
	}
}
