/*
 * Checks whether a certificate has been revoked by asking an OCSP responder. validate builds a
 * request holding a CertID for the certificate and a random nonce, and signs it when an OCSP key
 * is configured. It DER-encodes the request, picks a responder URL and POSTs the request there. It
 * unwraps the reply to a basic response and then checks, in order: the response signature made
 * with the first embedded certificate, that certificate chain, the responder, the nonce, and each
 * matching single response's times and status. init must run before validate. The nonce, the
 * issuer-name hash and the list of failures are instance fields shared between building the
 * request and checking the reply.
 */
package com.sg.welleza.api.crypto.impl;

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
import com.ellazo.security.asn1.x509.X509Extension;
import com.ellazo.security.asn1.x509.X509Extensions;
import com.ellazo.security.asn1.x509.X509Name;
import com.sg.welleza.api.crypto.CertValidatorSPI;
import com.sg.welleza.api.crypto.OCSPValidateParameter;
import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGRandom;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.crypto.ValidateParameter;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKICertificate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Keeps per-request state in instance fields, so validate calls running at the same time on one
 * instance would overwrite each other's nonce and failure list.
 */
public class OCSPCertValidator2 implements CertValidatorSPI {

	/**
	 * Hours added by both timeCheck overloads to each parsed response time before it is compared
	 * with the local Calendar clock.
	 */
	public static final int ADDHOUR = 9;
	/**
	 * Size in bytes of the random nonce made in getTBSRequest, which isValidNonce expects the
	 * responder to echo back.
	 */
	static final int NONCE_LENGTH = 16;

	/**
	 * Minutes that a single response with no nextUpdate stays acceptable after its shifted
	 * thisUpdate; isTimeCorrect passes this value to timeCheck.
	 */
	public static final int INTERVAL_MINUTE			= 10;
	/**
	 * Responder URLs and issuer DNs used by downloadResponse. It compares the certificate's issuer
	 * DN against the non-test DNs with exact, case-sensitive String.equals and uses the paired
	 * URL.
	 */
	public static final String KICA_SERVER_URL 		= "http://ocsp.zenvetia.com:9020/OCSPServer";
	public static final String KICA_SERVER_URL_TEST 		= "http://ocsp.zenvetia.com:9020/OCSPServer";
	public static final String KICA_ISSUER_DN 		= "cn=zenveTia CA2,ou=AccreditedCA,o=KICA,c=KR";
	public static final String KICA_ISSUER_DN_TEST 		= "cn=zenveTia CA,ou=licensedCA,o=KICA,c=KR";
	public static final String KICA_ISSUER_DN_Mobile 		= "cn=zenveTia MobileCA,ou=AccreditedCA,o=KICA,c=KR";
	  public static final String KICA_SERVER_URL_Mobile 			= "http://ocsp3.zenvetia.com:9040/OCSPServer";
	  
	public static final String KICA_GATWAY_SERVER_URL 		= "http://ocsp.zenvetia.com:4505/OCSPServer";  // KICA
	public static final String SIGNKOREA_ISSUER_DN 		= "cn=SignKorea CA,ou=AccreditedCA,o=SignKorea,c=KR";
	public static final String SIGNKOREA_ISSUER_DN_TEST 	= "cn=SignKorea Test CA,ou=LicensedCA,o=SignKorea,c=KR";
	  public static final String SIGNKOREA_SERVER_URL 		= "http://ocsp.signkorea.com";
	  public static final String SIGNKOREA_SERVER_URL_TEST 	= "http://203.0.113.10/cgi-bin/vacgi.cgi";
	  
	  public static final String YESSIGN_ISSUER_DN = "cn=yessignCA,ou=AccreditedCA,o=yessign,c=kr";
	  public static final String YESSIGN_ISSUER_DN_TEST = "cn=yessignCA-OCSP,ou=LicensedCA,o=yessign,c=kr";
	  public static final String YESSIGN_SERVER_URL = "http://ocsp.yessign.org:4612";
	  public static final String YESSIGN_SERVER_URL_TEST = "http://203.0.113.20:4612/";
	  public static final String NCASIGN_ISSUER_DN = "cn=NCASignCA,ou=AccreditedCA,o=NCASign,c=KR";
	  public static final String NCASIGN_ISSUER_DN_TEST = "cn=OCSP TESTCA1,ou=licensedCA,o=NCASign,c=KR";
	  public static final String NCASIGN_SERVER_URL = "http://ocsp.nca.or.kr:14203/OCSPServer";
	  public static final String NCASIGN_SERVER_URL_TEST = "http://ocsp.nca.or.kr:14203/OCSPServer";
	  public static final String CROSSCERT_ISSUER_DN = "cn=CrossCert Certificate Authority,ou=AccreditedCA,o=CrossCert,c=KR";
	  public static final String CROSSCERT_ISSUER_DN_TEST = "cn=OCSPServer,ou=licensedCA,o=CrossCert,c=KR";
	  public static final String CROSSCERT_SERVER_URL = "http://ocsp1.crosscert.com:14203/OCSPServer";
	  public static final String CROSSCERT_SERVER_URL_TEST = "http://ocsp1.crosscert.com:14203/OCSPServer";
	  public static final String TRADESIGN_ISSUER_DN = "cn= TradeSignCA,ou=AccreditedCA,o=TradeSign,c=KR";
	  public static final String TRADESIGN_SERVER_URL = "http://ocsp.tradesign.net:80/OCSPServer";
	  protected String certCrlDirName = "ZenveTia" + File.separator;

