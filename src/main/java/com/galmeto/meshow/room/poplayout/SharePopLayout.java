/*
 * Builds the share pop-up. Each constructor fills a ShareInfo from a session, a player or plain
 * text. getView inflates the layout once, measures its title bar, hands the ShareInfo and
 * callbacks to the ShareLayout and picks the title text. The vertical offset depends on the
 * measured title height, so getView has to run before getYOffset. Choices made in the ShareLayout
 * reach the caller through ShareClickListener and clickListener, and release drops the view so the
 * next getView inflates afresh.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.WeiboShareHelper;
import com.galmeto.meshow.widget.ShareLayout;

import java.io.File;

public class SharePopLayout
  implements PopLayout
{
  private final String TAG = SharePopLayout.class.getSimpleName();
  private Context context;
  View.OnClickListener clickListener;
  private int measuredHeight;
  private WeiboShareHelper callback;
  private ShareInfo shareInfo;
  private ShareLayout shareLayout;
  private View view;

  public SharePopLayout(Context context, SessionInfo sessionInfo, AnimPlayer player, WeiboShareHelper weiboHelper)
  {
    // Starts from the session-based constructor with type 9, then overrides fields from the player
    // when one is given.
    this(context, sessionInfo, 9, weiboHelper);
    if (player != null)
    {
      this.shareInfo.setCount(player.getCount());
      this.shareInfo.setText(player.getRoomName());
      this.shareInfo.setRoomSource(sessionInfo.getState());
      // The title falls back from tag to label. If neither is set, it keeps the session url set by
      // the other constructor.
      if (!TextUtils.isEmpty(player.getTag()))
        this.shareInfo.setTitle(player.getTag());
      else if (!TextUtils.isEmpty(player.getLabel()))
        this.shareInfo.setTitle(player.getLabel());
      // prefer a source whose image is already cached locally
      if (isFileExists(player.getTag()))
      {
        this.shareInfo.setTitle(player.getTag());
      }
      else if (isFileExists(player.getPath()))
      {
        this.shareInfo.setTitle(player.getPath());
      }
      else if (isFileExists(player.getKey()))
      {
        this.shareInfo.setTitle(player.getKey());
        // A cached key or label image also marks the info done, unlike a tag or path hit.
        this.shareInfo.markDone();
      }
      else if (isFileExists(player.getLabel()))
      {
        this.shareInfo.setTitle(player.getLabel());
        this.shareInfo.markDone();
      }
      // Levels 5 and 4 mark the info both shared and done, whatever the cached-image checks found.
      if ((player.getLevel() == 5) || (player.getLevel() == 4))
      {
        this.shareInfo.markShared();
        this.shareInfo.markDone();
      }
    }
  }

  public SharePopLayout(Context context, SessionInfo sessionInfo, int type, WeiboShareHelper weiboHelper)
  {
    this.context = context;
    this.shareInfo = new ShareInfo();
    // The type is the caller's value; the player constructor passes 9.
    this.shareInfo.setType(type);
    this.shareInfo.setRoomSource(sessionInfo.getState());
    this.shareInfo.setTitle(sessionInfo.getUrl());
    this.shareInfo.setTargetId(sessionInfo.getRoomId());
    this.shareInfo.setNickname(sessionInfo.getName());
    this.shareInfo.setContent(sessionInfo.getAddress());
    this.callback = weiboHelper;
  }

  public SharePopLayout(Context context, String text, String shareBase, String shareUrl, String link, WeiboShareHelper weiboHelper)
  {
    this.context = context;
    this.shareInfo = new ShareInfo();
    // This is a text-only share of type 8. An empty or null text falls back to the
    // share_default_text string.
    this.shareInfo.setType(8);
    this.shareInfo.setExtra(TextUtils.isEmpty(text) ? context.getString(R.string.share_default_text) : text);
    // These two are static calls on the ShareInfo class, not on this instance.
    ShareInfo.setShareBase(shareBase);
    ShareInfo.setShareUrl(shareUrl);
    this.shareInfo.setLink(link);
    this.callback = weiboHelper;
  }

  private boolean isFileExists(String url)
  {
    // Empty or null urls count as absent. Otherwise the url is mapped to its local cache path by
    // MeshowUtil.cacheImageByUrl, and that file is checked.
    if (!TextUtils.isEmpty(url))
    {
      File file = new File(MeshowUtil.cacheImageByUrl(this.context, url));
      if (file.exists())
        return true;
    }
    return false;
  }

  @Override
  public final View getView()
  {
    if (this.view != null)
      return this.view;
    this.view = LayoutInflater.from(this.context).inflate(R.layout.share_popup, null);
    RelativeLayout titleLayout = (RelativeLayout)this.view.findViewById(R.id.share_title_layout);
    // Both specs are UNSPECIFIED, so the title bar reports its natural height before layout.
    // getYOffset needs that height.
    titleLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    this.measuredHeight = titleLayout.getMeasuredHeight();
    this.shareLayout = ((ShareLayout)this.view.findViewById(R.id.share_layout));
    // The ShareLayout gets the Weibo helper as its result listener, the ShareInfo built by the
    // constructor, and a ShareClickListener that forwards picks to clickListener.
    this.shareLayout.setResultListener(this.callback);
    this.shareLayout.setShareData(this.shareInfo);
    this.shareLayout.setShareCallback(new ShareClickListener(this));
    TextView titleView = (TextView)this.view.findViewById(R.id.share_title);
    // The own-room title is used when the target id equals the signed-in user's id; otherwise the
    // generic room title is used.
    if (this.shareInfo.getTargetId() == UserManager.getInstance().getUserId())
    {
      titleView.setText(R.string.share_my_room_title);
      return this.view;
    }
    titleView.setText(R.string.share_room_title);
    return this.view;
  }

  public final void setClickListener(View.OnClickListener listener)
  {
    this.clickListener = listener;
  }

  @Override
  public final void release()
  {
    // measuredHeight is kept, so getYOffset still uses the last measured height until getView runs
    // again.
    this.view = null;
    this.clickListener = null;
    if (this.shareLayout != null)
      this.shareLayout.release();
  }

  @Override
  public final int getXOffset()
  {
    return 0;
  }

  @Override
  public final int getYOffset()
  {
    // Example: a 1920 px long side, density 3.0 and a 150 px title bar give 1920 - (795 + 150) =
    // 975. Before any getView, the title height counts as 0.
    return (int)(AppPaths.screenLongSide - (265.0F * AppPaths.density + this.measuredHeight));
  }

  @Override
  public final int getWidth()
  {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override
  public final int getAnimationStyle()
  {
    return R.style.share_popup_animation;
  }

  @Override
  public final Drawable getBackground()
  {
    return this.context.getResources().getDrawable(R.drawable.share_popup_bg);
  }
}
