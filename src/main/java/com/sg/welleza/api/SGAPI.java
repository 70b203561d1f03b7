/*
 * Registers two security providers by name and exposes fixed version and update-date strings
 * through static getters.
 */
package com.sg.welleza.api;

import com.ellazo.security.KICAProvider;

import java.security.Security;

import zenvetia.core.provider.ZenveTia;

public class SGAPI {
	static String version = "1.6.0";
	static String updateDate = "2016-07-25";

	public static String getUpdateDate() {
		return updateDate;
	}

	public static String getVersion() {
		return version;
	}

	/**
	 * Each provider is added only when a lookup by its name returns null, so calling init more
	 * than once registers neither provider twice.
	 */
	public static void init() {
		if (Security.getProvider("ZenveTia_advance") == null) {
			ZenveTia.addProvider();
		}

		if (Security.getProvider(KICAProvider.PROVIDER_NAME) == null) {
			KICAProvider.addProvider();
		}
	}

}
