/*
 * Loads signing and key-management certificate and private-key pairs from a CryptoConfig, keeps
 * them by id, and offers a keyed HMAC and symmetric encryption of key material. initStore builds
 * the single instance: init loads each configured certificate set in order and derives the HMAC
 * key from the first set's signing private key. initCipher then creates a random session key for
 * the instance, builds the encrypter and decrypter, and wraps that session key with RSA under the
 * first set's certificate. encrypt emits an ASN.1 sequence holding the ciphertext and the wrapped
 * key, so decrypt can recover the key with the matching private key when the current session key
 * fails. getInstance may be used only after initStore has run.
 */
package com.ellazo.km;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.crypto.config.CertificateInfo;
import com.ellazo.crypto.config.ConfigException;
import com.ellazo.crypto.config.CryptoConfig;
import com.ellazo.km.kd.KDParamsGeneratorFactory;
import com.ellazo.km.kd.KeyParameter;
import com.ellazo.km.kd.ParametersWithIV;
import com.ellazo.security.asn1.ASN1Encodable;
import com.ellazo.security.asn1.ASN1EncodableVector;
import com.ellazo.security.asn1.ASN1Object;
import com.ellazo.security.asn1.ASN1OctetString;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DEREncodableVector;
import com.ellazo.security.asn1.DERObject;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSequence;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGHMac;
import com.sg.welleza.api.crypto.SGRandom;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.SGEnvCipher;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.pkcs12.SGPKCS12;
import com.sg.welleza.api.pkcs12.SGPKCS12Exception;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;

/**
 * 
 * 현제 등록된 Certificate들을 다루고, SGSecretKey및 Certificate 의 정보를 암호화 한다.<br>
 * <li>
 * {@link #getInstance()}메소드를 호출해 instance를 생성한후 각 메소드들을 호출한다. <br>
 * </li>
 * 
 * <li>{@link #initStore(CryptoConfig)} 실행후, 
 * {@link #getInstance()}으로 생성된 인스턴스.</li>
 *
 * <br>
 * <br>Description:　Certificate정보를 가지고 있고, 암호화를 수행한다.
 * <br>    getInstance()를 호출하면, 초기화된 인스턴스를 반환.
 * <br>
 * 
 */
final class KeyStore extends CipherFunctions
{
    private static Logger log = LoggerFactory.getInstance().getLogger(KeyStore.class);
    /**
     * The one shared instance; it is assigned only by initStore, and getInstance throws until
     * then.
     */
    private static KeyStore instance = null;

    /** 서명용 인증서/키 */
    public final static int SIGN_CERT = 0;
    /** 암호화(KM)용 인증서/키 */
    public final static int KM_CERT = 1;

    /** 무결성 확인을 위한 Master Key생성용 salt */
    static final byte[] salt = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    
    /**
     * HMAC keyed from the master key built in init; it backs digest().
     */
    SGHMac kmMac = null;
    /**
     * Encrypter and decrypter share the session key created in initCipher, which is new for each
     * instance, so ciphertext from another instance cannot be read with them directly.
     */
    SGBlockCipher encrypter = null;
    SGBlockCipher decrypter = null;

    /**
     * Certificate ids in the order they were loaded; entry 0 is the default set used by
     * getDefaultPrivateKey, getCertificate(int) and getPrivateKey(int).
     */
    ArrayList ordering = new ArrayList();
    /**
     * Maps a certificate id to its SGCertificateSet; an id that appears twice keeps the later set,
     * while ordering holds the id twice.
     */
    HashMap certMap = new HashMap();
  
    /**
     * The session key encrypted with RSA under the default KM certificate, or the sign certificate
     * if there is none; it stays null when no certificate was loaded, and encrypt then refuses to
     * work.
     */
    byte[] encryptedKmKeyInfo;
    
    /**
     *
     * <br>Description:KeyStore 인스턴스를 반환한다.
     * <br>
     * @return
     */
    public static KeyStore getInstance()
    {
        if (instance == null)
        {
            throw new IllegalStateException("Key manager is not initialized!");
        } 

        return instance;
    }

    /**
     * 
     *
     * Constructor:
     *
     * <br>Description: Constructor for class KeyStore
     * <br>
     * @param config
     * @throws IOException
     * @throws SGCryptoException
     */
    private KeyStore(CryptoConfig config ) throws IOException, SGCryptoException, ConfigException
    {
        // init must run first, because initCipher reads ordering and certMap to choose the
        // certificate that wraps the session key.
        init(config);
        initCipher();
    }

