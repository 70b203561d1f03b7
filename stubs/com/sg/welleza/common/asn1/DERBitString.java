// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

public class DERBitString extends ASN1Object {
    private final byte[] data;
    private final int padBits;

    public DERBitString(byte[] data, int padBits) {
        this.data = data;
        this.padBits = padBits;
    }

    public DERBitString(byte[] data) {
        this(data, 0);
    }

    public DERBitString(DEREncodable obj) {
        this(obj.getDERObject().getDEREncoded(), 0);
    }

    public static DERBitString getInstance(Object obj) {
        if (obj == null || obj instanceof DERBitString) return (DERBitString) obj;
        return (DERBitString) BCBridge.fromBC(org.bouncycastle.asn1.DERBitString.getInstance(BCBridge.toBC(obj)));
    }

    public static DERBitString getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERBitString) BCBridge.fromBC(org.bouncycastle.asn1.DERBitString.getInstance(
                (org.bouncycastle.asn1.ASN1TaggedObject) obj.toBC(), explicit));
    }

    public byte[] getBytes() {
        return data;
    }

    public int getPadBits() {
        return padBits;
    }

    public String getString() {
        return ((org.bouncycastle.asn1.DERBitString) toBC()).getString();
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return new org.bouncycastle.asn1.DERBitString(data, padBits);
    }
}
