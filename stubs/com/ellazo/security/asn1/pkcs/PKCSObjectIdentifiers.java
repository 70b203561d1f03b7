// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.pkcs;

import com.ellazo.security.asn1.DERObjectIdentifier;

public interface PKCSObjectIdentifiers {
    DERObjectIdentifier rsaEncryption = new DERObjectIdentifier(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.rsaEncryption.getId());
    DERObjectIdentifier sha1WithRSAEncryption = new DERObjectIdentifier(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.sha1WithRSAEncryption.getId());
    DERObjectIdentifier pkcs_9_at_contentType = new DERObjectIdentifier(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.pkcs_9_at_contentType.getId());
    DERObjectIdentifier pkcs_9_at_messageDigest = new DERObjectIdentifier(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.pkcs_9_at_messageDigest.getId());
    DERObjectIdentifier pkcs_9_at_signingTime = new DERObjectIdentifier(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.pkcs_9_at_signingTime.getId());
}
