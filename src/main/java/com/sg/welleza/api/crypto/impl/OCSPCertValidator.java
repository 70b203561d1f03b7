/*
 * Checks whether a certificate is revoked by querying an OCSP responder over HTTP.
 * validate(SGCertificate) builds a request carrying a fresh random nonce, signs it when signing
 * material is configured, and POSTs it to a URL chosen by downloadResponse. It then decodes the
 * reply and checks, in order, the response signature, the responder chain and key purpose, the
 * nonce, and each certificate's status. Settings come from CryptoConfig in the constructor and can
 * be replaced by init, which must run before validate because downloadResponse reads
 * validateParam. The request builders leave requestNonce and issuerNameHash in fields for later
 * checks, and status failures collect in revokedInfos.
 */
package com.sg.welleza.api.crypto.impl;

import com.ellazo.crypto.config.CryptoConfig;
import com.ellazo.crypto.config.OcspValidation;
import com.ellazo.security.asn1.ASN1EncodableVector;
import com.ellazo.security.asn1.ASN1Object;
import com.ellazo.security.asn1.ASN1OctetString;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DERBitString;
import com.ellazo.security.asn1.DEREncodableVector;
import com.ellazo.security.asn1.DERInteger;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.ocsp.BasicOCSPResponse;
import com.ellazo.security.asn1.ocsp.CertID;
import com.ellazo.security.asn1.ocsp.OCSPObjectIdentifiers;
import com.ellazo.security.asn1.ocsp.OCSPRequest;
import com.ellazo.security.asn1.ocsp.OCSPResponse;
import com.ellazo.security.asn1.ocsp.Request;
import com.ellazo.security.asn1.ocsp.RevokedInfo;
import com.ellazo.security.asn1.ocsp.Signature;
import com.ellazo.security.asn1.ocsp.SingleResponse;
import com.ellazo.security.asn1.ocsp.TBSRequest;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.asn1.x509.GeneralName;
import com.ellazo.security.asn1.x509.KeyPurposeId;
import com.ellazo.security.asn1.x509.X509Extension;
import com.ellazo.security.asn1.x509.X509Extensions;
import com.ellazo.security.asn1.x509.X509Name;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.CertValidatorSPI;
import com.sg.welleza.api.crypto.OCSPValidateParameter;
import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGCertValidator;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGRandom;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.crypto.ValidateParameter;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKICertificate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * OCSP 으로 인증서 폐지 여부를 확인하기 위한 클래스
 */
public class OCSPCertValidator implements CertValidatorSPI
{
    // 시스템의 타임존 + JOCSP 서버의 타임존 과의 시간차를 증가시키기 위한 값
    public static final int ADDHOUR = 9;
    /**
     * Tolerance in minutes that isTimeCorrect passes to timeCheck when a single response has no
     * nextUpdate: the shifted response time may be at most this far behind the local clock.
     */
    public static final int INTERVAL_MINUTE = 10;
    
    /**
     * Number of random bytes put in each request nonce; the response nonce must have exactly this
     * length, because equals compares lengths first.
     */
    final static int NONCE_LENGTH = 16;

    /**
     * Set only by init; downloadResponse reads the OCSP URL from it, so validate needs init to
     * have been called first.
     */
    private OCSPValidateParameter validateParam;

    /**
     * Starts at 4000, then is replaced by the configured connection timeout, and by init when the
     * parameter gives a positive value.
     */
    private int timeout = 4000;

    /**
     * Validates the responder certificates returned by verifySignature before the responder's key
     * purpose is checked.
     */
    private SGCertValidator certValidator;

    /**
     * Taken from CryptoConfig in the constructor and replaced by init when the parameter carries a
     * URL.
     */
    private String connectionUrl;

    /**
     * When both this and signingKey are set, getOCSPRequest signs the request; getTBSRequest also
     * uses this certificate's subject as the requestor name.
     */
    private SGCertificate signingCert;

    /**
     * doPost sends Basic credentials only when both this and signingCert are null, so signing and
     * password authentication are never combined.
     */
    private SGPrivateKey signingKey;

    /**
     * Used together with loginPass for the Basic Authorization header; both must be non-null for
     * the header to be sent.
     */
    private String loginId;

    private String loginPass;

    /**
     * SHA-1 of the issuer's encoded X.500 name. Each getRequest call overwrites it, so after a
     * multi-certificate request it holds the hash for the last certificate.
     */
    private byte[] issuerNameHash;

    /**
     * Random bytes from the most recent getTBSRequest call; verifyNonce compares the response
     * nonce against them.
     */
    private byte[] requestNonce;

    // 폐지된 인증서 리스트
    private Vector revokedInfos;
    /**
     * One failed status check. verifyCertStatus also records failed time checks and unknown status
     * this way, not only revocations.
     */
    class RevokedCertInfo
    {
        // 인증서 시리얼 번호
        String serialNumber;
        // 인증서 폐지 사유
        String revokedReason;
        // 인증서 폐지 시간
        String revokedTime;

        /**
         * Values are stored as given; revokedTime may be an empty string for an unknown status,
         * and toString treats that the same as null.
         */
        RevokedCertInfo(String sn, String reason, String time)
        {
            this.serialNumber = sn;
            this.revokedReason = reason;
            this.revokedTime = time;
        }

