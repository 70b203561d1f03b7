// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.DERObjectIdentifier;

public interface CMSObjectIdentifiers {
    DERObjectIdentifier data = new DERObjectIdentifier(org.bouncycastle.asn1.cms.CMSObjectIdentifiers.data.getId());
    DERObjectIdentifier signedData = new DERObjectIdentifier(org.bouncycastle.asn1.cms.CMSObjectIdentifiers.signedData.getId());
    DERObjectIdentifier envelopedData = new DERObjectIdentifier(org.bouncycastle.asn1.cms.CMSObjectIdentifiers.envelopedData.getId());
    DERObjectIdentifier signedAndEnvelopedData = new DERObjectIdentifier(org.bouncycastle.asn1.cms.CMSObjectIdentifiers.signedAndEnvelopedData.getId());
}
