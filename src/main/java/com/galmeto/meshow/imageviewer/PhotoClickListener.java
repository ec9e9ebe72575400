/*
 * Handles a tap on a page's save button by writing that page's bitmap as a JPEG into the photo
 * directory, unless the target file already exists. The bitmap comes from the adapter's map at
 * this listener's position, while the file name comes from the URL of the viewer's current photo
 * index. After a successful write, a message delayed by one second goes to the adapter's handler,
 * which asks the media scanner to index the file.
 */
package com.galmeto.meshow.imageviewer;

import com.galmeto.meshow.R;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class PhotoClickListener implements View.OnClickListener
{
	final PhotoPagerAdapter adapter;
	final int position;

	PhotoClickListener(PhotoPagerAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view)
	{
		// Nothing happens while the page's bitmap is still null, as the adapter starts every
		// entry, or has been recycled.
		if (adapter.bitmaps.get(position) != null
				&& !adapter.bitmaps.get(position).isRecycled()) {
			Bitmap bitmap = adapter.bitmaps.get(position);
			if (adapter.photoList != null
					&& adapter.photoList.get(adapter.viewer.mCurPhotoIdx) != null
					&& !TextUtils.isEmpty((adapter.photoList
							.get(adapter.viewer.mCurPhotoIdx)).getPhotoUrl())) {
				File file = new File(AppPaths.myPhotoDir + "KKTV/");
				if (!file.exists()) {
					file.mkdirs();
				}

				// The file name is the URL's hashCode, so the same URL always gives the same path,
				// and saving it again only reports the existing file.
				String path = AppPaths.myPhotoDir
						+ "KKTV/"
						+ adapter.photoList.get(adapter.viewer.mCurPhotoIdx).getPhotoUrl().hashCode()
						+ ".jpg";
				File checkSave = new File(path);
				if (checkSave.exists()) {
					MeshowUtil
							.showToast(adapter.context,
									adapter.viewer
											.getString(R.string.save_success_prefix)
											+ path);
				} else {
					try {
						checkSave.createNewFile();
						FileOutputStream out = new FileOutputStream(checkSave);
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
							out.flush();
						} finally {
							out.close();
						}
						MeshowUtil
								.showToast(adapter.context,
										adapter.viewer
												.getString(R.string.save_success_prefix)
												+ path);
						Message msg = adapter.handler.obtainMessage(0,
								checkSave.toString());
						adapter.handler.sendMessageDelayed(msg, 1000);
					} catch (FileNotFoundException e) {
						MeshowUtil.showToast(adapter.context, adapter.viewer.getString(R.string.save_failed));
						e.printStackTrace();
					} catch (IOException e) {
						MeshowUtil.showToast(adapter.context, adapter.viewer.getString(R.string.save_failed));
						e.printStackTrace();
					}
				}
			}
		}
	}
}
