package com.galmeto.meshow.widget;

import android.os.Handler;
import android.os.Message;

public final class MessagePoster
{
  private static final Handler handler = new PostHandler((byte)0);

  // Hands the runnable to the handler after about one frame (16 ms).
  public static void post(Runnable runnable)
  {
    Message message = new Message();
    // Each call allocates a new Message tagged 1000 that carries the runnable in obj.
    message.what = 1000;
    message.obj = runnable;
    handler.sendMessageDelayed(message, 16L);
  }
}
