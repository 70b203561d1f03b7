// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.X509Extensions;

public class Request extends BCStructure {
    Request(org.bouncycastle.asn1.ocsp.Request bc) {
        super(bc);
    }

    public Request(CertID reqCert, X509Extensions singleRequestExtensions) {
        super(new org.bouncycastle.asn1.ocsp.Request(org.bouncycastle.asn1.ocsp.CertID.getInstance(BCBridge.toBC(reqCert)), org.bouncycastle.asn1.x509.X509Extensions.getInstance(BCBridge.toBC(singleRequestExtensions))));
    }

    public static Request getInstance(Object obj) {
        if (obj == null || obj instanceof Request) return (Request) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.Request) return new Request((org.bouncycastle.asn1.ocsp.Request) obj);
        return new Request(org.bouncycastle.asn1.ocsp.Request.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.Request bc() {
        return (org.bouncycastle.asn1.ocsp.Request) bc;
    }

    public CertID getReqCert() {
        return CertID.getInstance(bc().getReqCert());
    }
}