    /**
     * 
     *
     * <br>Description:Master Secret Key로 Cipher을 초기화
     * <br>
     * @throws SGCryptoException
     */
    private void initCipher() throws SGCryptoException
    {
        SGSecretKey sk;
        try
        {
            // Derives a key and an IV with the PKCS5S1/SHA1 generator from 32 freshly generated
            // random bytes and the argument 1024, asking for 16 and 16 in size; since the input is
            // random, each run yields a different session key.
            ParametersWithIV param = (ParametersWithIV) 
            	KDParamsGeneratorFactory.getInstance().getParameterGenerator(
            	KDParamsGeneratorFactory.PKCS5S1, "SHA1", 
                new KDParamsGeneratorFactory.DerivationParameters(null,
                        SGRandom.generateRandom(32), 1024))
                .generateDerivedParameters(16, 16);
            sk = new SGSecretKey(((KeyParameter) param.getParameters())
                    .getKey(), param.getIV());
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new SGCryptoException(e);
        }
        catch (NoSuchProviderException e)
        {
            throw new SGCryptoException(e);
        }

        encrypter = new SGBlockCipher(BLOCK_CIPHER);
        encrypter.init(Cipher.ENCRYPT_MODE, sk);

        decrypter = new SGBlockCipher(BLOCK_CIPHER);
        decrypter.init(Cipher.DECRYPT_MODE, sk);

        // With no certificates loaded the session key is not wrapped, and encrypt will throw
        // IllegalStateException.
        if (ordering.size() > 0)
        {
            if (getCertificate(KM_CERT) != null)
            {
                encryptedKmKeyInfo = encryptRSA(getCertificate(KM_CERT), 
                        sk.getEncoded());
            }
            else
            {
                encryptedKmKeyInfo = encryptRSA(getCertificate(SIGN_CERT), 
                        sk.getEncoded());
            }
        }
        
        System.gc();
    }

    /**
     * 
     *
     * <br>Description:MAC을 초기화
     * <br>
     * @param sk
     * @throws SGCryptoException
     */
    private void initMac(SGSecretKey sk) throws SGCryptoException
    {
        kmMac = new SGHMac("HMACwithSHA1");
        kmMac.init(sk);
    }

    /**
     * 
     *
     * <br>Description: static 초기화
     * <br>
     * @param config
     * @throws IOException
     * @throws ConfigException
     * @throws SGCryptoException
     */
    protected synchronized static void initStore(CryptoConfig config ) 
        throws IOException, ConfigException, SGCryptoException
    {
        // Only the first call creates the instance; later calls ignore their config, even if it
        // differs.
        if (instance == null)
        {
            instance = new KeyStore(config);
        }
    }

    /**
     * 
     *
     * <br>Description: KM 자체 HMAC 다이제스트
     * <br>
     * @param input
     * @return
     */
    public final byte[] digest(byte[] input)
    {
        // The input is fed to the shared MAC and the result is read at once; its key comes from
        // the default signing key, so the same key and input give the same result across
        // instances.
        kmMac.update(input);
        
        return kmMac.digest();
    }

    final byte[] encrypt(byte[] data)
    {
        try
        {
            // The wrapped session key is required, because it is stored next to each ciphertext to
            // allow later recovery.
            if (encryptedKmKeyInfo == null)
            {
                throw new IllegalStateException(
                        "the certificate was not registed !");
            }
            // The result is the DER encoding of EncryptedKey(ciphertext under the session key,
            // RSA-wrapped session key).
            return new EncryptedKey(encrypt(encrypter, data),
                    encryptedKmKeyInfo).getDEREncoded();
        }
        catch (SGCryptoException e)
        {
            throw new IllegalStateException("SystemKey Encryption Failure: "
                    +e.getMessage());
        }
    }

    final byte[] decrypt(byte[] data)
    {
        EncryptedKey binder;
        try
        {
            // Malformed DER or a sequence without exactly two elements is reported as
            // IllegalArgumentException.
            binder = new EncryptedKey(data);
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("Illegal EncryptedKey data: "
                    +e.getMessage());
        }
        try
        {
            // The fast path works when the data was encrypted by this instance's session key.
            return decrypt(decrypter, binder.getSecretKey());
        }
        catch (SGCryptoException e)
        {
            // On failure, the session key stored in the data is unwrapped with the default KM
            // private key (or the sign key if there is no KM certificate), and the ciphertext is
            // decrypted with it; this handles data written by another instance that used the same
            // certificate.
            SGSecretKey key = SGSecretKeyFactory.getInstance().generate(
                    decryptRSA(getDefaultPrivateKey(
                            getCertificate(KM_CERT) != null ? KM_CERT : SIGN_CERT),
                            binder.getSystemKey()));

            try
            {
                return decrypt(key, binder.getSecretKey());
            }
            catch (SGCryptoException e1)
            {
                throw new IllegalArgumentException(
                        "SecretKey Decryption Failure: " +e1.getMessage());
            }
        }
    }

