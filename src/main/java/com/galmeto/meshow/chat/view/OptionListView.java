/*
 * Renders a vertical menu from ChatMenuItem objects, with one inflated row per item and a 1dp
 * divider between rows. Each row gets its own OptionClickListener, which runs the item's action
 * and then reads listener from here.
 */
package com.galmeto.meshow.chat.view;

import com.galmeto.meshow.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.util.MeshowUtil;

import java.util.List;

public final class OptionListView extends LinearLayout {

    OptionListener listener;

    private LinearLayout list;
    /**
     * Raw list; setItems casts each element to ChatMenuItem, so any other element type throws
     * ClassCastException.
     */
    private List items;

    public OptionListView(Context context, OptionListener listener) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.option_list_view, null);
        list = (LinearLayout) view.findViewById(R.id.option_list);
        addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        this.listener = listener;

    }

    /**
     * @param items 设置条目
     */
    public final void setItems(List items) {
        this.items = items;
        // Old rows are removed first, so null or empty input leaves an empty menu.
        list.removeAllViews();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ChatMenuItem item = (ChatMenuItem) items.get(i);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflating against list without attaching keeps the row's XML layout params;
                // addView attaches it next.
                View optionView = inflater.inflate(R.layout.option_list_item, list, false);
                TextView text = (TextView) optionView.findViewById(R.id.option_text);
                text.setText(item.text);
                optionView.setOnClickListener(new OptionClickListener(this, item));
                list.addView(optionView);

                // Dividers go only between rows, e.g. 3 items give 3 rows and 2 dividers.
                if (i < items.size() - 1) {
                    View div = new View(getContext());
                    div.setBackgroundColor(getContext().getResources()
                            .getColor(R.color.option_divider));
                    list.addView(div, new LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    MeshowUtil.dpToPx(getContext(), 1)
                            )
                    );
                }
            }
        }
    }
}
