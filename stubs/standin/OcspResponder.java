// Stands in for the OCSP responders the SG API asks (ocsp.zenvetia.com, ocsp.yessign.org, ...), which cannot be
// had here: POST of a DER OCSPRequest (application/ocsp-request) answers a signed basic OCSP response for each
// requested certificate: revoked (key compromise) when its serial number was marked revoked, unknown when its
// issuer name hash is not the CA's, good otherwise; the request nonce is echoed.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.ocsp.BasicOCSPRespGenerator;
import org.bouncycastle.ocsp.CertificateStatus;
import org.bouncycastle.ocsp.OCSPReq;
import org.bouncycastle.ocsp.OCSPRespGenerator;
import org.bouncycastle.ocsp.Req;
import org.bouncycastle.ocsp.RevokedStatus;
import org.bouncycastle.ocsp.UnknownStatus;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

public final class OcspResponder implements Closeable {
    private final HttpServer server;
    private final X509Certificate caCert;
    private final X509Certificate responderCert;
    private final PrivateKey responderKey;
    private final Set<BigInteger> revoked = new HashSet<BigInteger>();

    public OcspResponder(InetSocketAddress address, X509Certificate caCert, X509Certificate responderCert,
            PrivateKey responderKey) throws IOException {
        if (Security.getProvider("BC") == null) Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        this.caCert = caCert;
        this.responderCert = responderCert;
        this.responderKey = responderKey;
        server = HttpServer.create(address, 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** URL of this responder, standing for http://ocsp.{ca}:{port}/OCSPServer. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/OCSPServer";
    }

    public void revoke(BigInteger serial) {
        revoked.add(serial);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body;
        int code = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) throw new IOException("POST only");
            body = respond(new OCSPReq(read(exchange.getRequestBody())));
        } catch (Exception e) {
            code = 400;
            body = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/ocsp-response" : "text/plain");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private byte[] respond(OCSPReq req) throws Exception {
        byte[] caNameHash = MessageDigest.getInstance("SHA-1").digest(caCert.getSubjectX500Principal().getEncoded());
        BasicOCSPRespGenerator gen = new BasicOCSPRespGenerator(responderCert.getPublicKey());
        Date now = new Date();
        Date next = new Date(now.getTime() + 3600000L);
        Req[] list = req.getRequestList();
        for (int i = 0; i < list.length; i++) {
            CertificateStatus status = CertificateStatus.GOOD;
            if (!Arrays.equals(caNameHash, list[i].getCertID().getIssuerNameHash())) {
                status = new UnknownStatus();
            } else if (revoked.contains(list[i].getCertID().getSerialNumber())) {
                status = new RevokedStatus(now, 1);
            }
            gen.addResponse(list[i].getCertID(), status, now, next, null);
        }
        X509Extensions reqExts = req.getRequestExtensions();
        X509Extension nonce = reqExts == null ? null : reqExts.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
        if (nonce != null) {
            Vector oids = new Vector();
            oids.add(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
            Hashtable exts = new Hashtable();
            exts.put(OCSPObjectIdentifiers.id_pkix_ocsp_nonce, nonce);
            gen.setResponseExtensions(new X509Extensions(oids, exts));
        }
        return new OCSPRespGenerator().generate(OCSPRespGenerator.SUCCESSFUL,
                gen.generate("SHA256WITHRSA", responderKey, new X509Certificate[] {responderCert}, now, "BC")).getEncoded();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public void close() {
        server.stop(0);
    }
}