        /**
         * 인증서 폐지사유를 반환한다.
         * 
         * @return java.lang.String
         */
        public String getRevokedReason()
        {
            return this.revokedReason;
        }

        /**
         * 인증서 폐지 시간을 반환한다.
         * 
         * @return java.lang.String
         */
        public String getRevokedTime()
        {
            return this.revokedTime;
        }

        /**
         * 인증서 시리얼번호를 반환한다.
         * 
         * @return java.lang.String
         */
        public String getSerialNumber()
        {
            return this.serialNumber;
        }

        /**
         * String 값을 반환한다.
         * 
         * @return java.lang.String
         */
        @Override
        public String toString()
        {
            // With serial 1234, an empty time and reason "UNKNOWN Reason", the result is
            // "Certificate(SN=1234) is revoked. UNKNOWN Reason"; with a time, " at <time>." is
            // inserted.
            if (revokedTime == null || revokedTime.length() <= 0)
                return "Certificate(SN="+this.serialNumber+") is revoked. " + revokedReason;
            else
                return "Certificate(SN="+this.serialNumber+") is revoked at " + revokedTime + ". " + revokedReason;
        }
    }

    /**
     * OCSPCertValidator default 생성자
     */
    public OCSPCertValidator()
    {
        super();

        // Checks the OCSP responder's own certificate chain later, in validate.
        certValidator = new SGCertValidator((short) 0);

        // Start with no URL, no authentication and an empty failure list, so an object built
        // without OCSP configuration is still usable after init.
        connectionUrl = null;
        signingCert = null;
        signingKey = null;
        loginId = null;
        loginPass = null;

        issuerNameHash = null;
        requestNonce = null;
        revokedInfos = new Vector();

        // Without a configuration or its OCSP section the constructor returns early, keeping the
        // 4000 timeout and no credentials; init can still supply them.
        if (CryptoConfig.getInstance()==null ||
            CryptoConfig.getInstance().getOcspValidation()==null)
            return;

        OcspValidation param = CryptoConfig.getInstance().getOcspValidation();

        timeout = param.getConnectionTimeout();

        connectionUrl = param.getConnectionUrl();

        // "sign" loads a certificate and a private key under the same configured id, and
        // "password" loads the id and password. Any other value leaves all four fields null, so
        // requests go out unsigned and without an Authorization header.
        if (param.getAuthenticationType().equals("sign"))
        {
            try
            {
                SGCertificateFactory cFac = SGCertificateFactory
                        .getInstance();
                signingCert = cFac.generateCertificate(param.getSignCertificateId(), 0);

                SGKeyFactory kFac = SGKeyFactory.getInstance();
                signingKey = kFac.generatePrivate(param.getSignCertificateId(), 0);
            }
            catch (SGCryptoException e)
            {
                // A constructor cannot throw the checked SGCryptoException, so it is wrapped with
                // its cause kept; no object is returned when the signing material fails to load.
                IllegalStateException ils = new IllegalStateException(e
                        .toString());
                ils.initCause(e);
                throw ils;
            }
        }
        else if (param.getAuthenticationType().equals("password"))
        {
            loginId = param.getId();
            loginPass = param.getPassword();
        }
    }

    /**
     * Parses a GeneralizedTime-style string by fixed positions: characters 0-4 are the year, 4-6
     * the month, 6-8 the day, 8-10 the hour, 10-12 the minute and 12-14 the second. After 'Z' is
     * removed, at least 14 characters must remain, or substring throws. The default time zone
     * applies, and the millisecond field keeps the current clock's value because set does not
     * clear it.
     */
    private Calendar convertCalendar(String time)
    {
        time = time.replaceAll("Z", "");
        time = time.replaceAll("z", "");

        int year = Integer.parseInt(time.substring(0, 4));
        int month = Integer.parseInt(time.substring(4, 6)) - 1; // Calendar의 월은 0부터 시작
        int date = Integer.parseInt(time.substring(6, 8));
        int hour = Integer.parseInt(time.substring(8, 10));
        int minute = Integer.parseInt(time.substring(10, 12));
        int second = Integer.parseInt(time.substring(12, 14));

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, date, hour, minute, second);

