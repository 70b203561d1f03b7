// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

import java.util.Vector;

public class DEREncodableVector {
    private final Vector v = new Vector();

    public void add(DEREncodable obj) {
        v.addElement(obj);
    }

    public DEREncodable get(int i) {
        return (DEREncodable) v.elementAt(i);
    }

    public int size() {
        return v.size();
    }
}
