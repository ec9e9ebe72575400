/*
 * Builds the chat input bar, where a mode icon switches between a voice record button and an
 * emoji-capable text field, with a send button and a photo button sharing the slot beside the
 * field. Clicks arrive through ButtonClickListener and text changes through InputWatcher; both
 * write into the package-private fields here and call updateMode or updateSendButton. Sending,
 * photo picking and send permission are left to a ChatInputListener set by the host. Voice
 * recording works only after setupEmo has run; until then attachMessage and detachMessage do
 * nothing.
 */
package com.galmeto.meshow.chat.view;

import com.galmeto.meshow.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.room.ChatBridge;
import com.galmeto.meshow.room.RoomEmoView;
import com.galmeto.meshow.room.VoiceRecordManager;
import com.galmeto.meshow.room.record.ClickGuard;
import com.galmeto.meshow.room.record.RecordButtonView;
import com.galmeto.meshow.ui.EmoEditText;
import com.galmeto.meshow.util.MeshowUtil;

public class ChatButtomView extends LinearLayout {

    private final String tag = ChatButtomView.class.getName();
    private ImageView modeIcon;
    private Button emoButton;

    private Button sendButton;
    private ImageView photoButton;
    EmoEditText inputEdit;
    // 1: voice mode, 2: keyboard mode
    int inputMode = 1;
    private RoomEmoView emoPanel;

    // 表情面板
    private ViewStub emoStub;

    // 实际上是录音按钮
    private RecordButtonView emoController;

    // 录音控制
    private VoiceRecordManager emoSender;

    public ChatButtomView(Context context) {
        super(context);
        initView();
    }

    public ChatButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatButtomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the MATCH_PARENT params given to addView below decide its
        // size here.
        View view = inflater.inflate(R.layout.chat_bottom_view, null);
        modeIcon = (ImageView) view
                .findViewById(R.id.mode_icon);
        emoButton = (Button) view
                .findViewById(R.id.record_button);

        sendButton = (Button) view
                .findViewById(R.id.send_button);

        photoButton = (ImageView) view.findViewById(R.id.photo_button);
        inputEdit = (EmoEditText) view
                .findViewById(R.id.input_edit);
        emoStub = (ViewStub) view.findViewById(R.id.emo_stub);
        addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        modeIcon.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        photoButton.setOnClickListener(clickListener);
        if (MeshowUtil.getLanguageCode(getContext()) == MeshowUtil.LANGUAGE_CHINESE)
            sendButton.setTextSize(18);
        else
            sendButton.setTextSize(14);
        inputEdit.setInputListener(new InputWatcher(this));
        // Passes false, so construction shows voice mode without opening the keyboard.
        updateMode(false);
    }

    /**
     * Shows the controls for the current inputMode; animate only decides whether the soft keyboard
     * opens in keyboard mode. In keyboard mode the send/photo pair is restored from the current
     * text length, so an empty field shows the photo button; in voice mode both are GONE.
     */
    void updateMode(boolean animate) {
        if (inputMode == 2) // Keyboard
        {
            inputEdit.setVisibility(View.VISIBLE);
            emoButton.setVisibility(View.GONE);
            modeIcon.setImageResource(R.drawable.mode_icon_text);
            updateSendButton(inputEdit.getEditText().getText().length());
            // Null during initView, since a listener can only be set after the constructor
            // returns.
            if (inputListener != null) {
                inputListener.onChangeInput();
            }
            if (animate) {
                inputEdit.showKeyboard();
            }
        } else // Voice
        {
            inputEdit.setVisibility(View.GONE);
            emoButton.setVisibility(View.VISIBLE);
            photoButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            modeIcon.setImageResource(R.drawable.mode_icon_voice);
            inputEdit.hideKeyboard();
        }
    }

    /**
     * Read by ButtonClickListener and SendCheckListener as well, which both treat null as no
     * listener.
     */
    ChatInputListener inputListener;

    public final void setInputListener(ChatInputListener listener) {
        this.inputListener = listener;
    }

    /**
     * Wires the record button to a VoiceRecordManager that uses the button's handler and the
     * ChatManager message cache, with setSendOnStop(false). sendCheck becomes the button's action
     * listener; it answers from the input listener's canSendMsg, or true when none is set.
     */
    public final void setupEmo(ChatBridge vm) {
        emoController = new RecordButtonView(getContext(), emoButton);
        emoSender = new VoiceRecordManager(getContext(), emoController
                .getHandler(), vm, ChatManager.getInstance()
                .getMessageCache());
        emoSender.setSendOnStop(false);
        emoController.setCallback(emoSender);
        emoController.setActionListener(sendCheck);
    }

    private ClickGuard sendCheck = new SendCheckListener(this);

    /**
     * Hands the message to the recorder's addRecord; ignored until setupEmo has created it.
     */
    public final void attachMessage(ChatMessage msg) {
        if (emoSender != null)
            emoSender.addRecord(msg);
    }

    public final void detachMessage(ChatMessage msg) {
        if (emoSender != null)
            emoSender.sendRecord(msg);
    }

    private View.OnClickListener clickListener = new ButtonClickListener(this);

    /**
     * A length above zero shows send and makes photo INVISIBLE, so it keeps its space; zero does
     * the reverse.
     */
    void updateSendButton(int length) {
        if (length > 0) {
            sendButton.setVisibility(View.VISIBLE);
            photoButton.setVisibility(View.INVISIBLE);
        } else {
            sendButton.setVisibility(View.INVISIBLE);
            photoButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only hides the emoji panel; the typed text stays.
     */
    public final void clearInput() {
        inputEdit.hideEmoPanel();
    }

    // 显示表情面板
    public final void showEmoPanel() {
        // A ViewStub inflates once, so emoStub is nulled afterwards; later calls do nothing and
        // the panel is found and given to the edit text only the first time.
        if (emoStub != null) {
            emoStub.inflate();
            emoPanel = (RoomEmoView) findViewById(R.id.emo_view);
            inputEdit.setEmoView(emoPanel);
            emoStub = null;
        }
    }
}
