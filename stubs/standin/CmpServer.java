// Stands in for the CA's CMP server (certificate issue over TCP, RFC 2510/4210), which cannot be had here.
// Subscribers registered with a reference number, authorization code and DN get: genm -> genp with the CA
// certificate; ir/krr -> ip with a signing (request 0) and a key-management (request 1) certificate for the
// requested keys, after checking the password-based MAC and each proof of possession; kur -> kup, signed with a
// valid certificate of this CA; certConf -> pkiconf when the hashes are of the certificates just issued;
// rr -> rp, marking the serial number revoked. Answers are protected as the requests were (MAC or CA signature).
package standin;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cmp.CMPCertificate;
import org.bouncycastle.asn1.cmp.CertConfirmContent;
import org.bouncycastle.asn1.cmp.CertOrEncCert;
import org.bouncycastle.asn1.cmp.CertRepMessage;
import org.bouncycastle.asn1.cmp.CertResponse;
import org.bouncycastle.asn1.cmp.CertStatus;
import org.bouncycastle.asn1.cmp.CertifiedKeyPair;
import org.bouncycastle.asn1.cmp.ErrorMsgContent;
import org.bouncycastle.asn1.cmp.GenMsgContent;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.cmp.PBMParameter;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIHeader;
import org.bouncycastle.asn1.cmp.PKIHeaderBuilder;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.cmp.ProtectedPart;
import org.bouncycastle.asn1.cmp.RevDetails;
import org.bouncycastle.asn1.cmp.RevReqContent;
import org.bouncycastle.asn1.crmf.CertReqMessages;
import org.bouncycastle.asn1.crmf.CertReqMsg;
import org.bouncycastle.asn1.crmf.POPOSigningKey;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.bouncycastle.x509.extension.AuthorityKeyIdentifierStructure;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CmpServer implements Closeable {
    private static final String PBM = "1.2.840.113533.7.66.13";
    private static final String SHA256_RSA = "1.2.840.113549.1.1.11";

    private final ServerSocket server;
    private final X509Certificate caCert;
    private final PrivateKey caKey;
    private final Map<String, String[]> subscribers = new HashMap<String, String[]>();
    private final Set<BigInteger> revoked = new HashSet<BigInteger>();
    private final Map<String, List<byte[]>> unconfirmed = new HashMap<String, List<byte[]>>();
    private BigInteger nextSerial = BigInteger.valueOf(1000);
    private final SecureRandom random = new SecureRandom();

    public CmpServer(InetSocketAddress address, X509Certificate caCert, PrivateKey caKey) throws IOException {
        this.caCert = caCert;
        this.caKey = caKey;
        server = new ServerSocket();
        server.bind(address);
        Thread t = new Thread(this::acceptLoop, "cmp-standin");
        t.setDaemon(true);
        t.start();
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** A subscriber the CA will certify: reference number, authorization code and subject DN (RFC 2253). */
    public synchronized void register(String refNum, String authCode, String subjectDN) {
        subscribers.put(refNum, new String[] {authCode, subjectDN});
    }

    public synchronized boolean isRevoked(BigInteger serial) {
        return revoked.contains(serial);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "cmp-standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int length;
                try {
                    length = in.readInt();
                } catch (EOFException eof) {
                    return;
                }
                in.readUnsignedByte();
                in.readUnsignedByte();
                in.readUnsignedByte();
                byte[] der = new byte[length - 3];
                in.readFully(der);
                byte[] answer;
                int type = 5;
                try {
                    answer = answer(PKIMessage.getInstance(ASN1Object.fromByteArray(der))).getDEREncoded();
                } catch (Exception e) {
                    answer = String.valueOf(e).getBytes("UTF-8");
                    type = 6;
                }
                out.writeInt(answer.length + 3);
                out.writeByte(10);
                out.writeByte(0);
                out.writeByte(type);
                out.write(answer);
                out.flush();
            }
        } catch (IOException e) {
            // connection ended
        }
    }

    private synchronized PKIMessage answer(PKIMessage req) throws Exception {
        PKIHeader h = req.getHeader();
        String refNum = h.getSenderKID() == null ? null : new String(h.getSenderKID().getOctets(), "UTF-8");
        byte[] part = new ProtectedPart(h, req.getBody()).getDEREncoded();
        String secret = null;
        X509Certificate holder = null;
        if (h.getProtectionAlg() != null && PBM.equals(h.getProtectionAlg().getObjectId().getId())) {
            String[] sub = refNum == null ? null : subscribers.get(refNum);
            if (sub == null || !Arrays.equals(mac(h.getProtectionAlg(), sub[0], part), req.getProtection().getBytes())) {
                return error(req, "bad reference number or authorization code");
            }
            secret = sub[0];
        } else if (req.getExtraCerts() != null && req.getExtraCerts().length > 0) {
            holder = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(req.getExtraCerts()[0].getDEREncoded()));
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(holder.getPublicKey());
            sig.update(part);
            try {
                holder.verify(caCert.getPublicKey());
            } catch (Exception e) {
                return error(req, "certificate not issued by this CA");
            }
            if (!sig.verify(req.getProtection().getBytes()) || revoked.contains(holder.getSerialNumber())) {
                return error(req, "bad signature or revoked certificate");
            }
        } else {
            return error(req, "unprotected request");
        }
        String tx = new BigInteger(1, h.getTransactionID().getOctets()).toString(16);
        PKIBody body = req.getBody();
        switch (body.getType()) {
        case PKIBody.TYPE_GEN_MSG: {
            InfoTypeAndValue asked = GenMsgContent.getInstance(body.getContent().getDERObject()).toInfoTypeAndValueArray()[0];
            return reply(req, secret, new PKIBody(PKIBody.TYPE_GEN_REP, new org.bouncycastle.asn1.cmp.GenRepContent(
                    new InfoTypeAndValue(asked.getInfoType(), cmpCert(caCert)))));
        }
        case PKIBody.TYPE_INIT_REQ:
        case PKIBody.TYPE_KEY_RECOVERY_REQ:
        case PKIBody.TYPE_KEY_UPDATE_REQ: {
            String subject;
            if (body.getType() == PKIBody.TYPE_KEY_UPDATE_REQ) {
                if (holder == null) return error(req, "key update must be signed");
                subject = holder.getSubjectX500Principal().getName();
            } else {
                if (secret == null) return error(req, "issue needs the authorization code");
                subject = subscribers.get(refNum)[1];
            }
            CertReqMsg[] msgs = CertReqMessages.getInstance(body.getContent().getDERObject()).toCertReqMsgArray();
            CertResponse[] responses = new CertResponse[msgs.length];
            List<byte[]> issued = new ArrayList<byte[]>();
            for (int i = 0; i < msgs.length; i++) {
                PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                        msgs[i].getCertReq().getCertTemplate().getPublicKey().getDEREncoded()));
                POPOSigningKey popo = POPOSigningKey.getInstance(msgs[i].getPopo().getObject());
                Signature pop = Signature.getInstance(popo.getAlgorithmIdentifier().getObjectId().getId().equals(SHA256_RSA)
                        ? "SHA256withRSA" : "SHA1withRSA");
                pop.initVerify(key);
                pop.update(popo.getPoposkInput().getDEREncoded());
                if (!pop.verify(popo.getSignature().getBytes())) return error(req, "proof of possession does not verify");
                int id = msgs[i].getCertReq().getCertReqId().getValue().intValue();
                X509Certificate cert = issue(subject, key, id == 0 ? KeyUsage.digitalSignature | KeyUsage.nonRepudiation : KeyUsage.keyEncipherment);
                issued.add(cert.getEncoded());
                responses[i] = new CertResponse(msgs[i].getCertReq().getCertReqId(), new PKIStatusInfo(0),
                        new CertifiedKeyPair(new CertOrEncCert(cmpCert(cert))), null);
            }
            unconfirmed.put(tx, issued);
            int type = body.getType() == PKIBody.TYPE_KEY_UPDATE_REQ ? PKIBody.TYPE_KEY_UPDATE_REP : PKIBody.TYPE_INIT_REP;
            return reply(req, secret, new PKIBody(type, new CertRepMessage(new CMPCertificate[] {cmpCert(caCert)}, responses)));
        }
        case PKIBody.TYPE_CERT_CONFIRM: {
            List<byte[]> issued = unconfirmed.remove(tx);
            CertStatus[] st = CertConfirmContent.getInstance(body.getContent().getDERObject()).toCertStatusArray();
            if (issued == null || st.length != issued.size()) return error(req, "nothing to confirm");
            for (int i = 0; i < st.length; i++) {
                byte[] hash = MessageDigest.getInstance("SHA-1").digest(issued.get(st[i].getCertReqId().getValue().intValue()));
                if (!Arrays.equals(hash, st[i].getCertHash().getOctets())) return error(req, "confirmed certificate differs");
            }
            return reply(req, secret, new PKIBody(PKIBody.TYPE_CONFIRM, DERNull.INSTANCE));
        }
        case PKIBody.TYPE_REVOCATION_REQ: {
            RevDetails d = RevReqContent.getInstance(body.getContent().getDERObject()).toRevDetailsArray()[0];
            BigInteger serial = d.getCertDetails().getSerialNumber().getValue();
            if (holder == null || !holder.getSerialNumber().equals(serial)) return error(req, "may revoke only the signer's certificate");
            revoked.add(serial);
            ASN1EncodableVector status = new ASN1EncodableVector();
            status.add(new PKIStatusInfo(0));
            return reply(req, secret, new PKIBody(PKIBody.TYPE_REVOCATION_REP, new DERSequence(new DERSequence(status))));
        }
        default:
            return error(req, "unsupported request type " + body.getType());
        }
    }

    private X509Certificate issue(String subject, PublicKey key, int keyUsage) throws Exception {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(nextSerial);
        nextSerial = nextSerial.add(BigInteger.ONE);
        g.setIssuerDN(new X509Principal(caCert.getSubjectX500Principal().getEncoded()));
        g.setSubjectDN(new X509Principal(new javax.security.auth.x500.X500Principal(subject).getEncoded()));
        g.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        g.setNotAfter(new Date(System.currentTimeMillis() + 365L * 86400000L));
        g.setPublicKey(key);
        g.setSignatureAlgorithm("SHA256withRSA");
        g.addExtension(X509Extensions.KeyUsage, true, new KeyUsage(keyUsage));
        g.addExtension(X509Extensions.AuthorityKeyIdentifier, false, new AuthorityKeyIdentifierStructure(caCert));
        return g.generate(caKey);
    }

    private PKIMessage error(PKIMessage req, String why) throws Exception {
        return reply(req, null, new PKIBody(PKIBody.TYPE_ERROR, new ErrorMsgContent(new PKIStatusInfo(2, new PKIFreeText(new org.bouncycastle.asn1.DERUTF8String(why))))));
    }

    private PKIMessage reply(PKIMessage req, String secret, PKIBody body) throws Exception {
        PKIHeader rh = req.getHeader();
        PKIHeaderBuilder b = new PKIHeaderBuilder(PKIHeader.CMP_2000,
                new GeneralName(X500Name.getInstance(caCert.getSubjectX500Principal().getEncoded())), rh.getSender());
        b.setMessageTime(new DERGeneralizedTime(new Date()));
        b.setTransactionID(rh.getTransactionID());
        if (rh.getSenderNonce() != null) b.setRecipNonce(rh.getSenderNonce());
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        b.setSenderNonce(nonce);
        AlgorithmIdentifier alg;
        if (secret != null) {
            byte[] salt = new byte[16];
            random.nextBytes(salt);
            alg = new AlgorithmIdentifier(new DERObjectIdentifier(PBM), new PBMParameter(salt,
                    new AlgorithmIdentifier(new DERObjectIdentifier("1.3.14.3.2.26")), 1000,
                    new AlgorithmIdentifier(new DERObjectIdentifier("1.3.6.1.5.5.8.1.2"))));
        } else {
            alg = new AlgorithmIdentifier(new DERObjectIdentifier(SHA256_RSA));
        }
        b.setProtectionAlg(alg);
        PKIHeader h = b.build();
        byte[] part = new ProtectedPart(h, body).getDEREncoded();
        byte[] protection;
        if (secret != null) {
            protection = mac(alg, secret, part);
        } else {
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(caKey);
            sig.update(part);
            protection = sig.sign();
        }
        return new PKIMessage(h, body, new DERBitString(protection));
    }

    private static CMPCertificate cmpCert(X509Certificate c) throws Exception {
        return new CMPCertificate(X509CertificateStructure.getInstance(ASN1Object.fromByteArray(c.getEncoded())));
    }

    private static byte[] mac(AlgorithmIdentifier alg, String secret, byte[] data) throws Exception {
        PBMParameter p = PBMParameter.getInstance(alg.getParameters());
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(secret.getBytes("UTF-8"));
        sha1.update(p.getSalt().getOctets());
        byte[] key = sha1.digest();
        for (int i = 1; i < p.getIterationCount().getValue().intValue(); i++) key = sha1.digest(key);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(data);
    }

    public void close() throws IOException {
        server.close();
    }
}
