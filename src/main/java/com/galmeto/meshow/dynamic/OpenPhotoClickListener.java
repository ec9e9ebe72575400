/*
 * Opens NewPhotoViewer showing the dynamic's single picture.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.model.PhotoInfo;

import java.util.ArrayList;

/**
 * 图片显示监听。
 */
final class OpenPhotoClickListener implements	android.view.View.OnClickListener {


	OpenPhotoClickListener(MessageDetailedImage activity)
	{
	     super();
	     this.activity = activity;
	}
	
	 final MessageDetailedImage activity;

	@Override
	public final void onClick(View view) {
		
        // Both the full-size address from getLabel and the thumbnail from getPath are needed; if
        // either is null nothing opens.
        if (activity.userDynamic.getLabel() == null || activity.userDynamic.getPath() == null)
            return;
        ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoUrl(activity.userDynamic.getLabel());
        photo.setThumbUrl(activity.userDynamic.getPath());
        photoList.add(photo);
        Intent intent = new Intent(activity, com.galmeto.meshow.imageviewer.NewPhotoViewer.class);
        intent.putExtra("photos", photoList);
        // The list holds one photo, so viewStart is always 0.
        intent.putExtra("viewStart", photoList.indexOf(photo));
        intent.putExtra("recycle", false);
        activity.startActivity(intent);
	}
}
