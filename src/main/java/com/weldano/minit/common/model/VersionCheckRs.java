/*
 * Turns a version-check XML response into fields and lists as SAX callbacks arrive. startElement
 * opens a new holder (menu, submenu, other app, view info) or records which version tag is open.
 * characters writes text into the current holder or into a top-level field, chosen by the tag that
 * getStartTag() returns. endElement adds the finished holder to its list and empties the shared
 * text buffer. Because depth, os_p_depth, the current holders and mValueBuffer are shared by these
 * three callbacks, the element order in the response matters. The menu tree comes back through
 * getData, other apps through getApp and view entries through getViewInfo.
 */
package Com.weldano.minit.common.model;

import Com.weldano.minit.common.http.model.BaseResponse;
import Com.weldano.minit.util.TLog;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VersionCheckRs extends BaseResponse {
    private static final String VER_RESULT_CODE = "resultCode";
    private static final String VER_RESULT_MSG = "resultMessage";

    // Menu
    private static final String LAST_VER = "lastVer";
    private static final String DOWN_URL = "downUrl";
    private static final String NO_SERVICE_LIST_VER = "noServiceListVer";
    private static final String SEARCH_TEXT = "searchText";
    private static final String SEARCH_KEYWORD = "searchKeyword";

    private static final String VIEW_ID_VER = "viewIdVer";
    private static final String VIEW_ID_LIST = "viewIdList";

    private static final String MENU_ID = "menuId";
    private static final String MENU_NAME = "menuNm";
    private static final String REQ_CHG_MENU_VER = "reqChgMenuListVer";
    private static final String REQ_CHG_MENU_LIST = "reqChgMenuList";

    private static final String SUB_MENU_INFO = "subMenuInfo";
    private static final String SUB_MENU_LIST = "subMenuList";
    private static final String MENU_INFO = "menuInfo";

    private static final String SERVER_KEY = "serverKey";
    private static final String ANNOUNCE = "announce";
    private static final String ANNOUNCE_TITLE = "announceTitle";

    // Android
    private static final String ANDROID = "Android";
    private static final String VIEW_ID = "viewId";
    private static final String BACK_URL = "backUrl";
    private static final String VIEW_ID_VER2 = "viewIdVer2";
    private static final String VIEW_ID_LIST2 = "viewIdList2";
    private static final String VIEW_INFO = "viewInfo";
    private static final String NEW_REQ_CHG_METHOD = "isNewReqchg";

    private static final String OTHER_APP = "otherapp";
    private static final String APP_INFO = "appinfo";
    private static final String PID = "pid";
    private static final String MENT = "ment";
    private static final String PERIOD = "period";
    private static final String PLAYID = "playId";
    private static final String APP_TITLE = "appTitle";
    
    private static final String WIDGET_CAL_REFRESH = "widgetcalrefresh";
    private static final String SETTING_VER = "settingVer";

    // inner
    private ReqChgMenu menu;
    private ReqChgMenu subMenu;

    /**
     * Stays null until the first appinfo start, so getApp() returns null for a response without
     * appinfo.
     */
    private ArrayList<OtherApp> otherAppList;
    private ArrayList<ReqChgMenu> reqMenuList;
    private ArrayList<ReqChgMenu> reqSubMenuList;
    private ViewInfo viewInfoObj;
    private OtherApp app;

    private String errorCode = "";
    private String lastVer = "";
    private String downUrl = "";
    private String noServiceListVer = "";

    private String searchText = "";
    private String searchKeyword = "";
    private String viewIdVer = "";
    private String viewIdList = "";
    private String newReqMethod = ""; // 등록요청 신규방식 사용여부

    // 등록요청
    private String reqMenuVer = "";

    private String serverKey = "";
    private String announce = "";
    private String announceTitle = "";

    private String otherapp = "";

    private String pid = "";
    private String playId = "";
    private String ment = "";
    private String period = "";
    private String appinfo = "";
    private String widgetcalrefresh = "";
    private String settingVer = "";

    /**
     * Set to 1 when menuInfo opens and to 2 when subMenuInfo opens; it is not reset when
     * subMenuInfo closes, so it stays 2 until the next menuInfo start.
     */
    private int depth = 1;
    /**
     * Name of the last lastVer, settingVer, downUrl or noServiceListVer tag that opened; it
     * decides which field an Android element's text goes to, and it is never cleared.
     */
    private String os_p_depth = "";

    private String viewIdVer2 = "";
    private String viewIdList2 = "";
    private String viewInfo = "";
    private String viewId = "";
    private String backUrl = "";

    /**
     * Created up front, so getViewInfo() returns an empty list rather than null when the response
     * has no viewInfo.
     */
    private ArrayList<ViewInfo> viewInfoList = new ArrayList<ViewInfo>();
    /**
     * Collects the text of the current element and is emptied at every end tag.
     */
    private StringBuilder mValueBuffer = new StringBuilder();

    /**
     * If an element's text arrives in several calls, each call appends to mValueBuffer and passes
     * the whole text so far to the setter, so the last call leaves the full value. For example,
     * chunks "1." and "2" set the field to "1." and then to "1.2".
     */
    @Override
    protected void characters(String value) {
        mValueBuffer.append(value);
        String returnvalue = mValueBuffer.toString();

        // MenuVer
        if (getStartTag().equals(REQ_CHG_MENU_VER)) {
            setReqMenuVer(returnvalue);
        } else if (getStartTag().equals(MENU_ID)) {
            // menuId and menuNm go to the menu or the submenu according to depth, so a menu's own
            // id and name must come before its subMenuInfo children; after a submenu they would
            // land on that submenu. Both tags need an open menuInfo or subMenuInfo, otherwise the
            // holder is null.
            if (depth == 1) { // 메뉴목록리스트 1뎁스 = 본메뉴
                menu.setMenuId(returnvalue);
            } else if (depth == 2) { // 메뉴목록리스트 2뎁스 = 서브메뉴
                subMenu.setMenuId(returnvalue);

            }
        } else if (getStartTag().equals(MENU_NAME)) {
            if (depth == 1) { // 메뉴목록리스트 1뎁스 = 본메뉴
                menu.setMenuName(returnvalue);
            } else if (depth == 2) { // 메뉴목록리스트 2뎁스 = 서브메뉴
                subMenu.setMenuName(returnvalue);
                // The parent name is copied at this moment, so the parent's menuNm must already
                // have been parsed.
                subMenu.setMenuPname(menu.getMenuName()); // 상위 메뉴 이름
            }

        } else if (getStartTag().equals(SEARCH_TEXT)) {
            setSearchText(returnvalue);
        } else if (getStartTag().equals(SEARCH_KEYWORD)) {
            setSearchKeyword(returnvalue);
        } else if (getStartTag().equals(VIEW_ID_VER)) { // viewIdVer
            setViewIdVer(returnvalue);
        } else if (getStartTag().equals(VIEW_ID_LIST)) { // viewIdList
            // Appends the raw chunk rather than the buffer, because the buffer already repeats
            // earlier chunks: chunks "a," and "b" give "a,b", whereas appending returnvalue would
            // give "a,a,b". The field is never reset, so it also keeps growing across several
            // viewIdList elements.
            setViewIdList(getViewIdList() + value);
        } else if (getStartTag().equals(VER_RESULT_MSG)) { // resultMessage
            // Both branches append the chunk in the same way; for code A999, endElement adds a
            // newline after each resultMessage. That only happens if resultCode came before
            // resultMessage in the response.
            if ("A999".equals(getErrorCode())) {
                // 에러코드 A999일 때는 메시지를 줄 단위로 이어 붙인다
                setResultMessage(getResultMessage() + value);
            } else {
                setResultMessage(getResultMessage() + value);
            }
        } else if (getStartTag().equals(VER_RESULT_CODE)) { // resultCode
            setErrorCode(returnvalue);
        }

        // Android
        else if (getStartTag().equals(ANDROID)) {
            // Get LastVer
            if (LAST_VER.equals(os_p_depth)) {
                // An Android element's text goes to the field of the version tag that opened last,
                // for instance lastVer when Android sits inside lastVer. An Android element that
                // comes before all four of those tags is ignored.
                setLastVer(returnvalue);
            }

            // Get DownUrl
            else if (DOWN_URL.equals(os_p_depth)) {
                setDownUrl(returnvalue);
            }

            // Get NoServiceListVer
            else if (NO_SERVICE_LIST_VER.equals(os_p_depth)) {
                setNoServiceListVer(returnvalue);
            }
            // Get Version Of Setting
            else if (SETTING_VER.equals(os_p_depth)) {
                setSettingVer(returnvalue);
            }
        }

        else if (getStartTag().equals(SERVER_KEY)) {
            setServerKey(returnvalue);

        } else if (getStartTag().equals(ANNOUNCE)) {
            setAnnounce(returnvalue);

        } else if (getStartTag().equals(ANNOUNCE_TITLE)) {
            setAnnounceTitle(returnvalue);
        }

         else if (getStartTag().equals(WIDGET_CAL_REFRESH)) {
         setWidgetcalrefresh(returnvalue);
         }

        else if (getStartTag().equals(PID)) {
            // pid, ment, period, playId and appTitle fill the app made by the last appinfo start;
            // outside any appinfo, app is null.
            app.setPid(returnvalue);
        } else if (getStartTag().equals(MENT)) {
            app.setMent(returnvalue);
        } else if (getStartTag().equals(PERIOD)) {
            app.setPeriod(returnvalue);
        } else if (getStartTag().equals(PLAYID)) {
            app.setPlayId(returnvalue);
        } else if (getStartTag().equals(APP_TITLE)) {
            app.setAppTitle(returnvalue);

        }

        else if (getStartTag().equals(VIEW_ID_VER2)) {
            setViewIdVer2(returnvalue);
        }

        else if (getStartTag().equals(VIEW_ID)) { // viewId
            // viewId and backUrl go to the ViewInfo made by the last viewInfo start.
            viewInfoObj.setViewId(returnvalue);
            
        } else if (getStartTag().equals(BACK_URL)) { // backUrl
            viewInfoObj.setBackUrl(returnvalue);
        }

        else if (getStartTag().equals(NEW_REQ_CHG_METHOD)) { 
            setNewReqMethod(returnvalue);
        }

    }

    /**
     * Each start tag either makes a fresh holder or list, or records which version tag is open for
     * a later Android element.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (getStartTag().equals(MENU_INFO)) { // 메뉴목록리스트 1뎁스
            menu = new ReqChgMenu();
            depth = 1;

        } else if (getStartTag().equals(SUB_MENU_INFO)) { // 메뉴목록리스트 2뎁스
            subMenu = new ReqChgMenu();
            depth = 2;

        } else if (getStartTag().equals(REQ_CHG_MENU_LIST)) {
            // A new list is made at each reqChgMenuList start, so a second reqChgMenuList element
            // would replace the menus gathered from the first.
            reqMenuList = new ArrayList<ReqChgMenu>();

        } else if (getStartTag().equals(SUB_MENU_LIST)) {
            // Each subMenuList gets its own list, which endElement hands to the current menu when
            // that subMenuList closes.
            reqSubMenuList = new ArrayList<ReqChgMenu>();

        }
        // Android
        else if (getStartTag().equals(LAST_VER)) {
            os_p_depth = LAST_VER;

        } else if (getStartTag().equals(SETTING_VER)) {
            os_p_depth = SETTING_VER;

        } else if (getStartTag().equals(DOWN_URL)) {
            os_p_depth = DOWN_URL;
        }

        else if (getStartTag().equals(NO_SERVICE_LIST_VER)) {
            os_p_depth = NO_SERVICE_LIST_VER;
        }

        // OtherApp
        else if (getStartTag().equals(APP_INFO)) {
            // The list is made at the first appinfo start, so getApp() holds every appinfo
            // element.
            if (otherAppList == null) {
                otherAppList = new ArrayList<OtherApp>();
            }
            // A new OtherApp for each appinfo, so values from one entry never carry over into the
            // next.
            app = new OtherApp();
        }

        // ViewInfo
        else if (getStartTag().equals(VIEW_INFO)) {
            // Likewise one new ViewInfo for each viewInfo element.
            viewInfoObj = new ViewInfo();
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // Emptying the buffer at every end tag keeps one element's text out of the next element's
        // value.
        mValueBuffer.setLength(0);

        if (getEndTag().equals(SUB_MENU_INFO)) {
            // Needs an enclosing subMenuList start, because that is where reqSubMenuList is
            // created.
            reqSubMenuList.add(subMenu);

        } else if (getEndTag().equals(SUB_MENU_LIST)) {
            menu.setSubList(reqSubMenuList);

        } else if (getEndTag().equals(MENU_INFO)) {
            // A finished menu joins the list made at reqChgMenuList, which is what getData
            // returns.
            reqMenuList.add(menu);
        } else if (getEndTag().equals(APP_INFO)) {
            otherAppList.add(app);

        } else if (getEndTag().equals(VER_RESULT_MSG)) {
            if ("A999".equals(getErrorCode())) {
                // Each A999 resultMessage ends with a newline, so several messages come out as
                // separate lines: messages "a" and "b" give "a\nb\n".
                setResultMessage(getResultMessage() + "\n");
            }
        }

        // ViewInfo
        else if (getEndTag().equals(VIEW_INFO)) {
            TLog.d(TAG, "ADD" + viewInfoObj.getViewId());
            // Each closed viewInfo adds its object to viewInfoList, in document order.
            viewInfoList.add(viewInfoObj);
        }

    }

    public String getLastVer() {
        return lastVer;
    }

    public void setLastVer(String lastVer) {
        this.lastVer = lastVer;
    }

    public String getSettingVer() {
        return settingVer;
    }

    public void setSettingVer(String settingVer) {
        this.settingVer = settingVer;
    }

    public String getAnnounceTitle() {
        return announceTitle;
    }

    public void setAnnounceTitle(String announceTitle) {
        this.announceTitle = announceTitle;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public String getAnnounce() {
        return announce;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    public String getWidgetcalrefresh() {
        return widgetcalrefresh;
    }

    public void setWidgetcalrefresh(String widgetcalrefresh) {
        this.widgetcalrefresh = widgetcalrefresh;
    }

    public ArrayList<OtherApp> getApp() {
        return otherAppList;
    }

    public ArrayList<ViewInfo> getViewInfo() {
        return viewInfoList;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String summary) {
        this.searchText = summary;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String summary) {
        this.searchKeyword = summary;
    }

    public String getViewIdVer() {
        return viewIdVer;
    }

    public void setViewIdVer(String viewIdVer) {
        this.viewIdVer = viewIdVer;
    }

    public String getViewIdList() {
        return viewIdList;
    }

    public void setViewIdList(String viewIdList) {
        this.viewIdList = viewIdList;
    }

    public String getViewIdVer2() {
        return viewIdVer2;
    }

    public void setViewIdVer2(String viewIdVer2) {
        this.viewIdVer2 = viewIdVer2;
    }

    public String getViewIdList2() {
        return viewIdList2;
    }

    public void setViewIdList2(String viewIdList2) {
        this.viewIdList2 = viewIdList2;
    }

    public String getNewReqMethod() {
        return newReqMethod;
    }

    public void setNewReqMethod(String bool) {
           this.newReqMethod = bool;
    }

    public String getReqMenuVer() {
        return reqMenuVer;
    }

    public void setReqMenuVer(String reqMenuVer) {
        this.reqMenuVer = reqMenuVer;
    }

    /**
     * Returns the top-level menus, each carrying its own submenu list, or null when the response
     * had no reqChgMenuList.
     */
    @Override
    public ArrayList<ReqChgMenu> getData() {
        return reqMenuList;

    }

    public String getNoServiceListVer() {
        return noServiceListVer;
    }

    public void setNoServiceListVer(String noServiceListVer) {
        this.noServiceListVer = noServiceListVer;
    }

    /**
     * @return the errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
