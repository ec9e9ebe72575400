package com.galmeto.meshow.share;

import java.io.Serializable;

/**
 * An open-platform account being bound for sharing (QqShareAuth, WeiboShareAccount). It travels
 * as an intent extra (OpenPlatformBind.KEY_OPENPLATFORM_SHARE), hence Serializable.
 */
public interface ShareCallback extends Serializable {
}
