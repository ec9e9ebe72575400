/*
 * Runs one carrier-billing top-up in three asynchronous steps. The constructor registers with
 * MessageBus and requests an order, onMsg type 409 passes the order to the Utils SDK, and
 * PayResult asks the server about that order, whose answer arrives as type 10005903. orderId stays
 * null until the order reply succeeds, so a 10005903 message that arrives earlier is ignored. Each
 * failure path, and the final 10005903 reply, calls release, so the instance stops listening once
 * the flow ends.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.talk.R;
import com.unicom.dcLoader.Utils;

/**
 * 联通话费快捷支付(房间内): 创建即按差额下单, 交给联通计费, 成功后查询订单并通知房间。
 * 由房间以反射调用第一个构造函数 (context, 金额, 商品id, 商品类型, 房间id)。
 */
public final class UpayFillMoney implements MessageListener, Utils.UnipayPayResultListener {

	private final Context context;
	private final long amount;
	private final int goodsId;
	private final int goodType;
	private String orderId;
	private String callbackKey;

	public UpayFillMoney(Context context, long amount, int goodsId, int goodType, long roomId) {
		this.context = context;
		this.amount = amount;
		this.goodsId = goodsId;
		this.goodType = goodType;
		callbackKey = MessageBus.getInstance().addListener(this);
		// 按整元下单, 不足一元按一元
		int fen = (int) ((amount + 99) / 100 * 100);
		HttpManager.getInstance().requestUnicomInfo(fen, roomId, MeshowUtil.getLocalIpAddress(),
				MeshowUtil.getDeviceId2(), MeshowUtil.getMacAddress2(), String.valueOf(goodType), 0, null, null);
	}

	@Override
	public void onMsg(AppMessage msg) {
		if (msg.getMessageType() == 409) {
			if (msg.getRc() != 0 || TextUtils.isEmpty(msg.getHParam())) {
				MeshowUtil.showToast(context, R.string.payment_get_order_failed);
				release();
				return;
			}
			orderId = msg.getHParam();
			Utils.getInstances().init(context, "YOUR_UNICOM_APP_ID", "YOUR_UNICOM_CP_CODE", "YOUR_UNICOM_CP_ID",
					context.getString(R.string.company_name), context.getString(R.string.kk_company_phone),
					context.getString(R.string.app_name), null);
			Utils.getInstances().setBaseInfo(context, true, MeshowUtil.isSpecialUserTwo(), msg.getLParam());
			// The SDK gets the original amount as a string and the order reply's integer data
			// divided by 100.
			Utils.getInstances().pay(context, String.valueOf(goodsId), null, String.valueOf(amount), String.valueOf((Integer) msg.getData() / 100),
					orderId, Long.toString(UserManager.getInstance().getUserId()), Utils.VacMode.single, this);
		} else if (msg.getMessageType() == 10005903 && orderId != null) {
			release();
			// Success needs both rc 0 and ILParam 1; the returned balance replaces the stored one
			// only when it is larger.
			if (msg.getRc() == 0 && msg.getILParam() == 1) {
				long money = Long.parseLong(msg.getHParam());
				if (UserManager.getInstance().getMoney() < money)
					UserManager.getInstance().setMoney(money);
				MeshowUtil.showToast(context, R.string.kk_fill_money_success);
				if (context instanceof ChatRoom)
					((ChatRoom) context).UPayResutl(goodsId, goodType);
			} else {
				MeshowUtil.showToast(context, R.string.kk_pay_failed);
			}
		}
	}

	@Override
	public void PayResult(String payCode, int retCode, int retFlag, String retMsg) {
		// retCode 1 counts as success; any other code ends the flow and shows the SDK's message.
		if (retCode == 1) {
			HttpManager.getInstance().requestQuickPayOrder(orderId);
		} else {
			release();
			MeshowUtil.showToast(context, retMsg);
		}
	}

	/** Called from onMsg, while the bus walks its listeners: the removal waits until that walk is over. */
	private void release() {
		final String key = callbackKey;
		if (key != null) {
			callbackKey = null;
			new Handler(Looper.getMainLooper()).post(() -> MessageBus.getInstance().removeListener(key));
		}
	}
}
