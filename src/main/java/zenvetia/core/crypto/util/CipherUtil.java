package zenvetia.core.crypto.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.StringTokenizer;

import zenvetia.core.javax.crypto.BadPaddingException;
import zenvetia.core.javax.crypto.Cipher;
import zenvetia.core.javax.crypto.IllegalBlockSizeException;
import zenvetia.core.javax.crypto.NoSuchPaddingException;
import zenvetia.core.javax.crypto.SecretKey;
import zenvetia.core.javax.crypto.SecretKeyFactory;
import zenvetia.core.javax.crypto.spec.IvParameterSpec;
import zenvetia.core.javax.crypto.spec.SecretKeySpec;
import zenvetia.core.provider.ZenveTia;

/**
 * ZenveTia_advance Provider를 이용한 대칭키 암호화 유틸리티
 */
public class CipherUtil {
	/**
	 * providerAdded is set only after addProvider returns. Every Cipher and SecretKeyFactory
	 * lookup below names the "ZenveTia_advance" provider, so this block has to run first.
	 */
	private static boolean providerAdded;
	static {
		ZenveTia.addProvider();
		providerAdded = true;    
	}
	// Exception 발생시 에러메세지 저장 변수
	protected String stackTrace, errorMsg;
	//암호화를 위한  비밀키 (Symmetric Key)
	protected SecretKey secretKey;	
	protected Cipher cipher;
	protected IvParameterSpec ivSpec = null;
	/**
	 * errorCode starts as "Error" and then holds the code of the most recent failure. Successful
	 * calls never reset errorCode, errorMsg or stackTrace.
	 */
	protected String errorCode = "Error", algorithm, algorithmName;  
	protected ExceptionFormatter helper;
		
	/**
	 * 생성자
	 * @param algorithm 지정할 암호화 알고리즘
	 */
	public CipherUtil(String algorithm){
		// ARIA만 지정한 경우 CBC 모드와 PKCS5 패딩을 사용한다.
		if(algorithm.equals("ARIA")){			
			// Only the exact string "ARIA" is expanded. Any other value, including one that
			// already names a mode and padding, is used as given.
			this.algorithm = "ARIA/CBC/PKCS5";
		}else{
			this.algorithm = algorithm;
		}
	    
		// algorithmName is the text before the first "/", e.g. "ARIA/CBC/PKCS5" gives "ARIA". It
		// names the key spec and key factory. An empty string, or one made only of "/", makes
		// nextToken throw NoSuchElementException.
		StringTokenizer st = new StringTokenizer(algorithm, "/");
	    this.algorithmName =   st.nextToken();
	    
	    helper = new ExceptionFormatter();
	}
	
	/**
	 * 복호화 모듈을 해제한다.
	 */
	public void decryptFinal(){
		doFinal();		
	}	

	/**
	 * 복호화를 위한 변수 초기화
	 * @param key 복호화를 위한 대칭키
	 * @param iv IV 값
	 * @return 초기화 성공 여부
	 */
	public boolean decryptInit(byte[] key, byte[] iv){
		boolean result = false;
		// The IV is replaced here even when the RSA check below rejects the call.
		ivSpec = new IvParameterSpec(iv);
		
		// This is an exact match, so an RSA transformation that names a mode or padding goes on to
		// getInstance.
		if (algorithm.equals("RSA")){
			errorMsg = "공개키 알고리즘에는 적용할 수 없는 초기화 메소드입니다.";
			errorCode = "Error_0092";
		}else {
		
			try {
				// 암호화 알고리즘에 해당되는 Cipher 객체
			     this.cipher = Cipher.getInstance(algorithm, "ZenveTia_advance");
			        
			    // Byte 배열형 키로 SecretKeySpec 객체를 만듬
			    SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithmName);
			        
			    // SecretKey 객체를 생성  
			    SecretKeyFactory shkSKeyFact = SecretKeyFactory.getInstance(algorithmName, "ZenveTia_advance");  
			    
			    // this.secretKey 는 SecretKey 형 변수
			    this.secretKey = shkSKeyFact.generateSecret(secretKeySpec);
			    
			    // The cipher is not initialised here. The mode, key and IV are applied on each
			    // decryptUpdate call.
			    result = true;			    		
			
			}catch (NoSuchAlgorithmException e){
				errorMsg = "지정한 알고리즘을 지원하지 않습니다.";
				errorCode = "Error_0086";
				stackTrace = ExceptionFormatter.format(e);
			}catch (NoSuchProviderException e){		
				errorMsg = "지정한 서비스 Provider를 찾을 수 없습니다.";
				errorCode = "Error_0087";
				stackTrace = ExceptionFormatter.format(e);
			}catch (InvalidKeySpecException e){
				errorMsg = "지정한 알고리즘의 Key Spec을 지원하지 않습니다.";
				errorCode = "Error_0094";
				stackTrace = ExceptionFormatter.format(e);
			}catch (NoSuchPaddingException e){		
				errorMsg = "지정한 Padding 형식을 지원하지 않습니다.";
				errorCode = "Error_0088";
				stackTrace = ExceptionFormatter.format(e);
			}
			
		}		
		
