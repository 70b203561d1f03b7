/*
 * Represents an ASN.1 BIT STRING (universal tag 3). The stored content starts with the unused-bits
 * octet, which the byte-array constructor sets to 0 and getContent strips off again.
 */
package zenvetia.core.crypto.asn1;

public class BitString
  extends Primitive
{

  public BitString()
  {
    tagNumber = 3;
  }

  public BitString(byte[] content)
  {
    tagNumber = 3;
    // Example: {0xAB} is stored as {0x00, 0xAB}, with all eight bits used.
    this.content = new byte[content.length + 1];
    System.arraycopy(content, 0, this.content, 1, content.length);
    this.content[0] = 0;
  }

  public static Asn1 parse(byte[] block, int[] index)
    throws Asn1Exception
  {
    Primitive asn = new BitString();
    asn.readContent(block, index);
    
    return asn;
  }
  
  @Override
  public byte[] getContent()
  {
    // This check comes first so that empty content does not lead to a negative array size below.
    if(content == null || content.length == 0) return new byte[0];
    byte[] data = new byte[content.length - 1];
    System.arraycopy(content, 1, data, 0, data.length);
    
    return data;
  }

  @Override
  public void dump(int depth)
  {
    this.depth = depth + 1;
    indent();
    System.out.print("BIT STRING ");

    dumpBytes(getContent());

  }
  
}
