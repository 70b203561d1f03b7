// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.crmf;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.GeneralName;

public class CertId extends BCStructure {
    public CertId(GeneralName issuer, DERInteger serialNumber) {
        super(org.bouncycastle.asn1.crmf.CertId.getInstance(BCBridge.toBC(seq(issuer, serialNumber))));
    }

    private static DERSequence seq(DEREncodable a, DEREncodable b) {
        DERSequence s = new DERSequence(a);
        s.addObject(b);
        return s;
    }
}
