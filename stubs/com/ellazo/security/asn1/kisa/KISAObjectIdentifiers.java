// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.kisa;

import com.ellazo.security.asn1.DERObjectIdentifier;

public interface KISAObjectIdentifiers {
    DERObjectIdentifier id_seedCBC = new DERObjectIdentifier(org.bouncycastle.asn1.kisa.KISAObjectIdentifiers.id_seedCBC.getId());
}
