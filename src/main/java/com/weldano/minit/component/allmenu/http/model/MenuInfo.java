package Com.weldano.minit.component.allmenu.http.model;

import java.util.ArrayList;

/**
 * One entry of the all-menu tree (MENU_INFO of the menu list answer, or a favourite row of DBManager): depth
 * "1"/"2"/"3", the URL it opens, whether non-members see it, its sub menus and its favourite check.
 */
public class MenuInfo {
	private String menuId;
	private String menuName;
	private String menuDepth;
	private String menuUrl = "";
	private String nomemberYn;
	private boolean checked;
	private ArrayList<MenuInfo> subList;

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

	public String getMenuDepth() {
		return menuDepth;
	}

	public void setMenuDepth(String menuDepth) {
		this.menuDepth = menuDepth;
	}

	public String getMenuUrl() {
		return menuUrl;
	}

	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}

	public String getNomemberYn() {
		return nomemberYn;
	}

	public void setNomemberYn(String nomemberYn) {
		this.nomemberYn = nomemberYn;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public ArrayList<MenuInfo> getSubList() {
		return subList;
	}

	public void setSubList(ArrayList<MenuInfo> subList) {
		this.subList = subList;
	}
}
