// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.*;

public class Attribute extends BCStructure {
    Attribute(org.bouncycastle.asn1.cms.Attribute bc) {
        super(bc);
    }

    public Attribute(DERObjectIdentifier attrType, ASN1Set attrValues) {
        super(new org.bouncycastle.asn1.cms.Attribute(org.bouncycastle.asn1.DERObjectIdentifier.getInstance(BCBridge.toBC(attrType)), org.bouncycastle.asn1.ASN1Set.getInstance(BCBridge.toBC(attrValues))));
    }

    public static Attribute getInstance(Object obj) {
        if (obj == null || obj instanceof Attribute) return (Attribute) obj;
        if (obj instanceof org.bouncycastle.asn1.cms.Attribute) return new Attribute((org.bouncycastle.asn1.cms.Attribute) obj);
        return new Attribute(org.bouncycastle.asn1.cms.Attribute.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.cms.Attribute bc() {
        return (org.bouncycastle.asn1.cms.Attribute) bc;
    }

    public DERObjectIdentifier getAttrType() {
        return (DERObjectIdentifier) BCBridge.fromBC(bc().getAttrType());
    }

    public ASN1Set getAttrValues() {
        return (ASN1Set) BCBridge.fromBC(bc().getAttrValues());
    }
}
