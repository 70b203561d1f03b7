package standin;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * A key and self-signed certificate made for one test run, naming the hosts the stand-ins answer for; the
 * client side of the JVM trusts it.
 */
public final class TestTls {
    public final SSLContext server;

    private TestTls(SSLContext server) {
        this.server = server;
    }

    @SuppressWarnings("deprecation")
    public static TestTls forHosts(String... hosts) throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair pair = kpg.generateKeyPair();
        X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
        gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
        gen.setIssuerDN(new X500Principal("CN=stand-in"));
        gen.setSubjectDN(new X500Principal("CN=stand-in"));
        gen.setNotBefore(new Date(System.currentTimeMillis() - 60_000));
        gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000));
        gen.setPublicKey(pair.getPublic());
        gen.setSignatureAlgorithm("SHA256withRSA");
        ASN1EncodableVector names = new ASN1EncodableVector();
        for (String host : hosts) {
            names.add(new GeneralName(Character.isDigit(host.charAt(0)) ? GeneralName.iPAddress : GeneralName.dNSName, host));
        }
        gen.addExtension(X509Extensions.SubjectAlternativeName, false, new GeneralNames(new DERSequence(names)));
        X509Certificate cert = gen.generate(pair.getPrivate());

        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("stand-in", pair.getPrivate(), password, new X509Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("stand-in", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return new TestTls(server);
    }
}
