/*
 * Shows the service agreement string rendered as HTML under a title, with the right-hand title
 * button hidden and the back button wired to ServiceBackClickListener.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.talk.R;

public class ServiceAgreementActivity extends Activity {

    private static final String TAG = ServiceAgreementActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_service_agreement);
        initViews();
    }

    private void initViews() {
        ImageView backBT = (ImageView) findViewById(R.id.left_bt);
        backBT.setOnClickListener(new ServiceBackClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        TextView contentTV = (TextView) findViewById(R.id.textView);

        // Html.fromHtml turns the tags in the resource string into styled text before it is set on
        // the view.
        contentTV.setText(Html.fromHtml(getString(R.string.service_agreement)));
        ((TextView) findViewById(R.id.kk_title_text))
                .setText(R.string.kk_service_agreement_title);
    }
}
