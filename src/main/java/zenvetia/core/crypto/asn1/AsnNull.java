package zenvetia.core.crypto.asn1;

/**
 * ASN.1 NULL, universal tag 5.
 */
public final class AsnNull extends AsnElement
{
	/**
	 * NULL을 생성한다.
	 */
    public AsnNull()
    {
        tagNum = 5;
        // NULL carries no content octets, so contents starts as an empty array rather than null.
        contents = new byte[0];
    }

    /**
     * DER 인코딩 된 NULL을 파싱한다.
     * 
     * @param enc 인코딩 된 스트림
     * @param offset 파싱할 인코딩 된 데이터의 요소의 오프셋 위치
     * @return Asn1Object
     * @throws Asn1Exception
     */
    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new AsnNull();
        obj.doDecode(enc, offset);
        return obj;
    }

    /*
     * 이 개체의 정보를 출력한다. (debugging 목적)
     * 
     * @param tabs 들여 쓰기에 사용할 초기 탭 수
     */
    @Override
    public final void info(int tabs)
    {
        depth = tabs + 1;
        spit();
        System.out.println("NULL");
    }
}
