// Stand-in for the outside ZenveTia JCE look-alike (zenvetia.core.javax.crypto): hands on to the JDK JCA and BouncyCastle.
package zenvetia.core.javax.crypto.spec;

import java.util.Arrays;

/** An IV; doFinal() wipes it. */
public class IvParameterSpec extends javax.crypto.spec.IvParameterSpec {
    private final byte[] iv;

    public IvParameterSpec(byte[] iv) {
        super(iv);
        this.iv = iv.clone();
    }

    public byte[] getIV() {
        return iv.clone();
    }

    public void doFinal() {
        Arrays.fill(iv, (byte) 0);
    }
}
