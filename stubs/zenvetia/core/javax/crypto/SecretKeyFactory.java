// Stand-in for the outside ZenveTia JCE look-alike (zenvetia.core.javax.crypto): hands on to the JDK JCA and BouncyCastle.
package zenvetia.core.javax.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/** Makes SecretKey objects of one algorithm from SecretKeySpec / DESKeySpec. */
public class SecretKeyFactory {
    private final String algorithm;

    private SecretKeyFactory(String algorithm) {
        this.algorithm = algorithm;
    }

    public static SecretKeyFactory getInstance(String algorithm, String provider) throws NoSuchAlgorithmException, NoSuchProviderException {
        if (Security.getProvider(provider) == null) throw new NoSuchProviderException(provider);
        if (algorithm == null || algorithm.length() == 0) throw new NoSuchAlgorithmException(algorithm);
        return new SecretKeyFactory(algorithm);
    }

    public SecretKey generateSecret(KeySpec spec) throws InvalidKeySpecException {
        if (spec instanceof javax.crypto.spec.SecretKeySpec) return new SecretKey(((javax.crypto.spec.SecretKeySpec) spec).getEncoded(), algorithm);
        if (spec instanceof javax.crypto.spec.DESKeySpec) return new SecretKey(((javax.crypto.spec.DESKeySpec) spec).getKey(), algorithm);
        throw new InvalidKeySpecException("unsupported key spec: " + spec);
    }
}
