// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.x509;

import com.ellazo.security.asn1.ASN1OctetString;

public class X509Extension {
    private final boolean critical;
    private final ASN1OctetString value;

    public X509Extension(boolean critical, ASN1OctetString value) {
        this.critical = critical;
        this.value = value;
    }

    public boolean isCritical() {
        return critical;
    }

    public ASN1OctetString getValue() {
        return value;
    }
}
