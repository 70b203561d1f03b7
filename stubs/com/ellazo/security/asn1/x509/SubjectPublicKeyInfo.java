// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.x509;

import com.ellazo.security.asn1.*;

public class SubjectPublicKeyInfo extends BCStructure {
    SubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo bc) {
        super(bc);
    }

    public static SubjectPublicKeyInfo getInstance(Object obj) {
        if (obj == null || obj instanceof SubjectPublicKeyInfo) return (SubjectPublicKeyInfo) obj;
        if (obj instanceof org.bouncycastle.asn1.x509.SubjectPublicKeyInfo) return new SubjectPublicKeyInfo((org.bouncycastle.asn1.x509.SubjectPublicKeyInfo) obj);
        return new SubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.x509.SubjectPublicKeyInfo bc() {
        return (org.bouncycastle.asn1.x509.SubjectPublicKeyInfo) bc;
    }

    public AlgorithmIdentifier getAlgorithmId() {
        return AlgorithmIdentifier.getInstance(bc().getAlgorithmId());
    }

    public DERBitString getPublicKeyData() {
        return (DERBitString) BCBridge.fromBC(bc().getPublicKeyData());
    }
}
