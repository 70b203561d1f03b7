// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.crmf;

import com.ellazo.security.asn1.*;

public class ProofOfPossession extends BCStructure {
    ProofOfPossession(org.bouncycastle.asn1.crmf.ProofOfPossession bc) {
        super(bc);
    }

    public static ProofOfPossession getInstance(Object obj) {
        if (obj == null || obj instanceof ProofOfPossession) return (ProofOfPossession) obj;
        if (obj instanceof org.bouncycastle.asn1.crmf.ProofOfPossession) return new ProofOfPossession((org.bouncycastle.asn1.crmf.ProofOfPossession) obj);
        return new ProofOfPossession(org.bouncycastle.asn1.crmf.ProofOfPossession.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.crmf.ProofOfPossession bc() {
        return (org.bouncycastle.asn1.crmf.ProofOfPossession) bc;
    }
}
