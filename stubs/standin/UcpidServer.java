// Stands in for the UCPID server (Conts.IP:Conts.PORT, 203.0.113.10:9090), which cannot be had here: for each
// connection it reads one DER UCPIDRequest and answers, framed by a 4-byte big-endian length as CommonAction.receive
// reads it, a UCPIDResponse with the request's issuer key hash: status 0 (okay, the CA's name as text) and the
// request's content when the hash names a CA of Conts, notAuthorized (31) for an unknown CA, unableToDecode (22) for
// data that is no UCPIDRequest. Given a TLS certificate set, it speaks the SDK's TLS (TlsServer) as the
// SSLSocketConnection server does.
package standin;

import com.ellazo.tls.AlwaysValidVerifyer;
import com.ellazo.tls.TlsCertificateSet;
import com.ellazo.tls.TlsServer;
import com.ellazo.tls.TlsSimpleSessionManager;
import com.ellazo.ucpid.asn1.UCPIDRequest;
import com.ellazo.ucpid.asn1.UCPIDResponse;
import com.ellazo.ucpid.asn1.UCPIDStatus;
import com.ellazo.ucpid.constants.Conts;
import com.ellazo.ucpid.util.Hex;

import java.io.Closeable;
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
                byte[] request = new ASN1InputStream(in).readObject().getEncoded();
                byte[] response = answer(request).getEncoded();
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
