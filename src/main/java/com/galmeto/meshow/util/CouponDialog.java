package com.galmeto.meshow.util;

import com.galmeto.meshow.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import java.util.HashMap;

/**
 * 优惠券结果提示对话框
 */
public final class CouponDialog {

    private int count;

    private Context context;

    HashMap coupons;

    Dialog dialog;

    boolean dismissed;

    /**
     * Keeps the given map itself; show() reads its keys 1, 2 and 3, and the confirm button's
     * listener empties it.
     */
    public CouponDialog(Context c, int count, HashMap coupons) {
        this.context = c;
        this.count = count;
        this.coupons = coupons;
    }

    /**
     * Builds and shows the dialog. If the checks below fail it returns without showing, even
     * though a Dialog has already been created.
     */
    public final void show() {
        dismissed = false;

        dialog = new Dialog(context, R.style.dialogTheme);
        dialog.setCanceledOnTouchOutside(false);

        View v = LayoutInflater.from(context).inflate(R.layout.couponDialog, null);
        
        TextView tvTitle = ((TextView) v.findViewById(R.id.couponTitle));
        View pane1 = v.findViewById(R.id.couponPane1);
        TextView valuePane1 = (TextView) v.findViewById(R.id.couponValue1);
        TextView pane1Btn = (TextView) v.findViewById(R.id.couponLabel1);
        View pane2 = v.findViewById(R.id.couponPane2);
        TextView valuePane2 = (TextView) v.findViewById(R.id.couponValue2);
        TextView pane2Btn = (TextView) v.findViewById(R.id.couponLabel2);
        View pane3 = v.findViewById(R.id.couponPane3);
        TextView valuePane3 = (TextView) v.findViewById(R.id.couponValue3);
        TextView pane3Btn = (TextView) v.findViewById(R.id.couponLabel3);

        // Needs exactly three coupon entries and a positive count. Otherwise nothing is shown.
        if (coupons == null || coupons.size() != 3 || count <= 0) {
            return;
        }

        // The plural title is set first and is replaced by the single form only when count is 1.
        tvTitle.setText(context.getString(R.string.couponTitlePlural, count));
        if (count == 1) {
            tvTitle.setText(context.getString(R.string.couponTitleSingle, count));
        }
        // Clamps the field itself, so later calls see the clamped value. For example 5 becomes 3.
        count = count > 3 ? 3 : count;
        // Panes before the count-th pane get the done background. The count-th pane gets the
        // current background, a highlighted label and a shadowed value. Later panes stay normal.
        switch (count) {
        case 3:
            pane1.setBackgroundResource(R.drawable.couponPaneDone);
            pane2.setBackgroundResource(R.drawable.couponPaneDone);
            pane3.setBackgroundResource(R.drawable.couponPaneCurrent);

            pane3Btn.setTextColor(context.getResources().getColor(R.color.couponLabelHighlight));
            valuePane3.setShadowLayer(20, 20, 20, context.getResources().getColor(R.color.couponValueShadow));
            break;
        case 2:
            pane1.setBackgroundResource(R.drawable.couponPaneDone);
            pane2.setBackgroundResource(R.drawable.couponPaneCurrent);
            pane3.setBackgroundResource(R.drawable.couponPaneNormal);

            pane2Btn.setTextColor(context.getResources().getColor(R.color.couponLabelHighlight));
            valuePane2.setShadowLayer(20, 20, 20, context.getResources().getColor(R.color.couponValueShadow));
            break;
        case 1:
            pane1.setBackgroundResource(R.drawable.couponPaneCurrent);
            pane2.setBackgroundResource(R.drawable.couponPaneNormal);
            pane3.setBackgroundResource(R.drawable.couponPaneNormal);

            pane1Btn.setTextColor(context.getResources().getColor(R.color.couponLabelHighlight));
            valuePane1.setShadowLayer(20, 20, 20, context.getResources().getColor(R.color.couponValueShadow));
            break;

        default:
            pane1.setBackgroundResource(R.drawable.couponPaneNormal);
            pane2.setBackgroundResource(R.drawable.couponPaneNormal);
            pane3.setBackgroundResource(R.drawable.couponPaneNormal);
            break;
        }

        // Uses autoboxed Integer keys 1, 2 and 3, so the map must be keyed by Integer. The size
        // check alone does not prove these keys exist.
        valuePane1.setText(context.getString(R.string.couponValue, coupons.get(1)));
        pane1Btn.setText(context.getString(R.string.couponFirstLabel, 1));

        valuePane2.setText(context.getString(R.string.couponValue, coupons.get(2)));
        pane2Btn.setText(context.getString(R.string.couponNextLabel, 2));

        valuePane3.setText(context.getString(R.string.couponValue, coupons.get(3)));
        pane3Btn.setText(context.getString(R.string.couponNextLabel, 3));

        Button confirm = (Button) v.findViewById(R.id.couponConfirm);
        // Dismisses the dialog and clears the coupon map.
        confirm.setOnClickListener(new DismissClickListener(this));

        dialog.setContentView(v);
        dialog.show();
    }
}
