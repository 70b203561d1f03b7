/*
 * Builds a list of MenuInfo entries from a SAX parse of a menu XML response, and getData() returns
 * that list. startElement creates the list at the first MENU_LIST tag and a fresh MenuInfo at each
 * MENU_INFO tag. characters fills the current entry according to the tag last opened, and
 * endElement and later MENU_LIST starts append it. The list and the current entry are shared
 * across these callbacks, so they depend on SAX document order.
 */
package Com.weldano.minit.component.allmenu.http.model;

import Com.weldano.minit.common.http.model.BaseResponse;
import Com.weldano.minit.util.TLog;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AllMenuRs extends BaseResponse {
    private static final String MENU_LIST = "MENU_LIST";
    private static final String MENU_INFO = "MENU_INFO";
    private static final String MENU_ID = "MENU_ID";
    private static final String MENU_NM = "MENU_NM";
    private static final String MENU_DEPTH = "MENU_DEPTH";
    private static final String MENU_URL = "MENU_URL";
    private static final String NONMEMBER_YN = "NONMEMBER_YN";

    /**
     * Null until the first MENU_LIST start, so getData() returns null if that tag never appears.
     */
    private ArrayList<MenuInfo> menuList;
    private MenuInfo menuInfo;

    @Override
    public ArrayList<MenuInfo> getData() {
        return menuList;
    }

    @Override
    protected void characters(String ch) {
        // Dispatches on the most recently opened tag, and text under any other tag is ignored.
        if (getStartTag().equals(MENU_ID)) {
            TLog.d(TAG, MENU_ID + ch);
            menuInfo.setMenuId(ch);
        } else if (getStartTag().equals(MENU_NM)) {
            TLog.d(TAG, MENU_NM + ch);
            menuInfo.setMenuName(ch);
        } else if (getStartTag().equals(MENU_DEPTH)) {
            TLog.d(TAG, MENU_DEPTH + ch);
            menuInfo.setMenuDepth(ch);
        } else if (getStartTag().equals(MENU_URL)) {
            TLog.d(TAG, MENU_URL + ch);
            // The URL text is appended rather than set because SAX may deliver one element's text
            // in several chunks, while the other fields keep only the last chunk.
            menuInfo.setMenuUrl(menuInfo.getMenuUrl() + ch);
        } else if (getStartTag().equals(NONMEMBER_YN)) {
            TLog.d(TAG, NONMEMBER_YN + ch);
            menuInfo.setNomemberYn(ch);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (getStartTag().equals(MENU_LIST)) {
            if (menuList == null) {
                menuList = new ArrayList<MenuInfo>();
            } else if (menuList.size() > 0) {
                String lastItemId = menuList.get(menuList.size() - 1).getMenuId();
                // An entry whose id equals the last stored id is skipped, so an entry already
                // added when its MENU_INFO closed is not added again here.
                if (!lastItemId.equals(menuInfo.getMenuId())) {
                    menuList.add(menuInfo);
                }
            } else {
                menuList.add(menuInfo);
            }
        } else if (getStartTag().equals(MENU_INFO)) {
            menuInfo = new MenuInfo();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (getEndTag().equals(MENU_INFO)) {
            if (menuList.size() > 1) {
                String lastItemId = menuList.get(menuList.size() - 1).getMenuId();
                if (!lastItemId.equals(menuInfo.getMenuId())) {
                    menuList.add(menuInfo);
                }
            } else {
                menuList.add(menuInfo);
            }
        }
    }

}
