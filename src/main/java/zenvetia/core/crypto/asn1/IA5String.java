package zenvetia.core.crypto.asn1;

/**
 * ASN.1 IA5String, universal tag 22; contents hold the raw string bytes, either as parsed or as
 * given to the constructor.
 */
public final class IA5String extends AsnElement {
	/**
	 * IA5 String를 생성한다.
	 */
	public IA5String() {
		super();
		tagNum = 22;
	}

	/**
	 * DER 인코딩 된 IA5 String을 파싱한다.
	 * 
	 * @param enc
	 *            인코딩 된 스트림
	 * @param offset
	 *            파싱할 인코딩 된 데이터의 요소의 오프셋 위치
	 * @return IA5 Asn1Object
	 * @throws Asn1Exception
	 */
	public static Asn1Object parse(byte[] enc, int[] offset)
			throws Asn1Exception {
		AsnElement obj = new IA5String();
		obj.doDecode(enc, offset);
		return obj;
	}

	/**
	 * IA5 String 필드를 스트링로 리턴한다.
	 * 
	 * @return IA5 String을 스트링로 리턴
	 */
	public final String getString() {
		return new String(contents);
	}

	/*
	 * 이 개체의 정보를 출력한다. (debugging 목적)
	 * 
	 * @param tabs 들여 쓰기에 사용할 초기 탭 갯수
	 */
	@Override
	public final void info(int tabs) {
		depth = tabs + 1;
		spit();
		System.out.print("IA5 STRING ");
		System.out.println(new String(contents));
	}

	/**
	 * 스트링로 정의 된 IA5 String 값을 갖는 개체를 생성한다.
	 * 
	 * @param str
	 *            IA5 String 값
	 */
	public IA5String(String str) {
		tagNum = 22;
		// getBytes() uses the JVM default charset, so the stored bytes depend on that setting.
		contents = str.getBytes();
	}
}
