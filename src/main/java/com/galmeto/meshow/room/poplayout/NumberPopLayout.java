/*
 * Pop-up that shows the gift quantity list and reports the chosen count to a NumberSelectListener.
 * The view tree, adapter and click listener are built lazily on the first getView and reused until
 * release. The placement getters give fixed offsets from the screen's left edge and long side.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;

public class NumberPopLayout
  implements PopLayout
{
  private final String TAG = NumberPopLayout.class.getSimpleName();
  private NumberAdapter adapter;
  private Context context;
  private ListView listView;
  NumberSelectListener listener;
  private View rootView;

  public NumberPopLayout(Context context)
  {
    this.context = context;
  }

  @Override
  public final View getView()
  {
    // Later calls return the same tree, so the adapter and the item listener are created once per
    // lifetime.
    if (this.rootView != null)
      return this.rootView;
    this.rootView = LayoutInflater.from(this.context).inflate(R.layout.number_popup, null);
    this.listView = ((ListView)this.rootView.findViewById(R.id.number_list));
    this.adapter = new NumberAdapter(this, this.context);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new NumberItemClickListener(this));
    return this.rootView;
  }

  @Override
  public final void release()
  {
    // adapter is set only in getView, so release must follow at least one getView call.
    if (this.listView != null)
      this.listView.setAdapter(null);
    this.listView = null;
    this.adapter.clear();
    this.listener = null;
    this.adapter = null;
    this.rootView = null;
  }

  @Override
  public final int getXOffset()
  {
    // Example: at density 3.0 the pop-up sits 45 px in from the left.
    return (int)(15.0F * AppPaths.density);
  }

  @Override
  public final int getYOffset()
  {
    // The offset is measured from the long screen side. With a 1920 px long side and density 3.0
    // this gives 1920 - 582 = 1338.
    return (int)(AppPaths.screenLongSide - 194.0F * AppPaths.density);
  }

  @Override
  public final int getWidth()
  {
    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the pop-up is as wide as its list.
    return -2;
  }

  @Override
  public final int getAnimationStyle()
  {
    return R.style.number_popup_animation;
  }

  @Override
  public final Drawable getBackground()
  {
    return this.context.getResources().getDrawable(R.drawable.number_popup_bg);
  }

  public final void setListener(NumberSelectListener listener)
  {
    this.listener = listener;
  }
}
