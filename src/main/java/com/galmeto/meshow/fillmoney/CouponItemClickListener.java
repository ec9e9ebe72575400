/*
 * Applies a coupon picked from the coupon list to PaymentMethods. It reads the row's rechargeValue
 * and couponId, stores both on the activity, and rewrites the payment prompt with part of it shown
 * in red.
 */
package com.galmeto.meshow.fillmoney;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.talk.R;

final class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentMethods activity;

    CouponItemClickListener(PaymentMethods activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Acts only while the dialog is showing, so a click after dismissal changes nothing.
        if (activity.dialogCoupon != null) {
            if (activity.dialogCoupon.isShowing()) {
                // 取得充值金额
                activity.dialogCoupon.dismiss();
                // Values are turned into text by concatenation and then parsed, so any stored type
                // whose text is a whole number works; a missing value becomes "null" and throws
                // NumberFormatException.
                int rechargeValue = Integer.parseInt(activity.listItems
                        .get(position).get("rechargeValue") + "");
                int couponId = Integer.parseInt(activity.listItems
                        .get(position).get("couponId") + "");
                activity.couponId = couponId;
                activity.rechargeValue = rechargeValue;

                // With a rechargeValue of 0, the coupon id is still stored but the prompt text is
                // left as it was.
                if (activity.rechargeValue != 0) {
                    String tips = activity.getString(R.string.coupon_recharge_chong_tips,
                            new Object[]{activity.rechargeValue})
                            + "%)";
                    String couponText = activity.getString(
                            R.string.coupon_select_payment_type, new Object[]{tips})
                            + ":";
                    SpannableString ss = new SpannableString(couponText);
                    // Red runs from index 9 to just before the trailing ":" added above, so the
                    // formatted text must be at least 10 characters long.
                    int start = 9;
                    ss.setSpan(new ForegroundColorSpan(Color.RED), start,
                            couponText.length() - 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    activity.selectPayment.setText(ss);
                }
            }
        }
    }

}
