/*
 * Holds shared constants for the client: default server address, command and operation strings,
 * small integer selectors, CA name strings, content-type identifiers and response status codes. A
 * static initializer fills a private map from CA keys to key-hash bytes when the class loads.
 * getCaKeyHash and getCaName look up that map, one in each direction. CommonAction reads the
 * address fields when each connection object is built.
 */
package com.ellazo.ucpid.constants;

import com.ellazo.security.asn1.encoders.Hex;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Conts {
	
	// 기본 접속 정보
	public static String IP						  = "203.0.113.10";
	/**
	 * IP and PORT are not final. CommonAction copies them into its fields when each instance is
	 * created, so a change here reaches only objects created later. Both connection classes
	 * overwrite those fields from their constructor arguments anyway.
	 */
	public static int PORT						  = 9090;
	
	// 명령어 정의
	public static final String STOP               = "STOP";
	public static final String START              = "START";
	public static final String OP_SELF            = "SELF";
	public static final String OP_ADMIN           = "ADMIN";
	public static final String OP_DAEMON          = "DAEMON";
	public static final String OP_AUDIT			  = "AUDIT";

	public static final String UNKNOWN            = "UNKNOWN";
	public static final String KICA               = "KICA";
	public static final String OK                 = "OK";

	/** 구분자 */
	
	public static final int USER                  = 0;
	public static final int ISP                   = 1;
	/**
	 * Each pair below reuses 0 and 1, as USER and ISP do, so an int means something only together
	 * with the field it came from; 1 is ISP, N_FOR and G_MALE at once.
	 */
	public static final int N_RES                 = 0;
	public static final int N_FOR                 = 1;
	public static final int G_FEMALE              = 0;
	public static final int G_MALE                = 1;
	public static final String OP_REP             = "REP";
	public static final String OP_REQ             = "REQ";
	
	/**
	 * These are display spellings. getCaKeyHash upper-cases its argument, so CA_CROSSCERT
	 * "CrossCert" becomes "CROSSCERT" and finds that entry, and CA_KICA equals KICA.
	 */
	public static final String CA_KICA				= "KICA";
	public static final String CA_CROSSCERT         = "CrossCert";
	public static final String CA_YESSIGN           = "yessign";
	public static final String CA_TRADESIGN         = "TradeSign";
	public static final String CA_SIGNKOREA         = "SignKorea";
	
	/** 다사인 CA KEY HASH  */
	public static final String CROSSCERT            = "CROSSCERT";
	public static final String YESSIGN              = "YESSIGN";
	public static final String TRADESIGN            = "TRADESIGN";
	public static final String SIGNKOREA            = "SIGNKOREA";
	
	/** TEST서버용 CA KEY HASH **/
	public static final String KICA_TEST              = "KICA_TEST";
	public static final String CROSSCERT_TEST         = "CROSSCERT_TEST";
	public static final String YESSIGN_TEST           = "YESSIGN_TEST";
	public static final String KICA_1024              = "KICA_1024";

	/** CA KEY HASH */
	private static Map<String, byte[]> caKeyHashMap	= null;
	
	static{
		// Keys are the upper-case constants above, which lets getCaKeyHash match them after
		// upper-casing its input.
		caKeyHashMap = new HashMap<String, byte[]>();
		caKeyHashMap.put(KICA, Hex.decode("ae52fd0e0e01f83086377ef618c649254a600970"));            // KICA
		caKeyHashMap.put(KICA_1024, Hex.decode("b909f2b621489a2aba025980862793166a77f559"));      // KICA 1024
		caKeyHashMap.put(KICA_TEST, Hex.decode("07cd45a7f6e734a6778a043068fd6e6c63bd65c7"));      // KICATEST
		caKeyHashMap.put(CROSSCERT_TEST, Hex.decode("12d3de61b9f9328183563577ecb89ad55fe1da2e")); // CROSSCERT TEST
		caKeyHashMap.put(CROSSCERT, Hex.decode("b674a99b923cc751b122a44fbcb73cfe2233d776"));      // CROSSCERT
		caKeyHashMap.put(YESSIGN_TEST, Hex.decode("2062edd508105f7dd29409ca1eb751542646ac21"));   // YESSIGN TEST
		caKeyHashMap.put(YESSIGN, Hex.decode("5204329f8f9d2172bafa3398a8617e2733248d5f"));        // YESSIGN
		caKeyHashMap.put(YESSIGN_TEST, Hex.decode("2062edd508105f7dd29409ca1eb751542646ac21"));   // YESSIGN TEST
		caKeyHashMap.put(TRADESIGN, Hex.decode("4d5d560a0703df83caf3d56d8f19fc12ac90a28a"));      // TRADESIGN
		caKeyHashMap.put(SIGNKOREA, Hex.decode("279696bef384dc5901622423e2187bd3418d2d42"));      // SIGNKOREA
	}
	
	/** 인증서 용도 */
	public static final String gPerson              = "금결원=1.2.410.200005.1.1.1" +
                                                   "정보인증=1.2.410.200004.5.2.1.2" +
                                                   "코스콤=1.2.410.200004.5.1.1.5" +
                                                   "전자인증=1.2.410.200004.5.4.1.1" +
                                                   "무역정보=1.2.410.200012.1.1.1";   // 개인
	public static final String gBiz                 = "금결원=1.2.410.200005.1.1.5" +
                                                   "정보인증=1.2.410.200004.5.2.1.1" +
                                                   "코스콤=1.2.410.200004.5.1.1.7" +
                                                   "전자인증=1.2.410.200004.5.4.1.2" +
                                                   "무역정보=1.2.410.200012.1.1.3";   // 기업
	
	/** Content Type */
	public static final String CTYPE_DATA        = "1.2.840.113549.1.7.1";
	public static final String CTYPE_ENV            = "1.2.840.113549.1.7.3";
	public static final String CTYPE_SIGN           = "1.2.840.113549.1.7.2";
	public static final byte[] SIGNED               = new byte[] { 6, 9, 42, -122, 72, -122, -9, 13, 1, 7, 2 };
	public static final byte[] ENVELOPED            = new byte[] { 6, 9, 42, -122, 72, -122, -9, 13, 1, 7, 3 };
	public static byte [] SIGNENV                   = new byte[] { 6, 9, 42, -122, 72, -122, -9, 13, 1, 7, 4 };

	/**
	 * Response status values are grouped by tens (0–3, 20–22, 30–33, 40–41). A received number can
	 * fall in a gap and match no name.
	 */
	public static int REP_okay                  = 0;
	public static int REP_badRequest            = 1;
	public static int REP_tooBusy               = 2;
	public static int REP_undefind              = 3;
	public static int REP_badStructure          = 20;
	public static int REP_unsupportedVersion    = 21;
	public static int REP_unableToDecode        = 22;
	public static int REP_badSignature          = 30;
	public static int REP_notAuthorized         = 31;
	public static int REP_unsupportedSignature  = 32;
	public static int REP_invalidSignature      = 33;
	public static int REP_systemFailure         = 40;
	public static int REP_invalidCertificate    = 41;
	
	/**
	 * Scans every entry with Arrays.equals, because a byte[] compares by reference under equals.
	 * Returns the first matching key in HashMap iteration order, or null when nothing matches.
	 */
	public static String getCaName(byte[] caKeyHash) {
		Iterator<Map.Entry<String, byte[]>> iter = caKeyHashMap.entrySet().iterator();  
		while(iter.hasNext()){
			Map.Entry<String, byte[]> entry = iter.next();  
			if( Arrays.equals(caKeyHash, (byte[])entry.getValue()) ){
				return (String)entry.getKey();
			}
		}
		return null;
	}
	
	/**
	 * Upper-cases the name before the lookup, so "yessign" finds YESSIGN. A null name throws
	 * NullPointerException and an unknown name returns null. The array returned is the one held in
	 * the map, so writing into it changes later lookups and getCaName matches.
	 */
	public static byte[] getCaKeyHash(String ca) {
		return (byte[])(caKeyHashMap.get(ca.toUpperCase()));
	}
}
