/*
 * Clickable text span on UserRegister that opens ServiceAgreementActivity, passing on any
 * "backClass" extra the registration intent carried. It draws its text in the kk_color_0fbd91
 * colour.
 */
package com.galmeto.meshow.account;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.talk.R;

final class AgreementClickableSpan extends ClickableSpan{
	final UserRegister register;

	AgreementClickableSpan(UserRegister userRegister) {
		register = userRegister;
	}

	@Override
	public void onClick(View widget) {
		LogUtil.logDebug("clickOnAgreement","clickOnAgreement...");
		Intent i = new Intent(register,ServiceAgreementActivity.class);
		String backClass = register.getIntent().getStringExtra(
				"backClass");
		if (backClass != null) {
			i.putExtra("backClass",backClass);
		}
		register.startActivity(i);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// Overriding updateDrawState replaces the default ClickableSpan link styling: colour from
		// resources and no underline.
		ds.setColor(register.getResources().getColor(R.color.kk_color_0fbd91));
		ds.setUnderlineText(false);
	}  
}
