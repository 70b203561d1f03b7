// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

public class DERNumericString extends ASN1Object {
    private final String string;

    public DERNumericString(String string) {
        this.string = string;
    }

    public static DERNumericString getInstance(Object obj) {
        if (obj == null || obj instanceof DERNumericString) return (DERNumericString) obj;
        return (DERNumericString) BCBridge.fromBC(org.bouncycastle.asn1.DERNumericString.getInstance(BCBridge.toBC(obj)));
    }

    public static DERNumericString getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERNumericString) BCBridge.fromBC(org.bouncycastle.asn1.DERNumericString.getInstance(
                (org.bouncycastle.asn1.ASN1TaggedObject) obj.toBC(), explicit));
    }

    public String getString() {
        return string;
    }

    public String toString() {
        return string;
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return new org.bouncycastle.asn1.DERNumericString(string);
    }
}
