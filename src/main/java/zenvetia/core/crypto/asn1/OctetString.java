package zenvetia.core.crypto.asn1;

/**
 * ASN.1 OCTET STRING, universal tag 4; contents are arbitrary bytes.
 */
public final class OctetString extends AsnElement
{
	/**
	 * OCTET STRING을 생성한다.
	 */
    public OctetString()
    {
        tagNum = 4;
    }

    /**
     * DER 인코딩 된 OCTET STRING을 파싱한다.
     * 
     * @param enc 인코딩 된 스트림
     * @param offset 파싱할 인코딩 된 데이터의 요소의 오프셋 위치
     * @return Asn1Object
     * @throws Asn1Exception
     */
    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new OctetString();
        obj.doDecode(enc, offset);
        return obj;
    }

    /**
     * OCTET STRING 필드를 byte []로 리턴한다.
     * 
     * @return OCTET STRING 필드를 byte []로 반환
     */
    public final byte[] getContents()
    {
        // Returns the internal array itself, so changes made by the caller alter this object.
        return contents;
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
        System.out.print("OCTET STRING ");
        printHex(contents);
    }

    
    /**
     * OCTET STRING TAG를 DER로 인코딩 한다.
     * 
     * @param oct
     *            OCTET STRING을 byte []로 정의 한다.
     */
    public OctetString(byte[] oct)
    {
        super();
        tagNum = 4;
        // The array is kept by reference, so later changes by the caller show up in this object.
        contents = oct;
    }
}
