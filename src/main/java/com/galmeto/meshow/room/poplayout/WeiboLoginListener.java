/*
 * Starts the login activity, loaded by class name, from the panel's context with the "weibo" extra
 * set to true. A missing class only prints a stack trace. In both cases the panel's loginCallback,
 * if set, is then called with a null view.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Intent;
import android.view.View;

final class WeiboLoginListener implements View.OnClickListener {
    final LoginPanel panel;
    WeiboLoginListener(LoginPanel loginPanel) {
        panel = loginPanel;
    }

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(panel.context, Class
                            .forName("com.galmeto.meshow.account.UserLogin"));
                    intent.putExtra("weibo", true);
                    panel.context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (panel.loginCallback != null)
                    panel.loginCallback.onClick(null);
            }
        }
