// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.*;

public class SignerIdentifier extends BCStructure {
    SignerIdentifier(org.bouncycastle.asn1.cms.SignerIdentifier bc) {
        super(bc);
    }

    public SignerIdentifier(IssuerAndSerialNumber id) {
        super(new org.bouncycastle.asn1.cms.SignerIdentifier(org.bouncycastle.asn1.cms.IssuerAndSerialNumber.getInstance(BCBridge.toBC(id))));
    }

    public static SignerIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof SignerIdentifier) return (SignerIdentifier) obj;
        if (obj instanceof org.bouncycastle.asn1.cms.SignerIdentifier) return new SignerIdentifier((org.bouncycastle.asn1.cms.SignerIdentifier) obj);
        return new SignerIdentifier(org.bouncycastle.asn1.cms.SignerIdentifier.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.cms.SignerIdentifier bc() {
        return (org.bouncycastle.asn1.cms.SignerIdentifier) bc;
    }

    public boolean isTagged() {
        return bc().isTagged();
    }

    public DEREncodable getId() {
        return BCBridge.element(bc().getId());
    }
}
