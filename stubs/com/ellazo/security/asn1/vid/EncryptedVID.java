// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.vid;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.asn1.pkcs.IssuerAndSerialNumber;

/** EncryptedVID ::= SEQUENCE { version OPTIONAL, hash algorithm, encryption algorithm, recipient IssuerAndSerialNumber, encrypted VID } */
public class EncryptedVID extends ASN1Encodable {
    private final DEREncodable[] fields;

    public EncryptedVID(DERInteger version, AlgorithmIdentifier vidHashAlg, AlgorithmIdentifier vidEncAlg, IssuerAndSerialNumber issuerAndSerial, ASN1OctetString encryptedVid) {
        this.fields = new DEREncodable[] {version, vidHashAlg, vidEncAlg, issuerAndSerial, encryptedVid};
    }

    public DERObject toASN1Object() {
        DERSequence s = new DERSequence();
        for (int i = 0; i < fields.length; i++) if (fields[i] != null) s.addObject(fields[i]);
        return s;
    }
}
