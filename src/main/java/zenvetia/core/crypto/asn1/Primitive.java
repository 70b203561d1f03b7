/*
 * Decodes ASN.1 elements from a single tag byte, where universal tags go to the matching
 * type-specific parser and context-specific tags are kept as raw value bytes. The static parse
 * reads the tag byte at inoff[0] and picks a branch by class and number. On any parser failure it
 * records a shared static error message and code, sets a provider status and throws a fresh
 * Asn1Exception. A Primitive instance holds the raw value bytes filled by readContent, which dump
 * prints as hex and writeTag re-encodes with the stored class and number. The protected
 * constructor instead copies another element's encoding and swaps its leading tag byte.
 */
package zenvetia.core.crypto.asn1;

import java.io.IOException;

import zenvetia.core.provider.ZenveTia;

/**
 * Represents the ASN.1 abstraction of Primitive type.
 * Primitive represents a value type such as a string or an integer.
 **/
public class Primitive extends  Asn1
{
    /**********************************************************************
     **
     ** INTERNAL MEMBERS
     **
     **/

    /** The error message */
    protected static  String  errorMessage = "";

    /** The error code */
    protected static  String  errorCode = "";

    /** The default constructor **/

    public Primitive() {}

    /**
     * Formats one byte as two lowercase hex digits. The 0xf masks matter because b >> 4
     * sign-extends negative bytes, so (byte)0xAF gives high nibble 10, which becomes 'a', and low
     * nibble 15, which becomes 'f', yielding "af".
     */
    private static final String toHex(final byte b) {
	final char cary[] = new char[2];
	char high;
	high = (char)((b >> 4) & 0xf);
	// Nibbles 10 to 15 map to 'a' to 'f' by offsetting from 'a', and 0 to 9 offset from '0'.
	if (high>9) high = (char)(high - 10+'a');
	else high = (char)(high+'0');
	cary[0] = high;
	high = (char)(b & 0xf);
	if (high>9) high = (char)(high - 10+'a');
	else high = (char)(high+'0');
	cary[1] = high;
	return new String(cary);
    }

    /*
     * Reads an Primitive values from the stream and return it.
     *
     *
     ***/

    public static Asn1 parse(final byte[] in, final int []inoff)
	throws Asn1Exception {
        // Assigned on each path that returns; every failing branch throws instead.
        Asn1 current;
	// The top two bits of the first byte hold the class: 0 is universal and 0x80 context-specific,
	// and any other class falls to the final throw.
	final byte tagclass = (byte)(in[inoff[0]] & 0xc0);                 // checks the tag class bits
	// Only the low five bits are taken as the tag number, so a first byte of 0x30 gives class 0
	// and number 16, which has no case and is rejected by default.
	final byte tagnum = (byte)(in[inoff[0]] & 0x1f);
	if(tagclass == 0){
	    switch(tagnum){
	    // Each case delegates to the type's own parser, which continues from inoff. The catch
	    // discards that parser's exception, stores the shared message and code and raises a new
	    // Asn1Exception with no message.
	    case 2 :   try {
                                       current = AsnInteger.parse(in, inoff);
                                   }catch(final Asn1Exception iaex) {
                                       // errorMessage and errorCode are static, so they hold the
                                       // most recent failure across all callers and threads.
                                       errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                                       errorCode = "Error_0011";
                                       ZenveTia.setStatus("Status_0005");
				       throw new Asn1Exception();
                                   }

				   break;
	    case 4 :   try {
                                       current = OctetString.parse(in, inoff);
                                   }catch(final Asn1Exception octet) {
                                       errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                                       errorCode = "Error_0011";
                                       ZenveTia.setStatus("Status_0005");
				       throw new Asn1Exception();
                                   }
				   break;
            // Cases are not in numeric order, which has no effect since each ends in break or
            // throw.
            case 3 :  try {
                                          current = BitString.parse(in, inoff);
                                        }catch(final Asn1Exception bitst){
                                              errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                                              errorCode = "Error_0011";
                                              ZenveTia.setStatus("Status_0005");
				              throw new Asn1Exception();
                                        }
				break;
	    case 1 :    try {
                                          current = zenvetia.core.crypto.asn1.Boolean.parse(in, inoff);
                                        }catch(final Asn1Exception bo){
                                              errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                                              errorCode = "Error_0011";
                                              ZenveTia.setStatus("Status_0005");
				              throw new Asn1Exception();
                                        }
				break;
	    case 5 :    try {
                                          current = AsnNull.parse(in, inoff);
                                        }catch(final Asn1Exception nul){
                                              errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                                              errorCode = "Error_0011";
                                              ZenveTia.setStatus("Status_0005");
				              throw new Asn1Exception();
                                        }
				break;
	    case 6 :    try {
                                          current = ObjectIdentifier.parse(in, inoff);
                                        }catch(final Asn1Exception oid){
                                              errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                                              errorCode = "Error_0011";
                                              ZenveTia.setStatus("Status_0005");
				              throw new Asn1Exception();
                                        }
				break;
	    case 10 : try {
                    current = Enumerated.parse(in, inoff);
                }catch(final Asn1Exception enuma){
                    errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
                    throw new Asn1Exception();
                }
                break;

	    case 12 : try {
                    current = Utf8String.parse(in, inoff);
                }catch(final Asn1Exception utf){
                    errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
            throw new Asn1Exception();
        }
	break;
	    case 19 : try {
                    current = PrintableString.parse(in, inoff);
                }catch(final Asn1Exception prints){
                    errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
            throw new Asn1Exception();
        }
	break;
	    case 20 :  try {
                                        current = T61String.parse(in, inoff);
                                    }catch(final Asn1Exception t61){
                                        errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                                        errorCode = "Error_0011";
                                        ZenveTia.setStatus("Status_0005");
             throw new Asn1Exception();
           }
            break;
            case 26 : try {
                    current = VisibleString.parse(in, inoff);
                }catch(final Asn1Exception vi){
                    errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
            throw new Asn1Exception();
        }
	break;
          case 27 : try {
                    current = GeneralString.parse(in, inoff);
                }catch(final Asn1Exception gn){
                    errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
            throw new Asn1Exception();
        }
	break;
	    case 30 :  try {
                                        current = BmpString.parse(in, inoff);
                                    }catch(final Asn1Exception bmp){
                                        errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                                        errorCode = "Error_0011";
                                        ZenveTia.setStatus("Status_0005");
             throw new Asn1Exception();
         }
            break;
	    case 23 :    try {
                                          current = UtcTime.parse(in, inoff);
                                        }catch(final Asn1Exception utcti){
                                              errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                                              errorCode = "Error_0011";
                                              ZenveTia.setStatus("Status_0005");
				              throw new Asn1Exception();
                                        }
				break;
            case 24 : try {
                    current = GeneralizedTime.parse(in, inoff);
                }catch(final Asn1Exception gen){
                    errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
            throw new Asn1Exception();
        }
	break;
            case 22 : try {
                    current = IA5String.parse(in, inoff);
                }catch(final Asn1Exception ia){
                    errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
                    errorCode = "Error_0011";
                    ZenveTia.setStatus("Status_0005");
            throw new Asn1Exception();
        }
	break;
	    // Universal numbers with no case here, such as 16, end up here, and the exception message
	    // carries the number.
	    default:
        {
        errorMessage = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
        errorCode = "Error_0011";
        ZenveTia.setStatus("Status_0005");
					throw new Asn1Exception(new StringBuffer("Unknown universal tag ").append((int)tagnum).toString());
        }
	    }
	    // Reached only after a universal parser succeeded; the context-specific branch does not
	    // change the status.
	    ZenveTia.setStatus("Status_0002");
	}else
          if(tagclass == (byte)0x80){
	      final Primitive tagged = new Primitive();
	      tagged.readContent(in, inoff);
	      current =  tagged;
	      current.tagClass = (byte)0x80;
	      current.tagNumber = tagnum;
	  }else throw new Asn1Exception( new StringBuffer("unknown tag ").append((int)tagnum).toString());
	return current;
    }

