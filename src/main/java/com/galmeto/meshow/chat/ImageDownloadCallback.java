/*
 * Applies a downloaded image to a profile line built by ChatMessageFormatter. It rebuilds the
 * view's text and puts an ImageSpan over the trailing imageText placeholder. The view and the item
 * are fixed at construction, and load errors are only logged.
 */
package com.galmeto.meshow.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.chat.model.ChatProfileItem;
import com.galmeto.meshow.chat.view.ChatItemView;
import com.galmeto.meshow.room.chat.ImageLoadListener;
import com.galmeto.meshow.util.LogUtil;

final class ImageDownloadCallback implements ImageLoadListener {

	final ChatItemView view;
	
	final ChatProfileItem message;
	
	ImageDownloadCallback(ChatItemView view, ChatProfileItem message) {
		this.view = view;
		this.message = message;
	}
	
	@Override
	public final void onLoadComplete(Bitmap bitmap) {
		LogUtil.logVerbose("", "onDownlodComplete : " + bitmap);
		if (view != null){
			// The span range assumes that the text still ends with the placeholder, which format
			// appended last.
			SpannableStringBuilder builder = new SpannableStringBuilder(view.getText().toString());
			int end = builder.length();
			
			if (bitmap != null && message.getImageText() != null && end != 0){
				String imageID = message.getImageText();
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				// The size is the bitmap size / 1.5 × density × 1.3. For example, a 30-pixel-wide
				// bitmap at density 2 becomes 30 / 1.5 × 2 × 1.3 = 52 pixels.
				drawable.setBounds(0, 0, (int) (bitmap.getWidth() / 1.5F*AppPaths.density * 1.3f),	(int) (bitmap.getHeight() / 1.5F * AppPaths.density * 1.3f));
				
				try{
					builder.setSpan(new ImageSpan(drawable), end - imageID.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}catch(IndexOutOfBoundsException e){
					// When the placeholder is longer than the current text the start index is
					// negative, so the image covers the whole text instead.
					builder.setSpan(new ImageSpan(drawable), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					e.printStackTrace();
				}
				
				
				if (view != null) {
					view.setText(builder);
				}
			}
		}
		
	}

	@Override
	public final void onLoadError() {
		LogUtil.logError("", "onDownlodError : -1");
	}

}
