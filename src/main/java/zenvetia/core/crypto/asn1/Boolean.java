/*
 * Represents an ASN.1 BOOLEAN (universal tag 1) that holds a single content byte, where any
 * nonzero first byte reads as true.
 */
package zenvetia.core.crypto.asn1;

public class Boolean
  extends Primitive
{
  public Boolean()
  {
    tagNumber = 1;
  }

  public Boolean(int val)
  {
    tagNumber = 1;

    content = new byte[1];
    // Only the low eight bits of val are kept, so 255 is stored as -1 and reads as true, while 256
    // becomes 0 and reads as false.
    content[0] = (byte)val;
  }
  
  /** parsing */
  public static Asn1 parse(byte[] block, int[] index)
  throws Asn1Exception
  {
    Primitive asn = new Boolean();
    asn.readContent(block, index);
    
    return asn;
  }
  
  @Override
  public void dump(int depth)
  {
    this.depth = depth + 1;
    indent();
    System.out.print("BOOLEAN ");
    // Any nonzero first byte prints TRUE, matching isTrue.
    if(content != null && content.length > 0 && content[0] != 0) System.out.println("TRUE");
    else System.out.println("FALSE");
  }
  
  public boolean isTrue()
  {
    if(content != null && content.length > 0 && content[0] != 0) return true;
    else return false;
  }



}
