// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

public class DERNull extends ASN1Object {
    public static final DERNull INSTANCE = new DERNull();

    public DERNull() {
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return org.bouncycastle.asn1.DERNull.INSTANCE;
    }
}
