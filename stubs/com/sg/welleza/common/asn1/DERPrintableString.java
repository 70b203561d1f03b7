// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

public class DERPrintableString extends ASN1Object {
    private final String string;

    public DERPrintableString(String string) {
        this.string = string;
    }

    public static DERPrintableString getInstance(Object obj) {
        if (obj == null || obj instanceof DERPrintableString) return (DERPrintableString) obj;
        return (DERPrintableString) BCBridge.fromBC(org.bouncycastle.asn1.DERPrintableString.getInstance(BCBridge.toBC(obj)));
    }

    public static DERPrintableString getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERPrintableString) BCBridge.fromBC(org.bouncycastle.asn1.DERPrintableString.getInstance(
                (org.bouncycastle.asn1.ASN1TaggedObject) obj.toBC(), explicit));
    }

    public String getString() {
        return string;
    }

    public String toString() {
        return string;
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return new org.bouncycastle.asn1.DERPrintableString(string);
    }
}
