/*
 * Decodes DER elements by reading the identifier octet at offset[0], passing universal tags to
 * per-type parse methods and wrapping context-specific tags in a plain AsnElement whose content
 * octets are copied as they are. Subclasses share the contents array, the doDecode copy step and
 * the printHex debug printer. On a failed universal parse, decode fills a static error code and
 * message and sets a status through ZenveTia.setStatus. After the length octets are read, the code
 * treats offset[1] as the exclusive end of the contents. A protected constructor builds an element
 * from another object's encoding with only its first byte replaced.
 */
package zenvetia.core.crypto.asn1;

import java.io.IOException;

import zenvetia.core.provider.ZenveTia;

/**
 * 
 * ASN.1 Data 객체의 인코딩 및 디코딩을 위한 Building Block이 되는 객체
 * 
 */
public class AsnElement extends Asn1Object
{
	/**
	 * ASN1 Data의 실데이터를 갖는 byte array
	 */
    protected byte contents[];

    // error code
    protected static String errorCode = "";
    // error message
    protected static String errorMsg = "";
    
    /**
     * AsnElement 생성자
     */
    public AsnElement()
    {
    }
    
    /**
     * DER 인코딩 된 ASN.1 Data를 파싱한다. 
     * 파싱 대상 Data는 ASN.1 기반의 DER 형식으로 encoding 되어있어야 한다.
     * 
     * @param enc		인코딩 된 스트림
     * @param offset	파싱할 인코딩 된 데이터의 요소의 오프셋 위치
     * @return Asn1Object
     * @throws 			Asn1Exception
     */
    public static Asn1 decode(byte enc[], int offset[])
        throws Asn1Exception
    {
        // Dispatch uses only the first identifier byte, so a tag number above 30 in
        // high-tag-number form is not recognised.
        Asn1 obj;
        // The byte is sign-extended before masking, so the two class bits give 0 for universal and
        // -128 for context-specific, e.g. 0x02 gives 0 with tag 2 and 0xA1 gives -128 with tag 1;
        // the constructed bit 0x20 is dropped by both masks.
        int classType = enc[offset[0]] & -64;
        byte tagNum = (byte)(enc[offset[0]] & 31);
        
        if(classType == 0)
        {
            switch(tagNum)
            {
            // Each universal case calls the matching parse, and on Asn1Exception records
            // Error_0011 and Status_0005, then throws a new Asn1Exception that carries no message
            // or cause.
            case 1:
                try
                {
                    obj = Boolean.parse(enc, offset);
                }
                catch (Asn1Exception e)
                {
                    // errorMsg and errorCode are static, so every instance and every thread shares
                    // them and each later failure overwrites them.
                    errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
                    
                    throw new Asn1Exception();
                }
                break;

            case 2:
            	try
            	{
            		obj = AsnInteger.parse(enc, offset);
            	}
            	catch(Asn1Exception e)
            	{
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
                    
                    throw new Asn1Exception();            		
            	}
                break;

            case 3:
            	try
            	{
            		obj = BitString.parse(enc, offset);
            	}
            	catch(Asn1Exception e)
            	{
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
                    
                    throw new Asn1Exception();            		
            	}
                break;

            case 4:
            	try
            	{
            		obj = OctetString.parse(enc, offset);
            	}
            	catch(Asn1Exception e)
            	{
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
                    
                    throw new Asn1Exception();            		
            	}
                break;

            case 5:
            	try
            	{
            		obj = AsnNull.parse(enc, offset);
            	}
            	catch(Asn1Exception e)
            	{
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
                    
                    throw new Asn1Exception();            		
            	}
                break;

            case 6:
            	try
            	{
            		obj = ObjectIdentifier.parse(enc, offset);
            	}
            	catch(Asn1Exception e)
            	{
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
                    
                    throw new Asn1Exception();            		
            	}
                break;

            default:
                // Tags 10 and above are matched by this second switch on the same tagNum.
                switch(tagNum)
                {
                case 10:
                	try
                	{
                		obj = Enumerated.parse(enc, offset);
                	}
                	catch(Asn1Exception e)
                	{
                		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                        errorCode = "Error_0011";
                        ZenveTia.setStatus("Status_0005");
                        
                        throw new Asn1Exception();            		
                	}
                    break;

                case 12:
                	try
                	{
                		obj = Utf8String.parse(enc, offset);
                	}
                	catch(Asn1Exception e)
                	{
                		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                        errorCode = "Error_0011";
                        ZenveTia.setStatus("Status_0005");
                        
                        throw new Asn1Exception();            		
                	}
                    break;

                case 30:
                	try
                	{
                		obj = BmpString.parse(enc, offset);
                	}
                	catch(Asn1Exception e)
                	{
                		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                        errorCode = "Error_0011";
                        ZenveTia.setStatus("Status_0005");
                        
                        throw new Asn1Exception();            		
                	}
                    break;

                case 19:
                	try
                	{
                		obj = PrintableString.parse(enc, offset);
                	}
                	catch(Asn1Exception e)
                	{
                		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                        errorCode = "Error_0011";
                        ZenveTia.setStatus("Status_0005");
                        
                        throw new Asn1Exception();            		
                	}
                    break;

                case 20:
                	try
                	{
                		obj = T61String.parse(enc, offset);
                	}
                	catch(Asn1Exception e)
                	{
                		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                        errorCode = "Error_0011";
                        ZenveTia.setStatus("Status_0005");
                        
                        throw new Asn1Exception();            		
                	}
                    break;

                case 26:
                	try
                	{
                		obj = VisibleString.parse(enc, offset);
                	}
                	catch(Asn1Exception e)
                	{
                		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                        errorCode = "Error_0011";
                        ZenveTia.setStatus("Status_0005");
                        
                        throw new Asn1Exception();            		
                	}
                    break;

                case 27:
                	try
                	{
                		obj = GeneralString.parse(enc, offset);
                	}
                	catch(Asn1Exception e)
                	{
                		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                        errorCode = "Error_0011";
                        ZenveTia.setStatus("Status_0005");
                        
                        throw new Asn1Exception();            		
                	}
                    break;

                case 22:
                	try
                	{
                		obj = IA5String.parse(enc, offset);
                	}
                	catch(Asn1Exception e)
                	{
                		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                        errorCode = "Error_0011";
                        ZenveTia.setStatus("Status_0005");
                        
                        throw new Asn1Exception();            		
                	}
                    break;

                case 23:
                	try
                	{
                		obj = UtcTime.parse(enc, offset);
                	}
                	catch(Asn1Exception e)
                	{
                		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                        errorCode = "Error_0011";
                        ZenveTia.setStatus("Status_0005");
                        
                        throw new Asn1Exception();            		
                	}
                    break;

                case 24:
                	try
                	{
                		obj = GeneralizedTime.parse(enc, offset);
                	}
                	catch(Asn1Exception e)
                	{
                		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                        errorCode = "Error_0011";
                        ZenveTia.setStatus("Status_0005");
                        
                        throw new Asn1Exception();            		
                	}
                    break;

                // Any universal tag not listed above ends here, including 16 and 17 (0x30 and
                // 0x31), so sequences and sets must be decoded through their own decode methods.
                default:
                	try
                	{
                		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                        errorCode = "Error_0011";
                        ZenveTia.setStatus("Status_0005");
                        
                        throw new Asn1Exception((new StringBuffer("Unknown universal tag ")).append(tagNum).toString());
                	}
                	catch(Asn1Exception e)
                	{
                		// The try always throws, so this catch runs every time and throws a fresh
                		// exception with the same message.
                		throw new Asn1Exception((new StringBuffer("Unknown universal tag ")).append(tagNum).toString());
                	}
                }
                break;
            }
            // Set only after a universal tag parses; the context-specific branch leaves the status
            // as it was.
            ZenveTia.setStatus("Status_0002");
        } 
        else if(classType == -128)
        {
            // The tag is not resolved to a type here; the raw content octets are kept and the
            // caller interprets them.
            AsnElement elem = new AsnElement();
            elem.doDecode(enc, offset);
            // The class and tag are set after doDecode so that doTag can later write 0x80 |
            // tagNum, e.g. 0x83 for tag 3.
            elem.classType = -128;
            elem.tagNum = tagNum;
            
            obj = elem;
        } 
        else 
        {
            // Application (64) and private (-64) classes throw without touching errorCode,
            // errorMsg or the status.
            throw new Asn1Exception((new StringBuffer("unknown tag ")).append(tagNum).toString());
        }
        return obj;
    }

