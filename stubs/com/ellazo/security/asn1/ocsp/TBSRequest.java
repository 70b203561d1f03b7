// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.*;

public class TBSRequest extends BCStructure {
    TBSRequest(org.bouncycastle.asn1.ocsp.TBSRequest bc) {
        super(bc);
    }

    public TBSRequest(GeneralName requestorName, ASN1Sequence requestList, X509Extensions requestExtensions) {
        super(new org.bouncycastle.asn1.ocsp.TBSRequest(org.bouncycastle.asn1.x509.GeneralName.getInstance(BCBridge.toBC(requestorName)), org.bouncycastle.asn1.ASN1Sequence.getInstance(BCBridge.toBC(requestList)), org.bouncycastle.asn1.x509.X509Extensions.getInstance(BCBridge.toBC(requestExtensions))));
    }

    public static TBSRequest getInstance(Object obj) {
        if (obj == null || obj instanceof TBSRequest) return (TBSRequest) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.TBSRequest) return new TBSRequest((org.bouncycastle.asn1.ocsp.TBSRequest) obj);
        return new TBSRequest(org.bouncycastle.asn1.ocsp.TBSRequest.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.TBSRequest bc() {
        return (org.bouncycastle.asn1.ocsp.TBSRequest) bc;
    }

    public ASN1Sequence getRequestList() {
        return (ASN1Sequence) BCBridge.fromBC(bc().getRequestList());
    }
}
