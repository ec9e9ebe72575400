package com.galmeto.meshow.dynamic;

import android.app.Activity;

public class MessageDetailedImage extends Activity {
}
