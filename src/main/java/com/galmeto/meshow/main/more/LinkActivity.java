/*
 * Shows a title bar with the link settings heading and a back button whose listener receives this
 * activity; the screen does nothing else.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.talk.R;

public class LinkActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_link);
		init();
	}
	
	private void init(){
		((TextView)findViewById(R.id.kk_title_text)).setText(R.string.more_setting_link);
		((ImageView)findViewById(R.id.left_bt)).setOnClickListener(new LinkActivityFinishListener(this));
	}

}
