package zenvetia.core.crypto.asn1;

import java.util.StringTokenizer;

/**
 * ASN.1 OBJECT IDENTIFIER, universal tag 6; contents hold the packed arcs.
 */
public final class ObjectIdentifier extends AsnElement
{
	/**
	 * OBJECT IDENTIFER를 생성한다.
	 */
    public ObjectIdentifier()
    {
        super();
        tagNum = 6;
    }

    /**
     * DER 인코딩 된 OBJECT IDENTIFER를 파싱한다.
     * 
     * @param enc 인코딩 된 스트림
     * @param offset 파싱할 인코딩 된 데이터의 요소의 오프셋 위치
     * @return Asn1Object
     * @throws Asn1Exception
     */
    public static Asn1Object parse(byte[] enc, int[] offset)
        throws Asn1Exception
    {
        AsnElement obj = new ObjectIdentifier();
        obj.doDecode(enc, offset);
        return obj;
    }

    /**
     * OBJECT IDENTIFER를 Dotted OID Strig로 변환한다.
     * 
     * @return OBJECT IDENTIFER를 Dotted OID String으로 리턴
     */
    public final String toDottedString()
    {
        StringBuffer buf = new StringBuffer();
        // The first content byte packs the first two arcs as first*40+second, e.g. 0x2A (42) gives
        // "1.2".
        buf.append(contents[0] / 40);
        buf.append(new StringBuffer(".").append(contents[0] % 40).toString());
        int c = 0;
        for(int i = 1; i < contents.length; i++)
        {
            // A clear top bit ends an arc. Set bits add 7-bit groups to c, e.g. 86 48 gives
            // (6<<7)|0x48 = 840.
            if((contents[i] & 128) == 0)
            {
                buf.append(new StringBuffer(".").append((c << 7) | contents[i]).toString());
                c = 0;
                continue;
            }
            c = (c << 7) | contents[i] & 127;
        }

        return buf.toString();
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
        System.out.print("OBJECT IDENTIFIER ");
        System.out.println(toDottedString());
    }

    
    /**
     * Dotted OID string을 DER로 인코딩한다.
     * 
     * @param oid
     *            Dotted OID string
     */
    public ObjectIdentifier(String oid)
    {
        super();
        tagNum = 6;
        StringTokenizer st = new StringTokenizer(oid, ".", false);
        int count = st.countTokens();
        int identifiers[] = new int[count];
        for(int i = 0; i < count; i++)
        {
            String s = st.nextToken();
            int t = Integer.parseInt(s);
            identifiers[i] = t;
        }

        byte tmp[] = new byte[50];
        count--;
        int b = 0;
        // Arcs are encoded from the last one back to the third. Each arc is written low group
        // first, so tmp holds everything reversed.
        while(count > 1) 
        {
            int t = identifiers[count];
            boolean last = true;
            do
            {
                // The first group written is the lowest and has the continuation bit cleared;
                // every higher group keeps it.
                tmp[b] = (byte)(0x80 | t & 0x7f);
                if(last)
                    tmp[b] = (byte)(tmp[b] & 0x7f);
                last = false;
                t >>>= 7;
                b++;
            } while(t != 0);
            count--;
        }
        // Slot 0 is kept for the first two arcs; the rest is tmp read backwards.
        byte result[] = new byte[b + 1];
        for(int i = 1; i < result.length; i++)
            result[i] = tmp[b - i];

        // E.g. "1.2.840" gives 2A 86 48.
        result[0] = (byte)(identifiers[0] * 40 + identifiers[1]);
        contents = result;
    }
}