    /**
     * Text form "id_type" that names one key of a certificate set, as stored in KMPrivateKey.
     */
    static class Alias
    {
        static final String alias_separator = "_";

        String id;
        int type;

        public Alias(String alias)
        {
            // The last separator is used, so ids may contain underscores: "corp_a_1" gives id
            // "corp_a" and type 1; a suffix that is not a number throws NumberFormatException.
            int split = alias.lastIndexOf(alias_separator);

            if (split < 0)
            {
                throw new IllegalArgumentException("Illegal Alias String, value="
                    +alias);
            } 

            this.id = alias.substring(0, split);
            this.type = Integer.parseInt(alias.substring(split + 1));
        }

        public Alias(String id, int datatype)
        {
            this.id = id;
            type = datatype;
        }

        public String getId()
        {
            return id;
        }

        public int getType()
        {
            return type;
        }

        public String toString()
        {
            // Inverse of the parsing constructor: id "corp_a" with type 1 gives "corp_a_1".
            return id+alias_separator+type;
        }
    }
    
    public final KMPrivateKey getPrivateKey(String id, int type)
    {
        // Returns only a handle that holds the alias; transform(KMPrivateKey) resolves it to the
        // real key.
        return new KMPrivateKey(new Alias(id, type).toString());
    }

    public final SGCertificate getCertificate(String id, int type)
    {
        SGCertificateSet set = (SGCertificateSet)certMap.get(id);
         
        if (set == null)
        {
            return null;
        } 

        // Any type other than SIGN_CERT selects the KM certificate.
        if (type == SIGN_CERT)
        {
            return set.getSignCertificate();
        } 
        else
        {
            return set.getKmCertificate();
        } 
    }

    /**
     * 
     *
     * <br>Description: 기본 적인 인증서를 이용해 Private Key를 반환
     * <br>
     * @param type
     * @return
     */
    final SGPrivateKey getDefaultPrivateKey(int type)
    {
        // Uses the first loaded id; with nothing loaded, ordering.get(0) throws
        // IndexOutOfBoundsException.
        SGCertificateSet set = (SGCertificateSet)certMap
                .get((String)ordering.get(0));

        if (type == SIGN_CERT)
        {
            return set.getSignPrivateKey();
        } 
        else
        {
            return set.getKmPrivateKey();
        } 
    }

    /**
     * Both int-typed lookups resolve against the first loaded id and throw the same way when none
     * is loaded.
     */
    public final KMPrivateKey getPrivateKey(int type)
    {
        return getPrivateKey((String)ordering.get(0), type);
    }

    public final SGCertificate getCertificate(int type)
    {
        return getCertificate((String)ordering.get(0), type);
    }

    /**
     *
     * <br>Description: alias로 SGPrivateKey 가져옴
     * <br>
     * @param alias
     * @return
     */
    final SGPrivateKey getPrivateKey(String alias)
    {
        Alias aliasObj = new Alias(alias);

        SGCertificateSet set = (SGCertificateSet) certMap.get(aliasObj.getId());

        // An alias whose id is not loaded yields null rather than an exception.
        if (set == null)
        {
            return null;
        }

        if (aliasObj.getType() == SIGN_CERT)
        {
            return set.getSignPrivateKey();
        }
        
        // Any type other than SIGN_CERT returns the KM private key.
        return set.getKmPrivateKey();
    }


    public final SGPrivateKey transform(KMPrivateKey spk)
    {
        // Parses the alias held by the handle; an unknown id gives null.
        return getPrivateKey(spk.getAlias());
    }

    public final SGSecretKey transform(KMSecretKey ssk)
    {
        // Decrypts the stored EncryptedKey bytes and builds a key from the first getKeyLength()
        // bytes of the result, starting at offset 0.
        return SGSecretKeyFactory.getInstance().generate(
                decrypt(ssk.getEncoded()), 0, ssk.getKeyLength());
    }

