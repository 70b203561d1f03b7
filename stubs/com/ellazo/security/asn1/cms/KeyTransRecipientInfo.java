// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;

public class KeyTransRecipientInfo extends BCStructure {
    KeyTransRecipientInfo(org.bouncycastle.asn1.cms.KeyTransRecipientInfo bc) {
        super(bc);
    }

    public KeyTransRecipientInfo(RecipientIdentifier rid, AlgorithmIdentifier keyEncryptionAlgorithm, ASN1OctetString encryptedKey) {
        super(new org.bouncycastle.asn1.cms.KeyTransRecipientInfo(org.bouncycastle.asn1.cms.RecipientIdentifier.getInstance(BCBridge.toBC(rid)), org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BCBridge.toBC(keyEncryptionAlgorithm)), org.bouncycastle.asn1.ASN1OctetString.getInstance(BCBridge.toBC(encryptedKey))));
    }

    public static KeyTransRecipientInfo getInstance(Object obj) {
        if (obj == null || obj instanceof KeyTransRecipientInfo) return (KeyTransRecipientInfo) obj;
        if (obj instanceof org.bouncycastle.asn1.cms.KeyTransRecipientInfo) return new KeyTransRecipientInfo((org.bouncycastle.asn1.cms.KeyTransRecipientInfo) obj);
        return new KeyTransRecipientInfo(org.bouncycastle.asn1.cms.KeyTransRecipientInfo.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.cms.KeyTransRecipientInfo bc() {
        return (org.bouncycastle.asn1.cms.KeyTransRecipientInfo) bc;
    }

    public RecipientIdentifier getRecipientIdentifier() {
        return RecipientIdentifier.getInstance(bc().getRecipientIdentifier());
    }

    public AlgorithmIdentifier getKeyEncryptionAlgorithm() {
        return AlgorithmIdentifier.getInstance(bc().getKeyEncryptionAlgorithm());
    }

    public ASN1OctetString getEncryptedKey() {
        return (ASN1OctetString) BCBridge.fromBC(bc().getEncryptedKey());
    }
}
