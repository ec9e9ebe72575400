/*
 * Builds a bottom action sheet: a themed Dialog whose inflated content view holds a ListView of
 * rows. Callers chain addItem calls to queue ItemData rows, each with text, an optional color
 * resource and a click listener. They then call show, which appends a cancel row once, binds the
 * rows to an ItemAdapter and displays the dialog. Taps on the background view and the dialog's own
 * dismissal are passed to listener objects that hold this sheet. dismiss closes the dialog and
 * then calls onDismissListener directly.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;


import java.util.ArrayList;

public final class ActionSheetDialog {
    private View bottomView;
    private View contentView;
    Context context;
    /**
     * Package-private so ActionSheetCancelListener can check whether this sheet's dialog is
     * showing.
     */
    Dialog dialog;
    /**
     * Set once show has appended the cancel row, so a second show on the same instance does not
     * add another one.
     */
    private boolean cancelItemAdded;
    private boolean showCancelItem;
    private ArrayList items;
    private ListView listView;
    private ItemAdapter adapter;
    DialogInterface.OnDismissListener onDismissListener;

    public ActionSheetDialog(final Context context) {
        showCancelItem = true;
        cancelItemAdded = false;
        this.context = context;
        initItems();
        initViews();
    }

    private void initItems() {
        items = new ArrayList();
    }

    private void initViews() {
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setCanceledOnTouchOutside(true);
        // Inflated without a parent; show attaches it through dialog.setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.actionSheet, null);
        listView = (ListView) contentView.findViewById(R.id.actionSheetList);
        bottomView = contentView.findViewById(R.id.actionSheetBottom);
        // The bottom view keeps its space in the layout but is not drawn.
        bottomView.setVisibility(View.INVISIBLE);
        // setOverScrollMode exists from API 8 on. With OVER_SCROLL_NEVER the list shows no
        // over-scroll glow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentView.findViewById(R.id.actionSheetBackground).setOnClickListener(new PopupClickListener(this));
        dialog.setOnDismissListener(new PopupDismissListener(this));
    }

    public final ActionSheetDialog addItem(int textRes, int colorRes, View.OnClickListener listener) {
        if (items == null)
            initItems();
        final ItemData itemData = new ItemData(this);
        // position gets the row's index in the list (the size before adding), not a resource
        // id.
        itemData.position = items.size();
        itemData.text = context.getString(textRes);
        // Stored as a resource id; the two-argument addItem leaves this field unset.
        itemData.textColor = colorRes;
        itemData.clickListener = listener;
        items.add(itemData);
        // Returns this so calls can be chained, e.g. addItem(a, l1).addItem(b, l2).show().
        return this;
    }

    public final ActionSheetDialog addItem(int textRes, View.OnClickListener listener) {
        if (items == null)
            initItems();
        final ItemData itemData = new ItemData(this);
        itemData.position = items.size();
        itemData.text = context.getString(textRes);
        itemData.clickListener = listener;
        items.add(itemData);
        return this;
    }

    public final void dismiss() {
        if (dialog != null)
            dialog.dismiss();
        if (onDismissListener != null)
            onDismissListener.onDismiss(dialog);
    }

    public final void show() {
        if (items == null)
            initItems();
        if (showCancelItem && !cancelItemAdded) {
            final ItemData itemData = new ItemData(this);
            // The cancel row is appended after the caller's rows, so its position equals their
            // count, e.g. 2 after two addItem calls.
            itemData.position = items.size();
            itemData.text = context.getString(R.string.cancel);
            itemData.clickListener = new ActionSheetCancelListener(this);
            items.add(itemData);
            cancelItemAdded = true;
        }
        // Created only on the first show; later calls reuse the adapter with the list it was
        // given.
        if (adapter == null)
            adapter = new ItemAdapter(this, items);
        listView.setAdapter(adapter);
        // Rebuilds the dialog and content view if either is missing, because both are used just
        // below.
        if (dialog == null || contentView == null)
            initViews();
        dialog.setContentView(contentView);
        dialog.show();
    }
}
