// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.oid;

import com.ellazo.security.asn1.DERObjectIdentifier;

public interface NISTObjectIdentifiers {
    DERObjectIdentifier id_sha256 = new DERObjectIdentifier(org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha256.getId());
}
