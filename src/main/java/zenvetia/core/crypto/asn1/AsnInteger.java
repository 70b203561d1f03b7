package zenvetia.core.crypto.asn1;

import java.math.BigInteger;

/**
 * ASN.1 INTEGER, universal tag 2; contents are the big-endian two's-complement bytes that
 * BigInteger reads and writes.
 */
public final class AsnInteger extends AsnElement
{
	/**
	 * INTEGER를 생성한다.
	 */
    public AsnInteger()
    {
        tagNum = 2;
    }

    /**
     * DER로 인코딩 된 INTEGER를 파싱한다.
     * 
     * @param enc 인코딩 된 스트림
     * @param offset 파싱할 인코딩 된 데이터의 요소의 오프셋 위치
     * @return Asn1Object
     * @throws Asn1Exception
     */
    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new AsnInteger();
        obj.doDecode(enc, offset);
        return obj;
    }

    /**
     * INTEGER 필드를 BigInteger로 리턴한다.
     * 
     * @return INTEGER 필드를 BigInteger로 리턴
     */
    public final BigInteger getBigInteger()
    {
        // An empty contents array makes this constructor throw NumberFormatException.
        return new BigInteger(contents);
    }

    /**
     * INTEGER 필드를 int로 리턴한다.
     * 
     * @return INTEGER 필드를 int로 리턴
     */
    public final int getInt()
    {
        // intValue() keeps only the low 32 bits, so values outside the int range wrap.
        return (new BigInteger(contents)).intValue();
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
        System.out.print("INTEGER ");
        printHex((new BigInteger(contents)).toByteArray());
    }

    
    /**
     * BigInteger로 정의 된 INTEGER값을 DER로 인코딩 한다.
     * 
     * @param val
     *            INTEGER 값이 정의 된 BigInteger
     */
    public AsnInteger(BigInteger val)
    {
        super();
        tagNum = 2;
        // toByteArray gives the shortest two's-complement form, e.g. 128 becomes 00 80 so it is
        // not read back as negative.
        contents = val.toByteArray();
    }

    
    /**
     * int로 정의 된 INTEGER값을 DER로 인코딩한다.
     * 
     * @param val INTEGER 값이 정의 된 int
     */
    public AsnInteger(int val)
    {
        super();
        tagNum = 2;
        contents = BigInteger.valueOf(val).toByteArray();
    }
}