    /**
     * Builds two lowercase hex characters, high nibble first, e.g. 0x3C gives "3c".
     */
    private static final String hexDigit(byte b)
    {
        char str[] = new char[2];
        // The & 0xf removes the sign bits that >> copies in for negative bytes, e.g. 0xFE gives -1
        // >> 4 = -1, then 15, printed as 'f'.
        char c = (char)((b >> 4) & 0xf);
        // '\t' is 9, so nibble values 10 to 15 map to 'a' to 'f', and 0 to 9 map to '0' to '9' by
        // adding 48.
        if(c > '\t')
            c = (char)((c + 97) - 10);
        else
            c += 48;
        str[0]= c;
        c = (char)(b & 0xf);
        if(c > '\t')
            c = (char)((c + 97) - 10);
        else
            c += 48;
        str[1] = c;
        return new String(str);
    }

    @Override
    protected byte[] doContents()
        throws IOException
    {
        // Returns the field itself, so a caller who changes the array changes this element.
        return contents;
    }

    @Override
    protected void doDecode(byte enc[], int offset[])
    {
        // decodeLengthOctets also moves the offsets; the code then reads the contents between the
        // returned start and offset[1].
        int start = Asn1Object.decodeLengthOctets(enc, offset);
        if(start < 0)
        {
            // On a negative start, contents keeps whatever the constructor set, which is null for
            // most subclasses and an empty array for AsnNull.
            return;
        } else
        {
            // Rejects a start or end past the array and an end before the start, so the copy below
            // cannot run out of bounds or get a negative length.
            if(start > enc.length || offset[1] < start || offset[1] > enc.length)
                throw AsnElement.<RuntimeException>rethrow(new Asn1Exception("invalid length"));
            // With start 2 and offset[1] 5, contents holds the three bytes enc[2], enc[3] and
            // enc[4].
            contents = new byte[offset[1] - start];
            System.arraycopy(enc, start, contents, 0, contents.length);
            return;
        }
    }