	  public OCSPCertValidator2()
	  {
	  }
	  
	protected String statusInfo;
	protected boolean isOcspserver = false;
	protected String Ocspserver_url = "";
	/**
	 * When true, downloadResponse uses the URL given to setTestOcsp for every certificate that has
	 * no parameter URL and no authority-info-access URL, ahead of the issuer-DN table.
	 */
	boolean istest = false;
	String TEST_KICA_GATWAY_SERVER_URL = "http://ocsp-test.example:4505";
	public void setKicaGatewayOcspServer(boolean test)
	{
		isOcspserver = test;
		Ocspserver_url = "";
	}
	/**
	 * Sets the test flag and the URL it selects; the URL is used only while the flag is true.
	 */
	public void setTestOcsp(boolean test, String url)
	{
		istest = test;
		TEST_KICA_GATWAY_SERVER_URL = url;
	}
	
	private int timeout = 4000;
	public void setTimeout(int second)
	{
		timeout = second*1;
	}

	/**
	 * Set by either init overload. validate and downloadResponse dereference it, so calling
	 * validate before init throws NullPointerException, which validate wraps.
	 */
	private OCSPValidateParameter validateParam;
	/**
	 * SHA-1 of the issuer's encoded X.500 name. getRequest overwrites it for each certificate, so
	 * after a multi-certificate request it holds only the last one.
	 */
	private byte[] issuerNameHash = null;
	/**
	 * Nonce sent in the most recent request; isValidNonce compares the response nonce with it.
	 */
	private byte[] requestNonce = null;
	/**
	 * One RevokedCertInfo per failing single response. verifyCertStatus reports success only while
	 * this is empty, and validate uses the text of element 0 as its exception message.
	 */
	private Vector revokedInfos = new Vector();

	protected Set SingleResponses;

	/**
	 * Compares two arrays byte by byte. Arrays of different length are unequal at once, for
	 * example {1,2} against {1,2,3}. A null argument throws NullPointerException.
	 */
	protected static boolean equals(byte[] print1, byte[] print2)
	{
	    if (print1.length != print2.length)
	      return false;
	    for (int i = 0; i < print1.length; i++)
	      if (print1[i] != print2[i])
	        return false;
	    return true;
	  }

	  /**
	   * GET form of the exchange: the DER request is Base64-encoded, URL-encoded and appended
	   * after "?". The whole body is read into a buffer sized from the Content-Length header, so
	   * the reply must carry a correct length.
	   */
	  byte[] doGet(String url, byte[] ocspPacket)
	    throws CertValidatorException
	  {
	    HttpURLConnection connection = null;
	    try
	    {
	      // URLEncoder.encode turns the Base64 characters '+', '/' and '=' into percent escapes,
	      // so they survive in the query string.
	      URL aURL = new URL(url + "?" + URLEncoder.encode(SGBase64.encode(ocspPacket)));
	      connection = (HttpURLConnection)aURL.openConnection();
	      connection.setRequestMethod("GET");
	      connection.setDoInput(true);
	      // getResponseCode sends the request and waits for the status line. The exception thrown
	      // for a non-200 status is caught by the generic clause below and wrapped again.
	      int responseCode = connection.getResponseCode();
	      if (responseCode != HttpURLConnection.HTTP_OK) {
	        throw new CertValidatorException("POST Error : " + connection.getResponseMessage());
	      }
	      InputStream is = connection.getInputStream();
	      int br = 0;
	      int pos = 0;
	      byte[] bb = new byte[connection.getContentLength()];
	      // Reads one byte at a time until end of stream. A body longer than Content-Length
	      // overruns bb, and that error also ends up wrapped in CertValidatorException.
	      while ((br = is.read()) != -1) {
	        bb[pos++] = (byte)br;
	      }
	      return bb;
	    } catch (ConnectException ce) {
	      throw new CertValidatorException(url + " connection timeout.", ce);
	    } catch (Exception e) {
	      throw new CertValidatorException("While got Response, an error occurred.", e);
	    } finally {
	      if (connection != null)
	        try {
	          connection.disconnect();
	        }
	        catch (Exception ignored)
	        {
	        }
	    }
	  }

