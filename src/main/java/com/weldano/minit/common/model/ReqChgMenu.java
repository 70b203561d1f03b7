package Com.weldano.minit.common.model;

import java.util.ArrayList;

/**
 * One "registration request" menu of the version check answer (reqChgMenuList): id, name, the parent's name for
 * a sub menu, and the sub menus of a top menu. VersionCheckRs fills it.
 */
public class ReqChgMenu {
	private String menuId;
	private String menuName;
	private String menuPname;
	private ArrayList<ReqChgMenu> subList;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuPname() {
		return menuPname;
	}

	public void setMenuPname(String menuPname) {
		this.menuPname = menuPname;
	}

	public ArrayList<ReqChgMenu> getSubList() {
		return subList;
	}

	public void setSubList(ArrayList<ReqChgMenu> subList) {
		this.subList = subList;
	}
}
