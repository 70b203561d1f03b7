package zenvetia.core.crypto.asn1;

/**
 * SET, universal tag 17; decoded like SequenceType, and only the tag and name differ.
 */
public class SetType extends Constructed
{
	/**
	 * SET TAG를 생성한다.
	 */
    public SetType()
    {
        tagNumber = 17;
        label = "SET";
    }

    /**
	 * DER 인코딩 된 SET TAG를 파싱한다
	 * 
	 * @param enc 인코딩 된 스트림
	 * @param offset 파싱할 인코딩 된 데이터의 요소의 오프셋 위치
	 * @return Asn1Object
	 * @throws Asn1Exception
	 */
    public static Asn1 decode(byte[] enc, int offset[])
        throws Asn1Exception
    {
        Constructed obj = new SetType();
        obj.readContent(enc, offset);
        return obj;
    }
}
