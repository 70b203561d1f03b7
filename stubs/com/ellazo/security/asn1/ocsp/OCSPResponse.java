// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;

public class OCSPResponse extends BCStructure {
    OCSPResponse(org.bouncycastle.asn1.ocsp.OCSPResponse bc) {
        super(bc);
    }

    public static OCSPResponse getInstance(Object obj) {
        if (obj == null || obj instanceof OCSPResponse) return (OCSPResponse) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.OCSPResponse) return new OCSPResponse((org.bouncycastle.asn1.ocsp.OCSPResponse) obj);
        return new OCSPResponse(org.bouncycastle.asn1.ocsp.OCSPResponse.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.OCSPResponse bc() {
        return (org.bouncycastle.asn1.ocsp.OCSPResponse) bc;
    }

    public OCSPResponseStatus getResponseStatus() {
        return OCSPResponseStatus.getInstance(bc().getResponseStatus());
    }

    public ResponseBytes getResponseBytes() {
        return ResponseBytes.getInstance(bc().getResponseBytes());
    }
}
