// Stand-in for the outside ZenveTia JCE look-alike (zenvetia.core.javax.crypto): hands on to the JDK JCA and BouncyCastle.
package zenvetia.core.javax.crypto;

import java.security.DigestException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class MessageDigest {
    private final java.security.MessageDigest md;

    private MessageDigest(java.security.MessageDigest md) {
        this.md = md;
    }

    public static MessageDigest getInstance(String algorithm, String provider) throws NoSuchAlgorithmException, NoSuchProviderException {
        return new MessageDigest(java.security.MessageDigest.getInstance(algorithm, provider));
    }

    public int getDigestLength() {
        return md.getDigestLength();
    }

    public void update(byte[] input, int offset, int len) {
        md.update(input, offset, len);
    }

    public byte[] digest(byte[] input) {
        return md.digest(input);
    }

    /** Completes the digest into buf at offset; returns its length. */
    public int digest(byte[] buf, int offset, int len) throws DigestException {
        return md.digest(buf, offset, len);
    }
}
