/*
 * Sends the map screens' HTTP GET requests for event store and branch store lists and area lists,
 * and turns the XML replies into nested maps. Each request method builds a query URL on
 * SERVER_URL, records the calling activity in one of two delegate slots, and passes an ApiURL
 * tagged with the request type to a new AsyncNetworkExecutor, with this object as the delegate.
 * connectionDidSuccess and connectionDidFail use that type to pick a parser and a slot, hand the
 * outcome to the stored activity and then empty the slot. While a slot holds an activity, further
 * requests for that slot are dropped without any callback. Parsed replies are Hashtables whose
 * rows sit under the keys "0", "1", "2" and so on.
 */
package Com.weldano.minit.map;

import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Process-wide singleton that is also the network callback target; its two delegate fields carry
 * state from each request method to the matching callback.
 */
public class ServerAPIManager implements AsyncNetworkExecutor.Delegate {
	/**
	 * Base of every request URL; each request method appends a path and query string to it.
	 */
	private static final String SERVER_URL = "http://m2.example";
	/**
	 * Activity waiting for a branch list or branch area reply; while non-null, new branch requests
	 * are ignored until a callback clears it.
	 */
	private BranchMapActivity branchMapDelegate;
	/**
	 * Activity waiting for an event location or area reply; while non-null, new event requests are
	 * ignored until a callback clears it.
	 */
	private EventMapActivity eventMapDelegate;
	
	private static final String TAG = ServerAPIManager.class.getSimpleName();
	/**
	 * Created lazily by getInstance and null until the first call.
	 */
	private static ServerAPIManager serverAPIManager = null;	
	
	public static synchronized ServerAPIManager getInstance() {
		// The method is synchronized, so two threads calling at once cannot both see null and
		// build two managers.
		if (serverAPIManager == null) {
			serverAPIManager = new ServerAPIManager();
		} 
		return serverAPIManager;
	}
	
	/**
	* 외부 엔티티를 읽지 않는 파서를 만든다.
	*/
	private static SAXBuilder newSafeBuilder() {
		SAXBuilder builder = new SAXBuilder();
		// Any external entity the parser asks for, such as an external DTD, resolves to an empty
		// reader, so building a document does not fetch the systemId.
		builder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}
	
	/**
	* 일반 API 성공시 결과를 처리하는 메소드다. 타입에 따라 분기해서 데이터 처리를 한다.
	*/	
	public void connectionDidSuccess(int type, String result) {
		// The reply is parsed even when no activity is waiting, and the slot is emptied after one
		// delivery so the next request of that kind can go out; the activity may receive null
		// (empty reply or no header element) or a Hashtable.
		switch (type) {
		// 이벤트 매장 위치
		case CommonRequest.MAP_GET_LIST : {
			Object resultObject = parseLocationList(result);
			if (eventMapDelegate != null) {
				eventMapDelegate.connectionDidSuccess(type, resultObject);
				eventMapDelegate = null;
			}
			break;
		}
		
		// 이벤트 매장 지역
		case CommonRequest.MAP_GET_AREA1 :
		// Both area levels are read by the same parser, and the type passed on tells the activity
		// which level arrived.
		case CommonRequest.MAP_GET_AREA2 : {
			Object resultObject = parseAreaList(result);
			
			if (eventMapDelegate != null) {
				eventMapDelegate.connectionDidSuccess(type, resultObject);				
				eventMapDelegate = null;				
			}
			break;
		}
		
		// 지점 매장 위치
		case CommonRequest.MAP_GET_BRANCH_LIST : {
			
			// Branch replies go to the branch slot, so an event request pending at the same time
			// is not affected.
			Object resultObject = parseBranchLocationList(result);
			
			if (branchMapDelegate != null) {
				branchMapDelegate.connectionDidSuccess(type, resultObject);				
				branchMapDelegate = null;				
			}
			break;
		}
			
		// 지점 매장 지역
		case CommonRequest.MAP_GET_BRANCH_AREA : {
			
			Object resultObject = parseBranchAreaList(result);
			
			if (branchMapDelegate != null) {
				branchMapDelegate.connectionDidSuccess(type, resultObject);				
				branchMapDelegate = null;
			}
			break;
		}
		// Unknown types are ignored and leave both slots unchanged, so any waiting activity stays
		// registered.
		default :
			break;
		}		
	}
	
