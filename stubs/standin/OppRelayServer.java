// Stands in for the OPP relay (distribution) servers, which cannot be had here: the smart/common one that
// com.ellazo.smart.common.opp.OppConnection binds to (OppImportTest: 203.0.113.10:9014) and the UCPID admin one of
// com.ellazo.ucpid.opp.OppOperation (OppTest: ca.example:4501). Each connection opens with a signed bind request
// (4-byte length, flag or command byte, DER); the server checks the signature against the certificate sent, makes a
// session key and sends it RSA-encrypted to that certificate, then answers the requests encrypted with that key:
// smart OppData opcodes 1010 (auth number for a phone), 1020 (keeps a PKCS#12 under an auth number) and 1030 (hands
// it out), and UCPID opcode 0x27 (real name and SSN of a DN from the persons added to the server).
package standin;

import com.ellazo.smart.common.opp.BindRep;
import com.ellazo.smart.common.opp.OppConnection;
import com.ellazo.smart.common.opp.OppData;
import com.ellazo.smart.common.opp.OppMessage;
import com.ellazo.ucpid.opp.asn1.BindResponse;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class OppRelayServer implements Closeable {
    /** The bind command of the UCPID OPP login; the smart OPP bind carries OppConnection.REQ_FLAG. */
    static final int UCPID_BIND = 0x10;
    static final String SEED_OID = "1.2.410.200004.1.4";
    private static final java.security.Provider BC = new org.bouncycastle.jce.provider.BouncyCastleProvider();

    private final ServerSocket server;
    private final SecureRandom random = new SecureRandom();
    /** PKCS#12 bundles (pkcs12_pem, passwd, user_dn) by auth number, and the phone each auth number was given for. */
    public final Map<String, Map<String, String>> bundles = new ConcurrentHashMap<String, Map<String, String>>();
    private final Map<String, String> phones = new ConcurrentHashMap<String, String>();
    private final Map<String, String> persons = new ConcurrentHashMap<String, String>();

    /** Listens on 127.0.0.1 at port (0 for any free one). */
    public OppRelayServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "OppRelayServer");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** A person the UCPID opcode 0x27 answers for (the DN as sent, compared without case). */
    public OppRelayServer person(String dn, String realName, String ssn) {
        persons.put(dn.toLowerCase(), realName + "$" + ssn);
        return this;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                byte[] bind = new byte[in.readInt() - 1];
                int command = in.readUnsignedByte();
                in.readFully(bind);
                if (command == UCPID_BIND) {
                    ucpid(bind, in, out);
                } else {
                    smart(bind, s.getInputStream(), out);
                }
            } catch (Exception e) {
                // a broken connection ends only that exchange
            }
        }
    }

    /** The signer's public key when the bind request (SEQUENCE { SEQUENCE { cert }, algId, signature }) verifies. */
    private static PublicKey signer(byte[] bindRequest) throws Exception {
        ASN1Sequence seq = ASN1Sequence.getInstance(ASN1Object.fromByteArray(bindRequest));
        ASN1Sequence input = ASN1Sequence.getInstance(seq.getObjectAt(0));
        PublicKey key = CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(
                input.getObjectAt(0).getDERObject().getEncoded())).getPublicKey();
        Signature sig = Signature.getInstance(AlgorithmIdentifier.getInstance(seq.getObjectAt(1)).getObjectId().getId());
        sig.initVerify(key);
        sig.update(input.getDEREncoded());
        return sig.verify(DERBitString.getInstance(seq.getObjectAt(2)).getBytes()) ? key : null;
    }

    private byte[] sessionKey(int length) {
        byte[] key = new byte[length];
        random.nextBytes(key);
        return key;
    }

    private static byte[] rsa(byte[] key, PublicKey to) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, to);
        return rsa.doFinal(key);
    }

    /** smart/common OPP: BindRep with a SEED key (IV "0123456789012345", as OppConnection sets), then OppData requests. */
    private void smart(byte[] bind, InputStream in, DataOutputStream out) throws Exception {
        PublicKey client = signer(bind);
        if (client == null) {
            out.write(new OppMessage(OppConnection.REP_FLAG, new BindRep(BindRep.badSignature, "opp-relay", new byte[0],
                    null, null).getDEREncoded()).encode());
            return;
        }
        byte[] key = sessionKey(16);
        out.write(new OppMessage(OppConnection.REP_FLAG, new BindRep(BindRep.granted, "opp-relay", rsa(key, client),
                SEED_OID, null).getDEREncoded()).encode());
        SecretKeySpec seed = new SecretKeySpec(key, "SEED");
        IvParameterSpec iv = new IvParameterSpec("0123456789012345".getBytes());
        while (true) {
            OppMessage msg;
            try {
                msg = OppMessage.getInstance(in);
            } catch (EOFException | RuntimeException e) {
                return;
            }
            Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", BC);
            c.init(Cipher.DECRYPT_MODE, seed, iv);
            OppData reply = answer(OppData.getInstance(new String(c.doFinal(msg.getData()))));
            c.init(Cipher.ENCRYPT_MODE, seed, iv);
            out.write(new OppMessage(OppConnection.REP_FLAG, c.doFinal(reply.encode().getBytes())).encode());
        }
    }

    private OppData answer(OppData req) {
        Map<String, String> rec = req.getRecord();
        Map<String, String> rep = new HashMap<String, String>();
        String op = req.getOpcode();
        if (op.equals("1010")) {
            String auth = String.format("%012d", (random.nextLong() & Long.MAX_VALUE) % 1000000000000L);
            phones.put(auth, rec.get("phone_num"));
            rep.put("auth_num", auth);
        } else if (op.equals("1020") && rec.get("auth_num") != null && rec.get("pkcs12_pem") != null) {
            Map<String, String> bundle = new HashMap<String, String>();
            bundle.put("pkcs12_pem", rec.get("pkcs12_pem"));
            bundle.put("passwd", rec.get("passwd"));
            bundle.put("user_dn", rec.get("user_dn"));
            bundles.put(rec.get("auth_num"), bundle);
        } else if (op.equals("1030") && bundles.containsKey("" + rec.get("auth_num"))
                && (!phones.containsKey(rec.get("auth_num")) || phones.get(rec.get("auth_num")).equals(rec.get("phone_num")))) {
            Map<String, String> bundle = bundles.remove(rec.get("auth_num"));
            rep.put("pkcs12_pem", bundle.get("pkcs12_pem"));
            rep.put("passwd", bundle.get("passwd"));
        } else {
            rep.put("ret_code", "9999");
            rep.put("err_msg", "request " + op + " refused");
            return new OppData(op, new Date(), rep);
        }
        rep.put("ret_code", "0000");
        return new OppData(op, new Date(), rep);
    }

    /** UCPID OPP: BindResponse with a DES key (DES/OFB/PKCS5Padding, zero IV), then opcode 0x27 requests. */
    private void ucpid(byte[] bind, DataInputStream in, DataOutputStream out) throws Exception {
        PublicKey client = signer(bind);
        byte[] key = sessionKey(8);
        byte[] rep = client == null ? new BindResponse(1, "opp-relay", new byte[0], null, null).getEncoded()
                : new BindResponse(0, "opp-relay", rsa(key, client), null, null).getEncoded();
        out.writeInt(rep.length + 1);
        out.write(UCPID_BIND);
        out.write(rep);
        if (client == null) {
            return;
        }
        SecretKeySpec des = new SecretKeySpec(key, "DES");
        IvParameterSpec iv = new IvParameterSpec(new byte[8]);
        while (true) {
            byte[] enc;
            try {
                enc = new byte[in.readInt()];
            } catch (EOFException e) {
                return;
            }
            in.readFully(enc);
            Cipher c = Cipher.getInstance("DES/OFB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, des, iv);
            DataInputStream req = new DataInputStream(new java.io.ByteArrayInputStream(c.doFinal(enc)));
            int opcode = req.readUnsignedByte();
            req.readInt();
            byte[] pdu = new byte[req.readInt()];
            req.readFully(pdu);
            String dn = new String(pdu, "EUC-KR").split("\\$")[0];
            String person = persons.get(dn.toLowerCase());
            String answer = opcode != 0x27 ? "fail$unknown opcode" : person == null ? "fail$no such user"
                    : "ok$" + person.split("\\$")[0] + "$$$$$" + dn + "$" + person.split("\\$")[1] + "$";
            byte[] data = answer.getBytes("EUC-KR");
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(plain);
            p.write(opcode);
            p.writeInt(1);
            p.writeInt(data.length);
            p.write(data);
            c.init(Cipher.ENCRYPT_MODE, des, iv);
            byte[] reply = c.doFinal(plain.toByteArray());
            out.writeInt(reply.length);
            out.write(reply);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
