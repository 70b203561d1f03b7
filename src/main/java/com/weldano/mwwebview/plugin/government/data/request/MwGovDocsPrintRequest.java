/*
 * Holds the view and print details for one government-document print job, together with the
 * callback id handed to the parent request; both fields can be replaced through the setters after
 * construction.
 */
package com.weldano.mwwebview.plugin.government.data.request;

import com.weldano.mwwebview.MwView;
import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.plugin.government.data.MwGovDocsPrintInfo;

public class MwGovDocsPrintRequest extends MwPlugInRequest {
    /**
     * The print webview reads this view to reach the activity whose print service starts the job.
     */
    private MwView view;
    private MwGovDocsPrintInfo printInfo;

    public MwGovDocsPrintRequest(MwView view, MwGovDocsPrintInfo info, String callbackId) {
        super(callbackId);
        this.view = view;
        this.printInfo = info;
    }

    public MwGovDocsPrintInfo getPrintInfo() {
        return printInfo;
    }

    public MwView getView() {
        return view;
    }

    public void setPrintInfo(MwGovDocsPrintInfo printInfo) {
        this.printInfo = printInfo;
    }

    public void setView(MwView view) {
        this.view = view;
    }
}
