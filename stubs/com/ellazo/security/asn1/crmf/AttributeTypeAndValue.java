// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.crmf;

import com.ellazo.security.asn1.*;

public class AttributeTypeAndValue extends BCStructure {
    AttributeTypeAndValue(org.bouncycastle.asn1.crmf.AttributeTypeAndValue bc) {
        super(bc);
    }

    public AttributeTypeAndValue(DERObjectIdentifier type, DEREncodable value) {
        super(new org.bouncycastle.asn1.crmf.AttributeTypeAndValue(org.bouncycastle.asn1.DERObjectIdentifier.getInstance(BCBridge.toBC(type)), BCBridge.bcEncodable(value)));
    }

    public static AttributeTypeAndValue getInstance(Object obj) {
        if (obj == null || obj instanceof AttributeTypeAndValue) return (AttributeTypeAndValue) obj;
        if (obj instanceof org.bouncycastle.asn1.crmf.AttributeTypeAndValue) return new AttributeTypeAndValue((org.bouncycastle.asn1.crmf.AttributeTypeAndValue) obj);
        return new AttributeTypeAndValue(org.bouncycastle.asn1.crmf.AttributeTypeAndValue.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.crmf.AttributeTypeAndValue bc() {
        return (org.bouncycastle.asn1.crmf.AttributeTypeAndValue) bc;
    }

    public DERObjectIdentifier getType() {
        return (DERObjectIdentifier) BCBridge.fromBC(bc().getType());
    }

    public DEREncodable getValue() {
        return BCBridge.element(bc().getValue());
    }
}
