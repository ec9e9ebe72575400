/*
 * Adds heart images that rise and grow from the bottom center of the layout. Each addHeart call
 * creates a new ImageView with a drawable chosen at random from the drawable array. It animates
 * translationY, scaleX and scaleY together over 200 ms, and a HeartAnimationListener is given the
 * view and its end position. The static toPx lets that listener use the same dp-to-pixel
 * conversion.
 */
package com.galmeto.meshow.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.R;

import java.util.Random;

public class HeartFlowLayout extends RelativeLayout {

    private Context context;

    private int[] heartDrawables = {R.drawable.heart};
    Random random;

    /** 供动画监听器换算 dp 为像素. */
    static float toPx(HeartFlowLayout layout, int dp) {
        return layout.dpToPx(dp);
    }

    public HeartFlowLayout(Context context) {
        super(context);
        init(context);
    }

    public HeartFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeartFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        random = new Random();
    }

    public final void addHeart() {
        ImageView heart = new ImageView(context);
        // The array holds one drawable, so nextInt(1) always returns 0 and every heart gets that
        // image.
        heart.setImageResource(heartDrawables[random.nextInt(heartDrawables.length)]);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                .LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        addView(heart, layoutParams);

        // Starts 70 dp below its laid-out place and ends 80 dp above it; at density 2 that is 140
        // px to -160 px.
        float fromY = dpToPx(70);
        float toY = -dpToPx(80);

        ObjectAnimator upAnimator = ObjectAnimator.ofFloat(heart, "translationY", fromY, toY);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(heart, "scaleX", 0.3f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(heart, "scaleY", 0.3f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.play(upAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
        // Added after start, but before the 200 ms run can finish on this thread, so the listener
        // still receives the end of the run.
        animatorSet.addListener(new HeartAnimationListener(this, toY, heart));
    }

    private float dpToPx(int dp) {
        // Pixels are dp times density, e.g. 70 dp at density 3 gives 210.0; the result is not
        // rounded.
        return dp * (getResources().getDisplayMetrics().density);
    }
}