        return cal;
    }

    /**
     * GET variant of the exchange: the DER request is Base64-encoded, URL-encoded and appended as
     * the query string, and the body is read into an array sized from Content-Length.
     */
    private byte[] doGet(String url, byte[] requset) throws CertValidatorException
    {
        HttpURLConnection connection_ = null;
        int ch;

        try
        {
            // URL encoding is needed because Base64 output may contain '+', '/' and '=', which
            // would otherwise be misread in a query string.
            URL reqURL = new URL(url+"?"+URLEncoder.encode(SGBase64.encode(requset)));

            connection_ = (HttpURLConnection) reqURL.openConnection();

            connection_.setRequestMethod("GET");

            connection_.setDoInput(true);

            int responseCode = connection_.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK)
            {
                throw new CertValidatorException("POST Error : " + connection_.getResponseMessage());
            }

            InputStream responseStream = connection_.getInputStream();
            // The buffer length comes from the Content-Length header, and the loop copies one byte
            // at a time into consecutive slots.
            byte[] responseValue = new byte[connection_.getContentLength()];

            for (int i = 0; (ch = responseStream.read()) != -1; i++)
            {
                responseValue[i] = (byte) ch;
            }

            return responseValue;
        }
        catch (ConnectException e)
        {
            // A refused or failed connect is reported with the URL. The non-200 exception above is
            // thrown inside the try, so the generic catch below wraps it again.
            throw new CertValidatorException(url + " connection timeout.", e);
        }
        catch (Exception ex)
        {
            throw new CertValidatorException("While got Response, an error occurred.", ex);
        }
        finally
        {
            // The connection is released on every path, and a failing disconnect is ignored so it
            // cannot hide the original exception.
            if (connection_ != null)
                try
                {
                    connection_.disconnect();
                }
                catch (Exception ignore)
                {
                }
        }
    }

    /**
     * URL precedence: the parameter's fixed URL first, then the certificate's Authority
     * Information Access value, then the parameter's URL for the certificate's issuer DN. If all
     * three are null, a CertValidatorException is thrown.
     */
    private byte[] downloadResponse(SGCertificate cert, byte[] requestMessage) throws IOException, CertValidatorException
    {
        String url = validateParam.getURL();
        if(url == null)
        {
        	url = (cert.getExtension().getAuthorityInfoAccess() != null) ? cert
                    .getExtension().getAuthorityInfoAccess() : validateParam.getURL(cert
                    .getIssuerDN());

        	if(url == null)
        		throw new CertValidatorException("The URL for OCSP isn't found!");
        }
        
        if(url.indexOf("://") == -1)
        	url = "http://"+url;

        // The exchange always uses POST, with the DER-encoded request as the body.
        return doPost(url, requestMessage);
    }

    /**
     * two byte arrays equality checking.
     * 
     * @return boolean
     * @param b1
     *            byte array
     * @param b2
     *            byte array
     */
    protected static boolean equals(byte[] b1, byte[] b2)
    {
        // Lengths are compared first, so arrays of different sizes fail at once; otherwise bytes
        // are compared in order and the loop stops at the first difference. A null argument throws
        // NullPointerException, which verifyNonce catches.
        if (b1.length != b2.length)
        {
            return false;
        }

        boolean result = true;

        for (int i = 0; i < b1.length; ++i)
        {
            if (b1[i] != b2[i])
            {
                result = false;

                break;
            }
        }

        return result;
    }

    /**
     * 인증서 목록에 대한 OCSP 요청을 생성한다. 서명용 인증서와 키가 있으면 요청에 서명한다.
     * 
     * @return OCSPRequest
     * @param certs
     *            검증할 인증서 목록
     * @exception java.io.IOException
     */
    private com.ellazo.security.asn1.ocsp.OCSPRequest getOCSPRequest(
            SGCertificate[] certs) throws SGCryptoException, IOException
    {
        // The TBS part is built first because it creates the nonce and request list that the
        // signature covers; signingCert becomes the requestor name even when no key is set.
        TBSRequest tbs = getTBSRequest(certs, signingCert);
        com.ellazo.security.asn1.ocsp.OCSPRequest ocspRequest = null;

        // A signature is attached only when both the key and the certificate are present;
        // otherwise the request goes unsigned.
        if (signingKey != null && signingCert != null)
        {
            AlgorithmIdentifier aid;
            SGSigner sign;

            // The algorithm follows the first target certificate's signature algorithm, not the
            // signing key. "SHA256withRSA" selects the sha256WithRSAEncryption OID and a matching
            // signer; any other name uses the ...1.1.5 OID with the default SGSigner. An empty
            // array fails here.
            if (certs[0].getSigAlgName().equalsIgnoreCase("SHA256withRSA"))
            {
                aid = new AlgorithmIdentifier("1.2.840.113549.1.1.11");
                sign = new SGSigner("SHA256withRSA");
            }
            else
            {
                aid = new AlgorithmIdentifier("1.2.840.113549.1.1.5");
                sign = new SGSigner();
            }

            sign.init(signingKey, signingCert);
            // The signature is computed over the DER encoding of the TBS request, which is what a
            // responder verifies.
            sign.update(tbs.getEncoded());
            byte[] signature = sign.sign();

            // The optional certificate list in the request signature holds only the signing
            // certificate, decoded back into an ASN.1 object from its encoding.
            DERBitString sig = new DERBitString(signature);
            DEREncodableVector certVector = new ASN1EncodableVector();
            certVector.add(ASN1Object.fromByteArray(signingCert.getEncoded()));
            DERSequence oCerts = new DERSequence(certVector);
            Signature requestSignature = new Signature(aid, sig, oCerts);

            ocspRequest = new OCSPRequest(tbs, requestSignature);
        }
        else
        {
            // An unsigned request; the responder may then answer with status 5 or 6 from
            // getResponceStatusMessage.
            ocspRequest = new OCSPRequest(tbs, null);
        }

        return ocspRequest;
    }

    /**
     * 해당 인증서에 대한 Request을 return한다.
     * 
     * @param cert
     *            검증할 인증서
     */
    private Request getRequest(SGCertificate cert) throws SGCryptoException
    {
        // The cast requires an NPKICertificate, since the authority key identifier is read from
        // its extension accessor; any other implementation throws ClassCastException.
        NPKICertificate c = (NPKICertificate) cert;
        SGMessageDigest md = new SGMessageDigest("SHA1");
        md.update(cert.getX509Certificate().getIssuerX500Principal()
                .getEncoded());
        issuerNameHash = md.digest();
        // SHA-1
        AlgorithmIdentifier hashAlg = new AlgorithmIdentifier("1.3.14.3.2.26");
        DEROctetString issuerNameDERHash = new DEROctetString(issuerNameHash);
        // The target certificate's authority key identifier fills the issuer key hash field of the
        // CertID.
        DEROctetString issuerKeyDERHash = new DEROctetString(c.getExtension()
                .getAuthorityKeyIdentifier());
        // The serial is parsed with Integer.parseInt, so getSerialNumber must return a decimal
        // string within int range; longer serials throw NumberFormatException.
        DERInteger certSerialNumber = new DERInteger(Integer.parseInt(cert
                .getSerialNumber()));

        // Each single request has a CertID of SHA-1 issuer name hash, key hash and serial, and no
        // per-request extensions.
        return new Request(new CertID(hashAlg, issuerNameDERHash,
                issuerKeyDERHash, certSerialNumber), null);
    }

    /**
     * OCSP 응답 상태 코드에 대한 메시지를 반환한다.
     */
    private static String getResponceStatusMessage(int code)
    {
        // Maps the OCSPResponse status to a message; any code not listed, including 4, gets the
        // default text.
        switch (code)
        {
        case 0:
            return "Response has valid confirmations";
        case 1:
            return "Illegal confirmation request";
        case 2:
            return "Internal error in issuer";
        case 3:
            return "Try again later";
        case 5:
            return "Must sign the request";
        case 6:
            return "Request unauthorized";
        default:
            return "The unknown status code has been responsed!";
        }
    }

    /**
     * 인증서 목록과 nonce 확장을 담은 TBSRequest를 생성한다.
     */
    private TBSRequest getTBSRequest(SGCertificate[] certs, SGCertificate client)
            throws SGCryptoException
    {
        // The requestor name is included only when a client certificate is given, built from its
        // subject DN.
        GeneralName genName = null;

        if (client != null)
            genName = new GeneralName(new X509Name(true, client.getSubjectDN()));

        // the nonce has to be a ASN1 Octet String inside the sequence,
        // in the request extensions
        DEREncodableVector requestSeq = new ASN1EncodableVector();

        // One Request per certificate, in array order. Each getRequest call overwrites
        // issuerNameHash.
        for (int i = 0; i < certs.length; i++)
        {
            // Singlerequest 추가 (request List)
            requestSeq.add(getRequest(certs[i]));
        }

        DERSequence singleRequests = new DERSequence(requestSeq);

        Vector oids = new Vector();
        Vector values = new Vector();

        oids.addElement(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
        // Random 생성
        requestNonce = SGRandom.generateRandom(NONCE_LENGTH);

        DEROctetString nonceObj = new DEROctetString(requestNonce);

        // The nonce is wrapped twice: the non-critical extension's value is an octet string whose
        // content is the DER of an octet string holding the raw bytes, and verifyNonce unwraps it
        // in reverse.
        values.addElement(new X509Extension(false, new DEROctetString(nonceObj)));

        // 모든 Extension을 담는 X509Extensions
        X509Extensions exts = new X509Extensions(oids, values);

        return new TBSRequest(genName, singleRequests, exts);
    }

    /**
     * 요청과 응답의 nonce가 일치하는지 확인한다.
     */
    private boolean verifyNonce(BasicOCSPResponse basicResp)
    {
        // A missing extension block or malformed nonce throws inside the try, and the catch turns
        // it into false.
        try
        {
            X509Extension nonce = basicResp
                    .getTbsResponseData()
                    .getResponseExtensions()
                    .getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);

            // A response without a nonce passes only if no nonce was sent. getTBSRequest always
            // sets requestNonce, so after a request from this class such a response fails.
            if (nonce == null)
            {
                return (requestNonce == null);
            }

            // Decodes the extension value as DER and takes the inner octet string's content, which
            // should be the raw random bytes.
            byte[] bnonce = (ASN1OctetString.getInstance(ASN1Object
                    .fromByteArray(nonce.getValue().getOctets()))).getOctets();

            if (equals(requestNonce, bnonce))
                return true;
        }
        catch (Exception ex)
        {
        }

        return false;
    }

    /**
     * POST방식으로 OCSP와 통신한다. OCSP서버의 리턴값은 Request(ASN.1)에 대한 Response(ASN.1)이다.
     * 
     * 
     * @return byte[]
     * @param url
     *            java.lang.String
     * @param requset
     *            byte[]
     */
    byte[] doPost(String url, byte[] requset) throws CertValidatorException
    {
        // Sends the DER request as the POST body and returns exactly Content-Length bytes of the
        // response.
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        byte[] responseValue = null;

        try
        {
            URL postURL = new URL(url);

            HttpURLConnection connection_ = (HttpURLConnection) postURL.openConnection();

            connection_.setUseCaches(false);
            connection_.setDoOutput(true);
            connection_.setDoInput(true);
            connection_.setRequestMethod("POST");

            connection_.setRequestProperty("content-type", "application/ocsp-request");

            // Basic credentials are added only for password mode, when neither signing field is
            // set and both the id and password are present.
            if (signingCert == null && signingKey == null)
            {
                if (loginId != null && loginPass != null)
                {
                    connection_.setRequestProperty("Authorization", "Basic "
                            + SGBase64.encode(loginId + ":" + loginPass));
                }
            }

            connection_.connect();
            connection_.setInstanceFollowRedirects(true);

            // The request bytes are written and flushed before getResponseCode, which waits for
            // the server's reply.
            bos = new BufferedOutputStream(connection_.getOutputStream(), 1024); // 1k
            bos.write(requset);
            bos.flush();

            int responseCode = connection_.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK)
            {
                throw new CertValidatorException("Illegal response has returned. [code: "
                        + responseCode + ", msg:"
                        + connection_.getResponseMessage() + "]");
            }

            String contentType = connection_.getHeaderField("Content-Type");
            // The content type must equal "application/ocsp-response" exactly, so a value with
            // added parameters, such as a charset, is rejected.
            if (contentType == null
                    || !contentType.equals("application/ocsp-response"))
            {
                throw new CertValidatorException("Illegal content-type of the response. [content-type: "
                        + contentType + "]");
            }

            bis = new BufferedInputStream(connection_.getInputStream(), 1024); // 1k
            // The buffer is sized from Content-Length, and the loop below fills it by offset.
            responseValue = new byte[connection_.getContentLength()];

            // InputStream에서 필요한 length만큼 읽어들인다!!
            int readCount = 0;
            int len = 0;
            // Each read fills from readCount up to the end. With length 100, reads of 60 and then
            // 40 give readCount 100; the next call asks for 0 bytes and returns 0, not -1, so the
            // check below ends the loop.
            while ((len = bis.read(responseValue, readCount, responseValue.length
                    - readCount)) != -1)
            {
                if (readCount >= responseValue.length)
                    break;
                readCount += len;
            }
        }
        catch (ConnectException e)
        {
            // Exceptions thrown inside the try, including the status and content-type checks
            // above, reach these catches; those not matched earlier are wrapped by the generic
            // one.
            throw new CertValidatorException(url + " connection timeout.", e);
        }
        catch (SocketException e)
        {
            throw new CertValidatorException("While got OCSP Response, an network error occurred.", e);
        }
        catch (Exception ex)
        {
            throw new CertValidatorException("While got OCSP Response, an error occurred.", ex);
        }
        finally
        {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input close.
            try
            {
                if (bos != null)
                    bos.close();
            }
            catch (IOException ignore)
            {
            }

            try
            {
                if (bis != null)
                    bis.close();
            }
            catch (IOException ignore)
            {
            }
        }

        return responseValue;
    }

    /**
     * OCSP Validation 설정정보를 재지정한다.
     */
    @Override
    public void init(ValidateParameter validateParam)
            throws CertValidatorException
    {
        // Only an OCSPValidateParameter is accepted; anything else throws before any field
        // changes.
        if (!(validateParam instanceof OCSPValidateParameter))
        {
            throw new CertValidatorException(
                    "Illegal ValidateParameter because it is not OCSPValidateParameter.");
        }

        // Kept so that downloadResponse can later resolve the URL from the parameter.
        this.validateParam = (OCSPValidateParameter) validateParam;

        // The URL and timeout replace the constructor values only when the parameter gives a
        // non-null URL or a positive timeout.
        if (this.validateParam.getURL() != null)
            connectionUrl = this.validateParam.getURL();

        if (this.validateParam.getTimeout() > 0)
            timeout = this.validateParam.getTimeout();

        // 1: 서명 방식, 2: 아이디/비밀번호 방식
        if (this.validateParam.getLoginType() == 1)
        {
            // Login type 1 switches to signing and clears the password credentials.
            signingCert = this.validateParam.getOcspCertificate();
            signingKey = this.validateParam.getOscpPrivateKey();

            loginId = null;
            loginPass = null;
        }
        else if (this.validateParam.getLoginType() == 2)
        {
            // Login type 2 switches to Basic authentication and clears the signing material; any
            // other type keeps the values set by the constructor.
            signingCert = null;
            signingKey = null;

            loginId = this.validateParam.getId();
            loginPass = this.validateParam.getPassword();
        }
    }

    /**
     * verify if the certificate used to sign the response has the OCSP signing key purpose.
     * 
     * @return boolean
     * @param certificate
     *            OCSP 응답 서명 인증서
     */
    protected boolean isCorrectResponder(SGCertificate certificate)
            throws CertValidatorException
    {
        // Any exception while reading the extension becomes a CertValidatorException. The returned
        // string must equal the OCSP signing purpose OID exactly; a null value raises
        // NullPointerException, which validate wraps.
        String extkeyusage = null;

        try
        {
            extkeyusage = certificate.getExtension().getExtKeyUsage();
        }
        catch (Exception e)
        {
            throw new CertValidatorException("no extKeyUsage field in the certificate", e);
        }

        // extKeyUsage를 check한다.
        if ( !extkeyusage.equals(KeyPurposeId.id_kp_OCSPSigning.getId()) )
        {
            return false;
        }

        return true;
    }

    /**
     * check validity of times included in the single response.
     * 
     * @return boolean
     * @param singleResp
     *            SingleResponse
     */
    protected boolean isTimeCorrect(SingleResponse singleResp)
    {
        // thisUpdate is required; nextUpdate is optional and decides which timeCheck overload
        // applies.
        String currentTime = singleResp.getThisUpdate().getTime();
        String nextUpdateTime = null;

        if (singleResp.getNextUpdate() != null)
        {
            nextUpdateTime = singleResp.getNextUpdate().getTime();
        }

        // Without nextUpdate, thisUpdate must be recent within INTERVAL_MINUTE; with it, the
        // two-time check of the thisUpdate/nextUpdate window applies.
        if (nextUpdateTime == null)
        {
            // 현재 날짜와 10분차를 허용해 준다.
            if (!timeCheck(currentTime, INTERVAL_MINUTE))
            {
                return false;
            }
        }
        else if (!timeCheck(currentTime, nextUpdateTime))
        {
            return false;
        }

        return true;
    }

    /**
     * to check the validity of a response time.
     * @return boolean
     * @param time
     *            java.lang.String
     * @param minute
     *            int the minute
     */
    protected boolean timeCheck(String time, int minute)
    {       
        // After 'Z' is removed, a 14-character value includes seconds; any other length is read as
        // year through minute with seconds 0, so at least 12 characters are needed.
        time = time.replaceAll("Z", "");
        time = time.replaceAll("z", "");
        
        Calendar respTime = Calendar.getInstance();

        if(time.length() == 14)
        {
            respTime.set(Integer.parseInt(time.substring(0, 4)), Integer
                .parseInt(time.substring(4, 6)) - 1, Integer.parseInt(time
                .substring(6, 8)), Integer.parseInt(time.substring(8, 10)),
                Integer.parseInt(time.substring(10, 12)), Integer
                .parseInt(time.substring(12, 14)));
        }
        else
        {
            respTime.set(Integer.parseInt(time.substring(0, 4)), Integer
                .parseInt(time.substring(4, 6)) - 1, Integer.parseInt(time
                .substring(6, 8)), Integer.parseInt(time.substring(8, 10)),
                Integer.parseInt(time.substring(10, 12)), 0);
        }

        // 응답 시간에 타임존 차이(ADDHOUR)만큼 시간을 더한다.
        respTime.add(Calendar.HOUR, ADDHOUR);

        // 현재 시간에서 허용 오차(minute)만큼 뺀다.
        Calendar today = Calendar.getInstance();
        // With minute 10, if the response time plus ADDHOUR hours is 11 minutes behind now, today
        // is after it and the check fails. At 9 minutes behind, or in the future, it passes.
        today.add(Calendar.MINUTE, -minute);
        if (today.after(respTime))
        {
            return false;
        }
        
        return true;
    }

    /**
     * 인증서리스를 OCSP로 검사한다.
     * 
     * @param certs
     *            - 검증할 인증서 리스트
     */
    @Override
    public void validate(List certs) throws CertValidatorException
    {
    	// A null list returns without any check; otherwise only the first element is validated,
    	// and an empty list throws IndexOutOfBoundsException.
    	if(certs == null)
    		return; // 처리 보류.

        this.validate((SGCertificate)certs.get(0));
    }
    
    /**
     * 요청한 인증서들의 상태를 응답에서 확인한다. 폐지되었거나 확인할 수 없는 인증서가 없으면 true를 반환한다.
     * 
     * @return boolean
     * @param ocspReq
     *            OCSPRequest
     * @param basicResp
     *            BasicOCSPResponse
     */
    protected boolean verifyCertStatus(OCSPRequest ocspReq,
            BasicOCSPResponse basicResp) throws CertValidatorException
    {
        // For every request, all single responses are scanned for one whose CertID equals the
        // request's CertID.
        Enumeration e;

        for (e = ocspReq.getTbsRequest().getRequestList().getObjects(); e
                .hasMoreElements();)
        {
            Request request = (Request) e.nextElement();
            CertID certID = request.getReqCert();

            for (Enumeration e1 = basicResp.getTbsResponseData().getResponses()
                    .getObjects(); e1.hasMoreElements();)
            {
                SingleResponse singleResp = SingleResponse.getInstance(e1
                        .nextElement());

                // request와 reponse의 인증서 정보가 대응되면(동일하면...)
                if (singleResp.getCertID().equals(certID))
                {
                    // 응답 시간을 검사한다.
                    if (!isTimeCorrect(singleResp))
                    {
                        // A matching response that fails the time check is recorded with its
                        // thisUpdate time, and the scan moves to the next response.
                        revokedInfos.add(new RevokedCertInfo(""
                                + certID.getSerialNumber().getValue(),
                                "Response Time Check Failure", singleResp
                                        .getThisUpdate().getTime()));
                        continue;
                    }

                    // 인증서의 유효 상태값을 체크한다. (0: good, 1: revoked, 2: unknown)
                    if (singleResp.getCertStatus().getTagNo() == 0)
                    {
                        // 폐지되지 않고, 유효한 인증서이다.
                    }
                    else if (singleResp.getCertStatus().getTagNo() == 1)
                    {
                        // 폐지된 인증서이다.
                        RevokedInfo revokedInfo = RevokedInfo
                                .getInstance(singleResp.getCertStatus()
                                        .getStatus());
                        // A revoked status records the response's revocation reason and time.
                        revokedInfos
                                .add(new RevokedCertInfo(
                                        ""
                                                + certID.getSerialNumber()
                                                        .getValue(), revokedInfo
                                                .getRevocationReason()
                                                .toString(), revokedInfo
                                                .getRevocationTime().getTime()));
                        continue;
                    }
                    else if (singleResp.getCertStatus().getTagNo() == 2)
                    {
                        // 폐지된 인증서인지 알 수 없다.
                        revokedInfos.add(new RevokedCertInfo(""
                                + certID.getSerialNumber().getValue(),
                                "UNKNOWN Reason", ""));
                        continue;
                    }
                    else
                    {
                        // Tags other than 0, 1 and 2 abort the whole check with an exception
                        // instead of being recorded.
                        throw new CertValidatorException("It's illegal certstatus code in the OCSP response. Code: "
                                        + singleResp.getCertStatus().getTagNo());
                    }

                    // Only a good status reaches this break, which ends the search for this
                    // request. The other branches continue, so several matching responses can each
                    // add an entry.
                    break;
                }
            }
        }

        // Returns true only when revokedInfos holds no entries.
        return (revokedInfos.size() == 0);
    }

    /**
     * method verifying the signature on the response.
     * 
     * @return SGCertificate[]
     * @param basicResp
     *            BasicOCSPResponse
     */
    protected SGCertificate[] verifySignature(BasicOCSPResponse basicResp) throws Exception
    {        

		// The signature covers the DER encoding of tbsResponseData, which is re-encoded from the
		// parsed object.
		byte[] tbsDatavalue = basicResp.getTbsResponseData()
                .getEncoded();
        ASN1Sequence responderCerts = basicResp.getCerts();
        // A response without a certificate list throws NullPointerException, and an empty list
        // throws when certs[0] is read; validate wraps both.
        int num = responderCerts.size();

        // 인증서 생성
        SGCertificate[] certs = new SGCertificate[num];
        for (int j = 0; j < num; j++)
        {
            // Every embedded certificate is parsed in order; certs[0] is treated as the signer,
            // both for verification and later for the key-purpose check.
            SGCertificateFactory certFac = SGCertificateFactory.getInstance();
            certs[j] = certFac.generateCertificate(responderCerts.getObjectAt(j)
                    .getDERObject().getEncoded());
        }
        byte[] sign = basicResp.getSignature().getBytes();
        // The verifier algorithm is looked up from the response's signature algorithm OID through
        // OID.getAlgName.
        SGSignVerifier sv = new SGSignVerifier(OID.getAlgName(basicResp.getSignatureAlgorithm().getObjectId().getId()));
        sv.init(certs[0]);
        sv.update(tbsDatavalue);
        boolean verify = sv.verify(sign);

        if (verify)
        {
            return certs;
        }
        else
        {
            // A failed verification throws, so the method returns only a verified array.
            throw new CertValidatorException("Signature verification was failed!");
        }
    }

    /**
     * 해당 인증서의 유효성을 체크한다. OCSP에 질의를 하여서 얻은 response값으로 유효성을 체크한다.
     * 
     * @param cert
     */
    @Override
    public void validate(SGCertificate cert) throws CertValidatorException
    {
        OCSPRequest ocspReq;
        
        try {
            // Checked exceptions from request building, such as encoding or signing failures, are
            // wrapped into CertValidatorException.
            ocspReq = getOCSPRequest(new SGCertificate[]{cert});
        } catch (Exception e) {
            throw new CertValidatorException(e);
        }

        byte[] src;
        
        try {
            src = ocspReq.getEncoded();
        } catch (IOException e) {
            throw new CertValidatorException(e);
        }
        
        byte[] responseMsg;
        
        try
        {
        	// CertValidatorException is rethrown unchanged so that URL and HTTP messages reach the
        	// caller; other failures are wrapped.
        	responseMsg = downloadResponse(cert, src);
        }
        catch (CertValidatorException e)
        {
        	throw e;
        }
        catch (Exception e)
        {
            throw new CertValidatorException(e);
        }
        
        OCSPResponse ocspResp;
        BasicOCSPResponse basicResp;
        
        try {
            ocspResp = OCSPResponse.getInstance(ASN1Object
                    .fromByteArray(responseMsg));
            // Only status 0 (successful) carries responseBytes; other statuses are reported with
            // getResponceStatusMessage text.
            int responseStatus = ocspResp.getResponseStatus().getValue()
                    .intValue();

            // 0: successful
            if (responseStatus != 0)
            {
                throw new CertValidatorException("Failed in certificate verification. [Response Message: " + getResponceStatusMessage(responseStatus) + "]");
            }

            // Only the basic response type is handled, because its octets are decoded as
            // BasicOCSPResponse below.
            if (!ocspResp.getResponseBytes().getResponseType().equals(
                    OCSPObjectIdentifiers.id_pkix_ocsp_basic))
            {
                throw new CertValidatorException("Failed in certificate verification because the unknown response type has been responsed. [type: " + ocspResp.getResponseBytes().getResponseType().getId() + "]");
            }
            
            // The basic response is DER inside the octet string of responseBytes, so it is decoded
            // a second time.
            basicResp = BasicOCSPResponse.getInstance(ASN1Object
                    .fromByteArray(ocspResp.getResponseBytes().getResponse()
                            .getOctets()));
        }
        catch (IOException e) {
            throw new CertValidatorException("Failed in decode the response data.", e);
        }

        try
        {
            //
            // The certs contained in the signature is the cert of OCSP.
            //
            SGCertificate[] sigerCertChain = verifySignature(basicResp);

            if (sigerCertChain == null)
            {
                throw new CertValidatorException("A digital signature of response message is wrong.");
            }

            // check the validity of the responder certificate
            try
            {
            	// The responder's chain is validated by its own SGCertValidator, and a failure is
            	// reported as an OCSP server failure with the cause kept.
            	certValidator.validate(sigerCertChain);
            }
            catch (CertValidatorException e)
            {
                throw new CertValidatorException("Failed in certificate verification of OCSP server.", e);
            }

            // check to see if this certificate for the valid certificate
            if (!isCorrectResponder(sigerCertChain[0]))
            {
                // Thrown when the signer certificate lacks the OCSP signing purpose.
                throw new CertValidatorException("generated message from respondents without authority.");
            }

            // check for nonce
            if (!verifyNonce(basicResp))
            {
                throw new CertValidatorException("Random number of request and response does not agreement.");
            }

            // The status is checked last, after the nonce has tied the response to this request.
            if (!verifyCertStatus(ocspReq, basicResp))
            {
                // Only the first recorded entry is reported, through its toString text.
                RevokedCertInfo info = (RevokedCertInfo) revokedInfos.get(0);

                throw new CertValidatorException(info.toString());
            }
        } catch (CertValidatorException e) {
			// Exceptions already in the validator's type pass through; any other exception, such
			// as a parse error or NullPointerException from the checks, is wrapped.
			throw e;
		} catch (Exception e) {
			throw new CertValidatorException(e);
		}
    }
    
    /**
     * thisUpdate가 nextUpdate 이전이고, 현재 시간이 nextUpdate를 넘지 않았는지 확인한다.
     */
    private boolean timeCheck(String thisUpdate, String nextUpdate)
    {
        // 'Z' is removed here and again inside convertCalendar; both strings need at least 14
        // characters.
        thisUpdate = thisUpdate.replaceAll("Z", "");
        thisUpdate = thisUpdate.replaceAll("z", "");
        
    	nextUpdate = nextUpdate.replaceAll("Z", "");
    	nextUpdate = nextUpdate.replaceAll("z", "");
    	
        Calendar thisCal = convertCalendar(thisUpdate);
        Calendar nextCal = convertCalendar(nextUpdate);

        // Both times get the same shift, so their relative order is unchanged; the shift matters
        // only when nextUpdate is compared with the local clock.
        thisCal.add(Calendar.HOUR, ADDHOUR);
        nextCal.add(Calendar.HOUR, ADDHOUR);

        Calendar cal = Calendar.getInstance();

        // A window whose thisUpdate is later than its nextUpdate fails.
        if (thisCal.after(nextCal))
            return false;

        // Passes while now is at or before nextUpdate plus ADDHOUR hours; one moment later it
        // fails.
        if (!cal.after(nextCal))
            return true;
        else
            return false;
    }
    

    /**
     * OCSP에 접속하기 위한 연결 소켓을 생성하고, 타임아웃을 처리하기 위한 클래스
     * 
     */
    public static class TimedConnection
    {

        /**
         * Starts a thread that calls connect, then polls its flag every 100 ms and returns once
         * the thread reports a completed connect; an interrupted sleep is ignored and polling
         * continues.
         */
        public TimedConnection(HttpURLConnection connection, int timeout)
                throws ConnectException
        {
            ConnectionThread ct = new ConnectionThread(connection);
            ct.start();
            boolean connected = false;

            while (!connected)
            {
                if (ct.isConnected())
                {
                    connected = true;
                }
                else
                {
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
        }

        /**
         * OCSP 서버에 연결하는 쓰레드
         */
        class ConnectionThread extends Thread
        {
            private HttpURLConnection _conn;

            /**
             * Written by the connection thread after connect succeeds and read by the constructing
             * thread's polling loop.
             */
            private boolean _is_connected = false;

            public ConnectionThread(HttpURLConnection conn)
            {
                super();
                _conn = conn;
            }

            /**
             * 현재 연결이 되었는지 반환한다.
             * 
             * @return boolean
             */
            public boolean isConnected()
            {
                return _is_connected;
            }

            /**
             * 연결을 처리한다.
             */
            @Override
            public void run()
            {
                try
                {
                    // The flag is set only after connect returns normally; an IOException leaves
                    // it false.
                    _conn.connect();
                    _is_connected = true;
                }
                catch (IOException e)
                {
                }
            }
        }

    }
}
