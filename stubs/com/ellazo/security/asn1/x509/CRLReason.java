// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.x509;

import com.ellazo.security.asn1.*;

public class CRLReason extends BCStructure {
    public CRLReason(org.bouncycastle.asn1.x509.CRLReason bc) {
        super(bc);
    }

    public static CRLReason getInstance(Object obj) {
        if (obj == null || obj instanceof CRLReason) return (CRLReason) obj;
        if (obj instanceof org.bouncycastle.asn1.x509.CRLReason) return new CRLReason((org.bouncycastle.asn1.x509.CRLReason) obj);
        return new CRLReason(new org.bouncycastle.asn1.x509.CRLReason(org.bouncycastle.asn1.DEREnumerated.getInstance(BCBridge.toBC(obj))));
    }

    private org.bouncycastle.asn1.x509.CRLReason bc() {
        return (org.bouncycastle.asn1.x509.CRLReason) bc;
    }

    public java.math.BigInteger getValue() {
        return bc().getValue();
    }

    public String toString() {
        return bc.toString();
    }
}
