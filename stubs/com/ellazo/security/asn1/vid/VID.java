// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.vid;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;

/** VID ::= SEQUENCE { hashAlg, virtualID OCTET STRING } */
public class VID extends ASN1Encodable {
    private final DEREncodable[] fields;

    public VID(AlgorithmIdentifier hashAlg, ASN1OctetString virtualID) {
        this.fields = new DEREncodable[] {hashAlg, virtualID};
    }

    public DERObject toASN1Object() {
        DERSequence s = new DERSequence();
        for (int i = 0; i < fields.length; i++) if (fields[i] != null) s.addObject(fields[i]);
        return s;
    }
}