    public final KMSecretKey transform(SGSecretKey sk)
    {
        // Only the key material is encrypted; the IV and the key length travel with the handle as
        // they are.
        return new KMSecretKey(encrypt(sk.getEncoded()), sk.getIv(), sk
                .getKey().length);
    }

    /*
     *  초기화 수행
     * 
     */
    final void init(CryptoConfig info) throws ConfigException, IOException, SGCryptoException
    {
        // Stays null when the config has no certificate info or no entry loads, so the salt digest
        // is used below.
        byte[] masterKey = null;

        if (info.getCertificateInfo() != null)
        {
            // Certificate Info
            List certs = info.getCertificateInfo().getCertificateIds();

            for (int i = 0; i < certs.size(); i++)
            {
                String id = (String) certs.get(i);

                log.debug("Loading Certificate: id="+id);

                CertificateInfo.Certificate cinfo = 
                    info.getCertificateInfo().getCertificate(id);

                SGCertificateSet certSet = new SGCertificateSet();

                // A null, empty or "pkcs8" store type means separate certificate and key files;
                // "pkcs12" means one bundle file; any other type skips the entry entirely, leaving
                // it out of ordering and certMap.
                if (cinfo.getKeyStoreType() != null
                        && !cinfo.getKeyStoreType().equalsIgnoreCase("pkcs8") 
                        && cinfo.getKeyStoreType().length() != 0)
                {
                    if (cinfo.getKeyStoreType().equalsIgnoreCase("pkcs12"))
                    {
                        SGPKCS12 pkcs12 = new SGPKCS12();
                        
                        String password = getPassword(cinfo);

                        // The bundle path is dir, then the platform separator, then the store
                        // name; the same password opens the file and both private keys.
                        pkcs12.load(
                                cinfo.getDir() + SGFile.separator + cinfo.getKeyStoreName(),
                                password);

                        try
                        {
                            // SIGN_CERT and KM_CERT double as the entry indexes inside the PKCS#12
                            // bundle.
                            certSet.setSignCertificate(pkcs12.getCertificate(SIGN_CERT));
                            certSet.setSignPrivateKey(pkcs12.getPrivateKey(SIGN_CERT, password));
                            certSet.setKmCertificate(pkcs12.getCertificate(KM_CERT));
                            certSet.setKmPrivateKey(pkcs12.getPrivateKey(KM_CERT, password));
                        }
                        catch (SGCertificateException e)
                        {
                            throw new SGCryptoException(e);
                        }
                        catch (SGPKCS12Exception e)
                        {
                            throw new SGCryptoException(e);
                        }
                    }
                    else
                    {
                        // unknown key store type: skip this certificate
                        continue;
                    }
                }
                else
                {
                    SGCertificate signCert = 
                        SGCertificateFactory.getInstance().generateCertificate(
                            SGFile.readBytes(cinfo.getDir() + SGFile.separator + cinfo.getSignCertFileName()));

                    // The password is read again for each private key, so a password file is read
                    // twice per entry.
                    SGPrivateKey signKey = SGKeyFactory.getInstance()
                            .generatePrivate(
                                    0,
                                    SGFile.readBytes(cinfo.getDir() + SGFile.separator + cinfo.getSignKeyFileName()),
                                    getPassword(cinfo));

                    log.debug("Loading Certificate: Sign Certificate loaded!");

                    SGCertificate kmCert = 
                        SGCertificateFactory.getInstance().generateCertificate(
                            SGFile.readBytes(cinfo.getDir() + SGFile.separator + cinfo.getKmCertFileName()));

                    SGPrivateKey kmKey = SGKeyFactory.getInstance()
                            .generatePrivate(0,
                                    SGFile.readBytes(cinfo.getDir() + SGFile.separator + cinfo.getKmKeyFileName()),
                                    getPassword(cinfo));

                    log.debug("Loading Certificate: Km Certificate loaded!");

                    certSet.setSignCertificate(signCert);
                    certSet.setSignPrivateKey(signKey);
                    certSet.setKmCertificate(kmCert);
                    certSet.setKmPrivateKey(kmKey);
                } 

                // An entry is recorded only after all four parts loaded; any failure throws out of
                // init and ends construction.
                ordering.add(cinfo.getId());
                certMap.put(cinfo.getId(), certSet);
            }

            if (ordering.size() > 0)
            {
                // The master key is the SHA-1 digest of the encoded default signing private key;
                // for an NPKIPrivateKey the inner key's encoding is digested instead.
                SGPrivateKey defKey = getDefaultPrivateKey(SIGN_CERT);
                // Get masterkey.
                if (defKey instanceof NPKIPrivateKey)
                {
                    NPKIPrivateKey nd = (NPKIPrivateKey)defKey;
                    masterKey = getSHA1Digest(nd.getPrivateKey().getEncoded());
                } 
                else
                {
                    masterKey = getSHA1Digest(defKey.getEncoded());
                } 
            } 
        }

        if (masterKey == null)
        {
            masterKey = getSHA1Digest(salt);
        } 

        // The digest is copied to the start of a 32-byte buffer, and any bytes past the digest
        // keep Java's default zero value; a digest longer than 32 bytes would throw
        // ArrayIndexOutOfBoundsException.
        byte[] inKey = new byte[32];

        System.arraycopy(masterKey, 0, inKey, 0, masterKey.length);

        initMac(SGSecretKeyFactory.getInstance().generate(inKey));
    }

