// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

import java.util.Enumeration;
import java.util.Vector;

public abstract class ASN1Sequence extends ASN1Object {
    private final Vector seq = new Vector();

    public static ASN1Sequence getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1Sequence) return (ASN1Sequence) obj;
        return (ASN1Sequence) BCBridge.fromBC(org.bouncycastle.asn1.ASN1Sequence.getInstance(BCBridge.toBC(obj)));
    }

    public static ASN1Sequence getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (ASN1Sequence) BCBridge.fromBC(org.bouncycastle.asn1.ASN1Sequence.getInstance(
                (org.bouncycastle.asn1.ASN1TaggedObject) obj.toBC(), explicit));
    }

    public Enumeration getObjects() {
        return seq.elements();
    }

    public DEREncodable getObjectAt(int index) {
        return (DEREncodable) seq.elementAt(index);
    }

    public int size() {
        return seq.size();
    }

    public void addObject(DEREncodable obj) {
        seq.addElement(obj);
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        org.bouncycastle.asn1.ASN1EncodableVector v = new org.bouncycastle.asn1.ASN1EncodableVector();
        for (int i = 0; i < seq.size(); i++) v.add(BCBridge.toBC(seq.elementAt(i)));
        return new org.bouncycastle.asn1.DERSequence(v);
    }
}
