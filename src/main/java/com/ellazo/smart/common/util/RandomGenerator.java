/*
 * Produces random numeric codes, raw random bytes, ids that mix timestamp fields with random
 * bytes, and a timestamp string. Every random value comes from one SecureRandom per instance.
 * generateId reseeds that generator before each id.
 */
package com.ellazo.smart.common.util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Random 값을 생성하는 클래스.
 * 사용예 : <br>
 * <UL>
 * <LI>OTP 발급번호 : Random(XXXXXXXXXXXX)(Default)</LI>
 * <LI>id : 입력된 TimeStamp(mm,ss,SSS) + Random</LI>
 * </UL>
 */
public class RandomGenerator  {
  /**
   * A class-wide counter, raised by every generateId call on any instance, so two ids for the same
   * millisecond add different seed values.
   */
  private static long           count         = 0;

  private SimpleDateFormat      issue_sdf     = new SimpleDateFormat("yyyy-MM-dd@HH:mm:ss:SSS");
  /**
   * Yields "mm,ss,SSS", which generateId splits on commas into three tokens.
   */
  private SimpleDateFormat      id_sdf        = new SimpleDateFormat("mm,ss,SSS");

  private Random random        = new SecureRandom();

  
  public String generateCode() {
    return generateCode(4, 3);
  }

  /**
  * Random 코드 생성(4자리 숫자를 count번 이어 붙임)
  */
  public String generateCode( int length, int count ) {
    StringBuffer buffer = new StringBuffer( length * count );
    char[] chunk = new char[4];    
    for ( int idx = 0; idx < count; idx++ ) {
      for ( int i = 0; i < chunk.length; i++ ) {
        chunk[i] = '0';  
      }
        char[] gens = Integer.toString( random.nextInt(9999) ).toCharArray();
        System.arraycopy( gens, 0, chunk, ( chunk.length - gens.length ), gens.length );
      
      buffer.append( chunk );
    }

    return buffer.toString();
  }

  public String generateId(Date date) {
      byte[] bytes4 = new byte[4];
      byte[] bytes2 = new byte[2];

      // SecureRandom.setSeed supplements the existing seed rather than replacing it, so ids stay
      // random even with equal dates.
      random.setSeed(date.getTime() + count++);

      random.nextBytes(bytes4);

      StringBuffer buffer = new StringBuffer();
      buffer.append("_");
      buffer.append(StringUtils.bin2str(bytes4));


      // Minutes, seconds and milliseconds each get "-" before them and two random bytes after
      // them.
      StringTokenizer st = new StringTokenizer(id_sdf.format(date), ",");
      while (st.hasMoreTokens()) {
          random.nextBytes(bytes2);
          buffer.append("-" + st.nextToken() + StringUtils.bin2str(bytes2));
      }

      return buffer.toString();
  }

  /**
  * Random ID 생성
  * "_" + Random(4byte) + "-" + mm + Random(2byte) + "-" + ss + Random(2byte) + "-" + SSS + Random(2byte)
  */
  public String generateId() {
    return generateId(new Date());
  }

  public byte[] generateBytes(int size) {
      byte[] bytes = new byte[size];
      random.nextBytes(bytes);
      return bytes;
  }

  
  /**
  * Request Generator 생성시 IssueInstant 생성
  */
  public String generateIssueInstant() {
    return generateIssueInstant(new Date());
    
  }

  /**
  * Request Generator 생성시 IssueInstant 생성, yyyy-MM-dd@HH:mm:ss:SSS 형식, Timestamp된 IssueInstant용
  */
  public String generateIssueInstant(Date date) {
    // A null date falls back to the current time.
    return issue_sdf.format(date != null ? date : new Date());
  }

  public static void main(String[] args) {
    RandomGenerator gen = new RandomGenerator();
    for ( int i = 0; i < 100; i++ ) {
      System.out.println(gen.generateCode(4, 3));
    }
  }
}
