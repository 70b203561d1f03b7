// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;

public class CertStatus extends BCStructure {
    CertStatus(org.bouncycastle.asn1.ocsp.CertStatus bc) {
        super(bc);
    }

    public static CertStatus getInstance(Object obj) {
        if (obj == null || obj instanceof CertStatus) return (CertStatus) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.CertStatus) return new CertStatus((org.bouncycastle.asn1.ocsp.CertStatus) obj);
        return new CertStatus(org.bouncycastle.asn1.ocsp.CertStatus.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.CertStatus bc() {
        return (org.bouncycastle.asn1.ocsp.CertStatus) bc;
    }

    public int getTagNo() {
        return bc().getTagNo();
    }

    public DEREncodable getStatus() {
        return BCBridge.element(bc().getStatus());
    }
}
