package com.sg.welleza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ellazo.security.KICAProvider;

import org.junit.Test;

import java.security.Provider;
import java.security.Security;

public class SGAPITest {
	@Test
	public void initRegistersEachProviderOnce() {
		SGAPI.init();
		SGAPI.init();
		assertNotNull(Security.getProvider("ZenveTia_advance"));
		assertNotNull(Security.getProvider(KICAProvider.PROVIDER_NAME));
		int zenvetia = 0;
		for (Provider p : Security.getProviders()) {
			if (p.getName().equals("ZenveTia_advance")) zenvetia++;
		}
		assertEquals(1, zenvetia);
	}
}
