/*
 * Previews an image file and offers two buttons. Their clicks go through ImageChoiceClickListener
 * and report a flag and the stored path to an ImageChoiceListener. Call setImagePath before a
 * click, or the reported path is null. With no listener set, clicks do nothing.
 */
package com.galmeto.meshow.chat.view;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.ImageUtil;

public final class ImageChoiceView extends FrameLayout {
    private ImageView preview;
    private Button leftButton;
    private Button rightButton;

    String imagePath;

    ImageChoiceListener listener;

    public final void setChoiceListener(ImageChoiceListener listener) {
        this.listener = listener;
    }

    public ImageChoiceView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.image_choice_view, null);

        preview = (ImageView) view.findViewById(R.id.choice_preview);

        leftButton = (Button) view.findViewById(R.id.choice_left_button);
        rightButton = (Button) view.findViewById(R.id.choice_right_button);
        leftButton.setOnClickListener(clickHandler);
        rightButton.setOnClickListener(clickHandler);
        addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Field initializers run before the constructor body, so clickHandler is ready when the
     * buttons are wired.
     */
    private OnClickListener clickHandler = new ImageChoiceClickListener(this);

    /**
     * @param imagePath 设置图片路径
     */
    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // Decoded scaled to the screen's long and short sides. If decoding returns null, the old
        // preview stays while imagePath is still replaced.
        Bitmap bm = ImageUtil.decodeScaledBitmap(
                imagePath, AppPaths.screenLongSide,
                AppPaths.screenShortSide);
        if (bm != null)
            preview.setImageBitmap(bm);
    }
}
