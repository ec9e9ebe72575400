/*
 * Draws a pre-play overlay over the video area: a number that shrinks each second, an optional
 * cover avatar and a two-ring pulse. start2 runs a 3-step countdown, a pulse or both, and
 * startLongCountdown runs a 5-step countdown. stop cancels the animations. Listener classes in
 * this package read and write the package-private countdown, counting, view and delayedSet fields
 * directly. Views are looked up only when the root view is non-null, and most methods dereference
 * them.
 */
package com.galmeto.meshow.room.videoplayer;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.CircleDownloadImageView;

public final class CountdownOverlay {
    /**
     * Steps left. The start methods set it to 3 or 5, and the animation listeners lower it on each
     * repeat.
     */
    int countdown = 3;
    private Runnable delayedStart = new DelayedStarter(this);

    public CountdownCallback callback;

    /**
     * True while a countdown or pulse runs. stop sets it false before it clears the animations.
     */
    boolean counting;

    private View rootView;

    private Context context;
    private SessionInfo coverInfo;

    private View contentView;

    private View pulseView;

    View iconView;

    private ImageView spinner;

    private TextView hintText;

    TextView countText;

    CircleDownloadImageView coverImage;

    private ImageView ringImageA;

    private ImageView ringImageB;

    ImageView ringImageC;

    private AnimationSet pulseSet;

    private ScaleAnimation scaleAnim;

    /**
     * Second pulse set, kept as a field so DelayedStarter can start it on ring C after the delay.
     */
    AnimationSet delayedSet;

    public CountdownOverlay(Context context, View view) {
        this.context = context;
        rootView = view;

        if (rootView != null) {
            // set root view size
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();

            params.width = this.context.getResources().getDisplayMetrics().widthPixels;
            // Height is three quarters of the screen width. For example, 1080 px wide gives 1080 /
            // 4 * 3 = 810. The division runs first and truncates, so 1078 gives 269 * 3 = 807.
            params.height = params.width / 4 * 3;
            rootView.setLayoutParams(params);
            // init content view
            contentView = rootView.findViewById(R.id.countdown_content);
            iconView = rootView.findViewById(R.id.countdown_icon);

            spinner = (ImageView) rootView.findViewById(R.id.loading_spinner);
            hintText = (TextView) rootView.findViewById(R.id.loading_hint);
            // The cast throws if the layout gives the spinner any drawable other than an
            // AnimationDrawable.
            AnimationDrawable frames = (AnimationDrawable) spinner.getDrawable();
            frames.start();
            contentView.setVisibility(View.GONE);
            // init number
            countText = (TextView) rootView.findViewById(R.id.countdown_number);
            countText.setText(String.valueOf(countdown));
            countText.setTextSize(30 * AppPaths.density);
            countText.setVisibility(View.GONE);
            // init cover image
            coverImage = (CircleDownloadImageView) rootView.findViewById(R.id.cover_avatar);
            coverImage.resetProgress();
            coverImage.enableBorder();
            coverImage.setBorderWidth(MeshowUtil.dpToPx(this.context, 2));
            coverImage.setVisibility(View.GONE);
            // init animation view
            pulseView = rootView.findViewById(R.id.pulse_layout);
            ringImageA = (ImageView) rootView.findViewById(R.id.ring_a);
            ringImageB = (ImageView) rootView.findViewById(R.id.ring_b);
            ringImageC = (ImageView) rootView.findViewById(R.id.ring_c);
            pulseView.setVisibility(View.GONE);

            setDefaultBackground();
        }
    }

    /**
     * @param coverInfo2
     */
    public final void setCoverInfo(SessionInfo coverInfo2) {
        coverInfo = coverInfo2;
    }

    public final void setDefaultBackground() {
        rootView.setBackgroundColor(context.getResources().getColor(R.color.video_background));
    }

    public final void showCover() {
        coverImage.setVisibility(View.VISIBLE);
    }

    public final void hideCover() {
        coverImage.setVisibility(View.GONE);
    }

