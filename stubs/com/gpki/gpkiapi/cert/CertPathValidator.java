// Stand-in for the outside GPKI API (com.gpki.gpkiapi), which cannot be had here: the members GPKICertVerify calls, over the JDK.
package com.gpki.gpkiapi.cert;

import com.gpki.gpkiapi.crypto.PrivateKey;
import com.gpki.gpkiapi.exception.GpkiApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * Validates a certificate against the trusted roots: issued (signed) by one of them and within its validity, with
 * the expected key usage (1 signing, 2 key encipherment). Revocation (CRL/OCSP check types) is not looked up: the
 * GPKI directory and responders cannot be reached.
 */
public class CertPathValidator {
    private final List<X509Certificate> roots = new ArrayList<X509Certificate>();

    public CertPathValidator(String configPath, int mode, int checkType, boolean useCache) {
    }

    public void addTrustedRootCert(X509Certificate root) {
        roots.add(root);
    }

    public void setMyCert(X509Certificate cert, PrivateKey key) {
    }

    public void validate(int keyUsage, X509Certificate cert) throws GpkiApiException {
        String usage = cert.getKeyUsage();
        if (keyUsage == 1 && usage.indexOf("digitalSignature") < 0 || keyUsage == 2 && usage.indexOf("keyEncipherment") < 0) {
            throw new GpkiApiException("key usage does not allow " + (keyUsage == 1 ? "signing" : "key encipherment"));
        }
        try {
            cert.getCertificate().checkValidity();
        } catch (Exception e) {
            throw new GpkiApiException("certificate is not within its validity", e);
        }
        for (X509Certificate root : roots) {
            try {
                cert.getCertificate().verify(root.getCertificate().getPublicKey());
                return;
            } catch (Exception e) {
                // not this root
            }
        }
        throw new GpkiApiException("certificate is not issued by a trusted root");
    }
}
