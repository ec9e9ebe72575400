/*
 * Downloads an avatar image off the UI thread and, on the UI thread, pushes the decoded bitmap
 * into the owner's two avatar views, its adapter and the visible list rows. A null result changes
 * nothing, so a failed download leaves the default avatar shown.
 */
package com.galmeto.meshow.room.mode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class AvatarLoadTask extends AsyncTask<String, Integer, Bitmap> {

    final RoomNewsModule owner;

    AvatarLoadTask( RoomNewsModule holder ) {
        owner = holder;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        return downloadAvatar( params );
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        LogUtil.logInfo( RoomNewsModule.TAG, "onPostExecute "+result );
        if ( result != null ) {
            if ( owner.avatarView != null )
                owner.avatarView.setImageBitmap( result );

            if ( owner.secondAvatarView != null )
                owner.secondAvatarView.setImageBitmap( result );

            if ( owner.adapter != null )
            	owner.adapter.avatarBitmap = result;

            // The loop stops at the first child that is null or untagged; rows bound later pick up
            // the bitmap from the adapter's avatarBitmap instead.
            if ( owner.listView != null ) {
                for ( int i = 0, count = owner.listView.getChildCount(); i < count; ++i ) {
                    if ( owner.listView.getChildAt( i ) == null ) break;
                    if ( owner.listView.getChildAt( i ).getTag() == null ) break;

                    ( (NewsItemView) owner.listView.getChildAt( i ).getTag() ).setImage( result );
                }
            }
        }
    }

    /**
     * Only params[0] is used, and an empty URL returns null at once. The bitmap is decoded only
     * when downloadFile returns 0, and an OutOfMemoryError during decoding also yields null.
     */
    private static Bitmap downloadAvatar(String... params) {
        String url = params[0];
        if ( !TextUtils.isEmpty( url ) ) {
            String filePath = MeshowUtil.cacheImageByUrl( url );
            int code = MeshowUtil.downloadFile( url, filePath );
            if ( code == 0 ) {
                try {
                    return BitmapFactory.decodeFile( filePath );
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.logError( RoomNewsModule.TAG, "download avatar failed:" + code );
            }
        }
        return null;
    }
}
