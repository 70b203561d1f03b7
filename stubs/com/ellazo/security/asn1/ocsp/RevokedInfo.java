// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.CRLReason;

public class RevokedInfo extends BCStructure {
    RevokedInfo(org.bouncycastle.asn1.ocsp.RevokedInfo bc) {
        super(bc);
    }

    public static RevokedInfo getInstance(Object obj) {
        if (obj == null || obj instanceof RevokedInfo) return (RevokedInfo) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.RevokedInfo) return new RevokedInfo((org.bouncycastle.asn1.ocsp.RevokedInfo) obj);
        return new RevokedInfo(org.bouncycastle.asn1.ocsp.RevokedInfo.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.RevokedInfo bc() {
        return (org.bouncycastle.asn1.ocsp.RevokedInfo) bc;
    }

    public DERGeneralizedTime getRevocationTime() {
        return (DERGeneralizedTime) BCBridge.fromBC(bc().getRevocationTime());
    }

    public CRLReason getRevocationReason() {
        return new CRLReason(bc().getRevocationReason());
    }
}
