/*
 * Renders a dynamic's text into a TextView in one of three ways. JSON whose first key is "actor"
 * or "rich" becomes a label followed by a level badge image; JSON whose first key is "nickName"
 * becomes the user's name, a separator and the nickname; anything else is drawn with emoji through
 * the DynamicEmoManager. bindRichText returns true only for the level case, so the caller can
 * treat those as system messages.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 负责解析JSON格式的富文本
 */
public class RichTextRenderer
{
    private final static String TAG              = RichTextRenderer.class.getSimpleName();
    private float               textSize;

    private DynamicEmoManager   emoManager;
    private SessionInfo         userInfo;
    private Context             context;
    private final String        richKey          = "rich";
    private final String        actorKey         = "actor";
    private final String        nickNameKey      = "nickName";
    private final int           actorType        = 0;
    private final int           richType         = 1;

    public RichTextRenderer(Context c, DynamicEmoManager emoMgr, SessionInfo userInfo)
    {
        this.context = c;
        this.emoManager = emoMgr;
        this.userInfo = userInfo;
        // Text height for emoji rendering is 30 scaled by AppPaths.density, e.g. 60 at density 2.0.
        this.textSize = 30;
    }

    /**
     * 渲染动态信息中的富文本，返回true代表此富文本是系统等级消息，需要特殊处理
     */
    public final boolean bindRichText(TextView textView, String richText)
    {
        // Stays true only when the level branch completes without throwing.
        boolean systemMsg = true;
        String actor = context.getString(R.string.actor_level) + "  ";
        String rich = context.getString(R.string.rich_level) + "  ";
        String nickNameLabel = context.getString(R.string.nickname_separator);
        int type;
        try
        {
            // 等级消息解析
            if (Pattern.matches("^\\{(\"actor\"|\"rich\").*\\}$", richText))
            {
                JSONObject jsonObject = new JSONObject(richText);
                // actor is checked first, so a level object carrying both keys is drawn as an
                // actor level.
                if (jsonObject.has(actorKey))
                {
                    type = jsonObject.getInt(actorKey);
                    // The actor level is drawn with type 1 (getStarLevelResId), and the rich level
                    // with type 0 (getRichLevelResId).
                    appendPicture(context, type, textView, actor, richType);
                } else if (jsonObject.has(richKey))
                {
                    type = jsonObject.getInt(richKey);
                    // type here is the level value read from JSON; the last argument selects which
                    // badge set appendPicture uses.
                    appendPicture(context, type, textView, rich, actorType);
                }
            } else
            {
                // nickName 消息
                if (Pattern.matches("^\\{\"nickName\".*\\}$", richText))
                {
                    JSONObject jsonObject = new JSONObject(richText);
                    // getString throws when the key is missing, which the catch turns into a
                    // non-system result.
                    String nickName = jsonObject.getString(this.nickNameKey);
                    textView.setText(userInfo.getName() + nickNameLabel + nickName);
                } else
                {// 普通动态消息
                    if (null != emoManager)
                    {
                        LogUtil.logInfo(TAG, "Global.densit==" + AppPaths.density);
                        // With no emoji manager the text view is left unchanged, and the result is
                        // still false.
                        textView.setText(emoManager.getEditString((int) (textSize * AppPaths.density), richText));
                    } else
                    {
                        LogUtil.logError(TAG, "please init emomanager please..");
                    }
                }
                systemMsg = false;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            systemMsg = false;
        }
        return systemMsg;
    }
    
    /**
     * Same pattern as the nickName test in bindRichText, for callers that need the check alone.
     */
    public final static boolean isNickNameJson(final String richText)
    {
        return Pattern.matches("^\\{\"nickName\".*\\}$", richText);
    }

    private static void appendPicture(Context context, int id, TextView usernameField, String prevText, int type)
    {
        Drawable rankDrawable = null;
        switch (type)
        {
            case 0:
                rankDrawable = context.getResources().getDrawable(MeshowUtil.getRichLevelResId(id));
                break;
            case 1:
                rankDrawable = context.getResources().getDrawable(MeshowUtil.getStarLevelResId(id));
                break;
            default:
                break;
        }
        // ImageSpan draws at the drawable's bounds, so they are set to its intrinsic size.
        rankDrawable.setBounds(0, 0, rankDrawable.getIntrinsicWidth(), rankDrawable.getIntrinsicHeight());
        // The four placeholder characters are covered by the image span and are not drawn.
        SpannableString spannableString = new SpannableString("pics");
        spannableString.setSpan(new ImageSpan(rankDrawable, ImageSpan.ALIGN_BASELINE), 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText then append puts the badge right after the label.
        usernameField.setText(prevText);
        usernameField.append(spannableString);
    }

}
