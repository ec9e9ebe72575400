/*
 * Callback that UnbindPopup invokes when its unbind button is tapped for bind type -4.
 */
package com.galmeto.meshow.main.more;

public interface PhoneUnbindListener {
    
    public void onConfirmed();
    
    
}
