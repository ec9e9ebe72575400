/*
 * Draws one voice chat bubble showing either the sender's row or the other party's row. It has a
 * bar whose width grows with duration, a duration label, an unread dot and an optional text label.
 * setData fills it all from a ChatItem, falling back to an empty other-party bubble when the item
 * is not a ChatMessage. The playing animation is switched through VoiceHandler messages 1 and 2,
 * which call startAnimation and stopAnimation here.
 */
package com.galmeto.meshow.chat.view;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.util.MeshowUtil;

public class VoiceMessageView extends LinearLayout {
    final String tag = VoiceMessageView.class.getName();
    private ChatMessage message;
    boolean isSelf;

    /**
     * Created during field initialization, so it binds to the looper of the thread constructing
     * the view.
     */
    private final Handler handler = new VoiceHandler(this);
    AnimationDrawable selfAnim, otherAnim;

    /**
     * Starts only the current side's animation. A non-null animation field means it is already
     * running, so repeated start messages do nothing.
     */
    void startAnimation() {
        if (isSelf) {
            if (selfAnim == null) {
                selfIcon.setImageResource(R.drawable.voice_self_playing);
                // The playing drawable is cast to AnimationDrawable, so that resource must be an
                // animation list.
                selfAnim = (AnimationDrawable) selfIcon.getDrawable();
                selfAnim.start();
            }
        } else if (otherAnim == null) {
            otherIcon.setImageResource(R.drawable.voice_other_playing);
            otherAnim = (AnimationDrawable) otherIcon.getDrawable();
            otherAnim.start();
        }
    }

    /**
     * Stops both sides and resets both icons to idle, so it works whichever side was playing.
     */
    void stopAnimation() {
        if (selfAnim != null) {
            selfAnim.stop();
            selfAnim = null;
        }
        if (otherAnim != null) {
            otherAnim.stop();
            otherAnim = null;
        }
        selfIcon.setImageResource(R.drawable.voice_self_idle);
        selfIcon.clearAnimation();
        otherIcon.setImageResource(R.drawable.voice_other_idle);
        otherIcon.clearAnimation();
    }

    /**
     * 基准长度
     */
    private final int baseWidth = 31;
    /**
     * 增长因子
     */
    private final int widthFactor = 4;

    private final int typeLeft = 1, typeRight = 2, typeSystem = 3;

    private LinearLayout otherRow, selfRow;
    private LinearLayout otherBar, selfBar;
    ImageView otherIcon;
    ImageView selfIcon;
    private ImageView unreadDot;
    private TextView otherDuration;
    private TextView selfDuration;
    private TextView labelText;
    private View divider;
    private boolean showLabel = true;

    public VoiceMessageView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.voice_message_item, null);

        otherRow = (LinearLayout) view.findViewById(R.id.voice_other_row);
        otherBar = (LinearLayout) view.findViewById(R.id.voice_other_bar);
        otherIcon = (ImageView) view.findViewById(R.id.voice_other_icon);
        otherDuration = (TextView) view.findViewById(R.id.voice_other_duration);
        unreadDot = (ImageView) view.findViewById(R.id.voice_unread_dot);
        selfRow = (LinearLayout) view.findViewById(R.id.voice_self_row);
        selfBar = (LinearLayout) view.findViewById(R.id.voice_self_bar);
        selfDuration = (TextView) view.findViewById(R.id.voice_self_duration);
        selfIcon = (ImageView) view.findViewById(R.id.voice_self_icon);
        // 文字描述部分
        labelText = (TextView) view.findViewById(R.id.voice_label);
        divider = view.findViewById(R.id.voice_divider);
        addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * isSelf is ignored for items that are not ChatMessage; those draw on the other side with
     * duration 1 and no label. setSelfMode runs first because updateDuration and updateUnread read
     * isSelf.
     */
    public final void setData(ChatItem data, boolean isSelf) {

        if (data instanceof ChatMessage) {
            message = (ChatMessage) data;
            setSelfMode(isSelf);
            // The timestamp is truncated to int and used as the duration; zero or negative values
            // show as 1.
            updateDuration((int) message.getTimestamp());
            updateLabel();
            updateUnread();
            // 1 starts the playing animation, 2 stops it
            if (message.isRetrying()) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        } else {
            message = null;
            setSelfMode(false);
            updateDuration(0);
            updateLabel();
            updateUnread();
        }
    }

    /**
     * With labels enabled, no message hides the label, status 5 shows voice_status_hint, and
     * otherwise the message extra is shown if it is non-empty.
     */
    private void updateLabel() {
        if (!showLabel) {
            labelText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            return;
        }
        if (message == null) {
            labelText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            labelText.setText(getContext().getString(R.string.voice_status_hint));
        } else if (message.getStatus() == 5) {
            labelText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            labelText.setText(getContext().getString(R.string.voice_status_hint));
        } else {
            if (TextUtils.isEmpty(message.getExtra())) {
                labelText.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                labelText.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                labelText.setText(message.getExtra());
            }
        }
    }

    private void setSelfMode(boolean self) {
        isSelf = self;
        if (isSelf) {
            otherRow.setVisibility(View.GONE);
            selfRow.setVisibility(View.VISIBLE);
        } else {
            otherRow.setVisibility(View.VISIBLE);
            selfRow.setVisibility(View.GONE);
        }
    }

    /**
     * selfDuration is made visible in both modes, but it is only seen while the self row is
     * visible.
     */
    private void updateDuration(int duration) {
        if (duration <= 0)
            duration = 1;
        selfDuration.setVisibility(View.VISIBLE);
        if (isSelf) {
            setBarWidth(duration, selfBar);
            selfDuration.setText(getContext().getString(R.string.voice_duration, duration));
        } else {
            setBarWidth(duration, otherBar);
            otherDuration.setText(getContext().getString(R.string.voice_duration, duration));
        }
    }

    /**
     * For the sender's own bubble the dot is left as it was; for others it shows while isLoading
     * is true.
     */
    private void updateUnread() {
        if (message == null)
            unreadDot.setVisibility(View.GONE);
        else if (!isSelf) {
            if (message.isLoading()) {
                unreadDot.setVisibility(View.VISIBLE);
            } else {
                unreadDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clamps duration to 1..30 and sets width to 31 + 4 * duration dp, e.g. 10 gives 71dp, and
     * anything above 30 stops at 151dp.
     */
    private void setBarWidth(int duration, LinearLayout bar) {
        if (duration <= 0)
            duration = 1;
        if (duration > 30)
            duration = 30;
        int len = baseWidth + duration * widthFactor;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bar
                .getLayoutParams();

        layoutParams.width = MeshowUtil.dpToPx(getContext(), len);
        bar.setLayoutParams(layoutParams);
    }

    /**
     * Read only by updateLabel, so it takes effect on the next setData call.
     */
    public final void setShowLabel(boolean show) {
        this.showLabel = show;
    }
}
