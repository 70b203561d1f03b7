// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

public abstract class ASN1OctetString extends ASN1Object {
    private final byte[] string;

    public ASN1OctetString(byte[] string) {
        this.string = string;
    }

    public static ASN1OctetString getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1OctetString) return (ASN1OctetString) obj;
        return (ASN1OctetString) BCBridge.fromBC(org.bouncycastle.asn1.ASN1OctetString.getInstance(BCBridge.toBC(obj)));
    }

    public byte[] getOctets() {
        return string;
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return new org.bouncycastle.asn1.DEROctetString(string);
    }
}
