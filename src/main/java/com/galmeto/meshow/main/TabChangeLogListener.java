/*
 * Tab change listener for MainActivity that only writes the new tab id to the log; it changes no
 * state and does not use the activity it holds.
 */
package com.galmeto.meshow.main;

import android.widget.TabHost;

import com.galmeto.meshow.util.LogUtil;

 final class TabChangeLogListener implements TabHost.OnTabChangeListener
 {
     final MainActivity activity;
 
     TabChangeLogListener(MainActivity mainActivity)
     {
         activity = mainActivity;
     }
 
     public final void onTabChanged(String tabId)
     {
         LogUtil.logInfo("MainActivity", "TabChangedListener tabId = " + tabId);

     }
 }
