/*
 * Lets the user buy wheat. The layout shows the unit price, a quantity field with a BuyNumWatcher
 * attached, the minimum and maximum buy amounts, and a daily-claim entry. onBuyWheat requests the
 * purchase through FlagLoader only when the total is non-zero and within the wheat balance. The
 * outcome comes back later through onMsg. The MessageBus registration made during field
 * initialisation is undone in onDestroy with the stored key.
 */
package com.galmeto.meshow.wheat;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.FlagLoader;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.DialogUtil;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.AppMessage;

/**
 * Screen for buying wheat. Purchase results arrive through onMsg after registration with
 * MessageBus.
 */
public class BuyWheatActivity extends Activity implements MessageListener{
	
	private TextView totalView;
	private EditText buynumEdit;
	
	/**
	 * These are read once at construction, and nTotal is nWheatPrice * nBuyNum. With nBuyNum 0 and
	 * a price of 5, the total starts at 0 and changes only where other code assigns it.
	 */
	int nWheatPrice = UserManager.getInstance().getWheatPrice();
	int nBuyNum = 0;
	int nTotal = nWheatPrice * nBuyNum;
	
	private DailyDialog dailyDialog;
	
	/**
	 * Registers as soon as the instance is built, before onCreate runs; onDestroy needs the
	 * returned key to unregister.
	 */
	private String mCallbackKey = MessageBus.getInstance().addListener(this);
	
	@Override
	public void onMsg(AppMessage msg) {
		switch(msg.getCode()){
		// Only status 0 shows the success toast and closes the screen. Other statuses leave it
		// open, and other codes are ignored.
		case 40009003: // purchase result
			if(msg.getStatus() == 0){
				Toast.makeText(this, R.string.am, Toast.LENGTH_SHORT).show();
				finish();
			}
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i);
		initView();
	}
	
	private void initView(){
		((TextView)this.findViewById(R.id.dV)).setText(R.string.kR);
		((ImageView)this.findViewById(R.id.eA)).setOnClickListener(new BuyClickListener(this));
		this.findViewById(R.id.iy).setVisibility(View.GONE);
		((TextView) this.findViewById(R.id.hq)).setText(this.getString(R.string.ak, nWheatPrice));
		
		totalView = (TextView) this.findViewById(R.id.as);
		totalView.setText(this.getString(R.string.al, nTotal));
		
		buynumEdit = (EditText) this.findViewById(R.id.ar);
		buynumEdit.addTextChangedListener(new BuyNumWatcher(this));
		
		((TextView) this.findViewById(R.id.jQ)).setText(this.getString(R.string.aq, UserManager.getInstance().getMinBuyNum(),UserManager.getInstance().getMaxBuyNum()));
		
		final TextView dailyView = (TextView) this.findViewById(R.id.da);
		// Once today's daily wheat is claimed, the entry is relabelled and disabled so it no
		// longer takes clicks.
		if (UserManager.getInstance().getWheatDaily().isClaimed()) {
			dailyView.setText(getString(R.string.an));
			dailyView.setEnabled(false);
		}
		((TextView) this.findViewById(R.id.lQ)).setText(this.getString(R.string.ap));
	}

	/**
	 * Uses the same nTotal <= balance test as onBuyWheat. For example, a total of 30 with a
	 * balance of 30 is coloured as affordable.
	 */
	protected void updateTotalView() {
		long balance = UserManager.getInstance().getWheatBalance();
		// The colour marks whether the total is affordable: R.color.B within balance, R.color.j
		// above it.
		if(nTotal <= balance){
			totalView.setTextColor(this.getResources().getColor(R.color.B));
		}else{
			totalView.setTextColor(this.getResources().getColor(R.color.j));
		}
		totalView.setText(this.getString(R.string.al, nTotal));
	}
	
	/**
	 * A total of 0 does nothing. Otherwise, a total of 50 against a balance of 40 shows the
	 * R.string.aj toast and sends nothing, while a total within the balance starts a purchase
	 * whose result arrives in onMsg.
	 */
	public void onBuyWheat(View v) {
		if(nTotal != 0){
			long balance = UserManager.getInstance().getWheatBalance();
			if(nTotal <= balance){
				FlagLoader.getInstance().buy(UserManager.getInstance().getUserId(), nTotal);
			}else{
				Toast.makeText(this, R.string.aj, Toast.LENGTH_SHORT).show();
			}
		}
		return;
	}
	
	public void onGetDaily(View v) {
		if (!UserManager.getInstance().getWheatDaily().isClaimed()) {
			// onGetDaily opens nothing once the daily wheat is claimed; the shown dialog is kept
			// in dailyDialog.
			dailyDialog = DialogUtil.showDailyDialog(this, UserManager.getInstance().getWheatDaily().getDailyInfo(), null);
		}
		return;
	}

	public void onCharge(View v){
		try {
			// The payment screen is looked up by class name at runtime. If the class is not found,
			// only the stack trace is printed and no screen opens.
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
		// Unregistering with the stored key stops MessageBus from delivering messages to this
		// Activity after it is destroyed.
		MessageBus.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;
	}
}
