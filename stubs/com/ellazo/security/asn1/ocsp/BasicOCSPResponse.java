// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;

public class BasicOCSPResponse extends BCStructure {
    BasicOCSPResponse(org.bouncycastle.asn1.ocsp.BasicOCSPResponse bc) {
        super(bc);
    }

    public static BasicOCSPResponse getInstance(Object obj) {
        if (obj == null || obj instanceof BasicOCSPResponse) return (BasicOCSPResponse) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.BasicOCSPResponse) return new BasicOCSPResponse((org.bouncycastle.asn1.ocsp.BasicOCSPResponse) obj);
        return new BasicOCSPResponse(org.bouncycastle.asn1.ocsp.BasicOCSPResponse.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.BasicOCSPResponse bc() {
        return (org.bouncycastle.asn1.ocsp.BasicOCSPResponse) bc;
    }

    public ResponseData getTbsResponseData() {
        return ResponseData.getInstance(bc().getTbsResponseData());
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return AlgorithmIdentifier.getInstance(bc().getSignatureAlgorithm());
    }

    public DERBitString getSignature() {
        return (DERBitString) BCBridge.fromBC(bc().getSignature());
    }

    public ASN1Sequence getCerts() {
        return (ASN1Sequence) BCBridge.fromBC(bc().getCerts());
    }
}
