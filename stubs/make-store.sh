#!/bin/sh
# Makes the stand-in's Windows-MY store, stubs/windows-my.p12 (RSA 2048), and the
# project's key and issuer files in src/main/resources with C1Signer's own methods.
# Run once from the project's root after `mvn compile`; needs the JDK's keytool and jshell.
set -e
W=$(mktemp -d)
P=standin
kt() { keytool -storetype PKCS12 -storepass $P -keypass $P "$@"; }

kt -keystore $W/ca.p12 -genkeypair -alias ca -keyalg RSA -keysize 2048 -validity 10000 -ext bc:c \
   -dname "CN=C1 Stand-in CA, O=C1 Stand-in, C=IN"
kt -keystore $W/ca.p12 -genkeypair -alias other -keyalg RSA -keysize 2048 -validity 10000 -ext bc:c \
   -dname "CN=Untrusted Stand-in CA, O=Elsewhere, C=IN"

# issue ALIAS CA "SUBJECT" KEYTOOL-GENCERT-OPTIONS...
issue() {
  alias=$1 ca=$2 dname=$3; shift 3
  kt -keystore $W/my.p12 -genkeypair -alias $alias -keyalg RSA -keysize 2048 -dname "$dname"
  kt -keystore $W/my.p12 -certreq -alias $alias -file $W/$alias.csr
  kt -keystore $W/ca.p12 -gencert -alias $ca -infile $W/$alias.csr -outfile $W/$alias.crt -rfc "$@"
  kt -keystore $W/ca.p12 -exportcert -alias $ca -rfc >> $W/$alias.crt
  kt -keystore $W/my.p12 -importcert -noprompt -alias $alias -file $W/$alias.crt
}
issue signer ca "CN=Stand-in Signer, O=Stand-in Bidder, C=IN" -validity 9000 -ext KeyUsage=digitalSignature
issue encryption ca "CN=Stand-in Encryption, O=Stand-in Bidder, C=IN" -validity 9000 -ext KeyUsage=keyEncipherment
issue class3 ca "CN=Stand-in Class3, O=Stand-in Bidder, C=IN" -validity 9000 \
   -ext KeyUsage=digitalSignature,keyEncipherment -ext 2.5.29.32=300a30080606608264640203
issue expired ca "CN=Stand-in Expired, O=Stand-in Bidder, C=IN" -startdate 2020/01/01 -validity 365 \
   -ext KeyUsage=digitalSignature,keyEncipherment
issue untrusted other "CN=Stand-in Untrusted, O=Stand-in Bidder, C=IN" -validity 9000 \
   -ext KeyUsage=digitalSignature,keyEncipherment
cp $W/my.p12 stubs/windows-my.p12

# Public and Private (Java-serialized RSA keys), then ENCSTRING from issuer.ini
R=$PWD/src/main/resources
mkdir -p $R/com/c1/browser $W/root $W/browser
mvn -q -B dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=$W/cp.txt
CP=$PWD/target/classes:$(cat $W/cp.txt)
printf '%s\n' 'var s = new com.c1.browser.C1Signer(); var kp = s.getRSAKeyPair();' \
  's.writePubKeyToFile(kp.getPublic()); s.writePvtKeyToFile(kp.getPrivate());' '/exit' > $W/keys.jsh
(cd $W/root && jshell --class-path "$CP" $W/keys.jsh && cp Public Private $R/)
(cd $W/browser && jshell --class-path "$CP" $W/keys.jsh && cp Public Private $R/com/c1/browser/)
printf '%s\n' 'new com.c1.browser.C1Signer().writeEncString();' '/exit' > $W/enc.jsh
cp issuer.ini $W/
(cd $W && jshell --class-path "$R:$CP" $W/enc.jsh && cp ENCSTRING $R/)
rm -rf $W
