/*
 * A callback that receives an InputStream through its single method handleStream and returns
 * nothing.
 */
package com.galmeto.meshow.http;

import java.io.InputStream;

public interface InputStreamHandler {
	void handleStream(InputStream in);
}
