// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1.cms;

import com.ellazo.security.asn1.*;

public class ContentInfo extends BCStructure {
    ContentInfo(org.bouncycastle.asn1.cms.ContentInfo bc) {
        super(bc);
    }

    public ContentInfo(DERObjectIdentifier contentType, DEREncodable content) {
        super(new org.bouncycastle.asn1.cms.ContentInfo(new org.bouncycastle.asn1.ASN1ObjectIdentifier(contentType.getId()), BCBridge.toBC(content)));
    }

    public static ContentInfo getInstance(Object obj) {
        if (obj == null || obj instanceof ContentInfo) return (ContentInfo) obj;
        if (obj instanceof org.bouncycastle.asn1.cms.ContentInfo) return new ContentInfo((org.bouncycastle.asn1.cms.ContentInfo) obj);
        return new ContentInfo(org.bouncycastle.asn1.cms.ContentInfo.getInstance(BCBridge.toBCObject(obj)));
    }

    private org.bouncycastle.asn1.cms.ContentInfo bc() {
        return (org.bouncycastle.asn1.cms.ContentInfo) bc;
    }

    public DERObjectIdentifier getContentType() {
        return (DERObjectIdentifier) BCBridge.fromBC(bc().getContentType());
    }

    public DEREncodable getContent() {
        return BCBridge.element(bc().getContent());
    }
}
