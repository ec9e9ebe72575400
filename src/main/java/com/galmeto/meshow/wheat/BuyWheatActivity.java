package com.galmeto.meshow.wheat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.AppSession;
import com.galmeto.meshow.ColorIds;
import com.galmeto.meshow.LayoutIds;
import com.galmeto.meshow.StringIds;
import com.galmeto.meshow.ViewIds;
import com.galmeto.meshow.net.FlagLoader;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.DialogUtil;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.ResultMessage;

/**
 * Screen for buying wheat. Purchase results arrive through onMsg after registration with
 * CallbackManager.
 */
public class BuyWheatActivity extends Activity implements MessageListener{
	
	private TextView totalView;
	private EditText buynumEdit;
	
	int nWheatPrice = AppSession.getInstance().getWheatPrice();
	int nBuyNum = 0;
	/**
	 * Starts at 0 because nBuyNum is 0. updateTotalView and onBuyWheat only read it and never
	 * recompute it.
	 */
	int nTotal = nWheatPrice * nBuyNum;
	
	private DailyDialog dailyDialog;
	
	/**
	 * Registration happens at construction, so messages can arrive before onCreate. It is undone
	 * in onDestroy.
	 */
	private String mCallbackKey = CallbackManager.getInstance().register(this);
	
	@Override
	public void onMsg(ResultMessage msg) {
		switch(msg.getCode()){
		case 40009003: // purchase result
			// Only status 0 shows the toast and closes the screen. Any other status leaves it open
			// without notice.
			if(msg.getStatus() == 0){
				Toast.makeText(this, StringIds.am, Toast.LENGTH_SHORT).show();
				finish();
			}
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.i);
		initView();
	}
	
	private void initView(){
		((TextView)this.findViewById(ViewIds.dV)).setText(StringIds.kR);
		((ImageView)this.findViewById(ViewIds.eA)).setOnClickListener(new BuyClickListener(this));
		this.findViewById(ViewIds.iy).setVisibility(View.GONE);
		((TextView) this.findViewById(ViewIds.hq)).setText(this.getString(StringIds.ak, nWheatPrice));
		
		totalView = (TextView) this.findViewById(ViewIds.as);
		totalView.setText(this.getString(StringIds.al, nTotal));
		
		buynumEdit = (EditText) this.findViewById(ViewIds.ar);
		buynumEdit.addTextChangedListener(new BuyNumWatcher(this));
		
		((TextView) this.findViewById(ViewIds.jQ)).setText(this.getString(StringIds.aq, AppSession.getInstance().getMinBuyNum(),AppSession.getInstance().getMaxBuyNum()));
		
		final TextView dailyView = (TextView) this.findViewById(ViewIds.da);
		if (AppSession.getInstance().getWheatDaily().isClaimed()) {
			dailyView.setText(getString(StringIds.an));
			dailyView.setEnabled(false);
		}
		((TextView) this.findViewById(ViewIds.lQ)).setText(this.getString(StringIds.ap));
	}

	protected void updateTotalView() {
		long balance = AppSession.getInstance().getWheatBalance();
		// The colour marks whether the total is affordable: ColorIds.B within balance, ColorIds.j
		// above it.
		if(nTotal <= balance){
			totalView.setTextColor(this.getResources().getColor(ColorIds.B));
		}else{
			totalView.setTextColor(this.getResources().getColor(ColorIds.j));
		}
		totalView.setText(this.getString(StringIds.al, nTotal));
	}
	
	public void onBuyWheat(View v) {
		// A zero total sends nothing. With price 10 and count 5, a total of 50 against a balance
		// of 40 shows a toast instead of a request.
		if(nTotal != 0){
			long balance = AppSession.getInstance().getWheatBalance();
			if(nTotal <= balance){
				FlagLoader.getInstance().buy(AppSession.getInstance().getUserId(), nTotal);
			}else{
				Toast.makeText(this, StringIds.aj, Toast.LENGTH_SHORT).show();
			}
		}
		return;
	}
	
	public void onGetDaily(View v) {
		// The dialog opens only while today's reward is unclaimed. initView also disables the view
		// once it is claimed.
		if (!AppSession.getInstance().getWheatDaily().isClaimed()) {
			dailyDialog = DialogUtil.showDailyDialog(this, AppSession.getInstance().getWheatDaily().getDailyInfo(), null);
		}
		return;
	}

	public void onCharge(View v){
		try {
			// The payment screen is looked up by name at runtime. If that class is absent, the
			// exception is only logged and nothing opens.
			Intent intent = new Intent(this, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			this.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CallbackManager.getInstance().unregister(mCallbackKey);
		mCallbackKey = null;
	}
}
