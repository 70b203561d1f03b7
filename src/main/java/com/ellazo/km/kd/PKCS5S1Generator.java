package com.ellazo.km.kd;

import java.io.ByteArrayOutputStream;
import java.security.DigestException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import zenvetia.core.javax.crypto.MessageDigest;

/**
 * PKCS#5 Scheme 1  Key derivation function 스펙을 따른 파생키 구현을 제공한다. <br>
 *
 *반복회수 및 솔트 값과 패스워드로 부터 128, 192, 256 비트의 키를 생성한다.		<br>
 *(키 파생에 사용되는 MD5, SHA1, SHA256 등의 알고리즘에 따라 128 비트 보다 큰 키를 파생 시킬 수도 있다.)
 */
public class PKCS5S1Generator extends KDParametersGenerator{
	private MessageDigest digest;

	public PKCS5S1Generator() throws NoSuchAlgorithmException, NoSuchProviderException {
		this(MessageDigest.getInstance("SHA1", "ZenveTia_advance"));
		
	}		
	
	public PKCS5S1Generator(MessageDigest digest){
		this.digest = digest;		
	}
	
	/**
	 * 원본 키를 반복 다이제스트하여 keyLen 이상의 길이로 확장된 키를 획득한다.
	 * keyLen 은 16, 24, 32 중 하나여야 한다.
	 * @param keyLen 주어진 확장된 키의 길이.
	 * @param key 원본 키.
	 * @return 확장된 키
	 */
	private byte[] genExpendedKey(int keyLen, byte[] key){

		int copyLen = 16;
		int cnt = keyLen/copyLen + (keyLen%copyLen > 0 ? 1 : 0);
		
		if(!(keyLen==16||keyLen==24||keyLen==32 )) throw new IllegalArgumentException("too short key length!!");	

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] _tmp2 = new byte[digest.getDigestLength()-16];
		
		for(int i=0;;){
			bout.write(key, 0, copyLen);
			
			System.arraycopy(key, 16, _tmp2, 0, _tmp2.length);
			if(++i >= cnt) break; 
			else key = digest.digest( _tmp2.length > 0 ? _tmp2 : key );
		}
		if(_tmp2.length == 0) _tmp2 = digest.digest(key);
		bout.write(_tmp2, 0, _tmp2.length);
		return bout.toByteArray();
	}
	
	private byte[] generateDerivedIV(byte[] ivtmp) {
		int ivSize = digest.getDigestLength();
		byte[] iv = new byte[ivSize];
		digest.update(ivtmp, 0, ivtmp.length);
		try {
			digest.digest(iv, 0, ivSize);
		} catch (DigestException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		
		return iv;
	}
	
	/**
	 * PKCS5S1 알고리즘으로부터 생성된 derivedKey를 리턴한다.
	 * @return derived key
	 */
	private byte[] generateDerivedKey() {
		int dkeySize = digest.getDigestLength();
		byte[] dkey = new byte[dkeySize];
							
		//패스워드 및 솔트 값 digest
		if(password != null )
			digest.update(password, 0, password.length);
		
		digest.update(salt, 0, salt.length);
		
		//반복 다이제스트
		try {
			digest.digest(dkey, 0, dkeySize);
			
			for(int i=1; i<iterationCount; i++) {
				digest.update(dkey, 0, dkeySize);
				digest.digest(dkey, 0, dkeySize);
			}	
			
		} catch (DigestException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
			
		return dkey;
	}
	

	@Override
	public CipherParameters generateDerivedMacParameters(int keySize) {
		return generateDerivedParameters(keySize);
	}
	
	@Override
	public CipherParameters generateDerivedParameters(int keySize) {
		byte[] dKey = null;
		
		if (keySize > digest.getDigestLength() && !(keySize==24||keySize==32))
            throw new IllegalArgumentException("Can't generate a derived key "
                + keySize + " bytes long.");
		
		dKey = generateDerivedKey();
		
		if(keySize >= dKey.length && (keySize==16||keySize==24||keySize==32)) dKey = genExpendedKey(keySize, dKey);
		
		return new KeyParameter(dKey, 0, keySize);
	}
	
	/**
	 * 파생키 생성에 필요한 솔트 값 및 password 값, 반복 회수 값을 설정한다.
	 */
	@Override
	public void init(String passwd, byte[] salt, int iterationCount) {
		if(passwd == null) this.password = null;
		else this.password = PKCS5PasswordToBytes(passwd.toCharArray());
		
		this.salt = salt;
		this.iterationCount = iterationCount;
	}

	/**
	 * PKCS5S1으로부터 생성된 키와, 별도로 생성된 IV를 파라미터 형태로 리턴한다.
	 * 리턴된  ParametersWithIV의 getParameter()로 부터는 KeyParameter 를 리턴하고,
	 * getIV()로 부터 IV 값을 획득할 수 있다.
	 * @return ParametersWithIV<KeyParameter, byte[]>
	 */
	@Override
	public CipherParameters generateDerivedParameters(int keySize, int ivSize) {
		byte[] CEK = null;
		byte[] IV = null;
		
		CEK = generateDerivedKey();

		if(keySize >= CEK.length) CEK = genExpendedKey(keySize, CEK);
		
		int paddedLen = CEK.length - keySize;
		
		//iv 생성을 위해 워킹 배열을 만듬. 
		byte[] ivtmp = new byte[paddedLen];
		
		System.arraycopy(CEK, keySize, ivtmp, 0, paddedLen);
		IV = generateDerivedIV(ivtmp);
				
		return new ParametersWithIV(new KeyParameter(CEK, 0, keySize), IV, 0, ivSize);
	}
}
