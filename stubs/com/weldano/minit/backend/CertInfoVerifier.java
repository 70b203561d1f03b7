// Part of the TWorldBackend stand-in: the certificate route (native/v1/cert/info). It checks the consent request
// the app signed (CertRegisterViewModel): the PKCS#7 SignedData in personInfoReq (Base64, in the npki_header
// frame) must verify with the key of the certificate sent as userSignCertSrc, and name that certificate.
package com.weldano.minit.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerInfo;

public final class CertInfoVerifier {
    private CertInfoVerifier() {
    }

    public static JsonObject answer(String json) {
        JsonObject answer = new JsonObject();
        try {
            JsonObject req = JsonParser.parseString(json).getAsJsonObject();
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(Base64.getMimeDecoder().decode(req.get("userSignCertSrc").getAsString())));
            String framed = req.get("personInfoReq").getAsString();
            String b64 = framed.replaceAll("-----[A-Z0-9 ]+-----", "");
            byte[] signature = verify(Base64.getMimeDecoder().decode(b64), cert);
            answer.addProperty("code", "00");
            answer.addProperty("msg", "OK");
            JsonObject result = new JsonObject();
            result.addProperty("signValue", Base64.getEncoder().encodeToString(signature));
            answer.add("result", result);
        } catch (Exception e) {
            answer.addProperty("code", "CERT0001");
            answer.addProperty("msg", "The consent signature does not verify: " + e.getMessage());
        }
        return answer;
    }

    /** Verifies the first signer of [der] with [cert]'s key; gives its signature value. */
    private static byte[] verify(byte[] der, X509Certificate cert) throws Exception {
        SignedData sd = SignedData.getInstance(ContentInfo.getInstance(ASN1Object.fromByteArray(der)).getContent());
        byte[] content = ASN1OctetString.getInstance(sd.getEncapContentInfo().getContent()).getOctets();
        SignerInfo si = SignerInfo.getInstance(sd.getSignerInfos().getObjectAt(0));
        boolean named = false;
        for (int i = 0; sd.getCertificates() != null && i < sd.getCertificates().size(); i++) {
            named |= Arrays.equals(sd.getCertificates().getObjectAt(i).getDERObject().getDEREncoded(), cert.getEncoded());
        }
        if (!named) throw new IllegalArgumentException("the signer's certificate is not the one sent");
        String digest = digestName(si.getDigestAlgorithm().getObjectId().getId());
        byte[] signed = content;
        ASN1Set attrs = si.getAuthenticatedAttributes();
        if (attrs != null) {
            byte[] expected = null;
            for (int i = 0; i < attrs.size(); i++) {
                // An attribute is SEQUENCE { type, SET OF value }; the SG signer writes SEQUENCE { type, value }.
                ASN1Sequence a = ASN1Sequence.getInstance(attrs.getObjectAt(i));
                if (a.getObjectAt(0).equals(CMSAttributes.messageDigest)) {
                    DEREncodable v = a.getObjectAt(1);
                    expected = ASN1OctetString.getInstance(v instanceof ASN1Set ? ((ASN1Set) v).getObjectAt(0) : v).getOctets();
                }
            }
            if (!Arrays.equals(expected, MessageDigest.getInstance(digest).digest(content))) {
                throw new IllegalArgumentException("the content digest differs");
            }
            signed = attrs.getEncoded(ASN1Encodable.DER);
        }
        Signature sig = Signature.getInstance(digest.replace("-", "") + "withRSA");
        sig.initVerify(cert.getPublicKey());
        sig.update(signed);
        byte[] value = si.getEncryptedDigest().getOctets();
        if (!sig.verify(value)) throw new IllegalArgumentException("the signature is wrong");
        return value;
    }

    private static String digestName(String oid) {
        switch (oid) {
            case "1.3.14.3.2.26": return "SHA-1";
            case "2.16.840.1.101.3.4.2.1": return "SHA-256";
            case "2.16.840.1.101.3.4.2.2": return "SHA-384";
            case "2.16.840.1.101.3.4.2.3": return "SHA-512";
            default: throw new IllegalArgumentException("digest " + oid);
        }
    }
}
