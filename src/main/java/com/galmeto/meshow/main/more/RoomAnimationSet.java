/*
 * Shows three switches for the gift, screen fly and emoticon animation settings, each set from the
 * matching UserManager flag, with a close button on the left and the right header button hidden.
 * The flags are read once, when the screen is created. Each switch gets its own listener only
 * after setChecked has run, so the initial values cannot reach those listeners.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.widget.SwitchButton;
import com.galmeto.talk.R;

public class RoomAnimationSet extends Activity {

    /**
     * Switches for the gift, screen fly and emoticon animation settings.
     */
    private SwitchButton giftSetView;    
    private SwitchButton screenFlySetView;
    private SwitchButton emoSetView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_setting_room_anim);
        
        TextView tv = (TextView) findViewById(R.id.kk_title_text);
        tv.setText(R.string.more_room_anim);
        
        ImageView vLeft = (ImageView) findViewById(R.id.left_bt);
        vLeft.setOnClickListener(new RoomAnimationCloseListener(this));
        // INVISIBLE keeps the right button's space in the layout, so the header keeps the same
        // arrangement as when the button is shown.
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        
        // initialize button view to represent user setting.
        giftSetView = (SwitchButton) findViewById(R.id.gift_set);
        screenFlySetView = (SwitchButton) findViewById(R.id.screen_fly_set);
        emoSetView = (SwitchButton) findViewById(R.id.emo_set);
        // These flags are read only here, so a change made elsewhere while this screen is open is
        // not shown until the screen is recreated.
        boolean bOpenAnim = UserManager.getInstance().isGiftAnimEnabled();
        boolean bOpenFly = UserManager.getInstance().isScreenFlyEnabled();
        boolean bOpenEmo = UserManager.getInstance().isEmoEnabled();
        giftSetView.setChecked(bOpenAnim);
        screenFlySetView.setChecked(bOpenFly);
        emoSetView.setChecked(bOpenEmo);
        // Listeners are attached after setChecked on purpose, so setting the initial values cannot
        // trigger them.
        giftSetView.setOnCheckedChangeListener(new RoomAnimationFirstToggleListener(this));
        screenFlySetView.setOnCheckedChangeListener(new RoomAnimationSecondToggleListener(this));
        emoSetView.setOnCheckedChangeListener(new RoomAnimationThirdToggleListener(this));
    }
}
