/*
 * Builds SimpleAdapter row data for the amount grids of several payment screens from string-array
 * resources. Every getter turns each array entry into a one-entry HashMap under the key "number",
 * in array order, and returns a fresh ArrayList. That list and the last map built are also stored
 * in per-method fields, which the next call of the same getter replaces. The activity is used only
 * for resource access.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;

import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FillMoneyOptions {
	public Activity activity;
	
	/**
	 * Card type codes accepted by getCardOptions.
	 */
	final private int cardCmcc = 0;
	final private int cardUnicom = 1;
	final private int cardDianxin = 2;
	
	public FillMoneyOptions(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Example: an array of three labels gives a list of three maps, each {"number": label}; an
	 * empty array gives an empty list.
	 */
	public final List getAlipayOptions() {
		alipayList = new ArrayList();
		String[] strs = this.activity.getResources().getStringArray(R.array.pay_alipay_option_string);
		for (int i = 0; i < strs.length; i++) {
			alipayMap = new HashMap();
			alipayMap.put("number", strs[i]);
			alipayList.add(alipayMap);
		}
		return alipayList;
	}

	public final List getUnionPayOptions() {
		unionPayList = new ArrayList();
		String[] strs = this.activity.getResources().getStringArray(R.array.pay_unionpay_option_strings);
		for (int i = 0; i < strs.length; i++) {
			unionPayMap = new HashMap();
			unionPayMap.put("number", strs[i]);
			unionPayList.add(unionPayMap);
		}
		return unionPayList;
	}

    public final List getUnionComOptions() {
        unionComList = new ArrayList();
        String[] strs = this.activity.getResources().getStringArray(R.array.pay_unioncom_option_strings);
        for (int i = 0; i < strs.length; i++) {
            unionComMap = new HashMap();
            unionComMap.put("number", strs[i]);
            unionComList.add(unionComMap);
        }
        return unionComList;
    }

    public final List getPayecoOptions() {
        payecoList = new ArrayList();
        String[] strs = this.activity.getResources().getStringArray(R.array.payeco_card_Strings);
        for (int i = 0; i < strs.length; i++) {
        	payecoMap = new HashMap();
        	payecoMap.put("number", strs[i]);
            payecoList.add(payecoMap);
        }
        return payecoList;
    }

    public final List getWechatOptions() {
        wechatList = new ArrayList();
        String[] strs = this.activity.getResources().getStringArray(R.array.wechat_card_Strings);
        for (int i = 0; i < strs.length; i++) {
        	wechatMap = new HashMap();
        	wechatMap.put("number", strs[i]);
            wechatList.add(wechatMap);
        }
        return wechatList;
    }
	
	/**
	 * Picks the resource array by card type: 0 and 1 select their own arrays, and any other value,
	 * 2 or not, falls through to the last array.
	 */
	public final List getCardOptions(int cardType){
		cardList = new ArrayList();
		if( cardType == cardCmcc ){
			String[] strs = this.activity.getResources().getStringArray(R.array.pay_card_cmcc_strings);
			for (int i = 0; i < strs.length; i++) {
				cardMap = new HashMap();
				cardMap.put("number", strs[i]);
				cardList.add(cardMap);
			}
		}else if(cardType == cardUnicom){
			String[] strs = this.activity.getResources().getStringArray(R.array.pay_card_unicom_strings);
			for (int i = 0; i < strs.length; i++) {
				cardMap = new HashMap();
				cardMap.put("number", strs[i]);
				cardList.add(cardMap);
			}
		}else{
			String[] strs = this.activity.getResources().getStringArray(R.array.pay_card_dianxin_strings);
			for (int i = 0; i < strs.length; i++) {
				cardMap = new HashMap();
				cardMap.put("number", strs[i]);
				cardList.add(cardMap);
			}
		}
		return cardList;
	}

    /**
     * Last list returned by each getter; overwritten on every call.
     */
    List alipayList;
    List unionPayList;
    List unionComList;
    List payecoList;
    List wechatList;
    List cardList;
    
	/**
	 * Last row map built by each getter, left pointing at its final entry.
	 */
	HashMap alipayMap;
	HashMap cardMap;
	HashMap unionPayMap;
	HashMap unionComMap;
    HashMap payecoMap;
    HashMap wechatMap;
}