	  /**
	   * POST form of the exchange: the raw DER request is the body, sent with content type
	   * application/ocsp-request. The reply is read the same way as in doGet.
	   */
	  byte[] doPost(String url, byte[] ocspPacket)
	    throws CertValidatorException
	  {
	    HttpURLConnection connection = null;

	    URL aURL = null;
	    try {
	      aURL = new URL(url);
	      connection = (HttpURLConnection)aURL.openConnection();

	      connection.setDoOutput(true);
	      connection.setDoInput(true);
	      connection.setRequestMethod("POST");
	      connection.setRequestProperty("content-type", "application/ocsp-request");
	      OutputStream out = connection.getOutputStream();
	      out.write(ocspPacket);
	      out.flush();
	      // The status is read only after the body has been written and flushed, because
	      // getResponseCode completes the exchange.
	      int responseCode = connection.getResponseCode();
	      if (responseCode != HttpURLConnection.HTTP_OK) {
	        throw new CertValidatorException("POST Error : " + connection.getResponseMessage());
	      }
	      InputStream is = connection.getInputStream();
	      int br = 0;
	      int pos = 0;
	      byte[] bb = new byte[connection.getContentLength()];

	      while ((br = is.read()) != -1) {
	        bb[pos++] = (byte)br;
	      }
	      return bb;
	    } catch (ConnectException ce) {
	      throw new CertValidatorException(url + " connection timeout.", ce);
	    } catch (Exception e) {
	      throw new CertValidatorException("While got OCSP Response, an error occurred.", e);
	    } finally {
	      if (connection != null)
	        try {
	          connection.disconnect();
	        }
	        catch (Exception ignored)
	        {
	        }
	    }
	  }

	  /**
	   * Chooses the responder URL in this order: the parameter's URL, then the certificate's
	   * authority-info-access value, then the test URL when the test flag is set, then the
	   * issuer-DN table. If no DN in the table matches, it throws "OCSP Server info not found".
	   * The request always goes out by POST.
	   */
	  protected byte[] downloadResponse(SGCertificate cert, byte[] ocspPacket)
	    throws IOException, CertValidatorException
	  {
	    Ocspserver_url.equals("");
	    String url = validateParam.getURL();
	    if (url == null)
	    {
	    	  // The extension value is used as the URL string exactly as returned.
	    	  String extocspUrl = cert.getExtension().getAuthorityInfoAccess();
	    	  
	    	  if(extocspUrl != null)
	    	  {
	    		  url = extocspUrl;
	    	  }else{
		    	        String dn = cert.getIssuerDN();
		       
		    	        if(istest)
		    	          {
		    	        	  url		= TEST_KICA_GATWAY_SERVER_URL;
		    	          }
		    	        else if (dn.equals(KICA_ISSUER_DN)) {
		    	            url = KICA_SERVER_URL;
		    	          }
		    	          else if (dn.equals(KICA_ISSUER_DN_Mobile)) {
		    	            url = KICA_SERVER_URL_Mobile;
		    	          }
		    	        else if (dn.equals(SIGNKOREA_ISSUER_DN)) {
		    	            url = SIGNKOREA_SERVER_URL;
		    	          }
		    	        else if (dn.equals(YESSIGN_ISSUER_DN)) {
		    	            url = YESSIGN_SERVER_URL;
		    	          }
		    	        else if (dn.equals(NCASIGN_ISSUER_DN))
		    	          {
		    	            url = NCASIGN_SERVER_URL;
		    	          }
		    	        else if (dn.equals(CROSSCERT_ISSUER_DN))
		    	          {
		    	            url = CROSSCERT_SERVER_URL;
		    	          }
		    	          else if (dn.equals(TRADESIGN_ISSUER_DN))
		    	            {
		    	        	  url = TRADESIGN_SERVER_URL;
		    	            }
		    	          else {
		    	            throw new CertValidatorException("OCSP Server info not found");
		    	          }
	    	      }
	    }
	    if (url.indexOf("http://") == -1) {
	      url = "http://" + url;
	    }
	    System.out.println("connnect: " + url);

	    // The request bytes are saved to the relative path test/ocsp_req.der before posting. If
	    // that write fails, the IOException reaches validate, which wraps it, and nothing is sent.
	    SGFile.writeBytes(ocspPacket, "test/ocsp_req.der");
	    return doPost(url, ocspPacket);
	  }

