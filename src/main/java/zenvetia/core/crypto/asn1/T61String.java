package zenvetia.core.crypto.asn1;

/**
 * T61String, universal tag 20; it has no value constructor, so it is only produced by parsing.
 */
public final class T61String extends AsnElement
{
	/**
	 * T61 String을 생성한다.
	 */
    public T61String()
    {
        super();
        tagNum = 20;
    }

    /**
     * DER 인코딩 된 T61 String을 파싱한다.
     * 
     * @param enc 인코딩 된 스트림
     * @param offset 파싱할 인코딩 된 데이터의 요소의 오프셋 위치
     * @return Asn1Object
     * @throws Asn1Exception
     */
    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new T61String();
        obj.doDecode(enc, offset);
        return obj;
    }

    /**
     * T61 String을 String로 리턴한다
     * 
     * @return T61 String을 String로 리턴한다.
     */
    public final String getString()
    {
        // Decoded with the JVM default charset.
        return new String(contents);
    }

    /*
     * 이 개체의 정보를 출력한다. (debugging 목적)
     * 
     * @param tabs 들여 쓰기에 사용할 초기 탭수
     */
    @Override
    public final void info(int tabs)
    {
        depth = tabs + 1;
        spit();
        System.out.print("T61 STRING ");
        System.out.println(new String(contents));
    }
}
