// Stand-in for the outside ZenveTia JCE look-alike (zenvetia.core.javax.crypto): hands on to the JDK JCA and BouncyCastle.
package zenvetia.core.javax.crypto.spec;

import java.security.InvalidKeyException;

public class DESKeySpec extends javax.crypto.spec.DESKeySpec {
    public DESKeySpec(byte[] key) throws InvalidKeyException {
        super(key);
    }
}
