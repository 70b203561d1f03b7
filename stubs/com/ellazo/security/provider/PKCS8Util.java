// Stand-in for the outside com.ellazo.security library: writes a private key as an NPKI encrypted PKCS#8 file (seedCBCWithSHA1), by com.sg.welleza.api.key.impl.NPKIPrivateKey.
package com.ellazo.security.provider;

import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.io.IOException;
import java.security.PrivateKey;

public class PKCS8Util {
    private final PrivateKey key;
    private byte[] encoded;

    public PKCS8Util(PrivateKey key) {
        this.key = key;
    }

    public void encrypt(String password) throws IOException {
        encrypt(password, null);
    }

    // CMPUtil.saveCertificate, the caller, lets only IOException out.
    public void encrypt(String password, byte[] random) throws IOException {
        try {
            encoded = NPKIPrivateKey.encrypt(key, random, password);
        } catch (com.sg.welleza.api.exception.SGCryptoException e) {
            throw new IOException(e.toString(), e);
        }
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