		return result;
	}

	/**
	 * 데이터를 복호화한다.
	 * @param data : 복호화할 데이터
	 * @return 복호화된 데이터, 실패 시 null
	 */
	public byte[] decryptUpdate(byte[] data){		
		byte[] result = null;
		
		try{
			// For "RSA" the cipher is not re-initialised and is used in whatever state it already
			// has.
			if(!algorithm.equals("RSA")){
				// 2: 복호화 모드
				if(ivSpec == null){
					cipher.init(Cipher.DECRYPT_MODE, secretKey);
				}else{
					cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);					
				}
			}

			// init runs before every doFinal, so each call handles one complete message and
			// nothing carries over between calls. The result stays null on any failure, and the
			// reason is left in errorMsg and errorCode.
			result = cipher.doFinal(data);
			
		}catch (IllegalBlockSizeException e) {
					errorMsg = "복호화를 위한 블럭 사이즈가 올바르지 않습니다.";
					errorCode = "Error_00102";
					stackTrace = ExceptionFormatter.format(e);					
		} catch (BadPaddingException e) {
					errorMsg = "개인키와 공개키가 일치하는지 확인해 주십시요.";
					errorCode = "Error_00103";
					stackTrace = ExceptionFormatter.format(e);				
		} catch (InvalidKeyException e){
			errorMsg = "복호화를 위한 키가 올바르지 않습니다.";	
			errorCode = "Error_00100";
			stackTrace = ExceptionFormatter.format(e);
		} catch (InvalidAlgorithmParameterException e){
			errorMsg = "복호화를 위한 알고리즘이 올바르지 않습니다.";
			errorCode = "Error_00104";
			stackTrace = ExceptionFormatter.format(e);
		} catch (ArrayIndexOutOfBoundsException e){
			errorMsg = "복호화를 위한 키가 올바르지 않습니다.";
			errorCode = "Error_00100";
			stackTrace = ExceptionFormatter.format(e);			
		} catch (Exception e) {
			errorMsg = e.toString() + " : 데이터 복호화에 실패했습니다.";
			errorCode = "Error_00105";
			stackTrace = ExceptionFormatter.format(e);						
		}
		
		return result;
	}
	
	/**
	 * 복호화 및 암호화 모듈 해제
	 */
	public void doFinal(){
		// cipher is not cleared here, so encryptUpdate's null check still passes. A new
		// encryptInit or decryptInit is needed to set the key and IV again.
		if(secretKey!=null){
			secretKey.doFinal();
		}
		
		if(ivSpec!=null){
			ivSpec.doFinal();
	    }
		
		secretKey = null;
		ivSpec = null;
	}
	
	/**
	 * 암호화 모듈을 해제한다.
	 */
	public void encryptFinal(){
		doFinal();
	}

	/**
	 * 암호화를 위해 대칭키(SecretKey) 생성
	 * @param key 암호화를 위한 대칭키
	 * @param iv IV 값
	 * @return 초기화 성공 여부
	 */
	public boolean encryptInit(byte[] key, byte[] iv){
	
		boolean result = false;
		
		if (algorithm.equals("RSA")){
			errorMsg = "공개키 알고리즘에는 적용할 수 없는 초기화 메소드입니다.";
			errorCode = "Error_0092";
		}else {

		    // Unlike decryptInit, the IV is replaced only when the algorithm is not "RSA".
		    this.ivSpec = new IvParameterSpec(iv);   
		    
		    try {
			    // 암호화 알고리즘에 해당되는 Cipher 객체
			     this.cipher = Cipher.getInstance(algorithm, "ZenveTia_advance");

	            SecretKeySpec ks = new SecretKeySpec(key, algorithmName);
			  
			    // SecretKey 객체를 생성  
			    SecretKeyFactory shkSKeyFact = SecretKeyFactory.getInstance(algorithmName, "ZenveTia_advance");  
			    
			    // this.secretKey 는 계산된 SecretKey 형 변수
			    this.secretKey = shkSKeyFact.generateSecret(ks);	
			    
			    result = true;	   		
		    }catch (NoSuchAlgorithmException e){
				errorMsg = "지정한 알고리즘을 지원하지 않습니다.";
				errorCode = "Error_0086";
				stackTrace = ExceptionFormatter.format(e);
			}catch (NoSuchProviderException e){		
				errorMsg = "지정한 서비스 Provider를 찾을 수 없습니다.";
				errorCode = "Error_0087";
				stackTrace = ExceptionFormatter.format(e);
			}catch (InvalidKeySpecException e){
				errorMsg = "지정한 알고리즘의 Key Spec을 지원하지 않습니다.";
				errorCode = "Error_0094";
				stackTrace = ExceptionFormatter.format(e);
			}catch (NoSuchPaddingException e){		
				errorMsg = "지정한 Padding 형식을 지원하지 않습니다.";
				errorCode = "Error_0088";
				stackTrace = ExceptionFormatter.format(e);
			}		  	
		} 
		
		return result;
	}

	/**
	 * 데이터를 암호화한다.
	 * @param plainData 암호화할 데이터
	 * @return 암호화된 데이터, 실패 시 null
	 */
	public byte[] encryptUpdate(byte[] plainData){
		
		byte[] result = null;
		
		// cipher stays null until some init call has got past Cipher.getInstance.
		if (cipher == null){		
			errorMsg = "암호화 모듈 초기화가 수행되지 않았습니다.";
			errorCode = "Error_0095";			
		}else{			
			try {
				// 암호화를 위한 Cipher 객체의 모드 초기화 (1: 암호화 모드)
				if(!algorithm.equals("RSA")){					
					if(ivSpec == null){
						this.cipher.init(Cipher.ENCRYPT_MODE, secretKey);
					}else{
						this.cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
					}			
				}
							    			
			    // As in decryptUpdate, each call re-inits the cipher and encrypts one whole
			    // message.
			    result = this.cipher.doFinal(plainData);		  	
			}catch (IllegalBlockSizeException e){
				errorMsg = "암호화를 위한 블럭 사이즈가 올바르지 않습니다.";
				errorCode = "Error_0096";
				stackTrace = ExceptionFormatter.format(e);
			} catch (BadPaddingException e) {				
				errorMsg = "암호화를 위한 패딩이 올바르지 않습니다.";
				errorCode = "Error_0097";
				stackTrace = ExceptionFormatter.format(e);
			} catch (InvalidKeyException e){
				errorMsg = "암호화를 위한 키가 올바르지 않습니다.";	
				errorCode = "Error_0090";
				stackTrace = ExceptionFormatter.format(e);
			} catch (InvalidAlgorithmParameterException e){
				errorMsg = "암호화를 위한 알고리즘이 올바르지 않습니다.";
				errorCode = "Error_0098";
				stackTrace = ExceptionFormatter.format(e);
			} catch (ArrayIndexOutOfBoundsException e){
				errorMsg = "암호화를 위한 키가 올바르지 않습니다.";
				errorCode = "Error_0090";
				stackTrace = ExceptionFormatter.format(e);			
			} catch (Exception e) {
				errorMsg = e.toString()
				+ " : 데이터 암호화에 실패 했습니다.";
				errorCode = "Error_0099";
				stackTrace = ExceptionFormatter.format(e);			
			}	
		}
		return result;
	}
		
	/**
	 * 에러메세지를 반환한다.
	 * @return 에러메세지 
	 */
	public String getErrorMsg() {
		return errorMsg;
	}
	/**
	 * 스택 트레이스 메시지를 반환한다.
	 * @return 스택 트레이스 메시지 
	 */
	public String getStackTraceMsg() {
		return stackTrace;
	} 
		

}
