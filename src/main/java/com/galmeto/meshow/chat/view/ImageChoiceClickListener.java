/*
 * Reports which of the image choice view's two buttons was pressed, along with the image path. It
 * then signals that the choice is finished.
 */
package com.galmeto.meshow.chat.view;

import com.galmeto.meshow.R;

import android.view.View;


final class ImageChoiceClickListener implements View.OnClickListener {
    final ImageChoiceView owner;

    ImageChoiceClickListener(ImageChoiceView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The right button means sendOrigin true; the left button or any other id means false.
        boolean sendOrigin = false;
        if (v.getId() == R.id.choice_left_button) {
            sendOrigin = false;
        } else if (v.getId() == R.id.choice_right_button) {
            sendOrigin = true;
        }

        if (owner.listener != null) {
            owner.listener.onChoice(sendOrigin, owner.imagePath);
            owner.listener.onFinish();
        }
    }

}
