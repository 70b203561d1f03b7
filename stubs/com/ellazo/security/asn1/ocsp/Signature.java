// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;

public class Signature extends BCStructure {
    Signature(org.bouncycastle.asn1.ocsp.Signature bc) {
        super(bc);
    }

    public Signature(AlgorithmIdentifier signatureAlgorithm, DERBitString signature, ASN1Sequence certs) {
        super(new org.bouncycastle.asn1.ocsp.Signature(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BCBridge.toBC(signatureAlgorithm)), org.bouncycastle.asn1.DERBitString.getInstance(BCBridge.toBC(signature)), org.bouncycastle.asn1.ASN1Sequence.getInstance(BCBridge.toBC(certs))));
    }

    public static Signature getInstance(Object obj) {
        if (obj == null || obj instanceof Signature) return (Signature) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.Signature) return new Signature((org.bouncycastle.asn1.ocsp.Signature) obj);
        return new Signature(org.bouncycastle.asn1.ocsp.Signature.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.Signature bc() {
        return (org.bouncycastle.asn1.ocsp.Signature) bc;
    }
}
