/*
 * Instantiates a class by name through its no-argument constructor, returning null when loading or
 * construction throws an exception.
 */
package com.ellazo.smart.common.util;

public class ClassUtil {
	public static Object getClass(String classname) {
		Object o = null;
		try {
			Class c = Class.forName(classname);
			o = c.newInstance();
		}
		catch (Exception e) {
		}
		return o;
	}
}
