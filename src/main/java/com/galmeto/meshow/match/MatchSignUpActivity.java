/*
 * Collects phone, QQ, age and area for a match sign-up and submits them. The intent supplies the
 * title, match id and sign-up window. onSignUpBtn validates the fields, shows a progress dialog
 * the user cannot cancel and calls requestMatchSignUp. The reply returns through MessageBus as
 * type 10002022, where onMsg closes the dialog and shows either a success dialog or an error
 * toast. The area field is filled only from a city result in onActivityResult.
 */
package com.galmeto.meshow.match;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RankItem;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.RegionManager;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

/**
 * 报名页
 */
public class MatchSignUpActivity extends Activity implements MessageListener{

	private final int REQUEST_CODE_CITY = 1;

	private TextView dateText;
	private TextView idText;
	private ScrollView scrollView;

	private Button signUpBtn;
	EditText phoneEditText;
	EditText qqEditText;
	EditText ageEditText;
	private EditText areaEditText;
	private long mlSignUpStartTime = 0;
	private long mlSignUpEndTime = 0;
    private long mlMatchId = 0;

	private String mCallbackKey;

	private CustomProgressDialog mProgress;
	
	Dialog mTipsDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_match_sign_up);
		String title = getIntent().getStringExtra("title");
        mlMatchId = getIntent().getLongExtra("matchId",0);
		mlSignUpStartTime = getIntent().getLongExtra("startTime", 0);
		mlSignUpEndTime = getIntent().getLongExtra("endTime", 0);
		mCallbackKey = MessageBus.getInstance().addListener(this);
		inits(title);
	}
	
	private void inits(String title){
		TextView tv = (TextView) findViewById(R.id.kk_title_text);
		tv.setSingleLine(true);
		// The title is the sign-up text, an em dash and the match title. Its width is limited to
		// the screen's short side minus 90dp, and it scrolls as an endless marquee (repeat limit
		// -1), which needs the view focusable.
		tv.setText(this.getResources().getString(R.string.match_sign_up)+"\u2014"+title);
		tv.setMaxWidth(AppPaths.screenShortSide	- MeshowUtil.dpToPx(this, 90.0F));
		tv.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
		tv.setMarqueeRepeatLimit(-1);
		tv.setHorizontallyScrolling(true);
		tv.setFocusable(true);
		tv.setFocusableInTouchMode(true);
		tv.setSingleLine();
		
		((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new SignUpCancelListener(this));
		findViewById(R.id.right_bt).setVisibility(android.view.View.INVISIBLE);

		// The sign-up window row appears only when both times are nonzero, reading begin time,
		// four box-drawing dashes, then end time; otherwise the whole row is hidden.
		if(mlSignUpStartTime != 0 && mlSignUpEndTime != 0){
			dateText = (TextView) findViewById(R.id.dateValueView);
			String endTime=MeshowUtil.formatDateTime(this, mlSignUpEndTime);
			String beginTime=MeshowUtil.formatDateTime(this, mlSignUpStartTime);
			String date = beginTime + "\u2500\u2500\u2500\u2500" + endTime;
			dateText.setText(date);
		}else{
			findViewById(R.id.signup_time).setVisibility(View.GONE);
		}
		
		idText=(TextView) findViewById(R.id.idValueView);
		idText.setText("" + UserManager.getInstance().getUserId());
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.setVerticalScrollBarEnabled(false);

		signUpBtn = (Button) findViewById(R.id.signUpBtn);
		signUpBtn.setOnClickListener(new SignUpSubmitListener(this));

		// Each field is an included layout whose inner EditText has the shared id editText, so
		// each is found by searching inside its own container.
		phoneEditText = (EditText) findViewById(R.id.phoneEditText).findViewById(R.id.editText);
		qqEditText = (EditText) findViewById(R.id.qqEditText).findViewById(R.id.editText);
		ageEditText = (EditText) findViewById(R.id.ageEditText).findViewById(R.id.editText);
		areaEditText = (EditText) findViewById(R.id.areaEditText).findViewById(R.id.editText);
		// TYPE_NULL keeps the soft keyboard off the area field, whose text comes from
		// onActivityResult.
		areaEditText.setInputType(InputType.TYPE_NULL);
		phoneEditText.setNextFocusDownId(qqEditText.getId());
		qqEditText.setNextFocusDownId(ageEditText.getId());
		phoneEditText.setOnEditorActionListener(new QqEditorActionListener(this));
		qqEditText.setOnEditorActionListener(new AgeEditorActionListener(this));
		ageEditText.setOnEditorActionListener(new SignUpEditorDoneListener(this));

	}
	
	final void onSignUpBtn(){ 
		String phone = "" + phoneEditText.getText().toString();
		String qq = "" + qqEditText.getText().toString();
		String ageStr = "" + ageEditText.getText().toString();
		// A blank or non-numeric age becomes 0, e.g. "25" gives 25 and "2x" gives 0; age and area
		// get no further checks.
		int age = 0;
		if(!TextUtils.isEmpty(ageStr)) {
			try {
				age = Integer.parseInt(ageStr);
			} catch (NumberFormatException e) {
				age = 0;
			}
		}
		String area = "" + areaEditText.getText().toString();
		
		// Checks stop at the first failure, in this order: network type 0, missing login token, a
		// phone rejected by isPhoneNumber, then a QQ under 5 characters (e.g. "1234" fails and
		// "12345" passes).
		if (MeshowUtil.getNetworkType(this) == 0) {
			MeshowUtil.showToast(this, R.string.kk_error_no_network);
		 }else if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
			 	MeshowUtil.showToast(this, R.string.kk_login_not_yet);
			} else if (!MeshowUtil.isPhoneNumber(phone)) {
				MeshowUtil.showToast(this, R.string.kk_match_phone_tips);
			} else if (qq.length() < 5) {
				MeshowUtil.showToast(this, R.string.kk_match_qq_tips);
			}else {
				// The progress dialog cannot be cancelled, so it stays until onMsg receives the
				// reply.
				showLoginProgress();
				HttpManager.getInstance().requestMatchSignUp( phone, qq, age, area,mlMatchId);
			}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCallbackKey != null) {
			MessageBus.getInstance().removeListener(mCallbackKey);
			// Clearing the key makes a repeated call skip unregistering.
			mCallbackKey = null;
		}
	}

	@Override
	public void onMsg(AppMessage msg) {
		switch(msg.getMessageType()){
		case 10002022:
			dismissCouponProgress();
			int rc = msg.getRc();
			if (rc == 0) {
				// 弹出tips，提交成功。
				mTipsDialog = new Dialog(this, R.style.Theme_KKDialog);
				mTipsDialog.setCanceledOnTouchOutside(false);
				View v = LayoutInflater.from(this).inflate(R.layout.kk_layout_dialog, null);
				Button okBt = (Button) v.findViewById(R.id.dialog_button_ok);
				Button cancelBt = (Button) v.findViewById(R.id.dialog_button_cancel);
				okBt.setText(R.string.kk_enter_show);
				cancelBt.setText(R.string.kk_know);
				((TextView) v.findViewById(R.id.message)).setText(R.string.kk_match_sucess_title);
				((TextView) v.findViewById(R.id.text)).setText(R.string.kk_match_sucess);
				mTipsDialog.setContentView(v);
				mTipsDialog.show();
				mTipsDialog.setOnDismissListener(new TipsDismissListener(this));
				okBt.setOnClickListener(new TipsRoomClickListener(this));
				cancelBt.setOnClickListener(new TipsCloseListener(this));
			} else {
                // Any nonzero rc is mapped to a string resource by ErrorCodeMapper and shown as a
                // toast.
                MeshowUtil.showToast(this, getString(ErrorCodeMapper.resolveErrorRes(rc)));
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CITY:
				if (data != null) {
					// The result carries a RankItem under "cityId", whose rank is the city id;
					// RegionManager turns that id into the name shown in the area field.
					RankItem ri = (RankItem) data.getSerializableExtra("cityId");
					if (ri != null) {
						int cityId = ri.getRank();
						String cityName = (RegionManager.getInstance().getLocationName(cityId, this));
						areaEditText.setText(cityName);
					}
				}
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new CitySetterHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with the success dialog open dismisses it and reports RESULT_OK; otherwise back
			// reports RESULT_CANCELED. Both finish the activity.
			if (mTipsDialog != null) {
				mTipsDialog.dismiss();
				mTipsDialog = null;
				setResult(RESULT_OK);
				finish();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
		return false;
	}

	public void showLoginProgress() {
		initCouponProgress();
		mProgress.show();
	}

	public void dismissCouponProgress() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}

	public void initCouponProgress() {
		// Created once and reused; back and outside touches cannot cancel it, so only
		// dismissCouponProgress closes it.
		if (mProgress == null) {
			mProgress = new CustomProgressDialog(this);
			mProgress.setMessage(getString(R.string.kk_match_ing));
			mProgress.setTitle(R.string.app_name);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress.setCancelable(false);
		}
	}
}
