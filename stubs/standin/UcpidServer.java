// Stands in for the UCPID server (Conts.IP:Conts.PORT, 203.0.113.10:9090), which cannot be had here: for each
// connection it reads one DER UCPIDRequest and answers, framed by a 4-byte big-endian length as CommonAction.receive
// reads it, a UCPIDResponse with the request's issuer key hash: status 0 (okay, the CA's name as text) and the
// request's content when the hash names a CA of Conts, notAuthorized (31) for an unknown CA, unableToDecode (22) for
// data that is no UCPIDRequest. Given a TLS certificate set, it speaks the SDK's TLS (TlsServer) as the
// SSLSocketConnection server does. A request may come with the same 4-byte length in front (as the ucpid/test
// programs send it). Given a signing certificate and key, it also answers a signed UCPIDRequestEx (ContentInfo
// signedData) with a UCPIDResponseEx signed with them, carrying the inner request's answer.
package standin;

import com.ellazo.tls.AlwaysValidVerifyer;
import com.ellazo.tls.TlsCertificateSet;
import com.ellazo.tls.TlsServer;
import com.ellazo.tls.TlsSimpleSessionManager;
import com.ellazo.ucpid.asn1.UCPIDRequest;
import com.ellazo.ucpid.asn1.UCPIDRequestEx;
import com.ellazo.ucpid.asn1.UCPIDResponseEx;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.asn1.UCPIDResponse;
import com.ellazo.ucpid.asn1.UCPIDStatus;
import com.ellazo.ucpid.constants.Conts;
import com.ellazo.ucpid.util.Hex;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.bouncycastle.asn1.ASN1InputStream;

public class UcpidServer implements Closeable {
    private final ServerSocket server;
    private final TlsCertificateSet tls;
    private SGCertificate signCert;
    private SGPrivateKey signKey;

    /** Listens on 127.0.0.1 at port (0 for any free one). */
    public UcpidServer(int port) throws IOException {
        this(port, null);
    }

    /** Listens on 127.0.0.1 at port, speaking TLS with these certificates when they are given. */
    public UcpidServer(int port, TlsCertificateSet tls) throws IOException {
        this.tls = tls;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "UcpidServer");
        t.setDaemon(true);
        t.start();
    }

    /** The certificate and key that sign the answers to UCPIDRequestEx. */
    public UcpidServer signWith(SGCertificate cert, SGPrivateKey key) {
        signCert = cert;
        signKey = key;
        return this;
    }

    private byte[] answerEx(byte[] signed) throws Exception {
        UCPIDRequestEx ex = new UCPIDRequestEx(SignedData.verify(signed));
        UCPIDStatus status = Conts.getCaName(ex.getCaKeyHash()) == null
                ? new UCPIDStatus(Conts.REP_notAuthorized, "unknown CA") : new UCPIDStatus(Conts.REP_okay, "okay");
        UCPIDResponseEx res = new UCPIDResponseEx(ex.getVersion(), status, ex.getNonce(), ex.getCaKeyHash(),
                ex.getCaRequestNumber(), answer(ex.getProtocol().getEncodedData()));
        return new SignedData(res.getEncoded(), signCert, signKey, "SHA-256").getEncoded();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private static UCPIDResponse answer(byte[] request) {
        UCPIDRequest req;
        try {
            req = new UCPIDRequest(request);
        } catch (Exception e) {
            return new UCPIDResponse(new byte[0], new UCPIDStatus(Conts.REP_unableToDecode, "unable to decode"), null);
        }
        String ca = Conts.getCaName(req.getIssuerKeyHash());
        if (ca == null) {
            return new UCPIDResponse(req.getIssuerKeyHash(), new UCPIDStatus(Conts.REP_notAuthorized, "unknown CA"), null);
        }
        return new UCPIDResponse(req.getIssuerKeyHash(), new UCPIDStatus(Conts.REP_okay, ca), req.getContentInfo());
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                if (tls != null) {
                    TlsServer t = new TlsServer(in, out);
                    t.init(TlsSimpleSessionManager.getInstance(), tls, new AlwaysValidVerifyer());
                    t.start();
                    in = t.getInputStream();
                    out = t.getOutputStream();
                }
                DataInputStream data = new DataInputStream(new java.io.BufferedInputStream(in));
                data.mark(1);
                int first = data.read();
                data.reset();
                if (first != 0x30) {
                    data.readInt();
                }
                byte[] request = new ASN1InputStream(data).readObject().getEncoded();
                byte[] response = signCert != null && UCPIDRequest.isUCPIDRequest(request) == null
                        ? answerEx(request) : answer(request).getEncoded();
                out.write(Hex.intToByteArray(response.length));
                out.write(response);
                out.flush();
                s.shutdownOutput();
                s.getInputStream().read();
            } catch (Exception e) {
                // a broken connection ends only that exchange
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
