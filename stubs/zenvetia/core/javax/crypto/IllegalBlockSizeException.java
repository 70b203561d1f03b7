// Stand-in for the outside ZenveTia JCE look-alike (zenvetia.core.javax.crypto): hands on to the JDK JCA and BouncyCastle.
package zenvetia.core.javax.crypto;

public class IllegalBlockSizeException extends java.security.GeneralSecurityException {
    public IllegalBlockSizeException(String msg) {
        super(msg);
    }

    public IllegalBlockSizeException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
