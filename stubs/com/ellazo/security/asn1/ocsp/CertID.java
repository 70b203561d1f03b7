// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.ocsp;

import com.ellazo.security.asn1.*;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;

public class CertID extends BCStructure {
    CertID(org.bouncycastle.asn1.ocsp.CertID bc) {
        super(bc);
    }

    public CertID(AlgorithmIdentifier hashAlgorithm, ASN1OctetString issuerNameHash, ASN1OctetString issuerKeyHash, DERInteger serialNumber) {
        super(new org.bouncycastle.asn1.ocsp.CertID(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BCBridge.toBC(hashAlgorithm)), org.bouncycastle.asn1.ASN1OctetString.getInstance(BCBridge.toBC(issuerNameHash)), org.bouncycastle.asn1.ASN1OctetString.getInstance(BCBridge.toBC(issuerKeyHash)), org.bouncycastle.asn1.DERInteger.getInstance(BCBridge.toBC(serialNumber))));
    }

    public static CertID getInstance(Object obj) {
        if (obj == null || obj instanceof CertID) return (CertID) obj;
        if (obj instanceof org.bouncycastle.asn1.ocsp.CertID) return new CertID((org.bouncycastle.asn1.ocsp.CertID) obj);
        return new CertID(org.bouncycastle.asn1.ocsp.CertID.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.ocsp.CertID bc() {
        return (org.bouncycastle.asn1.ocsp.CertID) bc;
    }

    public DERInteger getSerialNumber() {
        return (DERInteger) BCBridge.fromBC(bc().getSerialNumber());
    }
}
