/*
 * Names the two tabs of the all-menu screen: all menus and favorites.
 */
package Com.weldano.minit.component.allmenu.model;

public enum AllMenuTab {
	ALL, FAVORITE
}