    public final void start2(boolean withCountdown, boolean withPulse, boolean showCover) {
        // Stopping first keeps a previous run's animations from continuing on the same views.
        stop();
        this.countdown = 3;
        countText.setText(String.valueOf(this.countdown));

        coverImage.setVisibility(View.GONE);
        // show content
        contentView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        pulseView.setVisibility(View.GONE);

        // The cover loads only when cover info is set and showCover is requested. An empty
        // getSender() value falls back to the default avatar.
        if (coverInfo != null && showCover) {
            String coverUrl = coverInfo.getSender();
            if (!TextUtils.isEmpty(coverUrl)) {
                coverImage.loadImage(coverUrl);
            } else {
                coverImage.setImageResource(R.drawable.default_avatar);
            }

        }

        // Shrinks the number to zero about its centre over 1 s. A repeat count of countdown − 1
        // gives 3 plays for 3 steps, so the two repeats show 3 → 2 → 1. Fill-after keeps the
        // number at zero size once it ends.
        scaleAnim = createScaleAnimation(1000, 0f, 0f);

        scaleAnim.setRepeatCount(this.countdown - 1);
        scaleAnim.setFillAfter(true);

        if (withCountdown) {
            iconView.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            counting = true;
            countText.setPivotY((float) ((double) 0.5 * (double) countText.getHeight()));
            countText.startAnimation(scaleAnim);
            scaleAnim.setAnimationListener(new CountdownAnimationListener(this, showCover, withPulse));
        } else if (withPulse) {
            if (showCover) {
                coverImage.setVisibility(View.VISIBLE);
            }
            startPulse();
            counting = true;
        }
    }

    public final boolean isCounting() {
        return counting;
    }

    /**
     * Swaps the countdown content for the pulse layout. Two 2 s rings each grow to double size
     * while fading out and repeat without end. Ring B starts at once and ring C one second later,
     * so the two run half a cycle apart.
     */
    final void startPulse() {
        contentView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        pulseView.setVisibility(View.VISIBLE);

        // the animations in each set do not share one interpolator
        pulseSet = createAnimationSet();

        ScaleAnimation ringScaleAnim = createScaleAnimation(2000, 2f, 2f);

        AlphaAnimation ringAlphaAnim = createFadeAnimation();

        pulseSet.addAnimation(ringScaleAnim);
        pulseSet.addAnimation(ringAlphaAnim);

        delayedSet = createAnimationSet();

        ScaleAnimation delayedScaleSet = createScaleAnimation(2000, 2f, 2f);

        AlphaAnimation delayedFadeSet = createFadeAnimation();

        delayedSet.addAnimation(delayedScaleSet);
        delayedSet.addAnimation(delayedFadeSet);

        ringImageB.startAnimation(pulseSet);
        // Posting on ring C's queue runs DelayedStarter on the UI thread after 1000 ms.
        ringImageC.postDelayed(delayedStart, 1000);

    }

    private static AnimationSet createAnimationSet() {

        return new AnimationSet(false);
    }

    private static ScaleAnimation createScaleAnimation(int duration, float toX, float toY) {
        // Scales from full size to toX/toY about the view's centre and repeats forever. The
        // countdown methods then replace the repeat count.
        ScaleAnimation animation = new ScaleAnimation(1f, toX, 1f, toY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(-1);
        return animation;
    }

    private static AlphaAnimation createFadeAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(2000);
        animation.setRepeatCount(-1);
        return animation;
    }

    public final void startLongCountdown() {
        // start countDown
        stop();
        // A repeat count of 4 gives five one-second plays, showing 5 → 4 → 3 → 2 → 1.
        countdown = 5;
        countText.setText(String.valueOf(this.countdown));

        coverImage.setVisibility(View.GONE);
        // show content
        contentView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        pulseView.setVisibility(View.GONE);

        scaleAnim = createScaleAnimation(1000, 0f, 0f);

        scaleAnim.setRepeatCount(countdown - 1);
        scaleAnim.setFillAfter(true);

        iconView.setVisibility(View.VISIBLE);
        countText.setVisibility(View.VISIBLE);
        counting = true;
        countText.setPivotY((float) ((double) 0.5 * (double) countText.getHeight()));
        countText.startAnimation(scaleAnim);
        scaleAnim.setAnimationListener(new CountdownEndListener(this));
    }

    /**
     * Hides only the pulse layout. The content, icon and number keep their visibility.
     */
    public final void stop() {
        counting = false;
        ringImageB.clearAnimation();
        ringImageC.clearAnimation();
        countText.clearAnimation();

        pulseView.setVisibility(View.GONE);
    }

}
