/*
 * Registers an openServiceGovPrint function that builds a print request from the caller's
 * openServiceViewUrl parameter. The request goes to the base activity when one is attached, and
 * otherwise to the extension.
 */
package com.weldano.mwwebview.plugin.openService;

import androidx.annotation.NonNull;

import com.weldano.mwwebview.MwView;
import com.weldano.mwwebview.plugin.MwPlugInFunction;
import com.weldano.mwwebview.plugin.MwPlugin;
import com.weldano.mwwebview.plugin.openService.data.request.MwOpenServiceRequest;
import com.weldano.mwwebview.util.MwLaunchers;

import java.util.HashMap;

public class MwOpenServicePlugin extends MwPlugin {

	private final MwPlugInFunction.MwFunction openServiceGovPrint;
	private boolean isWebViewTimer;

	public MwOpenServicePlugin(boolean isWebViewTimer) {
		super();
		// The lambda reads this.isWebViewTimer when it runs, not when it is created, so the
		// assignment below is already in effect on every call.
		openServiceGovPrint = (functionName, params) -> {
			String openServiceViewUrl = (String) params.get("openServiceViewUrl");
			MwOpenServiceRequest request = new MwOpenServiceRequest(openServiceViewUrl, this.isWebViewTimer, functionName);
			if ( super.getViews().getBaseActivity() != null ) {
				super.getViews().getBaseActivity().openServiceGovPrint(request);
			} else {
				super.getExtension().openServiceGovPrint(request);
			}
		};
		this.isWebViewTimer = isWebViewTimer;
	}

	@Override
	public void initFunction(@NonNull MwView mwViews, @NonNull MwLaunchers mwLauncher) {
		super.initFunction(mwViews, mwLauncher);
		// The function is added under this exact name here in initFunction, not in the
		// constructor.
		addFunction("openServiceGovPrint", openServiceGovPrint);
	}

	@Override
	public void clearInfo() {
	}

	@Override
	public String getPlugInName() {
		return "SpOpenServicePlugin";
	}
}
