/*
 * Shows one actor's details in a full-screen dialog built around this view. bindActor fills the
 * avatar, name, city, description and price from a RoomSummary. show wraps this view in a
 * FullScreenDialog created on first use, and dismiss closes it. The OK and cancel buttons go
 * through OkButtonClickListener and CancelButtonClickListener, which read the package-visible
 * actor and listener fields, call the caller's listener only when an actor is bound, and then
 * dismiss the dialog.
 */
package com.galmeto.meshow.main.oto;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.model.RoomSummary;
import com.galmeto.meshow.room.record.FullScreenDialog;
import com.galmeto.meshow.util.RegionManager;
import com.galmeto.meshow.util.image.ImageLoader2;
import com.galmeto.meshow.widget.CircleImageView;
import com.galmeto.talk.R;

public class OTOActorCradDialog extends LinearLayout {
    /**
     * Package-visible so the button listeners can check that an actor was bound before forwarding
     * a click.
     */
    RoomSummary actor;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView cityView;
    private TextView descriptionView;
    private TextView priceView;
    private Button cancelButton;
    private Button okButton;

    private FullScreenDialog callDialog;

    private boolean shown = false;
    View.OnClickListener okListener;
    View.OnClickListener cancelListener;
    /**
     * Field initializers run before each constructor body, so both listeners already exist when
     * initViews attaches them to the buttons.
     */
    private View.OnClickListener okButtonListener = new OkButtonClickListener(this);
    private View.OnClickListener cancelButtonListener = new CancelButtonClickListener(this);

    public OTOActorCradDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public OTOActorCradDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OTOActorCradDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

        // The layout is inflated without a parent and then added to fill this view, so this
        // LinearLayout is the content handed to FullScreenDialog.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.kk_oto_room_dialog, null);
        avatarView = (CircleImageView) rootView.findViewById(R.id.image_avator_oto_detail);
        nicknameView = (TextView) rootView.findViewById(R.id.text_nickname_oto_detail);
        cityView = (TextView) rootView.findViewById(R.id.text_city_oto_detail);
        descriptionView = (TextView) rootView.findViewById(R.id.text_des_oto_detail);
        priceView = (TextView) rootView.findViewById(R.id.text_price_oto_detail);
        cancelButton = (Button) rootView.findViewById(R.id.button_cancel_oto_detail);
        okButton = (Button) rootView.findViewById(R.id.button_ok_oto_detail);

        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        cancelButton.setOnClickListener(cancelButtonListener);
        okButton.setOnClickListener(okButtonListener);
    }



    /**
     * 绑定主播数据，与当前数据不是同一对象时才会重新加载
     */
    public final void bindActor(RoomSummary actor, ImageLoader2 loader) {

        // The comparison is by reference: binding the same object again does nothing, even if its
        // fields changed since the last bind.
        if (this.actor != actor) {
            this.actor = actor;
            // Without a loader or an image URL, the default avatar is set directly.
            if (!TextUtils.isEmpty(actor.getImageUrl()) && loader != null) {
                loader.loadImage(actor.getImageUrl(), R.drawable.kk_default_avatar_small_human, avatarView);
            } else {
                avatarView.setImageResource(R.drawable.kk_default_avatar_small_human);
            }
            nicknameView.setText(actor.getName());
            // 城市
            if (actor.getLevel() > 0) {
                // A positive level is passed to RegionManager for the location name; zero or below
                // shows an empty city.
                cityView.setText(RegionManager.getInstance().getLocationName(actor.getLevel(), getContext()));
            } else {
                cityView.setText("");
            }
            // 标签
            if(TextUtils.isEmpty(actor.getRemark())){
                // An empty remark falls back to a fixed string resource.
                descriptionView.setText(R.string.kk_usernamecard_des_txt);
            }else{
                descriptionView.setText(actor.getRemark());
            }
            // The score is cast to int before being formatted into the price string.
            priceView.setText(getContext().getString(R.string.oto_list_price, (int) actor.getScore()));

            // Tagging the OK button lets okListener read the bound actor from the view it
            // receives.
            okButton.setTag(actor);
        }

    }


    public final void setOkListener(View.OnClickListener l) {
        okListener = l;
    }

    public final void show() {
        // The FullScreenDialog is created on the first show and reused afterwards, so this view is
        // attached to only one dialog.
        if (callDialog == null) {
            callDialog = new FullScreenDialog(getContext(), this);
        }

        callDialog.show();
    }

    public final void dismiss() {
        // Calling dismiss before any show does nothing.
        if (callDialog != null) {
            callDialog.dismiss();
        }
    }
}
