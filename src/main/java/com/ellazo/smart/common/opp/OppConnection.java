package com.ellazo.smart.common.opp;

import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.common.asn1.ASN1Object;
import com.sg.welleza.common.asn1.DERBitString;

import java.io.IOException;
import java.net.Socket;

import javax.crypto.Cipher;

import zenvetia.core.provider.oid.OID;

/**
 * description: OppConnection.java <br>
 * 서버와의 연결 설정 담당하며 OPP프로토콜을 감싸며 통신 담당
 *
 */
public class OppConnection
{
	public static byte REQ_FLAG = (byte)0;
	public static byte REP_FLAG = (byte)1;

	private Socket socket = null;
	private SGBlockCipher encrypter = null;
	private SGBlockCipher decrypter = null;

	/**
	 * constructor
	 */
	public OppConnection() {}

	/**
	 * constructor
	 * 
	 * @param	serverAddr	서버 주소
	 * @param	port		서버 통신 포트
	 * @throws	IOException
	 */
	public OppConnection(String serverAddr, int port) throws IOException
	{
		connect(serverAddr, port);
	}

	/**
	 * 기 생성된 소켓 설정(JSSE socket)
	 * 
	 * @param	socket	JSSE 소켓
	 * @throws	IOException
	 */
	public void setSocket(Socket socket) throws IOException
	{
		this.socket = socket;
	}

	/**
	 * 서버와의 통신 수립
	 * 
	 * @param	serverAddr	서버 주소
	 * @param	port		서버 통신 포트
	 * @throws	IOException 서버와의 통신 에러
	 */
	public void connect(String serverAddr, int port) throws IOException
	{
		socket = new Socket(serverAddr, port);
	}

	/** 
	 * 유통기관과의 session을 연결하는 것으로
	 * 이를 위해 자신의 인증서와 이에 대한 전자서명을 유통기관에 전송하며, 유통기관으로부터
	 * 암호화된 대칭키를 수신하여 자신의 개인키로 복호화한다. 이 대칭키로 상호간의 통신내용을 암복호화
	 * 할 수 있다.
	 * 
	 * @param	cert 자신의 인증서
	 * @param	priv 자신의 개인키
	 * @throws	SGCryptoException 암,복호화 에러
	 * @throws	SGException 전자서명 에러
	 * @throws	IOException 서버와의 통신 에러
	 */
	public void bindSession(SGCertificate cert, SGPrivateKey priv) throws SGCryptoException, SGException, IOException
	{
		BindReq bindReq = new BindReq(null, cert.getEncoded());
		SGSigner signer = new SGSigner("SHA1withRSA");
		signer.init(priv);
		signer.update(bindReq.getBindReqInput().getDEREncoded());
		byte[] signature = signer.sign();

		bindReq.setSignature(new DERBitString(signature));
		OppMessage reqMsg = new OppMessage(REQ_FLAG, bindReq.getDEREncoded());
		
		write(reqMsg.encode());

		OppMessage resMsg = OppMessage.getInstance(socket.getInputStream());

		SGFile.writeBytes(resMsg.getData(), "received.bin");

		BindRep bindRep = BindRep.getInstance(ASN1Object.fromByteArray(resMsg.getData()));
		SGRsaCipher cipher = new SGRsaCipher();

		cipher.init(priv);

		byte[] decryptedKey = cipher.doFinal(bindRep.getEncSymmKey().getBytes());
		byte[] keyValue = new byte[16];

		System.arraycopy(decryptedKey, 0, keyValue, 0, keyValue.length);

	    SGSecretKeyFactory skFactory = SGSecretKeyFactory.getInstance();
	    SGSecretKey aesKey = skFactory.generate(keyValue, "0123456789012345".getBytes());
	    String algorithm = OID.getAlgName(bindRep.getSymmAlg().getObjectId().getId()) + "/PKCS5";
	    encrypter = new SGBlockCipher(algorithm);

	    encrypter.init(Cipher.ENCRYPT_MODE, aesKey);
	    decrypter = new SGBlockCipher(algorithm);

	    decrypter.init(Cipher.DECRYPT_MODE, aesKey);
	}

	/**
	 * session이 연결된 후 유통기관의 요청데이터를 수신 할 수 있으며,
	 * 수신데이터는 대칭키알고리즘에 의해 복호화된 데이터이다.
	 * 
	 * @return	byte[] 유통기관으로부터 수신된 데이터
	 * @throws	IOException 통신 에러
	 * @throws	SGCryptoException 암,복호화 에러
	 * @throws	SGException SGCryptoAPI 에러
	 */
	public byte[] receive() throws IOException, SGCryptoException, SGException
	{
		if (decrypter==null)
		{
			throw new IllegalStateException("session is not binded");
		}

		OppMessage resMsg = OppMessage.getInstance(socket.getInputStream());
		byte[] decrypted = decrypter.doFinal(resMsg.getData());

		return decrypted;
	}

	/**
	 * 유통기관으로 응답데이터를 전송하며 전송데이터는 대칭키 알고리즘에 의해 암호화된다.
	 * OppData객체를 파라미터로 받으며, OppData객체는 하나의 타겟정보에 대한 응답레코드임.
	 * 
	 * @param   oppData 유통기관으로 전송할 응답 데이터(한개의 타겟정보)
	 * @throws	IOException 통신 에러
	 * @throws	SGCryptoException 암,복호화 에러
	 * @throws	SGException SGCryptoAPI 에러
	 */
	public void send(OppData oppData) throws IOException, SGCryptoException, SGException
	{
		send(oppData.encode().getBytes());
	}

	/**
	 * 유통기관으로 응답데이터를 전송하며 전송데이터는 대칭키 알고리즘에 의해 암호화된다.
	 * 
	 * @param   data 유통기관으로 전송할 응답 데이터
	 * @throws	IOException 통신 에러
	 * @throws	SGCryptoException 암,복호화 에러
	 * @throws	SGException SGCryptoAPI 에러
	 */
	public void send(byte[] data) throws IOException, SGCryptoException, SGException
	{
		if (encrypter==null)
		{
			throw new IllegalStateException("session is not binded");
		}

		OppMessage msg = new OppMessage(REQ_FLAG, encrypter.doFinal(data));
		write(msg.encode());
	}

	/**
	 * 서버와의 통신 종료. 유통기관과 상호간의 요청/응답이 끝난후 유통기관과의 통신을 종료한다.
	 */
	public void disconnect()
	{
		if (encrypter != null)
		{
			encrypter.reset();
		}

		if (decrypter != null)
		{
			decrypter.reset();
		}

		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException e) {}
		}

		socket = null;
		encrypter = null;
		decrypter = null;
	}

	private void write(byte[] data) throws IOException
	{
		write(data, 0, data.length);
	}

	private void write(byte[] data, int offset, int length) throws IOException
	{
		socket.getOutputStream().write(data, offset, length);
	}

	private int read(byte[] output, int offset, int length) throws IOException
	{
		return socket.getInputStream().read(output, offset, length);
	}
}
