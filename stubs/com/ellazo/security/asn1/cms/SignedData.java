// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.*;

public class SignedData extends BCStructure {
    SignedData(org.bouncycastle.asn1.cms.SignedData bc) {
        super(bc);
    }

    public SignedData(ASN1Set digestAlgorithms, ContentInfo contentInfo, ASN1Set certificates, ASN1Set crls, ASN1Set signerInfos) {
        super(new org.bouncycastle.asn1.cms.SignedData(org.bouncycastle.asn1.ASN1Set.getInstance(BCBridge.toBC(digestAlgorithms)), org.bouncycastle.asn1.cms.ContentInfo.getInstance(BCBridge.toBC(contentInfo)), org.bouncycastle.asn1.ASN1Set.getInstance(BCBridge.toBC(certificates)), org.bouncycastle.asn1.ASN1Set.getInstance(BCBridge.toBC(crls)), org.bouncycastle.asn1.ASN1Set.getInstance(BCBridge.toBC(signerInfos))));
    }

    public static SignedData getInstance(Object obj) {
        if (obj == null || obj instanceof SignedData) return (SignedData) obj;
        if (obj instanceof org.bouncycastle.asn1.cms.SignedData) return new SignedData((org.bouncycastle.asn1.cms.SignedData) obj);
        return new SignedData(org.bouncycastle.asn1.cms.SignedData.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.cms.SignedData bc() {
        return (org.bouncycastle.asn1.cms.SignedData) bc;
    }

    public DERInteger getVersion() {
        return (DERInteger) BCBridge.fromBC(bc().getVersion());
    }

    public ASN1Set getDigestAlgorithms() {
        return (ASN1Set) BCBridge.fromBC(bc().getDigestAlgorithms());
    }

    public ContentInfo getEncapContentInfo() {
        return ContentInfo.getInstance(bc().getEncapContentInfo());
    }

    public ASN1Set getCertificates() {
        return (ASN1Set) BCBridge.fromBC(bc().getCertificates());
    }

    public ASN1Set getCRLs() {
        return (ASN1Set) BCBridge.fromBC(bc().getCRLs());
    }

    public ASN1Set getSignerInfos() {
        return (ASN1Set) BCBridge.fromBC(bc().getSignerInfos());
    }
}
