/*
 * Picks one entry out of an XML response made of List elements: the entry whose pushPhrs text
 * equals the string given to the constructor. The characters override records that match in
 * existYn, and the other tags are copied into fields only while that flag is set. The endElement
 * override clears the flag at each closing List, so values from other entries are dropped. A field
 * stays empty when no entry matches, and if several entries match, a later one overwrites the
 * earlier one wherever it has the same tag.
 */
package Com.weldano.minit.common.model;

import Com.weldano.minit.common.http.model.BaseResponse;

import org.xml.sax.SAXException;

// Parses the entry whose pushPhrs matches the given input string;
// the other fields are only taken while inside that matching List entry.
public class TnotiCheckRs extends BaseResponse {
    private static final String VER_RESULT_CODE = "resultCode";
    private static final String VER_RESULT_MSG = "resultMessage";

    // Tag
    private static final String LIST = "List";
    private static final String NOTI_MESSAGE = "notiMessage";
    private static final String PUSH_PHRS = "pushPhrs";
    private static final String LOGIN_CL_CD = "loginClCd";
    private static final String HTML_LINK = "htmlLink";
    private static final String MTGLINK_CODE = "mtglinkCode";
    private static final String MAIN_IMG_NM = "mainImgNm";
    private static final String BG_COLOR = "bgcolor";

    // error code
    private String errorCode = "";

    private String pushPhrs = "";
    private String loginClCd = "";
    private String htmlLink = "";
    private String mtglinkCode = "";
    private String mainImgNm = "";
    /**
     * Value compared with each pushPhrs text; it must not be null, because characters calls equals
     * on it.
     */
    private String inputString = "";
    private String bgcolor = "";
    /**
     * True from the matching pushPhrs until the end of its List element, and it gates every other
     * field.
     */
    private boolean existYn = false;
    private String notiMessage = "";

    /**
     * The match string is fixed for each instance; setInputString can change it, but entries that
     * have already been parsed are not checked again.
     */
    public TnotiCheckRs(String inputString) {
        super();
        this.inputString = inputString;
    }

    /**
     * Only pushPhrs is read unconditionally; every other tag is stored only while existYn is true.
     */
    @Override
    protected void characters(String value) {
        if (getStartTag().equals(PUSH_PHRS)) {
            // Only an exact match sets the flag, so any tags of the entry that come before
            // pushPhrs inside the same List are skipped. With input "A", an entry whose pushPhrs
            // is "B" leaves existYn false and its htmlLink is ignored.
            if (inputString.equals(value)) {
                setPushPhrs(value);
                setExistYn(true);
            }
        } else if (getStartTag().equals(LOGIN_CL_CD)) {
            if (existYn) {
                setLoginClCd(value);
            }
        } else if (getStartTag().equals(HTML_LINK)) {
            if (existYn) {
                setHtmlLink(value);
            }
        } else if (getStartTag().equals(MTGLINK_CODE)) {
            if (existYn) {
                setMtglinkCode(value);
            }
        } else if (getStartTag().equals(MAIN_IMG_NM)) {
            if (existYn) {
                setMainImgNm(value);
            }
        } else if (getStartTag().equals(BG_COLOR)) {
            if (existYn) {
                setBgcolor(value);
            }
        } else if (getStartTag().equals(NOTI_MESSAGE)) {
            if (existYn) {
                setNotiMessage(value);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Clearing the flag here makes a match last for one entry only: with input "A", List 1
        // (pushPhrs "A") fills the fields, and List 2 (pushPhrs "B") then leaves them untouched.
        if (getEndTag().equals(LIST)) {
            // List End
            setExistYn(false);

        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getPushPhrs() {
        return pushPhrs;
    }

    public void setPushPhrs(String pushPhrs) {
        this.pushPhrs = pushPhrs;
    }

    public String getLoginClCd() {
        return loginClCd;
    }

    public void setLoginClCd(String loginClCd) {
        this.loginClCd = loginClCd;
    }

    public String getHtmlLink() {
        return htmlLink;
    }

    public void setHtmlLink(String htmlLink) {
        this.htmlLink = htmlLink;
    }

    public String getMtglinkCode() {
        return mtglinkCode;
    }

    public void setMtglinkCode(String mtglinkCode) {
        this.mtglinkCode = mtglinkCode;
    }

    public String getMainImgNm() {
        return mainImgNm;
    }

    public void setMainImgNm(String mainImgNm) {
        this.mainImgNm = mainImgNm;
    }

    public String getInputString() {
        return inputString;
    }

    public void setInputString(String inputString) {
        this.inputString = inputString;
    }

    /**
     * No payload object is returned; the results are read through the getters.
     */
    @Override
    public Object getData() {
        return null;
    }

    /**
     * @return the existYn
     */
    public boolean isExistYn() {
        return existYn;
    }

    /**
     * @param existYn
     *            the existYn to set
     */
    public void setExistYn(boolean existYn) {
        this.existYn = existYn;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getNotiMessage() {
        return notiMessage;
    }

    public void setNotiMessage(String notiMessage) {
        this.notiMessage = notiMessage;
    }
    
}
