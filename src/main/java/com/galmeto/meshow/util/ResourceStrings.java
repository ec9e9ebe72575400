/*
 * Resolves string resources, plain or formatted, through the Application given to init, returning
 * null for any lookup made before init.
 */
package com.galmeto.meshow.util;

import android.app.Application;

public final class ResourceStrings {

	private static Application application = null;

	public static void init(Application app) {

		application = app;
	}

	public static String getString(int resId) {

		return application == null ? null : application.getString(resId);
	}

	public static String getString(int resId, Object... formatArgs) {

		return application == null ? null : application.getString(resId,
				formatArgs);
	}
}
