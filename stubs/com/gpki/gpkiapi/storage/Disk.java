// Stand-in for the outside GPKI API (com.gpki.gpkiapi), which cannot be had here: the members GPKICertVerify calls, over the JDK.
package com.gpki.gpkiapi.storage;

import com.gpki.gpkiapi.cert.X509Certificate;
import com.gpki.gpkiapi.crypto.PrivateKey;
import com.gpki.gpkiapi.exception.GpkiApiException;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Certificate (DER) and private key (password-encrypted PKCS#8, as NPKI key files) files. */
public class Disk {
    public static X509Certificate readCert(String path) throws GpkiApiException {
        try {
            return new X509Certificate(Files.readAllBytes(Paths.get(path)));
        } catch (java.io.IOException e) {
            throw new GpkiApiException("cannot read " + path, e);
        }
    }

    public static PrivateKey readPriKey(String path, String password) throws GpkiApiException {
        try {
            return new PrivateKey(new NPKIPrivateKey(Files.readAllBytes(Paths.get(path)), 0, password).getPrivateKey());
        } catch (Exception e) {
            throw new GpkiApiException("cannot read key " + path, e);
        }
    }
}
