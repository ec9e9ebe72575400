/*
 * Shows a "+amount" label in a layout inflated from R.layout.bx, and floats a given view upward.
 * playFloatAnimation sets the text, then moves the target's translationY over one second, with a
 * FlowAnimatorListener built from this layout attached to the animation set. setListener stores
 * the FlowListener in a package-visible field.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class WheatFlowLayout extends RelativeLayout {

    private Context context;

    private View flowView;
    private TextView labelView;
    private TextView amountView;

    FlowListener listener;

    private final int floatDistance = 200;

    public WheatFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WheatFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheatFlowLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is inflated with a null parent, so the root's own layout_ attributes are not
        // applied when it is added here.
        flowView = LayoutInflater.from(getContext()).inflate(R.layout.bx, null);
        this.addView(flowView);
        amountView = (TextView) flowView.findViewById(R.id.gn);
        labelView = (TextView) flowView.findViewById(R.id.ma);
    }

    public final void playFloatAnimation(int amount, View target) {
        amountView.setText("+" + amount);
        // Moves the target from 0 to -200 pixels, which is upward. The target is whatever view is
        // passed in, not necessarily this layout.
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(target, "translationY", new float[] { 0, -floatDistance });
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.play(animator);

        set.start();
        set.addListener(new FlowAnimatorListener(this));
    }

    public final void setListener(FlowListener listener) {
        this.listener = listener;
    }
}
