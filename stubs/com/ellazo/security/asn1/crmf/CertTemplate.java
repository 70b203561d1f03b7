// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.crmf;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.SubjectPublicKeyInfo;

/** CertTemplate (RFC 4211) with the fields this library sets: serialNumber [1], publicKey [6]. */
public class CertTemplate extends ASN1Encodable {
    private DERInteger serialNumber;
    private SubjectPublicKeyInfo publicKey;

    public CertTemplate() {
    }

    public void setSerialNumber(DERInteger serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setPublicKey(SubjectPublicKeyInfo publicKey) {
        this.publicKey = publicKey;
    }

    public DERObject toASN1Object() {
        DERSequence s = new DERSequence();
        if (serialNumber != null) s.addObject(new DERTaggedObject(false, 1, serialNumber));
        if (publicKey != null) s.addObject(new DERTaggedObject(false, 6, publicKey));
        return s;
    }
}
