package com.weldano.mpomr.common;

/**
 * http method를 POST방식으로 해야할 때 서버에 Body로 넘겨 주는 MultiPart 객체들 중 Byte[]가 아닌 String바디는 실제 MPOMR의 Body에 던져지는 파라미터가 아닌것으로 판단함.
 * 하지만, 이 값이 비어 있는채로 던져지는 관계로 우리가 임의로 해당 Body의 값으로 빈[Null]값을 넣도록한다.
 * 하지만 이 값이 다른 용도로도 사용될 수 있으니 클래스화해서
 * 다른 프로젝트에서 사용및 혼동하지 않도록한다.
 */
public class NullData {
	/**
	 * Renders as an empty string. encodeString skips pairs holding it.
	 */
	public String toString() {
		return "";
	}
}
