// Stand-in for the outside ZenveTia JCE look-alike (zenvetia.core.javax.crypto): hands on to the JDK JCA and BouncyCastle.
package zenvetia.core.javax.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

/**
 * A cipher by "ALG/MODE/PADDING" ("PKCS5" stands for PKCS5Padding), from the named provider. Plain "RSA" is
 * RSA/ECB/PKCS1Padding, and a chained mode set up without an IV uses the provider's default IV of zero bytes, so
 * both ends of a session (ucpid OppSession) agree on it.
 */
public class Cipher {
    public static final int ENCRYPT_MODE = javax.crypto.Cipher.ENCRYPT_MODE;
    public static final int DECRYPT_MODE = javax.crypto.Cipher.DECRYPT_MODE;

    private final javax.crypto.Cipher cipher;
    private final String transformation;

    private Cipher(javax.crypto.Cipher cipher, String transformation) {
        this.cipher = cipher;
        this.transformation = transformation;
    }

    public static Cipher getInstance(String transformation, String provider)
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        String[] parts = transformation.split("/");
        if (parts.length == 3 && parts[2].equalsIgnoreCase("PKCS5")) transformation = parts[0] + "/" + parts[1] + "/PKCS5Padding";
        if (transformation.equalsIgnoreCase("RSA")) transformation = "RSA/ECB/PKCS1Padding";
        try {
            return new Cipher(javax.crypto.Cipher.getInstance(transformation, provider), transformation);
        } catch (javax.crypto.NoSuchPaddingException e) {
            throw new NoSuchPaddingException(e);
        }
    }

    public void init(int mode, Key key) throws InvalidKeyException {
        String[] parts = transformation.split("/");
        if (parts.length > 1 && !parts[1].equalsIgnoreCase("ECB") && cipher.getBlockSize() > 0) {
            try {
                cipher.init(mode, key, new javax.crypto.spec.IvParameterSpec(new byte[cipher.getBlockSize()]));
            } catch (InvalidAlgorithmParameterException e) {
                throw new InvalidKeyException(e);
            }
            return;
        }
        cipher.init(mode, key);
    }

    public void init(int mode, Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
        cipher.init(mode, key, params);
    }

    public byte[] doFinal(byte[] input) throws IllegalBlockSizeException, BadPaddingException {
        try {
            return cipher.doFinal(input);
        } catch (javax.crypto.IllegalBlockSizeException e) {
            throw new IllegalBlockSizeException(e);
        } catch (javax.crypto.BadPaddingException e) {
            throw new BadPaddingException(e);
        }
    }
}
