/*
 * Throws NullPointerException with no message when given null; otherwise returns.
 */
package com.galmeto.meshow.util;

public final class NullCheck {
	/** 检测对象是否为null，如果为null，则抛出空指针异常 */
	public static void requireNotNull(Object object) {
		if (object == null) {
			throw new NullPointerException();
		}
	}
}
