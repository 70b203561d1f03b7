// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.x509;

import com.ellazo.security.asn1.*;

public class X509Name extends BCStructure implements java.security.Principal {
    X509Name(org.bouncycastle.asn1.x509.X509Name bc) {
        super(bc);
    }

    public X509Name(boolean reverse, String dirName) {
        super(new org.bouncycastle.asn1.x509.X509Name(reverse, dirName));
    }

    public static X509Name getInstance(Object obj) {
        if (obj == null || obj instanceof X509Name) return (X509Name) obj;
        if (obj instanceof org.bouncycastle.asn1.x509.X509Name) return new X509Name((org.bouncycastle.asn1.x509.X509Name) obj);
        return new X509Name(org.bouncycastle.asn1.x509.X509Name.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.x509.X509Name bc() {
        return (org.bouncycastle.asn1.x509.X509Name) bc;
    }

    public String getName() {
        return toString();
    }

    // Most significant last (CN first), the form of SGCertificate.getIssuerDN() that SGSignedData compares it with
    // and that the SDK hands to new X509Name(true, dn).
    public String toString() {
        return bc().toString(true, org.bouncycastle.asn1.x509.X509Name.DefaultSymbols);
    }
}