	  /**
	   * Wraps the TBSRequest in an OCSPRequest. With a signer key, it signs the DER of the
	   * TBSRequest and attaches the signature, the algorithm OID and a chain holding only
	   * signingCert. With a null key, it returns an unsigned request. A key without signingCert
	   * fails in signer.init or getEncoded.
	   */
	  OCSPRequest getOCSPRequest(SGCertificate[] certs, SGCertificate signingCert, SGPrivateKey signerKey)
	    throws SGCryptoException, IOException
	  {
	    TBSRequest tbsReq = getTBSRequest(certs, signingCert);

	    if (signerKey != null) {
	      AlgorithmIdentifier algId = null;
	      SGSigner signer = null;
	      // The signature algorithm follows the first checked certificate's algorithm name
	      // (case-insensitive "SHA2withRSA"), not the signing certificate. That name gives OID
	      // 1.2.840.113549.1.1.11, sha256WithRSAEncryption; anything else gives
	      // 1.2.840.113549.1.1.5 with the default SGSigner.
	      if (certs[0].getSigAlgName().equalsIgnoreCase("SHA2withRSA"))
	      {
	        algId = new AlgorithmIdentifier("1.2.840.113549.1.1.11");
	        signer = new SGSigner("SHA2withRSA");
	      }
	      else
	      {
	        algId = new AlgorithmIdentifier("1.2.840.113549.1.1.5");
	        signer = new SGSigner();
	      }
	      signer.init(signerKey, signingCert);
	      signer.update(tbsReq.getEncoded());
	      DERBitString bs = new DERBitString(signer.sign());

	      DEREncodableVector certv = new ASN1EncodableVector();
	      certv.add(ASN1Object.fromByteArray(signingCert.getEncoded()));
	      DERSequence derCertChain = new DERSequence(certv);

	      return new OCSPRequest(tbsReq, new Signature(algId, bs, derCertChain));
	    }

	    return new OCSPRequest(tbsReq, null);
	  }

	  /**
	   * Builds the CertID for one certificate: the SHA-1 (OID 1.3.14.3.2.26) of the issuer's
	   * encoded name, the certificate's authority key identifier as the key hash, and the serial
	   * number. verifyCertStatus matches responses only to a CertID equal to this one.
	   */
	  Request getRequest(SGCertificate cert)
	    throws SGCryptoException
	  {
	    // Throws ClassCastException for any SGCertificate that is not an NPKICertificate.
	    NPKICertificate npki = (NPKICertificate)cert;
	    SGMessageDigest hash = new SGMessageDigest("SHA1");
	    hash.update(cert.getX509Certificate().getIssuerX500Principal().getEncoded());
	    this.issuerNameHash = hash.digest();
	    AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier("1.3.14.3.2.26");
	    DEROctetString dernameHash = new DEROctetString(this.issuerNameHash);

	    DEROctetString derkeyHash = new DEROctetString(npki.getExtension().getAuthorityKeyIdentifier());

	    // The serial string is parsed as a decimal int. A serial above 2147483647 or given in
	    // non-decimal text throws NumberFormatException, which validate wraps.
	    DERInteger derSerialNumber = new DERInteger(Integer.parseInt(cert.getSerialNumber()));
	    return new Request(
	      new CertID(algorithmIdentifier, dernameHash, derkeyHash, derSerialNumber), null);
	  }