    /**
     ** INTERNAL MEMBER
     **/

    protected byte[] content = null;

/**
     ** CONSTRUCTOR
     **
     ** Copies the encoding of the given object and replaces its tag byte.
     **/

 protected Primitive(final byte tacl, final Asn1 content)
    {
	super();
	try{
	    // The clone leaves the source element's encoding unchanged when the first byte is
	    // overwritten with tacl, giving the same length and value under a new tag.
	    encoded = content.getEncoded().clone();
	    encoded[0] = tacl;
	}catch(final Throwable signgateexception) {
	// sneakyThrow lets any failure, checked or not, leave the constructor without a throws clause.
	throw sneakyThrow(signgateexception);
	}
    }

    /**
     ** Get the content of the object.
     **
     ** @return the object's content
     **/

    public byte[] getContent() 
    {
	// Returns the internal array itself, so changes by the caller alter this object; the value
	// stays null until readContent copies something.
	return this.content;
    }

    /**
     ** Dump the object in human readable format.
     ** 
     **/

    @Override
    public void dump(final int level)
    {
	// Indentation is one level deeper than requested, and dumpBytes reads it at each line break.
	indent = level + 1;
	printIndent();
	System.out.print("IMPLICIT ");
	dumpBytes(content);

    }
 @Override
 protected void writeTag(final byte[] out)
    {
	// Merges number and class into one tag byte; numbers come from a five-bit mask in parse, so
	// they do not overlap the class bits.
	out[0] = (byte)(this.tagNumber | this.tagClass);
    }

    /**
     * Prints bytes as hex pairs separated by spaces, starting a new indented line before bytes 0,
     * 32, 64 and so on. For example, 40 bytes give one line of 32 and one of 8, and a null array
     * prints just an empty line.
     */
    protected void dumpBytes( final byte[] bytes)
    {
	final StringBuffer sb = new StringBuffer();
	if (bytes != null) {
	    for (int p=0; p<bytes.length; p++) {
		if ( p%32 ==0) {
		    sb.append("\n ");
		    for (int i=0;i<indent;i++) sb.append("\t");
		}
		sb.append(new StringBuffer(String.valueOf(toHex(bytes[p]))).append(" ").toString());
	    }
	}
	System.out.println(sb.toString());
    }

    @Override
    protected void readContent(final byte[] in, final int []inoff)
    {
	// contentStart yields the index where the value begins, and inoff[1] is used as the exclusive
	// end; a negative start leaves content unchanged.
	final int beginp = Asn1.contentStart(in, inoff);
	if(beginp >= 0){
	    // The length inoff[1] - beginp is zero for an empty value, giving an empty array rather
	    // than null.
	    content = new byte[inoff[1] - beginp];
	    System.arraycopy(in, beginp, content, 0, content.length);
	}
    }


    /* read the content(V)
       (tag and length already consumed)
     */
    @Override
    protected byte[] getValue() throws IOException
    {
	// Returns the same array as getContent, not a copy.
	return content;
    }

    /* rethrows any throwable without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
	// The unchecked cast to T is erased at runtime, so the original throwable is thrown as is. The
	// declared return type only lets callers write throw sneakyThrow(...).
	throw (T) thrown;
    }
}
