/*
 * Binds preset amount rows into a grid and links the grid to a free-text amount field. Shared
 * fields hold the selection state that OptionTouchListener, EditTouchListener and EditTextWatcher
 * read and write: a tap highlights an option and sets selectedByTap, while touching and then
 * editing the field clears the highlight.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galmeto.talk.R;

import java.util.List;

public final class OptionGridAdapter extends SimpleAdapter{
    private LayoutInflater inflater;
    String[] options;
    EditText editText;
    Context context;
    TextView selectedView;
    private EditTextWatcher textWatcher;
    /**
     * 特定设计，用于区分事件来源
     */
    String lastText;
    /**
     * Starts true, so text changes made before the field is first touched never clear the
     * highlight.
     */
    boolean selectedByTap = true;

    public OptionGridAdapter(Context context, List data,
                             String[] from, int[] to, EditText editText, String[] optionsValue) {
        super(context, data, R.layout.kk_fillmoney_number_item, from, to);
        this.context = context;
        this.editText = editText;
        options = optionsValue;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textWatcher = new EditTextWatcher(this);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh item view is inflated on every call and passed to super.getView as the recycled
        // view, so SimpleAdapter fills its numberitem text from the row map.
        LinearLayout layoutItem = (LinearLayout)inflater.inflate(R.layout.kk_fillmoney_number_item, null);
        TextView number = (TextView)layoutItem.findViewById(R.id.numberitem);

        //个性化按钮返回颜色
        number.setOnTouchListener(new OptionTouchListener(this, number));

        if (null != editText) {
            editText.setOnTouchListener(new EditTouchListener(this));
            editText.addTextChangedListener(textWatcher);
        }
        View v = super.getView(position, layoutItem, parent);

        return v;
    }

}
