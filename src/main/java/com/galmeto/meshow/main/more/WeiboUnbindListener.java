/*
 * Callback that UnbindPopup invokes when its unbind button is tapped for bind type 2.
 */
package com.galmeto.meshow.main.more;

public interface WeiboUnbindListener {

    public void onConfirmed();
    
}
