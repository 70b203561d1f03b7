/*
 * Decodes and encodes ASN.1 constructed values as an ordered list of child elements. The static
 * parse reads the identifier byte at index[0] and routes universal SEQUENCE and SET tags to their
 * own decoders. Other universal tags get a plain Constructed, and every other class goes to
 * Explicit. readContent then parses children one after another until the end offset in index[1],
 * and encoding concatenates each child's encoding after a one-byte tag.
 */
package zenvetia.core.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import zenvetia.core.provider.ZenveTia;

public class Constructed
  extends Asn1
{

  protected String label = "";
  protected Vector children = new Vector();
 
  
  /**
   * These fields are static, so each failed parse overwrites the message and code left by the
   * previous one, whichever instance failed.
   */
  protected static String errorMessage="";
  protected static String errorCode="";
  
  public static Asn1 parse(byte[] block, int[] index)
 
  throws Asn1Exception
  {
    if(block == null || index[0] < 0 || index[0] >= block.length)
      throw new Asn1Exception();
 
	  // The top two bits give the class and the low five bits give the number. For example, 0x30
	  // yields class 0 and number 16 (SEQUENCE), while 0xA0 yields class (byte)0x80 = -128 and
	  // goes to Explicit.
	  byte tnClass = (byte)(block[index[0]] & 0xC0);
    byte tagNumber  = (byte)(block[index[0]] & 0x1F);

  
    Asn1 asn;
    // universal class: SEQUENCE (16), SET OF (17) or plain constructed
    if(tnClass == 0)
    {
      if(tagNumber == 16){
        try{ asn = SequenceType.decode(block, index); ZenveTia.setStatus("Status_0002");}
        catch(Asn1Exception ae){
        	errorMessage="잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
        	errorCode="Error_0011";
    		ZenveTia.setStatus("Status_0005");
    		throw new Asn1Exception();	
        }
        // Status_0002 is set only after a successful decode, so Status_0005 stays after a failure.
        
      }
        
      else if(tagNumber == 17){
    	  try{asn = SetType.decode(block, index); ZenveTia.setStatus("Status_0002");}
          catch(Asn1Exception ae){
        	errorMessage="잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
          	errorCode="Error_0011";
      		ZenveTia.setStatus("Status_0005");
      		throw new Asn1Exception();	
          }
      }
      else
      {
        try{
        	asn = new Constructed();
        	((Constructed)asn).readContent(block, index);
        	ZenveTia.setStatus("Status_0002");
        	}
        catch(Asn1Exception ae){
        	errorMessage="잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
          	errorCode="Error_0011";
      		ZenveTia.setStatus("Status_0005");
      		throw new Asn1Exception();	
          }
        
      }
    }
    else
    {
      try{ asn = Explicit.parse(block, index);
      ZenveTia.setStatus("Status_0002");
      
    }
      catch(Asn1Exception ae){
    	errorMessage="잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
      	errorCode="Error_0011";
  		ZenveTia.setStatus("Status_0005");
  		throw new Asn1Exception();	
      }
  }
    return asn;
  }

 
  public void addChild(Asn1 child)
  {
    children.addElement(child);
  }
 
  @Override
  public void dump(int depth)
  {
    this.depth = depth + 1;
    indent();
    System.out.println(label + " {");
    for(int i=0;i<children.size();i++){
      ((Asn1)children.elementAt(i)).dump(this.depth);
   }
   
    indent();
    System.out.println("}");
  }

  @Override
  protected void encodeTag(byte[] buffer)
  {
    // 0x20 marks the value as constructed, so class 0 with number 16 gives 0x30.
    buffer[0] = (byte)(0x20 | tagClass | tagNumber);
  }

  @Override
  protected void readContent(byte[] buffer, int[] index)
  throws Asn1Exception
  {
    
    int len = decodeLength(buffer, index);
    int[] idx = new int[2];
    // The value from decodeLength is used as the offset of the first child, and idx[1] receives
    // the end offset of each parsed child.
    idx[0] = len;
    
if(len >= 0 && len < index[1])
{
  
      do{
    	
      children.addElement(Asn1.parse(buffer, idx));
      
      // Each next child starts where the previous one ended.
      idx[0] = idx[1];
      
      if(idx[0] >= index[1]) break;
      
      if(idx[0] < 0 || idx[0] + 1 >= buffer.length) throw new Asn1Exception();
      
      // two zero bytes end an indefinite-length content
      if(buffer[idx[0]] == 0 & buffer[idx[0]+1] == 0) 
      {
  	  // The reported end moves past both zero bytes, so the caller resumes after the end marker.
  	  index[1] = idx[0] + 2;
  	  break;
  	}
      
  }while(true);
    }
  }
 


  
  public Vector getChildren()
  
  {
	  
    // The live vector is returned, so changes made through it alter this element's children and
    // its later encoding.
    return children;
  }

  @Override
  protected byte[] encodeValue()
  throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Children are written in insertion order, and with no children the value is an empty array.
    for(int i=0;i<children.size();i++)
    {
      Asn1 child = (Asn1)children.elementAt(i);
      out.write(child.encode());
    }
    return out.toByteArray();
  } 

}
