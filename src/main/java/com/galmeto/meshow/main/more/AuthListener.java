/*
 * Callback that UnbindPopup invokes when the user taps its auth button.
 */
package com.galmeto.meshow.main.more;

public interface AuthListener {

    public void onConfirmed();
    
}
