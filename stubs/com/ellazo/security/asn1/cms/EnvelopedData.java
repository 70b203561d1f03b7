// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.*;

public class EnvelopedData extends BCStructure {
    EnvelopedData(org.bouncycastle.asn1.cms.EnvelopedData bc) {
        super(bc);
    }

    public EnvelopedData(ASN1Encodable originatorInfo, ASN1Set recipientInfos, EncryptedContentInfo encryptedContentInfo, ASN1Set unprotectedAttrs) {
        super(new org.bouncycastle.asn1.cms.EnvelopedData(org.bouncycastle.asn1.cms.OriginatorInfo.getInstance(BCBridge.toBC(originatorInfo)), org.bouncycastle.asn1.ASN1Set.getInstance(BCBridge.toBC(recipientInfos)), org.bouncycastle.asn1.cms.EncryptedContentInfo.getInstance(BCBridge.toBC(encryptedContentInfo)), org.bouncycastle.asn1.ASN1Set.getInstance(BCBridge.toBC(unprotectedAttrs))));
    }

    public static EnvelopedData getInstance(Object obj) {
        if (obj == null || obj instanceof EnvelopedData) return (EnvelopedData) obj;
        if (obj instanceof org.bouncycastle.asn1.cms.EnvelopedData) return new EnvelopedData((org.bouncycastle.asn1.cms.EnvelopedData) obj);
        return new EnvelopedData(org.bouncycastle.asn1.cms.EnvelopedData.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.cms.EnvelopedData bc() {
        return (org.bouncycastle.asn1.cms.EnvelopedData) bc;
    }

    public ASN1Set getRecipientInfos() {
        return (ASN1Set) BCBridge.fromBC(bc().getRecipientInfos());
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return EncryptedContentInfo.getInstance(bc().getEncryptedContentInfo());
    }
}
