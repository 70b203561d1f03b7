/*
 * Prints two independently generated 64-byte random values as hex so successive outputs can be
 * compared.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.util.Hex;

public class OctetTest {
	public static void main(String[] args) throws Exception{
		
		System.out.println(Hex.encode(Utils.getRandomBytes(64)));
		System.out.println(Hex.encode(Utils.getRandomBytes(64)));
		
	}
}
