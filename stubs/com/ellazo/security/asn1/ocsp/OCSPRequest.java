// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;

public class OCSPRequest extends BCStructure {
    OCSPRequest(org.bouncycastle.asn1.ocsp.OCSPRequest bc) {
        super(bc);
    }

    public OCSPRequest(TBSRequest tbsRequest, Signature optionalSignature) {
        super(new org.bouncycastle.asn1.ocsp.OCSPRequest(org.bouncycastle.asn1.ocsp.TBSRequest.getInstance(BCBridge.toBC(tbsRequest)), org.bouncycastle.asn1.ocsp.Signature.getInstance(BCBridge.toBC(optionalSignature))));
    }

    public static OCSPRequest getInstance(Object obj) {
        if (obj == null || obj instanceof OCSPRequest) return (OCSPRequest) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.OCSPRequest) return new OCSPRequest((org.bouncycastle.asn1.ocsp.OCSPRequest) obj);
        return new OCSPRequest(org.bouncycastle.asn1.ocsp.OCSPRequest.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.OCSPRequest bc() {
        return (org.bouncycastle.asn1.ocsp.OCSPRequest) bc;
    }

    public TBSRequest getTbsRequest() {
        return TBSRequest.getInstance(bc().getTbsRequest());
    }
}
