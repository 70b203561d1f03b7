/*
 * Runs certificate-management commands against a CMP server over one shared connection: initial
 * issuance, update, recovery, revocation and hold. Each do* method connects, fetches the issuer
 * certificate with a General command over that open connection, configures and executes its
 * command, then closes the connection in finally. Issuance, update and recovery hand the response
 * map's "caPubs", "signCert" and "kmCert" to saveCertificate. It encrypts both private keys and
 * writes five files under a directory built from baseDir and the signing certificate's subject DN.
 * Static helpers read a stored key and certificate back, either to sign data or to get the key's
 * random value.
 */
package com.ellazo.android.util;

import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.cmp.CMPConnection;
import com.sg.welleza.api.cmp.CMPEventListener;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.cmp.cmd.General;
import com.sg.welleza.api.cmp.cmd.Initialization;
import com.sg.welleza.api.cmp.cmd.KeyRecovery;
import com.sg.welleza.api.cmp.cmd.KeyUpdate;
import com.sg.welleza.api.cmp.cmd.Revocation;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.impl.NPKICertificate;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.key.impl.RAWPrivateKey;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class CMPUtil {
    private CMPConnection conn = null;
    private String baseDir = "";

    static {
        // Runs once, when the class is first loaded, so the library is initialized before any
        // instance method or static helper runs.
        SGAPI.init();
    }
    
    /**
     * baseDir is joined to later path parts by plain string concatenation, so it should end with a
     * separator for the files to land inside it.
     */
    public CMPUtil(CMPConnection conn, String baseDir){
        this.conn = conn;
        this.baseDir = baseDir;
    }
    
    /**
     * 발급자 인증서를 CMP 서버로부터 받는다. 
     * @param userInfo
     *        사용자 정보개체.
     * @return 발급자의 인증서
     */    
    public SGCertificate getIssuerCert(UserInfo userInfo) throws CMPException, IOException{
        // This neither connects nor closes; inside the do* methods it runs after conn.connect(),
        // so it shares that session.
        General cmd = new General(userInfo);
        cmd.setConnection(conn);
        cmd.execute();
        
        return cmd.getIssuerCert();
    }
    
    /**
     * 인증서효력정지(CMP) 명령과 프로그램의 기능을 제공한다.
     * @param userInfo
     *            사용자 정보 객체
     */    
    public void doCertificateHold(UserInfo userInfo) throws CMPException, IOException {
        // A hold is a revocation with reason 2.
        doRevocation(userInfo, 2);
    }
    
    /**
     * 사용자 정보를 갖고 인증서 폐지 명령을 실행한다. reasonFlag를 이용해서 폐지사유를 지정한다. 
     * @param userInfo
     *            사용자 정보 객체
     * @param reasonFlag
     *            폐지사유 Number
     *            2 Hold(효력 정지)
     */    
    public void doRevocation(UserInfo userInfo, int reasonFlag) throws CMPException, IOException { 
        // The connection is opened before the issuer lookup so both requests use one session. The
        // finally block closes it even when a lookup or execute throws.
        conn.connect();
        try{
            Revocation cmd = new Revocation(userInfo);
            cmd.setIssuerCert(getIssuerCert(userInfo));
            cmd.setConnection(conn);
            cmd.setReason(reasonFlag);
            cmd.setListener(new CMPEventListener() {
                public void onSuccess(Object obj) throws CMPException{
                    Map map = (Map)obj;
                }
            });
            cmd.execute();            
        }finally {
            conn.close();
        }
    }

    
    /**
     * 인증서 복구를 요청하는 메소드로써 내부에서  인증서 저장메소드인 saveCertificate 메소드를 호출한다.
     * @param userInfo
     *            사용자 정보 객체
     */    
    public void doRecovery(final UserInfo userInfo) throws CMPException, IOException {
        conn.connect();
        try{ 
            KeyRecovery cmd = new KeyRecovery(userInfo);
            cmd.setIssuerCert(getIssuerCert(userInfo));
            // Key backup is turned off for recovery, as it is for update and initialization.
            cmd.setKeyBackup(false);
            cmd.setConnection(conn);
            // onSuccess may throw only CMPException, so an IOException from saving is wrapped; a
            // failed write then surfaces as a CMPException instead of being lost.
            cmd.setListener(new CMPEventListener() {
                public void onSuccess(Object obj) throws CMPException {
                    Map data = (Map) obj;
                    try {
                       saveCertificate(baseDir, userInfo, (byte[]) data.get("caPubs"), (SGCertificate) data.get("signCert"), (SGCertificate) data.get("kmCert"));
                    } catch (IOException io) {
                       throw new CMPException(io);
                    }
                }
            });
            cmd.execute();
        }finally {
            conn.close();
        }
    }
    
    /**
     * 인증서 변경을 요청하는 메소드로써 내부에서  인증서 저장메소드인 saveCertificate 메소드를 호출한다.
     * @param userInfo
     *            사용자 정보 객체
     */    
    public void doUpdate(final UserInfo userInfo) throws CMPException, IOException {
        conn.connect();
        try{
            KeyUpdate cmd = new KeyUpdate(userInfo);
            cmd.setIssuerCert(getIssuerCert(userInfo));
            cmd.setKeyBackup(false);
            cmd.setConnection(conn);
            cmd.setListener(new CMPEventListener() {
                public void onSuccess(Object obj) throws CMPException{
                    Map data = (Map)obj;
                    try {
                         saveCertificate(baseDir, userInfo, (byte[]) data.get("caPubs"), (SGCertificate) data.get("signCert"), (SGCertificate) data.get("kmCert"));
                    } catch (IOException io) {
                         throw new CMPException(io);
                    }
                }
            });
            cmd.execute();
        }finally {
            conn.close();
        }
    }
 
    /**
     * 사용자 정보를 갖고 폐지사유 지정 없이 인증서 폐지 명령을 실행한다. 
     * @param userInfo
     *            사용자 정보 객체
     */    
    public void doRevocation(UserInfo userInfo) throws CMPException, IOException { 
        // Same sequence as the reason-flag overload, but setReason is never called, so the command
        // keeps whatever reason it defaults to.
        conn.connect();
        try{
            Revocation cmd = new Revocation(userInfo);
            cmd.setIssuerCert(getIssuerCert(userInfo));
            cmd.setConnection(conn);
            cmd.setListener(new CMPEventListener() {
                public void onSuccess(Object obj) throws CMPException{
                    Map map = (Map)obj;
                }
            });
            cmd.execute();            
        }finally {
            conn.close();
        }
    }
 
    
    /**
     * RSA 인증서 초기 발급을 처리하는 메소드로써 내부에서  인증서 저장메소드인 saveCertificate 메소드를 호출한다.
     * @param userInfo
     *            사용자 정보 객체
     */    
    public void doInitialize(final UserInfo userInfo) throws CMPException, IOException {
        conn.connect();
        try{
            // Same connect, issuer-lookup, execute and close order as doUpdate, here for first
            // issuance.
            Initialization ic = new Initialization(userInfo);
            ic.setIssuerCert(getIssuerCert(userInfo));
            ic.setKeyBackup(false);
            ic.setConnection(conn);
            ic.setListener(new CMPEventListener() {
                public void onSuccess(Object obj) throws CMPException {
                    Map data = (Map)obj;
                    try {
                        saveCertificate(baseDir, userInfo, (byte[]) data.get("caPubs"),
                                (SGCertificate) data.get("signCert"),
                                (SGCertificate) data.get("kmCert"));
                    }catch (IOException io) {
                        throw new CMPException(io);
                    }
                }
            });        
            ic.execute();
        }finally {
            conn.close();
        }
    }
  
    /**
     * saveCertificate 메소드는 발급한 인증서를 저장하는 역할을 한다. 
     * @param baseDir
     *            파일 저장 경로(폴더명)
     * @param userInfo
     *            사용자 정보 객체
     * @param caPubs
     *            CA인증서 바이트배열
     * @param signCert
     *            서명용 공개키 인증서
     * @param kmCert
     *            키관리용 공개키 인증서 
     */    
    public void saveCertificate(String baseDir, UserInfo userInfo, byte[] caPubs, SGCertificate signCert, SGCertificate kmCert) throws IOException {
        try {
                // Both key pairs must hold RAW private keys; otherwise an unchecked
                // IllegalStateException is thrown. Both checks run before anything is written, so
                // a rejected key leaves no files behind.
                if (!userInfo.getSignKeyPair().getPrivate().getKeyType().toUpperCase().equals("RAW")) {
                    throw new IllegalStateException("private key is not raw");
                }
                java.security.PrivateKey signPriKey = ((RAWPrivateKey)userInfo.getSignKeyPair().getPrivate()).getPrivateKey();
                if (!userInfo.getKmKeyPair().getPrivate().getKeyType().toUpperCase().equals("RAW")) {
                    throw new IllegalStateException("private key is not raw");
                }                
                java.security.PrivateKey kmPriKey = ((RAWPrivateKey)userInfo.getKmKeyPair().getPrivate()).getPrivateKey();
                com.ellazo.security.provider.PKCS8Util pkcs8 = new com.ellazo.security.provider.PKCS8Util(signPriKey);
                // The signing key is encrypted with the password and the user's random value; the
                // key-management key below uses the password only.
                pkcs8.encrypt(userInfo.getPassword(), userInfo.getRandom());
                String dn_name = signCert.getSubjectDN();
                String cert_org = CommonUtil.getOrgName(dn_name);
                // For example, baseDir "/sdcard/NPKI/", org "ORG" and DN "cn=a,o=ORG" give
                // "/sdcard/NPKI/ORG/USER/cn=a,o=ORG/".
                String certPath = baseDir +  cert_org + "/USER/"+ dn_name + "/";
                File certdir = new File(certPath);
                // The org and DN come from the certificate text and are joined unchanged, so the
                // canonical-path check rejects any path that resolves outside the base, such as a
                // DN containing "../".
                if (!isUnderBaseDir(baseDir, certdir)) {
                    throw new IOException("invalid certificate path: " + certPath);
                }
                if(!certdir.exists()) {
                    // mkdirs also creates any missing parent folders, such as ORG/USER.
                    certdir.mkdirs();
                }
                // The five files are written in order: signPri.key, signCert.der, kmPri.key,
                // kmCert.der, CaPubs. An exception partway through leaves the earlier files on
                // disk.
                SGFile.writeBytes(pkcs8.getEncoded(), certPath+"signPri.key");
                SGFile.writeBytes(signCert.getEncoded(), certPath+"signCert.der");
                
                pkcs8 = new com.ellazo.security.provider.PKCS8Util(kmPriKey);
                pkcs8.encrypt(userInfo.getPassword());
                
                SGFile.writeBytes(pkcs8.getEncoded(), certPath+"kmPri.key");
                SGFile.writeBytes(kmCert.getEncoded(), certPath+"kmCert.der");
                SGFile.writeBytes(caPubs, certPath+"CaPubs");
            }
            
        finally {
            
        }
    }

    private static boolean isUnderBaseDir(String baseDir, File target) throws IOException {
        File base;
        // An empty or null baseDir means the current directory. A baseDir ending in a separator is
        // the base itself. Otherwise it acts only as a name prefix: "/sdcard/NPKI" + "ORG" becomes
        // "/sdcard/NPKIORG/...", so its parent "/sdcard" is used as the base.
        if (baseDir == null || baseDir.length() == 0) {
            base = new File(".");
        } else if (baseDir.endsWith("/") || baseDir.endsWith(File.separator)) {
            base = new File(baseDir);
        } else {
            File parent = new File(baseDir).getParentFile();
            base = (parent != null) ? parent : new File(".");
        }
        String basePath = base.getCanonicalPath();
        // A trailing separator is needed so that a base "/sdcard/NPKI" does not also accept a
        // sibling such as "/sdcard/NPKI2/...".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * 서명용 개인키와 인증서로 p12Bytes 에 SHA256withRSA 서명을 한다. 
     * @param authCode
     * @param signCertFilePath
     * @param signKeyFilePath
     * @param user_passwd
     * @param p12Bytes
     * @return 서명값, 실패 시 null
     */
    public static byte[] signData(String authCode , 
                                  String signCertFilePath , 
                                  String signKeyFilePath , 
                                  String user_passwd , 
                                  byte[] p12Bytes)
    {
        byte[] signBytes = null;
        
        try {  
            // The stored key file is opened with the password, then the certificate file is read,
            // and p12Bytes is signed with SHA256withRSA. Any failure, including a wrong password
            // or an unreadable file, is printed and null is returned.
            NPKIPrivateKey priKey = new NPKIPrivateKey(SGFile.readBytes(signKeyFilePath),0,user_passwd);
            
            NPKICertificate cert = new NPKICertificate(SGFile.readBytes(signCertFilePath));

            SGSigner signer = new SGSigner("SHA256withRSA");
            signer.init(priKey, cert);
            signer.update(p12Bytes);
            signBytes = signer.sign();  
            
        } catch (Exception e) { 
            e.printStackTrace();
        } 
        System.out.println("### signBytes : "+signBytes);
        return signBytes;
    }

    public static byte[] getRbytes(String signKeyFilePath , String user_passwd)
    {
        byte[] random = null;
        
        try {  
            NPKIPrivateKey priKey = new NPKIPrivateKey(SGFile.readBytes(signKeyFilePath),0,user_passwd);            
            // Returns the random value held in the password-protected key file; any failure is
            // printed and null is returned.
            random = priKey.getRandom();  
            
        } catch (Exception e) { 
            System.out.println("### e : "+e.toString());
        } 
        return random;
    }
    
    
}
