// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.x509;

import com.ellazo.security.asn1.*;

public class X509Extensions extends BCStructure {
    X509Extensions(org.bouncycastle.asn1.x509.X509Extensions bc) {
        super(bc);
    }

    public X509Extensions(java.util.Vector objectIDs, java.util.Vector values) {
        super(new org.bouncycastle.asn1.x509.X509Extensions(BCBridge.bcList(objectIDs), BCBridge.bcList(values)));
    }

    public static X509Extensions getInstance(Object obj) {
        if (obj == null || obj instanceof X509Extensions) return (X509Extensions) obj;
        if (obj instanceof org.bouncycastle.asn1.x509.X509Extensions) return new X509Extensions((org.bouncycastle.asn1.x509.X509Extensions) obj);
        return new X509Extensions(org.bouncycastle.asn1.x509.X509Extensions.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.x509.X509Extensions bc() {
        return (org.bouncycastle.asn1.x509.X509Extensions) bc;
    }

    public X509Extension getExtension(DERObjectIdentifier oid) {
        org.bouncycastle.asn1.x509.X509Extension e = bc().getExtension(new org.bouncycastle.asn1.DERObjectIdentifier(oid.getId()));
        return e == null ? null : new X509Extension(e.isCritical(), (ASN1OctetString) BCBridge.fromBC(e.getValue()));
    }
}
