/*
 * Parses ints and longs leniently and returns -1 for null or unparsable text, so -1 cannot be told
 * apart from a real -1.
 */
package com.galmeto.xmpp.parser;

import java.text.DecimalFormat;

public final class NumberParser {

	public static int parseInt(String x) {
		int result = -1;
		if (x != null) {
			try {
				result = Integer.valueOf(x);
			} catch (Exception ignored) {
			}
		}
		return result;
	}

	public static long parseLong(String x) {
		long result = -1L;
		if (x != null) {
			try {
				result = Long.valueOf(x);
			} catch (Exception ignored) {
			}
		}
		return result;
	}

	public static String formatPercent(double x) {
		// A fraction prints as a whole percent; for example, 0.256 prints as "26%".
		DecimalFormat format = new DecimalFormat("##%");
		return format.format(x);
	}

}
