/*
 * Registers two security providers, reads a saved CMS file, verifies it as signed data, and prints
 * the length of the extracted content.
 */
package com.ellazo.ucpid.test;

import com.ellazo.security.KICAProvider;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.util.FileUtil;

import zenvetia.core.provider.ZenveTia;

public class SignedTest {

	public static void main(String args[]) throws Exception{

		ZenveTia.addProvider();
		KICAProvider.addProvider();
		
		String path = "D:\\UserHome\\Downloads\\새로운 폴더\\deocded_cms.ber";
		byte[] data = FileUtil.readBytes(path);
		
		data = SignedData.verify(data);
		
		System.out.println(data.length);
		
	}
}
