// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.vid;

import com.ellazo.security.asn1.*;


/** EncryptContent ::= SEQUENCE { vid VID, randomNum BIT STRING } */
public class EncryptContent extends ASN1Encodable {
    private final DEREncodable[] fields;

    public EncryptContent(VID vid, DERBitString randomNum) {
        this.fields = new DEREncodable[] {vid, randomNum};
    }

    public DERObject toASN1Object() {
        DERSequence s = new DERSequence();
        for (int i = 0; i < fields.length; i++) if (fields[i] != null) s.addObject(fields[i]);
        return s;
    }
}
