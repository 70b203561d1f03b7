// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.x509;

import com.ellazo.security.asn1.DERObjectIdentifier;

public class KeyPurposeId extends DERObjectIdentifier {
    public static final KeyPurposeId id_kp_OCSPSigning = new KeyPurposeId(org.bouncycastle.asn1.x509.KeyPurposeId.id_kp_OCSPSigning.getId());

    private KeyPurposeId(String id) {
        super(id);
    }
}
