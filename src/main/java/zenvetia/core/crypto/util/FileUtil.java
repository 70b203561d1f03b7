package zenvetia.core.crypto.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil{
    /**
     * Reads all bytes from the input stream.
     * @param is InputStream
     * @return byte array
     * @throws IOException
     */
    protected static byte[] readAll(InputStream is) throws IOException {	    	
	   // 10 KiB is both the starting capacity and the read chunk size, and the output grows as
	   // needed. An empty stream gives an empty array. The stream is not closed here.
	   ByteArrayOutputStream baos = new ByteArrayOutputStream(10 * 1024);
	   byte[] buf = new byte[10 * 1024];
	   for(int read; (read = is.read(buf)) != -1; ) {
	       	baos.write(buf, 0, read);
	   }
	   return baos.toByteArray();
    }
    
    /**
     *  File Name을 입력으로 받아 해당 File에서 Bytes들을 읽어온다.
     * @param fileName File Name
     * @return byte array
     */
    public static byte[] readBytesFromFileName(String fileName) throws IOException{
    	
	   FileInputStream fis = new FileInputStream(fileName);
	   byte[] bResult = null;
	   // A missing file throws from the constructor above. An IOException while reading is
	   // passed on to the caller.
	   try{
		bResult = readAll(fis);		  			
	   }catch(IOException e){
		throw e;
	   }
	   finally{
		if ( fis != null) {
		    fis.close();
		}
	   }
	   return bResult;
    }

    /**
     * File Name을 입력으로 받아 해당 File에서 String(문자열)을 읽어온다.
     * @param fileName File Name
     * @return String
     */
    public static String readStringFromFileName(String fileName) throws FileNotFoundException, IOException{
    	
	   BufferedReader br = null;
	   String sReturn = "";
	   try{
		   br = new BufferedReader(new FileReader(fileName));
		   StringBuffer sb = new StringBuffer();
		   while ( true ) {
		       // readLine drops line terminators and none are added back, so "a\nb" yields "ab".
		       // An empty file yields "".
		       String str = br.readLine();
		       if ( str == null ) break;
		       sb.append(str);
		   }
		   sReturn = sb.toString();
	   }catch(FileNotFoundException e){
		  // The original exception is replaced by one with a fixed message, and its cause is not
		  // attached.
		  throw new FileNotFoundException("Designated file do not exist.");
	   }catch(IOException e){
		  throw new IOException("While read a file, input/output error occurred.");
	   }finally{
		   if ( br != null ) {
		       br.close();
		   }
        }
	   return sReturn;

    }

    /**
     * byte array bytes을 File Name에 해당하는 File에 쓴다.
     * @param bytes byte array
     * @param fileName File Name
     */
    public static void writeBytesToFile(byte[] bytes, String fileName) throws IOException{
    	
	   FileOutputStream fos = null;
	   try{
		// An existing file is overwritten. On failure the caller gets a bare IOException with no
		// message or cause.
		fos = new FileOutputStream(fileName);
		fos.write(bytes);
		fos.close();
	   }catch(IOException e){
		throw new IOException();
	   }finally{
		if  ( fos != null ) {
		    fos.close();
		}
	   }
    }
	
    /**
     * path 디렉터리를 만든 뒤 byte array bytes을 path + File Name에 해당하는 File에 쓴다.
     * @param bytes byte array
     * @param fileName File Name
     * @param path 디렉터리 경로
     */
    public static void writeBytesToFile(byte[] bytes, String fileName, String path) throws IOException{
    	
	   FileOutputStream fos = null;
        // The mkdirs result is not checked, and a directory that cannot be made shows up as an
        // IOException when the file is opened.
        File dir =new File(path);
	    dir.mkdirs(); 
       
	   try{
		// path and fileName are joined directly, so path needs a trailing separator: "out/" +
		// "a.bin" gives "out/a.bin", but "out" gives "outa.bin".
		fos = new FileOutputStream(path+fileName);
		fos.write(bytes);
		fos.close();
	   }catch(IOException e){
		throw new IOException();
	   }finally{
		if  ( fos != null ) {
		    fos.close();
		}
	   }
    }
}
