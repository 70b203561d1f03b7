// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1.x509;

import com.sg.welleza.common.asn1.*;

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
        return new AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.x509.AlgorithmIdentifier bc() {
        return (org.bouncycastle.asn1.x509.AlgorithmIdentifier) bc;
    }

    public DERObjectIdentifier getObjectId() {
        return (DERObjectIdentifier) BCBridge.fromBC(bc().getObjectId());
    }

    public DEREncodable getParameters() {
        return BCBridge.fromBC(bc().getParameters());
    }
}
