// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

import java.util.Enumeration;
import java.util.Vector;

public abstract class ASN1Set extends ASN1Object {
    private final Vector set = new Vector();

    public static ASN1Set getInstance(Object obj) {
        if (obj == null || obj instanceof ASN1Set) return (ASN1Set) obj;
        return (ASN1Set) BCBridge.fromBC(org.bouncycastle.asn1.ASN1Set.getInstance(BCBridge.toBC(obj)));
    }

    public static ASN1Set getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (ASN1Set) BCBridge.fromBC(org.bouncycastle.asn1.ASN1Set.getInstance(
                (org.bouncycastle.asn1.ASN1TaggedObject) obj.toBC(), explicit));
    }

    public Enumeration getObjects() {
        return set.elements();
    }

    public DEREncodable getObjectAt(int index) {
        return (DEREncodable) set.elementAt(index);
    }

    public int size() {
        return set.size();
    }

    public void addObject(DEREncodable obj) {
        set.addElement(obj);
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        org.bouncycastle.asn1.ASN1EncodableVector v = new org.bouncycastle.asn1.ASN1EncodableVector();
        for (int i = 0; i < set.size(); i++) v.add(BCBridge.toBC(set.elementAt(i)));
        return new org.bouncycastle.asn1.DERSet(v);
    }
}
