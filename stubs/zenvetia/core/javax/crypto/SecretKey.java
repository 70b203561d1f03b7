// Stand-in for the outside ZenveTia JCE look-alike (zenvetia.core.javax.crypto): hands on to the JDK JCA and BouncyCastle.
package zenvetia.core.javax.crypto;

import java.util.Arrays;

/** A symmetric key; doFinal() wipes it. */
public class SecretKey implements javax.crypto.SecretKey {
    private final byte[] key;
    private final String algorithm;

    public SecretKey(byte[] key, String algorithm) {
        this.key = key.clone();
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getFormat() {
        return "RAW";
    }

    public byte[] getEncoded() {
        return key.clone();
    }

    public void doFinal() {
        Arrays.fill(key, (byte) 0);
    }
}
