// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.util;

import com.ellazo.security.asn1.BCBridge;

public class ASN1Dump {
    public static String dumpAsString(Object obj) {
        return org.bouncycastle.asn1.util.ASN1Dump.dumpAsString(BCBridge.toBC(obj));
    }
}