	  /**
	   * Puts one Request per certificate in the list and adds the requestor name from cert's
	   * subject DN when cert is not null. It also adds a new non-critical nonce extension and
	   * stores the nonce in requestNonce, so each call replaces the nonce of the previous one.
	   */
	  TBSRequest getTBSRequest(SGCertificate[] certs, SGCertificate cert)
	    throws SGCryptoException
	  {
	    GeneralName generalName = null;
	    if (cert != null) {
	      generalName = new GeneralName(
	          new X509Name(true, cert.getSubjectDN()));
	    }

	    DEREncodableVector requestList = new ASN1EncodableVector();

	    for (int i = 0; i < certs.length; i++) {
	      requestList.add(getRequest(certs[i]));
	    }

	    DERSequence derRequestList = new DERSequence(requestList);

	    Vector oids = new Vector();

	    Vector values = new Vector();

	    oids.addElement(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
	    this.requestNonce = SGRandom.generateRandom(NONCE_LENGTH);
	    // The nonce is wrapped in two OCTET STRINGs: the extension value's octets are themselves a
	    // DER OCTET STRING holding the 16 bytes. isValidNonce undoes this inner layer.
	    values.addElement(new X509Extension(false, new DEROctetString(new DEROctetString(this.requestNonce))));

	    X509Extensions extensions = new X509Extensions(oids, values);

	    return new TBSRequest(generalName, derRequestList, extensions);
	  }

	  /**
	   * Stores the parameter with no checks; a null parameter is accepted here and fails later in
	   * validate.
	   */
	  public void init(OCSPValidateParameter validateParam)
	    throws CertValidatorException
	  {
	    this.validateParam = validateParam;
	  }

	  /**
	   * Returns true whenever reading the extended key usage does not throw; the value read is not
	   * inspected. The certificate is also written to test/ocsp_cert.der, and a write failure is
	   * only printed.
	   */
	  protected boolean isCorrectResponder(SGCertificate signerCert)
	    throws CertValidatorException
	  {
	    try
	    {
	      signerCert.getExtension().getExtKeyUsage();
	    }
	    catch (Exception e)
	    {
	      throw new CertValidatorException("no extKeyUsage field in the certificate", e);
	    }
	    try {
	      SGFile.writeBytes(signerCert.getEncoded(), "test/ocsp_cert.der");
	    }
	    catch (IOException e) {
	      e.printStackTrace();
	    }
	    return true;
	  }

	  /**
	   * Chooses the check by the fields present. With nextUpdate, the response must not be past
	   * it. Without it, thisUpdate must lie within INTERVAL_MINUTE minutes of now.
	   */
	  protected boolean isTimeCorrect(SingleResponse singleResponse)
	  {
	    String thisUpdate = singleResponse.getThisUpdate().getTime();
	    String nextUpdate = null;
	    if (singleResponse.getNextUpdate() != null) {
	      nextUpdate = singleResponse.getNextUpdate().getTime();
	    }
	    if (nextUpdate == null) {
	      if (!timeCheck(thisUpdate, INTERVAL_MINUTE))
	        return false;
	    } else if (!timeCheck(thisUpdate, nextUpdate)) {
	      return false;
	    }

	    return true;
	  }

	  /**
	   * A missing nonce extension passes only if no nonce was sent. getTBSRequest always sets one,
	   * so after a validate call a reply without a nonce fails. Any exception while reading or
	   * parsing also yields false.
	   */
	  protected boolean isValidNonce(BasicOCSPResponse basicResp)
	  {
	    try
	    {
	      X509Extension extension = basicResp.getTbsResponseData().
	        getResponseExtensions().
	        getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
	      if (extension == null) {
	        return (this.requestNonce == null);
	      }
	      // The extension value's octets are parsed again as an ASN.1 OCTET STRING, and its
	      // contents are the echoed nonce bytes.
	      ASN1OctetString extText = ASN1OctetString.getInstance(ASN1Object.fromByteArray(extension.getValue().getOctets()));

	      byte[] nonce = extText.getOctets();
	      if (equals(this.requestNonce, nonce)) {
	        return true;
	      }

	    }
	    catch (Exception ignored)
	    {
	    }

	    return false;
	  }

	  /**
	   * Removes 'Z' and 'z', then reads yyyyMMddHHmmss, or yyyyMMddHHmm with seconds set to 0 when
	   * the length is not 14. Fewer than 12 digits throws StringIndexOutOfBoundsException. Months
	   * are lowered by one because Calendar months start at 0. Milliseconds keep the current
	   * clock's value.
	   */
	  protected boolean timeCheck(String thisUpdate, int intervalMinute)
	  {
	    thisUpdate = thisUpdate.replaceAll("Z", "").replaceAll("z", "");

	    Calendar thisUpdateTime = Calendar.getInstance();

	    if (thisUpdate.length() == 14)
	      thisUpdateTime.set(
	        Integer.parseInt(thisUpdate.substring(0, 4)), 
	        Integer.parseInt(thisUpdate.substring(4, 6)) - 1, 
	        Integer.parseInt(thisUpdate.substring(6, 8)), 
	        Integer.parseInt(thisUpdate.substring(8, 10)), 
	        Integer.parseInt(thisUpdate.substring(10, 12)), 
	        Integer.parseInt(thisUpdate.substring(12, 14)));
	    else
	      thisUpdateTime.set(
	        Integer.parseInt(thisUpdate.substring(0, 4)), 
	        Integer.parseInt(thisUpdate.substring(4, 6)) - 1, 
	        Integer.parseInt(thisUpdate.substring(6, 8)), 
	        Integer.parseInt(thisUpdate.substring(8, 10)), 
	        Integer.parseInt(thisUpdate.substring(10, 12)), 
	        0);
	    // shift the UTC response time by ADDHOUR hours (Calendar.HOUR)
	    thisUpdateTime.add(Calendar.HOUR, ADDHOUR);

	    // Example with a 10-minute interval: thisUpdate 03:00 becomes 12:00 after the shift. At
	    // 12:09, now minus 10 is 11:59, not after 12:00, so the check passes. At 12:11, 12:01 is
	    // after 12:00, so it fails.
	    Calendar currentTime = Calendar.getInstance();
	    currentTime.add(Calendar.MINUTE, -intervalMinute);

	    if (currentTime.after(thisUpdateTime))
	      return false;
	    return true;
	  }

	  /**
	   * Parses and shifts both times the same way as the single-time overload. It fails when
	   * thisUpdate is after nextUpdate or when now is after nextUpdate. A thisUpdate later than
	   * now is not rejected.
	   */
	  protected boolean timeCheck(String thisUpdate, String nextUpdate)
	  {
	    thisUpdate = thisUpdate.replaceAll("Z", "").replaceAll("z", "");
	    nextUpdate = nextUpdate.replaceAll("Z", "").replaceAll("z", "");

	    Calendar thisUpdateTime = Calendar.getInstance();
	    Calendar nextUpdateTime = Calendar.getInstance();

	    if (thisUpdate.length() == 14)
	      thisUpdateTime.set(
	        Integer.parseInt(thisUpdate.substring(0, 4)), 
	        Integer.parseInt(thisUpdate.substring(4, 6)) - 1, 
	        Integer.parseInt(thisUpdate.substring(6, 8)), 
	        Integer.parseInt(thisUpdate.substring(8, 10)), 
	        Integer.parseInt(thisUpdate.substring(10, 12)), 
	        Integer.parseInt(thisUpdate.substring(12, 14)));
	    else {
	      thisUpdateTime.set(
	        Integer.parseInt(thisUpdate.substring(0, 4)), 
	        Integer.parseInt(thisUpdate.substring(4, 6)) - 1, 
	        Integer.parseInt(thisUpdate.substring(6, 8)), 
	        Integer.parseInt(thisUpdate.substring(8, 10)), 
	        Integer.parseInt(thisUpdate.substring(10, 12)), 
	        0);
	    }
	    if (nextUpdate.length() == 14)
	      nextUpdateTime.set(
	        Integer.parseInt(nextUpdate.substring(0, 4)), 
	        Integer.parseInt(nextUpdate.substring(4, 6)) - 1, 
	        Integer.parseInt(nextUpdate.substring(6, 8)), 
	        Integer.parseInt(nextUpdate.substring(8, 10)), 
	        Integer.parseInt(nextUpdate.substring(10, 12)), 
	        Integer.parseInt(nextUpdate.substring(12, 14)));
	    else {
	      nextUpdateTime.set(
	        Integer.parseInt(nextUpdate.substring(0, 4)), 
	        Integer.parseInt(nextUpdate.substring(4, 6)) - 1, 
	        Integer.parseInt(nextUpdate.substring(6, 8)), 
	        Integer.parseInt(nextUpdate.substring(8, 10)), 
	        Integer.parseInt(nextUpdate.substring(10, 12)), 
	        0);
	    }
	    // shift the UTC response times by ADDHOUR hours (Calendar.HOUR)
	    thisUpdateTime.add(Calendar.HOUR, ADDHOUR);
	    nextUpdateTime.add(Calendar.HOUR, ADDHOUR);
	    Calendar currentTime = Calendar.getInstance();
	    if (thisUpdateTime.after(nextUpdateTime)) {
	      return false;
	    }
	    // Example: nextUpdate 05:00 shifts to 14:00, so the response passes until the local clock
	    // goes past 14:00.
	    if (currentTime.after(nextUpdateTime)) {
	      return false;
	    }
	    return true;
	  }

	  /**
	   * Only the first element is validated, and it must be an SGCertificate. A null list does
	   * nothing; an empty list throws IndexOutOfBoundsException.
	   */
	  public void validate(List list) throws CertValidatorException
	  {
	    if (list != null)
	    {
	      validate((SGCertificate)list.get(0));
	    }
	  }

	  /**
	   * For each requested CertID, scans the single responses with an equal CertID. A time failure
	   * records an entry and scanning continues. Tag 0 (good) ends the scan for that request. Tag
	   * 1 records the revocation reason and time, and tag 2 records an entry with no time. Any
	   * other tag throws. A request with no matching response adds no entry.
	   */
	  protected boolean verifyCertStatus(OCSPRequest ocspReq, BasicOCSPResponse basicOCSPResponse)
	    throws CertValidatorException
	  {
	    Enumeration e_request = ocspReq.getTbsRequest().getRequestList().getObjects();

	    while (e_request.hasMoreElements()) {
	      Request reqCert = (Request)e_request.nextElement();
	      CertID requestCertId = reqCert.getReqCert();

	      Enumeration e_response = basicOCSPResponse.getTbsResponseData().getResponses().getObjects();
	      while (e_response.hasMoreElements()) {
	        SingleResponse singleResponse = SingleResponse.getInstance(e_response.nextElement());
	        CertID responseCertId = singleResponse.getCertID();
	        if (!responseCertId.equals(requestCertId)) {
	          continue;
	        }

	        if (!isTimeCorrect(singleResponse)) {
	          this.revokedInfos.add(new RevokedCertInfo(requestCertId.getSerialNumber().getValue() + "", " Response Time Check Failure", singleResponse.getThisUpdate().getTime()));

	          continue;
	        }

	        // After a good status for one request, later responses for the same CertID are not
	        // looked at, including ones that were already recorded as time failures.
	        if (singleResponse.getCertStatus().getTagNo() == 0) {
	          break;
	        }
	        if (singleResponse.getCertStatus().getTagNo() == 1) {
	          RevokedInfo revokedInfo = RevokedInfo.getInstance(singleResponse.getCertStatus().getStatus());
	          this.revokedInfos.add(new RevokedCertInfo(requestCertId.getSerialNumber().getValue() + "", revokedInfo.getRevocationReason().toString(), revokedInfo.getRevocationTime().getTime()));

	          continue;
	        }
	        if (singleResponse.getCertStatus().getTagNo() == 2) {
	          this.revokedInfos.add(new RevokedCertInfo(requestCertId.getSerialNumber().getValue() + "", "UNKNOWN Reason", ""));

	          continue;
	        }

	        throw new CertValidatorException("Illegal CertStatus Code in the OCSP Response. Code=" + singleResponse.getCertStatus().getTagNo());
	      }

	    }

	    // The list is not reset here, so entries recorded by earlier calls on this instance also
	    // make the result false.
	    return this.revokedInfos.size() == 0;
	  }

	  /**
	   * Decodes each certificate embedded in the response and verifies the signature over the DER
	   * of tbsResponseData with the first one. It returns the whole list on success and null on a
	   * mismatch. A response with no certificates fails at certList[0], and the exception reaches
	   * validate.
	   */
	  protected SGCertificate[] verifySignature(BasicOCSPResponse basicOCSPResponse) throws Exception
	  {
	    byte[] sigData = basicOCSPResponse.getTbsResponseData().getEncoded();
	    ASN1Sequence certs = basicOCSPResponse.getCerts();
	    certs.getObjects();
	    SGCertificate[] certList = new SGCertificate[certs.size()];

	    for (int i = 0; i < certs.size(); i++) {
	      certList[i] = SGCertificateFactory.getInstance().generateCertificate(certs.getObjectAt(i).getDERObject().getEncoded());
	    }

	    byte[] signature = basicOCSPResponse.getSignature().getBytes();

	    SGSignVerifier signVerifier = new SGSignVerifier();
	    signVerifier.init(certList[0]);
	    signVerifier.update(sigData);
	    if (signVerifier.verify(signature)) {
	      return certList;
	    }
	    return null;
	  }

	  /**
	   * Rejects any parameter that is not an OCSPValidateParameter, so the later
	   * getOcspCertificate and getOscpPrivateKey calls can rely on that type.
	   */
	  public void init(ValidateParameter validateParam)
	    throws CertValidatorException
	  {
	    if (!(validateParam instanceof OCSPValidateParameter)) {
	      throw new CertValidatorException("Illegal ValidateParameter because it is not OCSPValidateParameter.");
	    }

	    this.validateParam = ((OCSPValidateParameter)validateParam);
	  }

	  public void validate(SGCertificate cert)
	    throws CertValidatorException
	  {
	    OCSPRequest ocspReq = null;
	    try {
	      // The signing certificate and key come from the parameter; a null key produces an
	      // unsigned request.
	      ocspReq = getOCSPRequest(
	        new SGCertificate[] { cert }, 
	        this.validateParam.getOcspCertificate(), 
	        this.validateParam.getOscpPrivateKey());
	    } catch (Exception e) {
	      throw new CertValidatorException(e);
	    }

	    byte[] ocspPacket = null;
	    try {
	      ocspPacket = ocspReq.getEncoded();
	    } catch (IOException e1) {
	      throw new CertValidatorException(e1);
	    }

	    byte[] respData = null;
	    try {
	      // CertValidatorException is rethrown unchanged so messages such as "OCSP Server info not
	      // found" stay on top; other failures are wrapped.
	      respData = downloadResponse(cert, ocspPacket);
	    } catch (CertValidatorException e) {
	      throw e;
	    } catch (Exception e) {
	      throw new CertValidatorException(e);
	    }

	    BasicOCSPResponse basicOCSPResponse = null;
	    try {
	      // The raw reply is saved to test/ocsp_resp.der first. A failure of that write, or of any
	      // parsing below, is reported as "Invalid OCSP Response Data."
	      SGFile.writeBytes(respData, "test/ocsp_resp.der");
	      System.out.println("respData.length=" + respData.length);
	      OCSPResponse ocspResponse = OCSPResponse.getInstance(ASN1Object.fromByteArray(respData));

	      // Only the basic response type is accepted; the responseBytes octets carry the DER of
	      // the BasicOCSPResponse parsed next.
	      if (!ocspResponse.getResponseBytes().getResponseType().equals(OCSPObjectIdentifiers.id_pkix_ocsp_basic)) {
	        throw new CertValidatorException("Invalid OCSP Response, ResponseType: " + 
	          ocspResponse.getResponseBytes().getResponseType().getId());
	      }

	      ASN1Object obj = ASN1Object.fromByteArray(ocspResponse.getResponseBytes().getResponse().getOctets());

	      basicOCSPResponse = BasicOCSPResponse.getInstance(obj);
	    }
	    catch (Exception e) {
	      throw new CertValidatorException("Invalid OCSP Response Data.", e);
	    }
	    try {
	      // The response is trusted only in this order: signature, responder chain, responder
	      // check, nonce, then per-certificate status. Each failure stops the checks with its own
	      // message.
	      SGCertificate[] verifyCert = verifySignature(basicOCSPResponse);
	      if (verifyCert == null) {
	        throw new CertValidatorException("A digital signature of response message is wrong.");
	      }

	      CertChainValidator certChainValidator = new CertChainValidator();

	      boolean isValidate = certChainValidator.validator(verifyCert);
	      if (!isValidate) {
	        throw new CertValidatorException("Failed in certificate verification of OCSP server.");
	      }

	      boolean isCor = isCorrectResponder(cert);

	      if (!isCor) {
	        throw new CertValidatorException("generated message from respondents without authority.");
	      }

	      boolean isValidNonce = isValidNonce(basicOCSPResponse);
	      if (!isValidNonce) {
	        throw new CertValidatorException("Random number of request and response does not agreement.");
	      }

	      isValidate = verifyCertStatus(ocspReq, basicOCSPResponse);

	      if (!isValidate) {
	        // The message comes from the first recorded failure, which may be a time failure or an
	        // unknown status as well as a revocation.
	        throw new CertValidatorException(this.revokedInfos.get(0).toString());
	      }
	    } catch (CertValidatorException e) {
	      throw e;
	    } catch (Exception e1) {
	      throw new CertValidatorException(e1);
	    }
	  }

	  /**
	   * Failure record with serial number, reason and time as strings; verifyCertStatus also uses
	   * it for time-check failures and unknown status.
	   */
	  class RevokedCertInfo
	  {
	    String serialNumber;
	    String revokedReason;
	    String revokedTime;

	    RevokedCertInfo(String serialNumber, String revokedReason, String revokedTime)
	    {
	      this.serialNumber = serialNumber;
	      this.revokedReason = revokedReason;
	      this.revokedTime = revokedTime;
	    }

	    public String getRevokedReason() {
	      return this.revokedReason;
	    }
	    public String getRevokedTime() {
	      return this.revokedTime;
	    }
	    public String getSerialNumber() {
	      return this.serialNumber;
	    }
	    /**
	     * Adds "at <time>" only when a time is present. For example, serial "1234" with an empty
	     * time and reason "UNKNOWN Reason" gives "Certificate(SN=1234) is revoked. UNKNOWN
	     * Reason".
	     */
	    public String toString() {
	      if ((this.revokedTime != null) && (this.revokedTime.length() > 0)) {
	        return "Certificate(SN=" + this.serialNumber + ") is revoked at " + this.revokedTime + ". " + this.revokedReason;
	      }

	      return "Certificate(SN=" + this.serialNumber + ") is revoked. " + this.revokedReason;
	    }
	  }

	  /**
	   * Runs connect on a separate thread and polls its flag every 100 ms while waitTime is at
	   * most timeout milliseconds. The constructor returns once the flag has been seen and throws
	   * ConnectException when the wait runs out. The thread is left running after a timeout.
	   */
	  public static class TimedConnection
	  {
	    public TimedConnection(HttpURLConnection conn, int timeout)
	      throws ConnectException
	    {
	      ConnectionThread connThread = new ConnectionThread(conn);
	      connThread.start();

	      boolean chk_timeout = false;
	      int waitTime = 0;
	      do
	      {
	        // Once the flag has been seen as true, the next pass returns without waiting again.
	        if (chk_timeout)
	        {
	          return;
	        }
	        if (connThread.isConnected())
	        {
	          chk_timeout = true;
	        }
	        else
	        {
	          try
	          {
	            Thread.sleep(100L);
	          }
	          catch (InterruptedException ignored)
	          {
	          }
	        }

	        waitTime += 100;
	      }while (waitTime <= timeout);

	      throw new ConnectException("Connection timed out");
	    }

	    /**
	     * Calls connect on the given connection and sets the flag only if it succeeds. An
	     * IOException leaves the flag false, so the waiting constructor runs to its timeout.
	     */
	    class ConnectionThread extends Thread
	    {
	      private boolean _is_connected = false;
	      private HttpURLConnection _conn;

	      public ConnectionThread(HttpURLConnection conn)
	      {
	        this._conn = conn;
	      }

	      public boolean isConnected()
	      {
	        return this._is_connected;
	      }

	      public void run()
	      {
	        try
	        {
	          this._conn.connect();
	          this._is_connected = true;
	        }
	        catch (IOException ignored)
	        {
	        }
	      }
	    }
	  }
	}
