/*
 * A ProgressDialog with the app's theme and spinner drawable that drops any title or message, then
 * in onCreate reaches the private progress bar by reflection and sets its left margin scaled by
 * AppPaths.density. Any failure there is caught and printed, leaving the default layout.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galmeto.meshow.AppPaths;

import java.lang.reflect.Field;

public final class CustomProgressDialog extends ProgressDialog
{
  private Context context;

  public CustomProgressDialog(Context context)
  {
    super(context, R.style.progressDialogTheme);
    this.context = context;
  }

  public final void dismiss()
  {
    super.dismiss();
  }

  /**
   * Calls do nothing, so no text appears beside the spinner; setTitle behaves the same.
   */
  public final void setMessage(CharSequence message)
  {
  }

  public final void setTitle(CharSequence title)
  {
  }

  public final void show()
  {
    super.show();
  }

  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The drawable and the outside-touch lock are set only on API 11 and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      setIndeterminateDrawable(this.context.getResources().getDrawable(R.drawable.progressIndeterminate));
      setCanceledOnTouchOutside(false);
    }
    try
    {
      // Reads the private progress bar of ProgressDialog to adjust its left margin.
      Field progressField = ProgressDialog.class.getDeclaredField("mProgress");
      progressField.setAccessible(true);
      ProgressBar progressBar = (ProgressBar)progressField.get(this);
      // The cast expects a LinearLayout parent; a ClassCastException falls to the last catch.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)progressBar.getLayoutParams();
      Log.i("CustomProgressDialog", "Field Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
      // The left margin is 14 dp from API 17 on, otherwise 6 dp; at density 2.0 that is 28 or 12
      // px.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        layoutParams.setMargins((int)(14.0F * AppPaths.density), 0, 0, 0);
      else
        layoutParams.setMargins((int)(6.0F * AppPaths.density), 0, 0, 0);
      progressBar.setLayoutParams(layoutParams);
    }
    catch (NullPointerException exception)
    {
      exception.printStackTrace();
    }
    catch (NoSuchFieldException exception)
    {
      exception.printStackTrace();
    }
    catch (IllegalAccessException exception)
    {
      exception.printStackTrace();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
