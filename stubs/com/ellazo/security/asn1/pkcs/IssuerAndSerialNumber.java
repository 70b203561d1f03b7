// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.pkcs;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.X509Name;

public class IssuerAndSerialNumber extends BCStructure {
    IssuerAndSerialNumber(org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber bc) {
        super(bc);
    }

    public IssuerAndSerialNumber(X509Name name, java.math.BigInteger serialNumber) {
        super(new org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber(org.bouncycastle.asn1.x509.X509Name.getInstance(BCBridge.toBC(name)), serialNumber));
    }

    public static IssuerAndSerialNumber getInstance(Object obj) {
        if (obj == null || obj instanceof IssuerAndSerialNumber) return (IssuerAndSerialNumber) obj;
        if (obj instanceof org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber) return new IssuerAndSerialNumber((org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber) obj);
        return new IssuerAndSerialNumber(org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber bc() {
        return (org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber) bc;
    }

    public X509Name getName() {
        return X509Name.getInstance(bc().getName());
    }

    public DERInteger getCertificateSerialNumber() {
        return (DERInteger) BCBridge.fromBC(bc().getCertificateSerialNumber());
    }
}
