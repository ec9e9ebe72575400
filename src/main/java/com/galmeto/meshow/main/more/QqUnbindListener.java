/*
 * Callback that UnbindPopup invokes when its unbind button is tapped for bind type 1.
 */
package com.galmeto.meshow.main.more;

public interface QqUnbindListener {

    public void onConfirmed();
    
}
