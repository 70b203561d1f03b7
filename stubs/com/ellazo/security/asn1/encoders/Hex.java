// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.encoders;

public class Hex extends org.bouncycastle.util.encoders.Hex {
}