    @Override
    protected void doTag(byte enc[])
    {
        // Only the first byte of the buffer is written, as the OR of the tag number and the class.
        enc[0] = (byte)(tagNum | classType);
    }

    public byte[] getBytes()
    {
        return contents;
    }

    @Override
    public void info(int tabs)
    {
        // depth sets the tab indent that printHex uses at the start of each line.
        depth = tabs + 1;
        spit();
        System.out.print("IMPLICIT ");
        printHex(contents);
    }

    protected void printHex(byte buffer[])
    {
        StringBuffer sb = new StringBuffer();
        if(buffer != null)
        {
            for(int i = 0; i < buffer.length; i++)
            {
                // A new line starts before every 32nd byte, including the first, so the output
                // always begins on a fresh line; for example, 40 bytes print as one line of 32 and
                // one line of 8.
                if(i % 32 == 0)
                {
                    sb.append("\n ");
                    for(int d = 0; d < depth; d++)
                        sb.append("\t");

                }
                sb.append((new StringBuffer()).append(hexDigit(buffer[i])).append(" ").toString());
            }

        }
        // A null buffer prints only an empty line.
        System.out.println(sb.toString());
    }

    protected AsnElement(byte tagVal, Asn1Object explVal)
    {
        super();
        try
        {
            // The whole encoding of explVal is kept, including its length and contents. The clone
            // stops the write below from changing the array that encode() returned.
            encoded = explVal.encode().clone();
            // Only byte 0 is replaced, so the new tag must fit in a single identifier octet.
            encoded[0] = tagVal;
        }
        catch(Throwable t)
        {
            // encode()의 검사 예외를 선언 없이 그대로 다시 던진다
            throw AsnElement.<RuntimeException>rethrow(t);
        }
    }

    /**
     * The RuntimeException return type lets callers write throw rethrow(x), so the compiler treats
     * that statement as ending the method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Because of erasure, the cast to T is not checked at runtime, so the original Throwable
        // is thrown as it is, with no wrapping.
        throw (T) thrown;
    }

}
