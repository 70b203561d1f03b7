// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.*;

/**
 * PKCS#7 SignedAndEnvelopedData ::= SEQUENCE { version INTEGER (1), recipientInfos SET, digestAlgorithms SET,
 * encryptedContentInfo, certificates [0] IMPLICIT OPTIONAL, crls [1] IMPLICIT OPTIONAL, signerInfos SET }
 */
public class SignedAndEnvelopedData extends ASN1Encodable {
    private final ASN1Set recipientInfos;
    private final ASN1Set digestAlgorithms;
    private final EncryptedContentInfo encryptedContentInfo;
    private final ASN1Set certificates;
    private final ASN1Set crls;
    private final ASN1Set signerInfos;

    public SignedAndEnvelopedData(ASN1Set recipientInfos, ASN1Set digestAlgorithms, EncryptedContentInfo encryptedContentInfo,
            ASN1Set certificates, ASN1Set crls, ASN1Set signerInfos) {
        this.recipientInfos = recipientInfos;
        this.digestAlgorithms = digestAlgorithms;
        this.encryptedContentInfo = encryptedContentInfo;
        this.certificates = certificates;
        this.crls = crls;
        this.signerInfos = signerInfos;
    }

    public static SignedAndEnvelopedData getInstance(Object obj) {
        if (obj == null || obj instanceof SignedAndEnvelopedData) return (SignedAndEnvelopedData) obj;
        ASN1Sequence seq = ASN1Sequence.getInstance(obj);
        int i = 1;
        ASN1Set recipientInfos = ASN1Set.getInstance(seq.getObjectAt(i++));
        ASN1Set digestAlgorithms = ASN1Set.getInstance(seq.getObjectAt(i++));
        EncryptedContentInfo eci = EncryptedContentInfo.getInstance(seq.getObjectAt(i++));
        ASN1Set certificates = null;
        ASN1Set crls = null;
        while (seq.getObjectAt(i) instanceof ASN1TaggedObject) {
            ASN1TaggedObject t = (ASN1TaggedObject) seq.getObjectAt(i++);
            if (t.getTagNo() == 0) certificates = ASN1Set.getInstance(t, false);
            else crls = ASN1Set.getInstance(t, false);
        }
        return new SignedAndEnvelopedData(recipientInfos, digestAlgorithms, eci, certificates, crls,
                ASN1Set.getInstance(seq.getObjectAt(i)));
    }

    public ASN1Set getRecipientInfos() {
        return recipientInfos;
    }

    public ASN1Set getDigestAlgorithms() {
        return digestAlgorithms;
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return encryptedContentInfo;
    }

    public ASN1Set getCertificates() {
        return certificates;
    }

    public ASN1Set getCRLs() {
        return crls;
    }

    public ASN1Set getSignerInfos() {
        return signerInfos;
    }

    public DERObject toASN1Object() {
        DERSequence s = new DERSequence(new DERInteger(1));
        s.addObject(recipientInfos);
        s.addObject(digestAlgorithms);
        s.addObject(encryptedContentInfo);
        if (certificates != null) s.addObject(new DERTaggedObject(false, 0, certificates));
        if (crls != null) s.addObject(new DERTaggedObject(false, 1, crls));
        s.addObject(signerInfos);
        return s;
    }
}
