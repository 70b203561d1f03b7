// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;

public class SignerInfo extends BCStructure {
    SignerInfo(org.bouncycastle.asn1.cms.SignerInfo bc) {
        super(bc);
    }

    public SignerInfo(SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, ASN1Set authenticatedAttributes, AlgorithmIdentifier digEncryptionAlgorithm, ASN1OctetString encryptedDigest, ASN1Set unauthenticatedAttributes) {
        super(new org.bouncycastle.asn1.cms.SignerInfo(org.bouncycastle.asn1.cms.SignerIdentifier.getInstance(BCBridge.toBC(sid)), org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BCBridge.toBC(digestAlgorithm)), org.bouncycastle.asn1.ASN1Set.getInstance(BCBridge.toBC(authenticatedAttributes)), org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BCBridge.toBC(digEncryptionAlgorithm)), org.bouncycastle.asn1.ASN1OctetString.getInstance(BCBridge.toBC(encryptedDigest)), org.bouncycastle.asn1.ASN1Set.getInstance(BCBridge.toBC(unauthenticatedAttributes))));
    }

    public static SignerInfo getInstance(Object obj) {
        if (obj == null || obj instanceof SignerInfo) return (SignerInfo) obj;
        if (obj instanceof org.bouncycastle.asn1.cms.SignerInfo) return new SignerInfo((org.bouncycastle.asn1.cms.SignerInfo) obj);
        return new SignerInfo(org.bouncycastle.asn1.cms.SignerInfo.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.cms.SignerInfo bc() {
        return (org.bouncycastle.asn1.cms.SignerInfo) bc;
    }

    public SignerIdentifier getSID() {
        return SignerIdentifier.getInstance(bc().getSID());
    }

    public AlgorithmIdentifier getDigestAlgorithm() {
        return AlgorithmIdentifier.getInstance(bc().getDigestAlgorithm());
    }

    public ASN1Set getAuthenticatedAttributes() {
        return (ASN1Set) BCBridge.fromBC(bc().getAuthenticatedAttributes());
    }

    public AlgorithmIdentifier getDigestEncryptionAlgorithm() {
        return AlgorithmIdentifier.getInstance(bc().getDigestEncryptionAlgorithm());
    }

    public ASN1OctetString getEncryptedDigest() {
        return (ASN1OctetString) BCBridge.fromBC(bc().getEncryptedDigest());
    }

    public ASN1Set getUnauthenticatedAttributes() {
        return (ASN1Set) BCBridge.fromBC(bc().getUnauthenticatedAttributes());
    }
}
