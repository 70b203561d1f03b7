package zenvetia.core.crypto.asn1;

/**
 * SEQUENCE, universal tag 16; parsing of the contained elements is left to Constructed.
 */
public class SequenceType extends Constructed
{
	/**
	 * SEQUENCE TAG를 생성한다.
	 */
    public SequenceType()
    {
        super();
        tagNumber = 16;
        label = "SEQUENCE";
    }

    /**
     * DER 인코딩 된 SEQUENCE TAG를 파싱한다.
     * 
     * @param enc 인코딩 된 스트림
     * @param offset 파싱할 인코딩 된 데이터의 요소의 오프셋 위치
     * @return Asn1Object 
     * @throws Asn1Exception
     */                                                
    public static Asn1 decode(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        // Returns the SEQUENCE after Constructed has parsed its elements.
        Constructed obj = new SequenceType();
        obj.readContent(enc, offset);
        return obj;
    }
}
