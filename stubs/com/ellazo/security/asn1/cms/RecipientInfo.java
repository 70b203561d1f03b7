// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.*;

public class RecipientInfo extends BCStructure {
    RecipientInfo(org.bouncycastle.asn1.cms.RecipientInfo bc) {
        super(bc);
    }

    public RecipientInfo(KeyTransRecipientInfo info) {
        super(new org.bouncycastle.asn1.cms.RecipientInfo(org.bouncycastle.asn1.cms.KeyTransRecipientInfo.getInstance(BCBridge.toBC(info))));
    }

    public static RecipientInfo getInstance(Object obj) {
        if (obj == null || obj instanceof RecipientInfo) return (RecipientInfo) obj;
        if (obj instanceof org.bouncycastle.asn1.cms.RecipientInfo) return new RecipientInfo((org.bouncycastle.asn1.cms.RecipientInfo) obj);
        return new RecipientInfo(org.bouncycastle.asn1.cms.RecipientInfo.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.cms.RecipientInfo bc() {
        return (org.bouncycastle.asn1.cms.RecipientInfo) bc;
    }

    public DEREncodable getInfo() {
        return BCBridge.element(bc().getInfo());
    }
}
