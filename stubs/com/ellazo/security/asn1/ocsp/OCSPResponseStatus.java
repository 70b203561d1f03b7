// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;

public class OCSPResponseStatus extends BCStructure {
    OCSPResponseStatus(org.bouncycastle.asn1.ocsp.OCSPResponseStatus bc) {
        super(bc);
    }

    public static OCSPResponseStatus getInstance(Object obj) {
        if (obj == null || obj instanceof OCSPResponseStatus) return (OCSPResponseStatus) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.OCSPResponseStatus) return new OCSPResponseStatus((org.bouncycastle.asn1.ocsp.OCSPResponseStatus) obj);
        return new OCSPResponseStatus(new org.bouncycastle.asn1.ocsp.OCSPResponseStatus(org.bouncycastle.asn1.DEREnumerated.getInstance(BCBridge.toBC(obj))));
    }

    private org.bouncycastle.asn1.ocsp.OCSPResponseStatus bc() {
        return (org.bouncycastle.asn1.ocsp.OCSPResponseStatus) bc;
    }

    public java.math.BigInteger getValue() {
        return bc().getValue();
    }
}
