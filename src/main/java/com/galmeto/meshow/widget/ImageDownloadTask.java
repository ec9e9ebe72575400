/*
 * Downloads an image url in the background to the picture directory, using the url's hashCode as
 * the file name and skipping files that already exist. The params array must be a String[].
 */
package com.galmeto.meshow.widget;

import android.os.AsyncTask;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

final class ImageDownloadTask extends AsyncTask {
    final ShareLayout layout;

    ImageDownloadTask(ShareLayout shareLayout) {
    	this.layout = shareLayout;
    }

    @Override
	protected Object doInBackground(Object[] params) {
		String url = ((String[]) params)[0];
		String filename = AppPaths.pictureDir
				+ url.hashCode();
		File pictureFile = new File(filename);
		if (!pictureFile.exists()) {
			MeshowUtil.downloadFile(url, filename);
		}
		return null;
	}
}
