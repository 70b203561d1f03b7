// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;

public class ResponseBytes extends BCStructure {
    ResponseBytes(org.bouncycastle.asn1.ocsp.ResponseBytes bc) {
        super(bc);
    }

    public static ResponseBytes getInstance(Object obj) {
        if (obj == null || obj instanceof ResponseBytes) return (ResponseBytes) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.ResponseBytes) return new ResponseBytes((org.bouncycastle.asn1.ocsp.ResponseBytes) obj);
        return new ResponseBytes(org.bouncycastle.asn1.ocsp.ResponseBytes.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.ResponseBytes bc() {
        return (org.bouncycastle.asn1.ocsp.ResponseBytes) bc;
    }

    public DERObjectIdentifier getResponseType() {
        return (DERObjectIdentifier) BCBridge.fromBC(bc().getResponseType());
    }

    public DEROctetString getResponse() {
        return (DEROctetString) BCBridge.fromBC(bc().getResponse());
    }
}