	public void connectionDidFail(int type, String errorMesg) {
		// Mirrors the success routing without parsing: the error text goes to whichever activity
		// is waiting and the slot is emptied, so a failed request does not block the next one.
		switch (type) {
		case CommonRequest.MAP_GET_LIST : {
			if (eventMapDelegate != null) {
				eventMapDelegate.connectionDidFail(type, errorMesg);
				eventMapDelegate = null;
			}
			break;				
		}
		
		case CommonRequest.MAP_GET_AREA1 :
		case CommonRequest.MAP_GET_AREA2 : {
			if (eventMapDelegate != null) {
				eventMapDelegate.connectionDidFail(type, errorMesg);				
				eventMapDelegate = null;				
			}
			break;
		}
		// Both branch request types share the branch slot, so either failure clears it.
		case CommonRequest.MAP_GET_BRANCH_LIST :
		case CommonRequest.MAP_GET_BRANCH_AREA : {
			if (branchMapDelegate != null) {
				branchMapDelegate.connectionDidFail(type, errorMesg);				
				branchMapDelegate = null;				
			}
			break;
		}
		default :
			break;
		}
	}
	
	/**
	* 문자열이 비어있는지 비교한다.
	*/
	public boolean checkEmpty(String string) {
		// Only null and the zero-length string count as empty; a reply of only whitespace returns
		// false and goes on to the XML parser.
		if (string == null || "".equals(string)) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getText(Element ele, String childName) {
		String sReturn;
		// Returns "" instead of null when the element or the named child is missing, so row maps
		// hold only strings; for <NAME>  Shop </NAME> and childName "NAME" it returns "Shop".
		if (ele == null) {
			sReturn = "";
		} else if (ele.getChild(childName) == null) {
			sReturn = "";
		} else {
			sReturn = ele.getChild(childName).getTextTrim();
		}
		return sReturn;
	}
	/**
	 * 이벤트 매장 정보 - 위치 정보
	 * @param type 요청 타입
	 * @param lat 위도
	 * @param lot 경도
	 * @param cate_cd 카테고리 코드
	 */
	public void getLocationList(EventMapActivity delegate , int type, String lat, String lot, String cate_cd) {
		// lat and lot go into the URL as given, without encoding; the app version comes from the
		// activity through Utils.getVersionName.
		String loginUrl = SERVER_URL + "/normal.do?serviceId=S_MBRS0063&viewId=V_MBRS0079&flag=partnerList&type=app&x=" + lat + "&y=" + lot + "&APP_VER=" + Utils.getVersionName(delegate);
		
		// cate_cd is added only when it has at least one character, so null and "" both leave it
		// out.
		loginUrl += ((cate_cd != null && cate_cd.length() > 0) ? ("&cate_cd=" + cate_cd) : (""));
		
		// A pending event request leaves eventMapDelegate set, and this call then does nothing,
		// not even logging; with a null delegate the request is still sent, but its reply is
		// parsed and dropped.
		if (eventMapDelegate == null) {
			if(delegate != null) {
				eventMapDelegate = delegate;
			}
			
			TLog.d(TAG,"loginUrl : " + loginUrl);
			ApiURL rUrl = new ApiURL();
			rUrl.type = type;
			
			try {
				// new URL throws on a malformed string; the exception is printed and no request
				// starts.
				rUrl.url = new URL(loginUrl);
				AsyncNetworkExecutor ane = new AsyncNetworkExecutor(); 
				// this is passed as the executor's delegate together with rUrl, whose type the two
				// callbacks switch on.
				ane.execute(this, rUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	

	/**
	 * 이벤트 매장 정보 - 위치 정보
	 * @param type 요청 타입 
	 * @param lat 위도
	 * @param lot 경도
	 * @param area1 지역
	 * @param area2 세부지역
	 * @param cate_cd 카테고리 코드
	 */
	public void getLocationList(EventMapActivity delegate, int type, 
			String lat, String lot, 
			String area1, String area2, String cate_cd) {
		
		// Unlike the shorter overload, cate_cd is added whenever it is non-null, so "" yields an
		// empty "&cate_cd=" parameter.
		String loginUrl = SERVER_URL + "/normal.do?serviceId=S_MBRS0063&viewId=V_MBRS0079&flag=partnerList&type=app&x=" 
					+ lat + "&y=" + lot 
					+ ((cate_cd != null) ? ("&cate_cd=" + cate_cd) : (""))
					+ "&APP_VER=" + Utils.getVersionName(delegate);
		
		// Area names are percent-encoded as EUC-KR bytes; ASCII input changes only in reserved
		// characters, so "A B" becomes "A+B". If encoding throws, the exception is swallowed and
		// the parameter is left out.
		if (area1 != null && area1.length() > 0) {
			try {
				String s = URLEncoder.encode(area1, "EUC-KR");
				loginUrl += "&area1=" + s;
			} catch (Exception e) {}
		}
		if (area2 != null && area2.length() > 0) {
			try {
				String s = URLEncoder.encode(area2, "EUC-KR");
				loginUrl += "&area2=" + s;	
				// This extra parameter is sent only together with area2.
				loginUrl += "&flat=ctgList";
			} catch (Exception e) {}
		}		
		
		// The URL is logged before the pending check, so it also appears for requests that are
		// then dropped.
		TLog.d(TAG, "loginUrl : " + loginUrl);
		if (eventMapDelegate == null) {
			if(delegate != null) {
				eventMapDelegate = delegate;
			}
			
			ApiURL rUrl = new ApiURL();
			rUrl.type = type;
			
			try {
				rUrl.url = new URL(loginUrl);
				AsyncNetworkExecutor ane = new AsyncNetworkExecutor(); 
				ane.execute(this, rUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 이벤트 매장 정보 - 위치 정보
	 * @param type 요청 타입 
	 * @param lat 위도
	 * @param lot 경도
	 * @param area1 지역
	 * @param area2 세부지역
	 */
	public void getLocationList(EventMapActivity delegate, int type, 
			String lat, String lot, 
			String area1, String area2) {
		
		// Same as the previous overload but with no cate_cd parameter at all.
		String loginUrl = SERVER_URL + "/normal.do?serviceId=S_MBRS0063&viewId=V_MBRS0079&flag=partnerList&type=app&x=" 
					+ lat + "&y=" + lot 
					+ "&APP_VER=" + Utils.getVersionName(delegate);
		
		if (area1 != null && area1.length() > 0) {
			try {
				String s = URLEncoder.encode(area1, "EUC-KR");
				loginUrl += "&area1=" + s;
			} catch (Exception e) {}
		}
		if (area2 != null && area2.length() > 0) {
			try {
				String s = URLEncoder.encode(area2, "EUC-KR");
				loginUrl += "&area2=" + s;	
				loginUrl += "&flat=ctgList";
			} catch (Exception e) {}
		}		
		
		TLog.d(TAG, "loginUrl : " + loginUrl);
		if (eventMapDelegate == null) {
			if(delegate != null) {
				eventMapDelegate = delegate;
			}
			
			ApiURL rUrl = new ApiURL();
			rUrl.type = type;
			
			try {
				rUrl.url = new URL(loginUrl);
				AsyncNetworkExecutor ane = new AsyncNetworkExecutor(); 
				ane.execute(this, rUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 지점 매장 정보 - 위치 정보
	 * @param type 요청 타입
	 * @param lat 위도
	 * @param lot 경도
	 * @param paramSearchGubun 검색 구분 코드
	 */
	public void getBranchLocationList(BranchMapActivity delegate, int type, String lat, String lot, String paramSearchGubun) {
		
		// Search by distance: searchGubun=D with a fixed dist of 2000, blank province and district
		// names and both org codes set to 0.
		String loginUrl = SERVER_URL + "/jsp/center/info/i_sale/app_market_list01.jsp?";
		loginUrl += "locationGeoX="+lat;
		loginUrl += "&locationGeoY="+lot;
		loginUrl += "&dist=2000";
		loginUrl += "&searchGubun=D";
		loginUrl += "&ctPvcNm=";
		loginUrl += "&ctGunGuNm=";
		loginUrl += "&orgCode1=0";
		loginUrl += "&orgCode2=0";
		loginUrl += "&APP_VER="+Utils.getVersionName(delegate);
		// paramSearchGubun falls back to "0" when null or empty, so the parameter is always
		// present.
		loginUrl += (paramSearchGubun != null && paramSearchGubun.length() > 0) ? ("&paramSearchGubun=" + paramSearchGubun) : ("&paramSearchGubun=0");
		
		// A pending branch request blocks this one; the new activity is not registered and gets no
		// callback.
		if(branchMapDelegate == null) {					
			if(delegate != null) {
				branchMapDelegate = delegate;
			}
			
			TLog.d(TAG,"loginUrl : " + loginUrl);
			ApiURL rUrl = new ApiURL();
			rUrl.type = type;
			
			try {
				rUrl.url = new URL(loginUrl);
				AsyncNetworkExecutor ane = new AsyncNetworkExecutor(); 
				ane.execute(this, rUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * 지점 매장 정보 - 위치 정보
	 * @param type 요청 타입 
	 * @param lat 위도
	 * @param lot 경도
	 * @param area1 지역
	 * @param area2 세부지역
	 * @param area1Code 지역 코드
	 * @param area2Code 세부지역 코드
	 * @param paramSearchGubun 검색 구분 코드
	 */
	public void getBranchLocationList(BranchMapActivity delegate, int type, String lat, String lot,
			String area1, String area2, String area1Code, String area2Code, String paramSearchGubun) {
		
		String loginUrl = SERVER_URL + "/jsp/center/info/i_sale/app_market_list01.jsp?";
		loginUrl += "locationGeoX="+lat;
		loginUrl += "&locationGeoY="+lot;
		loginUrl += "&dist=2000";
		// Search by region: searchGubun=L, with the org codes taken from the area codes passed in
		// and appended without encoding.
		loginUrl += "&searchGubun=L";
		loginUrl += "&orgCode1="+area1Code;
		loginUrl += "&orgCode2="+area2Code;
		loginUrl += "&APP_VER="+Utils.getVersionName(delegate);
		loginUrl += (paramSearchGubun != null && paramSearchGubun.length() > 0) ? ("&paramSearchGubun=" + paramSearchGubun) : ("&paramSearchGubun=0");
		
		// Province and district names are EUC-KR encoded like the event area names and added only
		// when non-empty; unlike the distance search, an empty name leaves the parameter out
		// rather than sending it blank.
		if (area1 != null && area1.length() > 0) {
			try {
				String s = URLEncoder.encode(area1, "EUC-KR");
				loginUrl += "&ctPvcNm=" + s;
			} catch (Exception e) {}
		}
		if (area2 != null && area2.length() > 0) {
			try {
				String s = URLEncoder.encode(area2, "EUC-KR");
				loginUrl += "&ctGunGuNm=" + s;
			} catch (Exception e) {}
		}
		TLog.d(TAG,"loginUrl : " + loginUrl);
		if (branchMapDelegate == null) {
			if(delegate != null) {
				branchMapDelegate = delegate;
			}
			
			ApiURL rUrl = new ApiURL();
			rUrl.type = type;
			
			try {
				rUrl.url = new URL(loginUrl);
				AsyncNetworkExecutor ane = new AsyncNetworkExecutor(); 
				ane.execute(this, rUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * 지점 매장 정보 - 지역 정보
	 */
	public void getBranchAreaList1(BranchMapActivity delegate, int type) {
		
		// Region list request carrying only the app version; the caller's type decides the parser,
		// and MAP_GET_BRANCH_AREA routes the reply to parseBranchAreaList.
		String loginUrl = SERVER_URL + "/jsp/center/info/i_sale/local_xml.jsp" + "?APP_VER=" + Utils.getVersionName(delegate);
		
		if (branchMapDelegate == null) {
			if(delegate != null) {
				branchMapDelegate = delegate;
			}
			
			ApiURL rUrl = new ApiURL();
			rUrl.type = type;
			
			try {
				rUrl.url = new URL(loginUrl);
				AsyncNetworkExecutor ane = new AsyncNetworkExecutor(); 
				ane.execute(this, rUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}	
	
	/**
	 * 이벤트 매장 정보 - 위치 정보 파싱
	 * @param result 서버로 부터 받은 데이터 
	 */
	@SuppressWarnings("unchecked")	
	public Object parseLocationList(String result) {
		Hashtable<String, Object> locationListDictionary = null;
		
		// Returns null for an empty reply or a root without a header element; otherwise a
		// Hashtable with "header" (code, message, total_cnt) and one row map per body/list/item,
		// so three items give four keys.
		if (checkEmpty(result)) {
			locationListDictionary = null;
		} else {
			SAXBuilder builder = newSafeBuilder();
			locationListDictionary = new Hashtable<String, Object>();
			HashMap<String, String> _header = new HashMap<String, String>();
			try {
				// The string is turned back into UTF-8 bytes for the parser; any exception here or
				// below is printed and the table built so far is returned.
				InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));
				Document doc = builder.build(is);
				Element root = doc.getRootElement();
				Element header = root.getChild("header");
				// total_cnt is read before the header check and comes from body/page, not from the
				// header.
				String total_cnt = root.getChild("body").getChild("page").getChildText("total_cnt");
				
				_header.put("total_cnt", total_cnt);

				if (header != null) {
                    String code = header.getChildText("code");
                    String message = header.getChildText("message");
                    
                    _header.put("code", code);
                    _header.put("message", message);
                    
                    // The header map is stored before the rows, so a failure while reading rows
                    // still leaves the header in the returned table.
                    locationListDictionary.put("header", _header);
                    
                    List<Element> usersList = root.getChild("body").getChild("list").getChildren("item");
                    Iterator<Element> uitr = usersList.iterator();
                    int i=0;
                    
                    while(uitr.hasNext()){
                        Element userinfo =uitr.next();
                        HashMap<String, String> userInfo = new HashMap<String, String>();
                        
                        // Each field is read through getText, so an item missing a tag yields ""
                        // under that key rather than no key.
                        userInfo.put("RNUM", getText(userinfo, "RNUM"));
                        userInfo.put("MRCHT_NM", getText(userinfo, "MRCHT_NM"));
                        userInfo.put("ADDR", getText(userinfo, "ADDR"));
                        userInfo.put("ZIPCODE", getText(userinfo, "ZIPCODE"));
                        userInfo.put("MRCHT_SEQ", getText(userinfo, "MRCHT_SEQ"));
                        userInfo.put("DISTANCE", getText(userinfo, "DISTANCE"));
                        userInfo.put("TEL_NO", getText(userinfo, "TEL_NO"));
                        userInfo.put("CO_BENEFIT1", getText(userinfo, "CO_BENEFIT1"));
                        userInfo.put("CO_BENEFIT2", getText(userinfo, "CO_BENEFIT2"));
                        userInfo.put("CO_BENEFIT3", getText(userinfo, "CO_BENEFIT3"));
                        userInfo.put("GOOGLE_MAP_COORD_X", getText(userinfo, "GOOGLE_MAP_COORD_X"));
                        userInfo.put("GOOGLE_MAP_COORD_Y", getText(userinfo, "GOOGLE_MAP_COORD_Y"));
                        userInfo.put("WEB_LOGO_IMG_SEQ", getText(userinfo, "WEB_LOGO_IMG_SEQ"));
                        userInfo.put("WEB_LOGO_IMG_URL", getText(userinfo, "WEB_LOGO_IMG_URL"));
                        userInfo.put("BRAND_CD", getText(userinfo, "BRAND_CD"));
                        userInfo.put("AREA1", getText(userinfo, "AREA1"));
                        userInfo.put("AREA2", getText(userinfo, "AREA2"));
                        userInfo.put("CO_PTNR_NM", getText(userinfo, "CO_PTNR_NM"));
                        userInfo.put("CATE_CD", getText(userinfo, "CATE_CD"));
                        
                        // Row keys are the item's position as a string starting at "0", so callers
                        // can read rows in order by counting up until a key is absent.
                        locationListDictionary.put(i+"", userInfo);
                        
                        i++;
                    }						
				} else {
					locationListDictionary = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return locationListDictionary;
	}
	
	/**
	 * 이벤트 매장 정보 - 1차 지역 정보
	 */
	public void getAreaList1(EventMapActivity delegate, int type) {
			
		// The first-level area request has no parameters besides the app version.
		String loginUrl = SERVER_URL + "/normal.do?serviceId=S_MBRS0063&viewId=V_MBRS0079&flag=area1List" + "&APP_VER="+Utils.getVersionName(delegate);
		
		if (eventMapDelegate == null) {
			if (delegate != null) {
				eventMapDelegate = delegate;
			}
			
			ApiURL rUrl = new ApiURL();
			rUrl.type = type;
			
			try {
				rUrl.url = new URL(loginUrl);
				AsyncNetworkExecutor ane = new AsyncNetworkExecutor(); 
				ane.execute(this, rUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 이벤트 매장 정보 - 2차 지역 정보
	 */
	public void getAreaList2(EventMapActivity delegate, int type, String area1) {
		
		if (eventMapDelegate == null) {
			if (delegate != null) {
				eventMapDelegate = delegate;
			}
			
			ApiURL rUrl = new ApiURL();
			rUrl.type = type;
			
			try {
				// The URL is built inside the try because encoding area1 can throw.
				String loginUrl = SERVER_URL + "/normal.do?serviceId=S_MBRS0063&viewId=V_MBRS0079&flag=area2List&area1=" 
						+ URLEncoder.encode(area1, "EUC-KR") 
						+ "&APP_VER=" + Utils.getVersionName(delegate);
				
				TLog.d(TAG,"loginUrl : " + loginUrl);
				
				rUrl.url = new URL(loginUrl);
				AsyncNetworkExecutor ane = new AsyncNetworkExecutor(); 
				ane.execute(this, rUrl);
				
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the event slot is emptied again, because no callback will come to
				// clear it.
				eventMapDelegate = null;
			}
		}
	}
	
	/**
	 * 이벤트 매장 정보 - 지역 정보 파싱
	 * @param result 서버로 부터 받은 데이터 
	 */
	@SuppressWarnings("unchecked")	
	public Object parseAreaList(String result) {
		Hashtable<String, Object> areaListDictionary = null;
		
		// Same layout as parseLocationList without total_cnt: a header with code and message, then
		// one map per item holding only its AREA text; null for an empty reply or no header
		// element.
		if (checkEmpty(result)) {
			areaListDictionary = null;
		} else {
			SAXBuilder builder = newSafeBuilder();
			areaListDictionary = new Hashtable<String, Object>();
			try {
				// "UTF8" is a Java alias for the same UTF-8 charset used in parseLocationList.
				InputStream is = new ByteArrayInputStream(result.getBytes("UTF8"));
				Document doc = builder.build(is);
				Element root = doc.getRootElement();
				Element header = root.getChild("header");
				
				if (header != null) {
					HashMap<String, String> _header = new HashMap<String, String>();
                    String code = header.getChildText("code");
                    String message = header.getChildText("message");
                    
                    _header.put("code", code);
                    _header.put("message", message);
                    
                    areaListDictionary.put("header", _header);
                    
                    List<Element> usersList = root.getChild("body").getChild("list").getChildren("item");
                    Iterator<Element> uitr = usersList.iterator();
                    
                    int i = 0;
                    while (uitr.hasNext()) {
                        Element userinfo = uitr.next();
                        HashMap<String,String> userInfo = new HashMap<String, String>();
                        userInfo.put("AREA", getText(userinfo, "AREA"));
                        areaListDictionary.put(i+"", userInfo);
                        
                        i++;
                    }						
				} else {
					areaListDictionary = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return areaListDictionary;		
	}	
	@SuppressWarnings("unchecked")	
	public Object parseBranchLocationList(String result) {
		
		Hashtable<String, Object> locationListDictionary = null;
		
		if (checkEmpty(result)) {
			locationListDictionary = null;
		} else {
			SAXBuilder builder = newSafeBuilder();
			locationListDictionary = new Hashtable<String, Object>();
			HashMap<String, Object> _header = new HashMap<String, Object>();
			try {
				InputStream is = new ByteArrayInputStream(result.getBytes("UTF8"));
				Document doc = builder.build(is);
				Element root = doc.getRootElement();
				// Branch replies keep their status in a RESULT element with RESULTCODE and
				// RESULTMSG, and their rows in LIST/CON.
				Element header = root.getChild("RESULT");
				String total_cnt = root.getChild("RESULT").getChildText("total_cnt");
				
				// A missing total_cnt is stored as "0", so the header carries a count string
				// either way.
				if (total_cnt == null) {
					_header.put("total_cnt", "0");
				} else {
					_header.put("total_cnt", total_cnt);
				}

				if (header != null) {
                    String code = header.getChildText("RESULTCODE");
                    String message = header.getChildText("RESULTMSG");
                    
                    _header.put("code", code);
                    _header.put("message", message);
                    
                    locationListDictionary.put("header", _header);

                    List<Element> usersList = root.getChild("LIST").getChildren("CON");
                    Iterator<Element> conitr = usersList.iterator();
                    int i=0;
                    while(conitr.hasNext()){
                        Element con = conitr.next();
                        HashMap<String, Object> userInfo = new HashMap<String, Object>();
                        
                        userInfo.put("IDX", getText(con, "IDX"));
                        userInfo.put("NAME", getText(con, "NAME"));
                        userInfo.put("ADDR", getText(con, "ADDR"));
                        userInfo.put("TEL", getText(con, "TEL"));
                        userInfo.put("GEOX", getText(con, "GEOX"));
                        userInfo.put("GEOY", getText(con, "GEOY"));
                        userInfo.put("DISTANCE", getText(con, "DISTANCE"));
                        userInfo.put("AREA1", getText(con, "AREA1"));
                        userInfo.put("AREA2", getText(con, "AREA2"));

                        // AGENT gets the trimmed text of each ITEM in document order, so two ITEMs
                        // give a two-element list.
                        List<Element> agentList = con.getChild("AGENT").getChildren("ITEM");
                        Iterator<Element> agent_itr = agentList.iterator();
                        // The list is created only on the first ITEM, so a store with no agent
                        // items gets null under AGENT rather than an empty list.
                        ArrayList<String> agentlist = null;
                        int j = 0;
                        while(agent_itr.hasNext()){
                            if (j == 0){
                                agentlist = new ArrayList<String>();
                            }

                            Element subelement = agent_itr.next();
                            String stragent = subelement.getTextTrim();
                            agentlist.add(stragent);

                            j++;
                        }
                        userInfo.put("AGENT", agentlist);

                        // ICON follows the same rule: null with no ITEM children, else the trimmed
                        // texts in order.
                        List<Element> iconList = con.getChild("ICON").getChildren("ITEM");
                        Iterator<Element> icon_itr = iconList.iterator();
                        ArrayList<String> iconlist = null;
                        int k = 0;
                        while(icon_itr.hasNext()){
                            if (k == 0){
                                iconlist = new ArrayList<String>();
                            }
                            Element subelement = icon_itr.next();
                            iconlist.add(subelement.getTextTrim());
                            k++;
                        }
                        userInfo.put("ICON", iconlist);
                        // Rows are keyed by their position among the CON elements, starting at
                        // "0".
                        locationListDictionary.put(i+"", userInfo);
                        
                        i++;
                    }						
				} else {
					locationListDictionary = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return locationListDictionary;
	}
	@SuppressWarnings("unchecked")	
	public Object parseBranchAreaList(String result) {
		Hashtable<String, Object> areaListDictionary = null;
		
		if (checkEmpty(result)) {
			areaListDictionary = null;
		} else {
			SAXBuilder builder = newSafeBuilder();
			areaListDictionary = new Hashtable<String, Object>();
			try {
				InputStream is = new ByteArrayInputStream(result.getBytes("UTF8"));
				Document doc = builder.build(is);
				Element root = doc.getRootElement();
				// Branch area replies have no header: each AREA child of the root becomes a row
				// with CODE, AREANAME and LIST, keyed "0", "1" and so on; a root with no AREA
				// children yields an empty table.
				int i = 0;
				
                List<Element> usersList = root.getChildren("AREA");
                Iterator<Element> area_itr = usersList.iterator();
                while(area_itr.hasNext()){
                    Element element = area_itr.next();

                    HashMap<String, Object> row = new HashMap<String, Object>();
                    String CODE = getText(element, "CODE");
                    String AREANAME = getText(element, "AREANAME");
                    row.put("CODE", CODE);
                    row.put("AREANAME", AREANAME);

                    List<Element> subusersList = element.getChild("LIST").getChildren("NAME");
                    Iterator<Element> sub_itr = subusersList.iterator();
                    // LIST holds the area's district names as trimmed NAME texts and is null, not
                    // empty, when the area has no NAME children.
                    ArrayList<String> subrow = null;
                    int j = 0;
                    while(sub_itr.hasNext()){
                        if (j == 0){
                            subrow = new ArrayList<String>();
                        }

                        Element subelement = sub_itr.next();
                        String NAME = subelement.getTextTrim();
                        subrow.add(NAME);

                        j++;
                    }
                    row.put("LIST", subrow);
                    areaListDictionary.put(i+"", row);

                    i++;
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return areaListDictionary;		
	}
}
