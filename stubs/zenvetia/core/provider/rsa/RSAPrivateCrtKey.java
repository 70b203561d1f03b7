// Stand-in for the outside ZenveTia provider's RSA private key: read from PKCS#8 or PKCS#1 DER by the JDK.
package zenvetia.core.provider.rsa;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;

public class RSAPrivateCrtKey implements java.security.interfaces.RSAPrivateCrtKey {
    private final java.security.interfaces.RSAPrivateCrtKey key;

    public RSAPrivateCrtKey(byte[] encoded) throws Exception {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        java.security.interfaces.RSAPrivateCrtKey k;
        try {
            k = (java.security.interfaces.RSAPrivateCrtKey) kf.generatePrivate(new PKCS8EncodedKeySpec(encoded));
        } catch (java.security.spec.InvalidKeySpecException e) {
            org.bouncycastle.asn1.pkcs.RSAPrivateKeyStructure s = new org.bouncycastle.asn1.pkcs.RSAPrivateKeyStructure(
                    org.bouncycastle.asn1.ASN1Sequence.getInstance(org.bouncycastle.asn1.ASN1Object.fromByteArray(encoded)));
            k = (java.security.interfaces.RSAPrivateCrtKey) kf.generatePrivate(new RSAPrivateCrtKeySpec(s.getModulus(),
                    s.getPublicExponent(), s.getPrivateExponent(), s.getPrime1(), s.getPrime2(), s.getExponent1(),
                    s.getExponent2(), s.getCoefficient()));
        }
        this.key = k;
    }

    public BigInteger getPublicExponent() { return key.getPublicExponent(); }
    public BigInteger getPrimeP() { return key.getPrimeP(); }
    public BigInteger getPrimeQ() { return key.getPrimeQ(); }
    public BigInteger getPrimeExponentP() { return key.getPrimeExponentP(); }
    public BigInteger getPrimeExponentQ() { return key.getPrimeExponentQ(); }
    public BigInteger getCrtCoefficient() { return key.getCrtCoefficient(); }
    public BigInteger getPrivateExponent() { return key.getPrivateExponent(); }
    public BigInteger getModulus() { return key.getModulus(); }
    public String getAlgorithm() { return key.getAlgorithm(); }
    public String getFormat() { return key.getFormat(); }
    public byte[] getEncoded() { return key.getEncoded(); }
}
