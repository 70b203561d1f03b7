// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.DERObjectIdentifier;

public interface OCSPObjectIdentifiers {
    DERObjectIdentifier id_pkix_ocsp_basic = new DERObjectIdentifier(org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers.id_pkix_ocsp_basic.getId());
    DERObjectIdentifier id_pkix_ocsp_nonce = new DERObjectIdentifier(org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers.id_pkix_ocsp_nonce.getId());
}
