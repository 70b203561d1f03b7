// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1;

public class DERSequence extends ASN1Sequence {
    public DERSequence() {
    }

    public DERSequence(DEREncodable obj) {
        addObject(obj);
    }

    public DERSequence(DEREncodableVector v) {
        for (int i = 0; i < v.size(); i++) addObject(v.get(i));
    }
}
