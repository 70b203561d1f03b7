// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;

public class SingleResponse extends BCStructure {
    SingleResponse(org.bouncycastle.asn1.ocsp.SingleResponse bc) {
        super(bc);
    }

    public static SingleResponse getInstance(Object obj) {
        if (obj == null || obj instanceof SingleResponse) return (SingleResponse) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.SingleResponse) return new SingleResponse((org.bouncycastle.asn1.ocsp.SingleResponse) obj);
        return new SingleResponse(org.bouncycastle.asn1.ocsp.SingleResponse.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.SingleResponse bc() {
        return (org.bouncycastle.asn1.ocsp.SingleResponse) bc;
    }

    public CertID getCertID() {
        return CertID.getInstance(bc().getCertID());
    }

    public CertStatus getCertStatus() {
        return CertStatus.getInstance(bc().getCertStatus());
    }

    public DERGeneralizedTime getThisUpdate() {
        return (DERGeneralizedTime) BCBridge.fromBC(bc().getThisUpdate());
    }

    public DERGeneralizedTime getNextUpdate() {
        return (DERGeneralizedTime) BCBridge.fromBC(bc().getNextUpdate());
    }
}
