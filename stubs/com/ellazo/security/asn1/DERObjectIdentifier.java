// Stand-in for the outside com.ellazo.security ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.ellazo.security.asn1;

public class DERObjectIdentifier extends ASN1Object {
    private final String identifier;

    public DERObjectIdentifier(String identifier) {
        new org.bouncycastle.asn1.DERObjectIdentifier(identifier); // checks the form
        this.identifier = identifier;
    }

    public static DERObjectIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof DERObjectIdentifier) return (DERObjectIdentifier) obj;
        return (DERObjectIdentifier) BCBridge.fromBC(org.bouncycastle.asn1.DERObjectIdentifier.getInstance(BCBridge.toBC(obj)));
    }

    public static DERObjectIdentifier getInstance(ASN1TaggedObject obj, boolean explicit) {
        return (DERObjectIdentifier) BCBridge.fromBC(org.bouncycastle.asn1.DERObjectIdentifier.getInstance(
                (org.bouncycastle.asn1.ASN1TaggedObject) obj.toBC(), explicit));
    }

    public String getId() {
        return identifier;
    }

    public int hashCode() {
        return identifier.hashCode();
    }

    public boolean equals(Object o) {
        return o instanceof DERObjectIdentifier && identifier.equals(((DERObjectIdentifier) o).identifier);
    }

    public String toString() {
        return identifier;
    }

    public org.bouncycastle.asn1.DERObject toBC() {
        return new org.bouncycastle.asn1.ASN1ObjectIdentifier(identifier);
    }
}
