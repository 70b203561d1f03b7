// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

public class DERUTF8String extends ASN1Object {
    private final String string;

    public DERUTF8String(String string) {
        this.string = string;
    }

    public static DERUTF8String getInstance(Object obj) {
        if (obj == null || obj instanceof DERUTF8String) return (DERUTF8String) obj;
        return (DERUTF8String) BCBridge.fromBC(org.bouncycastle.asn1.DERUTF8String.getInstance(BCBridge.toBC(obj)));
    }

    public static DERUTF8String getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERUTF8String) BCBridge.fromBC(org.bouncycastle.asn1.DERUTF8String.getInstance(
                (org.bouncycastle.asn1.ASN1TaggedObject) obj.toBC(), explicit));
    }

    public String getString() {
        return string;
    }

    public String toString() {
        return string;
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return new org.bouncycastle.asn1.DERUTF8String(string);
    }
}
