/*
 * Handler that reacts to any message the same way. It clears focus from the phone, qqEditText and
 * age fields, then opens CitySetter for a result with request code 1, which MatchSignUpActivity
 * receives.
 */
package com.galmeto.meshow.match;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.main.mynamecard.CitySetter;

final class CitySetterHandler extends Handler
{

    CitySetterHandler(MatchSignUpActivity signUpActivity)
    {
        super();
        activity = signUpActivity;
    }

    public final void handleMessage(Message message)
    {
    	activity.phoneEditText.clearFocus();
        activity.qqEditText.clearFocus();
        activity.ageEditText.clearFocus();
        Intent intent = new Intent(activity, CitySetter.class);
        activity.startActivityForResult(intent, 1);
        super.handleMessage(message);
    }

    final MatchSignUpActivity activity;
}
