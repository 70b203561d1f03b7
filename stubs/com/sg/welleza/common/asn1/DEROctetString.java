// Stand-in for the outside com.sg.welleza.common ASN.1 library (old BouncyCastle API): wraps org.bouncycastle (bcprov-jdk15 1.46).
package com.sg.welleza.common.asn1;

public class DEROctetString extends ASN1OctetString {
    public DEROctetString(byte[] string) {
        super(string);
    }

    public DEROctetString(DEREncodable obj) {
        super(obj.getDERObject().getDEREncoded());
    }

    public static DEROctetString getInstance(Object obj) {
        return (DEROctetString) ASN1OctetString.getInstance(obj);
    }
}
