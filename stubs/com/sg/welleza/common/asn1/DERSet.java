// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

public class DERSet extends ASN1Set {
    public DERSet() {
    }

    public DERSet(DEREncodable obj) {
        addObject(obj);
    }

    public DERSet(DEREncodableVector v) {
        for (int i = 0; i < v.size(); i++) addObject(v.get(i));
    }

    public static DERSet getInstance(Object obj) {
        if (obj == null || obj instanceof DERSet) return (DERSet) obj;
        return (DERSet) ASN1Set.getInstance(obj);
    }
}
