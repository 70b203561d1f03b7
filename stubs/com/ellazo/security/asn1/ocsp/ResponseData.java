// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.X509Extensions;

public class ResponseData extends BCStructure {
    ResponseData(org.bouncycastle.asn1.ocsp.ResponseData bc) {
        super(bc);
    }

    public static ResponseData getInstance(Object obj) {
        if (obj == null || obj instanceof ResponseData) return (ResponseData) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.ResponseData) return new ResponseData((org.bouncycastle.asn1.ocsp.ResponseData) obj);
        return new ResponseData(org.bouncycastle.asn1.ocsp.ResponseData.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.ResponseData bc() {
        return (org.bouncycastle.asn1.ocsp.ResponseData) bc;
    }

    public ASN1Sequence getResponses() {
        return (ASN1Sequence) BCBridge.fromBC(bc().getResponses());
    }

    public X509Extensions getResponseExtensions() {
        return X509Extensions.getInstance(bc().getResponseExtensions());
    }
}
