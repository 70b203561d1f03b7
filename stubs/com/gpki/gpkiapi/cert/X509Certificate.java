// Stand-in for the outside GPKI API (com.gpki.gpkiapi), which cannot be had here: the members GPKICertVerify calls, over the JDK.
package com.gpki.gpkiapi.cert;

import com.gpki.gpkiapi.exception.GpkiApiException;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;

public class X509Certificate {
    private static final String[] USAGES = {"digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment",
            "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly"};
    private final java.security.cert.X509Certificate cert;

    public X509Certificate(byte[] encoded) throws GpkiApiException {
        try {
            cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(encoded));
        } catch (Exception e) {
            throw new GpkiApiException("cannot read certificate", e);
        }
    }

    public java.security.cert.X509Certificate getCertificate() {
        return cert;
    }

    /** The key usages by name, comma-separated, e.g. "digitalSignature, nonRepudiation". */
    public String getKeyUsage() {
        boolean[] ku = cert.getKeyUsage();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; ku != null && i < ku.length && i < USAGES.length; i++) {
            if (ku[i]) sb.append(sb.length() > 0 ? ", " : "").append(USAGES[i]);
        }
        return sb.toString();
    }
}