    public final String getPassword(
            CertificateInfo.Certificate val)
            throws IOException, ConfigException
    {
        String password = null;
    
        // A password file, when named, takes precedence over inline text; its bytes are decoded
        // with the platform default charset.
        if (val.getPassword().getFileName() != null)
        {
            password = new String(SGFile.readBytes(val.getPassword().getFileName()));
        }
        else
        {
            password = val.getPassword().getTextData();
        } 
    
        if (password == null)
        {
            throw new ConfigException(
                "cannot find password in '"+val.getId()+"' certficate");
        } 
    
        String type = val.getPassword().getEncodeType();
    
        // "encpasswd" values are decrypted with SGEnvCipher, "plain" values are used as they are,
        // and any other type is a ConfigException; the type is compared without regard to case.
        if (type.equalsIgnoreCase("encpasswd"))
        {
            try
            {
                password = SGEnvCipher.decrypt(password);
            }
            catch (Exception e)
            {
                throw new ConfigException("password decrypt failure:", e);
            }
        }
        else if (type.equalsIgnoreCase("plain"))
        {
            // do nothing
        }
        else
        {
            throw new ConfigException("Unknown password type in '"+val.getId()+
                "' certficate !");
        }
    
        return password;
    }

    /**
     * The stored form produced by encrypt: secretKey holds the data encrypted under the session
     * key, and systemKey holds that session key wrapped with RSA.
     */
    public class EncryptedKey extends ASN1Encodable
    {
        private ASN1OctetString secretKey;
        private ASN1OctetString systemKey;

        public EncryptedKey(ASN1Sequence sequence)
        {
            // The sequence must hold exactly two elements; each must be an octet string for
            // getInstance to accept it.
            if (sequence.size() != 2)
            {
                throw new IllegalArgumentException(
                        "Illegal EncryptedKey data!");
            } 

            secretKey = ASN1OctetString.getInstance(sequence.getObjectAt(0));
            systemKey = ASN1OctetString.getInstance(sequence.getObjectAt(1));
        }

        public byte[] getSecretKey()
        {
            return secretKey.getOctets();
        }

        public byte[] getSystemKey()
        {
            return systemKey.getOctets();
        }

        /**
         * Produce an object suitable for an ASN1OutputStream.
         * <pre>
         *      SEQUENCE {
         *          SecretKey  BYTE ARRAY
         *          SystemKey  BYTE ARRAY
         *      }
         * </pre>
         */
        public DERObject toASN1Object()
        {
            DEREncodableVector v = new ASN1EncodableVector();

            v.add(secretKey);
            v.add(systemKey);

            // Element order matters: the parsing constructor reads index 0 as secretKey and index
            // 1 as systemKey.
            return new DERSequence(v);
        }

        /**
         * @param data
         * @throws IOException
         */
        public EncryptedKey(byte[] data) throws IOException
        {
            // Parses DER bytes into a sequence and reuses the validating constructor.
            this(ASN1Sequence.getInstance(ASN1Object.fromByteArray(data)));
        } 

        /**
         * @param secretKey
         * @param systemKey
         */
        public EncryptedKey(byte[] secretKey, byte[] systemKey)
        {
            // Wraps raw byte arrays as DER octet strings for encoding.
            this(new DEROctetString(secretKey), new DEROctetString(systemKey));
        } 

        /**
         * @param secretKey
         * @param systemKey
         */
        public EncryptedKey(ASN1OctetString secretKey, ASN1OctetString systemKey)
        {
            this.secretKey = secretKey;
            this.systemKey = systemKey;
        }
    }
}
