package com.ellazo.ucpid.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages of the UCPID module by code, with MessageFormat arguments: 1xxx ASN.1 ({0} class,
 * {1} count or tag), 2xxx network ({0} class, {1} host, {2} port), 4xxx OPP operations.
 * An unknown code gives the code itself in brackets.
 */
public class Lang {
	private static final Map<String, String> messages = new HashMap<String, String>();

	static {
		messages.put("1001", "{0}: the data holds no ASN.1 sequence");
		messages.put("1002", "{0}: the data cannot be decoded");
		messages.put("1003", "{0}: the data cannot be read");
		messages.put("1004", "{0}: the sequence must hold {1} elements");
		messages.put("1005", "{0}: the data cannot be encoded");
		messages.put("1006", "{0}: unexpected tag [{1}]");
		messages.put("1007", "{0}: the sequence must hold at least {1} elements");
		messages.put("2001", "{0}: cannot connect to {1}:{2,number,#}");
		messages.put("2002", "{0}: cannot set the timeout of the connection to {1}:{2,number,#}");
		messages.put("2003", "{0}: TLS handshake with {1}:{2,number,#} failed");
		messages.put("2004", "{0}: cannot send to {1}:{2,number,#}");
		messages.put("2005", "{0}: cannot receive from {1}:{2,number,#}");
		messages.put("4001", "cannot connect to the OPP server");
		messages.put("4002", "cannot load the administrator certificate or key");
		messages.put("4003", "OPP login failed");
		messages.put("4004", ": OPP operation failed");
		messages.put("4005", ": cannot build the OPP request");
		messages.put("4006", "cannot build the OPP login request");
		messages.put("4007", "cannot read the OPP login response");
		messages.put("4008", "cannot sign the OPP login request");
	}

	public static String getString(String code) {
		String message = messages.get(code);
		return message != null ? message : "[" + code + "]";
	}
}
