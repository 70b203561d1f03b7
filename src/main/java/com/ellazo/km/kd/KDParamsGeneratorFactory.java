package com.ellazo.km.kd;

import com.sg.welleza.common.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import zenvetia.core.provider.ZenveTia;

public class KDParamsGeneratorFactory {	
	static KDParamsGeneratorFactory instance;
	
	public static final int PKCS5S1 = 0;
	public static final int PKCS5S2 = 1;
	public static final int PKCS12 = 3;
	
	
	KDParamsGeneratorFactory(){
		
	}
	
	public static synchronized KDParamsGeneratorFactory getInstance(){
		if(instance == null)
			instance = new KDParamsGeneratorFactory();
		return instance;
	}
		
	/**
	 * 키 파생에 필요한 파라미터를 생성하는 파리미터 제네레이터를 반환한다. 
	 * 
	 * @param kdftype 키 파생 알고리즘 (PKCS5S1, PKCS5S2 중 하나)
	 * @param digest 메시지 다이제스트 알고리즘 이름 (현재 사용되지 않음)
	 * @param dparams 키 파생에 필요한 파라미터들
	 * @return 파라미터 제너레이터
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	public KDParametersGenerator getParameterGenerator(int 					kdftype, 
													   String 				digest, 
													   DerivationParameters dparams)
													   throws NoSuchAlgorithmException, NoSuchProviderException {
		KDParametersGenerator generator = null;
		
		switch(kdftype) {
		
		case PKCS5S1 :
			generator = new PKCS5S1Generator();
			break;
			
		case PKCS5S2 : 
			generator = new PKCS5S2Generator();
			break;
			
		default :	 throw new IllegalArgumentException("Illegal derivation type!!");
		}
		
		generator.init(dparams.getPassword(), dparams.getSalt(), dparams.getIterationCount());
		
		return generator;
	}
	

	
	/**
	 * 키 파생  알고리즘에 필요한 파리미터 <br>
	 * 패스워드 : 파생 키의 기재료로 사용된다. <br>
	 * 솔트 값  : 임의로 생성하면 된다. <br>
	 * 반복 회수 : 1이상이면 된다. 본 값이 커질 수록 구분하는 시간이 많아진다.  <br>
	 */
	public static class DerivationParameters {
		protected byte[] salt;
		protected int	 iterationCount;
		protected String password;
		
		public DerivationParameters(String password, byte[] salt, int iterationCount){
			this.password = password;
			this.salt = salt;
			this.iterationCount = iterationCount;
		}		
		public int getIterationCount() {return iterationCount;	}
		public String getPassword() { return password; }
		public byte[] getSalt() { return salt; }		
	}
	
	
	/*
	 * PKCS5S1 키 파생 결과(IV, 키)를 Base64로 출력한다.
	 */
	public static void main(String[] args) throws Exception {
		ZenveTia.addProvider();
		
		KDParamsGeneratorFactory factory = getInstance();
		KDParametersGenerator generator = null;
		CipherParameters params = null;
		DerivationParameters dparams = new DerivationParameters(null, "0123456".getBytes(), 1);
		
		generator = factory.getParameterGenerator(KDParamsGeneratorFactory.PKCS5S1, 
				"SHA1", 
				dparams);
		
		for(int i=0; i<100; i++) params = generator.generateDerivedParameters(16, 16);
		
		System.out.println(Base64.encode(((ParametersWithIV)params).getIV()));
		System.out.println(Base64.encode(((KeyParameter)((ParametersWithIV)params).getParameters()).getKey()));
	}
}
