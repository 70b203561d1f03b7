/*
 * Holds the five text values of one other-app entry; VersionCheckRs makes one for each appinfo
 * element, fills it through these setters from the child elements' text, and adds it to the list
 * that getApp() returns.
 */
package Com.weldano.minit.common.model;

public class OtherApp {
    /**
     * Every field starts null, and no setter checks or converts its argument.
     */
    private String appTitle;
    private String playId;
    private String pid;
    private String ment;
    private String period;

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMent() {
        return ment;
    }

    public void setMent(String ment) {
        this.ment = ment;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
