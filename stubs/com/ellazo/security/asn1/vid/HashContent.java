// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.vid;

import com.ellazo.security.asn1.*;


/** HashContent ::= SEQUENCE { idn PrintableString, randomNum BIT STRING } */
public class HashContent extends ASN1Encodable {
    private final DEREncodable[] fields;

    public HashContent(DERPrintableString idn, DERBitString randomNum) {
        this.fields = new DEREncodable[] {idn, randomNum};
    }

    public DERObject toASN1Object() {
        DERSequence s = new DERSequence();
        for (int i = 0; i < fields.length; i++) if (fields[i] != null) s.addObject(fields[i]);
        return s;
    }
}
