// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;

public class EncryptedContentInfo extends BCStructure {
    EncryptedContentInfo(org.bouncycastle.asn1.cms.EncryptedContentInfo bc) {
        super(bc);
    }

    public EncryptedContentInfo(DERObjectIdentifier contentType, AlgorithmIdentifier contentEncryptionAlgorithm, ASN1OctetString encryptedContent) {
        super(new org.bouncycastle.asn1.cms.EncryptedContentInfo(org.bouncycastle.asn1.DERObjectIdentifier.getInstance(BCBridge.toBC(contentType)), org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BCBridge.toBC(contentEncryptionAlgorithm)), org.bouncycastle.asn1.ASN1OctetString.getInstance(BCBridge.toBC(encryptedContent))));
    }

    public static EncryptedContentInfo getInstance(Object obj) {
        if (obj == null || obj instanceof EncryptedContentInfo) return (EncryptedContentInfo) obj;
        if (obj instanceof org.bouncycastle.asn1.cms.EncryptedContentInfo) return new EncryptedContentInfo((org.bouncycastle.asn1.cms.EncryptedContentInfo) obj);
        return new EncryptedContentInfo(org.bouncycastle.asn1.cms.EncryptedContentInfo.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.cms.EncryptedContentInfo bc() {
        return (org.bouncycastle.asn1.cms.EncryptedContentInfo) bc;
    }

    public DERObjectIdentifier getContentType() {
        return (DERObjectIdentifier) BCBridge.fromBC(bc().getContentType());
    }

    public AlgorithmIdentifier getContentEncryptionAlgorithm() {
        return AlgorithmIdentifier.getInstance(bc().getContentEncryptionAlgorithm());
    }

    public ASN1OctetString getEncryptedContent() {
        return (ASN1OctetString) BCBridge.fromBC(bc().getEncryptedContent());
    }
}
