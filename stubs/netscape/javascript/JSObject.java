/*
 * Stand-in for the browser's Java Plug-in (LiveConnect): netscape.javascript.JSObject
 * as plugin.jar held it. Not the browser: a JavaScript object is a set of named
 * members, and the page's part (a test, or the example) builds the window of its
 * page with setMember before the applet's init() asks for it with getWindow.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.HashMap;
import java.util.Map;

public class JSObject {

	// the window of the one page that holds the applets of this JVM
	private static final JSObject window = new JSObject();

	private final Map<String, Object> members = new HashMap<String, Object>();

	public static JSObject getWindow(Applet applet) {
		return window;
	}

	// follows a dotted name such as "document.WF_MAIN_FORM.field"; undefined gives null
	public Object eval(String expression) {
		Object current = this;
		for (String name : expression.split("\\.")) {
			if (!(current instanceof JSObject)) {
				return null;
			}
			current = ((JSObject) current).getMember(name);
		}
		return current;
	}

	public Object getMember(String name) {
		return members.get(name);
	}

	public void setMember(String name, Object value) {
		members.put(name, value);
	}
}
