// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.x509;

import com.ellazo.security.asn1.*;

public class AlgorithmIdentifier extends BCStructure {
    AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier bc) {
        super(bc);
    }

    public AlgorithmIdentifier(String objectId) {
        super(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(objectId));
    }

    public AlgorithmIdentifier(DERObjectIdentifier objectId) {
        super(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.DERObjectIdentifier.getInstance(BCBridge.toBC(objectId))));
    }

    public AlgorithmIdentifier(DERObjectIdentifier objectId, DEREncodable parameters) {
        super(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.DERObjectIdentifier.getInstance(BCBridge.toBC(objectId)), BCBridge.toBC(parameters)));
    }

    public static AlgorithmIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof AlgorithmIdentifier) return (AlgorithmIdentifier) obj;
        if (obj instanceof org.bouncycastle.asn1.x509.AlgorithmIdentifier) return new AlgorithmIdentifier((org.bouncycastle.asn1.x509.AlgorithmIdentifier) obj);
        return new AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.x509.AlgorithmIdentifier bc() {
        return (org.bouncycastle.asn1.x509.AlgorithmIdentifier) bc;
    }

    public DERObjectIdentifier getObjectId() {
        return (DERObjectIdentifier) BCBridge.fromBC(bc().getObjectId());
    }

    public DEREncodable getParameters() {
        return BCBridge.element(bc().getParameters());
    }
}
