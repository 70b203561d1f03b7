/*
 * Identifies which login tab is selected, member or non-member.
 */
package Com.weldano.minit.component.login.model;

public enum LoginTab {
    MEMBER, NOMEMBER;
}
