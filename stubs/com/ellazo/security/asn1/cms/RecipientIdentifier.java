// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.*;

public class RecipientIdentifier extends BCStructure {
    RecipientIdentifier(org.bouncycastle.asn1.cms.RecipientIdentifier bc) {
        super(bc);
    }

    public RecipientIdentifier(IssuerAndSerialNumber id) {
        super(new org.bouncycastle.asn1.cms.RecipientIdentifier(org.bouncycastle.asn1.cms.IssuerAndSerialNumber.getInstance(BCBridge.toBC(id))));
    }

    public static RecipientIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof RecipientIdentifier) return (RecipientIdentifier) obj;
        if (obj instanceof org.bouncycastle.asn1.cms.RecipientIdentifier) return new RecipientIdentifier((org.bouncycastle.asn1.cms.RecipientIdentifier) obj);
        return new RecipientIdentifier(org.bouncycastle.asn1.cms.RecipientIdentifier.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.cms.RecipientIdentifier bc() {
        return (org.bouncycastle.asn1.cms.RecipientIdentifier) bc;
    }

    public boolean isTagged() {
        return bc().isTagged();
    }

    public DEREncodable getId() {
        return BCBridge.element(bc().getId());
    }
}
