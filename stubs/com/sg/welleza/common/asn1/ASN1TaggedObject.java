// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

public abstract class ASN1TaggedObject extends ASN1Object {
    private final boolean explicit;
    private final int tagNo;
    private final DEREncodable obj;

    public ASN1TaggedObject(boolean explicit, int tagNo, DEREncodable obj) {
        this.explicit = explicit;
        this.tagNo = tagNo;
        this.obj = obj;
    }

    public static ASN1TaggedObject getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1TaggedObject) return (ASN1TaggedObject) obj;
        return (ASN1TaggedObject) BCBridge.fromBC(org.bouncycastle.asn1.ASN1TaggedObject.getInstance(BCBridge.toBC(obj)));
    }

    public int getTagNo() {
        return tagNo;
    }

    public boolean isExplicit() {
        return explicit;
    }

    public DERObject getObject() {
        return obj == null ? null : obj.getDERObject();
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return new org.bouncycastle.asn1.DERTaggedObject(explicit, tagNo, BCBridge.toBC(obj));
    }
}
