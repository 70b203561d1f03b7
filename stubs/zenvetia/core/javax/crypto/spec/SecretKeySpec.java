// Stand-in for the outside ZenveTia JCE look-alike (zenvetia.core.javax.crypto): hands on to the JDK JCA and BouncyCastle.
package zenvetia.core.javax.crypto.spec;

public class SecretKeySpec extends javax.crypto.spec.SecretKeySpec {
    public SecretKeySpec(byte[] key, String algorithm) {
        super(key, algorithm);
    }
}
