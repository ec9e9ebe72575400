/*
 * Backs a room list whose rows show a name, star and rich level badges, an avatar, a number badge
 * and a live marker. Avatars come from files in the picture directory named by the URL's hash. A
 * missing file starts a download and shows a default image, and decoded bitmaps are kept in a map
 * of soft references keyed by URL. pauseLoading stops avatar loading and recycles those bitmaps,
 * resumeLoading lets the next redraw load them again, and release empties everything for good.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class RoomSearchAdapter extends BaseAdapter {
    
    /**
     * Cached size of items, written only by updateList and release; getCount returns it instead of
     * asking the list.
     */
    private int itemCount;
    private ArrayList items;
    final RoomSearch roomSearch;
    Context context;
    /**
     * Maps an avatar URL to a SoftReference to its decoded Bitmap, so memory pressure can clear
     * entries and getView then decodes the file again.
     */
    private HashMap bitmapCache;
    /**
     * While true, getView shows default avatars and does no decoding or downloading.
     */
    private boolean loadingPaused;
    
    RoomSearchAdapter(RoomSearch search, Context c) {
        roomSearch = search;
        context = c;
        items = new ArrayList();
        bitmapCache = new HashMap();
    }
    
    /**
     * A null or empty list is ignored, so the current rows stay instead of being cleared.
     */
    final void updateList(ArrayList rooms) {
        if (rooms != null && rooms.size() != 0) {
            items.clear();
            items.addAll(rooms);
            itemCount = items.size();
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return itemCount;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FanHolder viewcache;
        // A new row is inflated and its views are looked up once into a FanHolder stored on the
        // view tag; recycled rows reuse that holder.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(this.context);
            convertView = mInflater.inflate(R.layout.kk_my_fans_item, null);
            
            viewcache = new FanHolder(this);
            viewcache.avatar = (ImageView)convertView.findViewById(R.id.avatar);
            viewcache.aLevel = (ImageView)convertView.findViewById(R.id.a_lv);
            viewcache.arrow = (ImageView)convertView.findViewById(R.id.item_arrow);
            viewcache.name = (TextView)convertView.findViewById(R.id.name);
            viewcache.richLevel = (ImageView)convertView.findViewById(R.id.r_lv);
            viewcache.luckId = (TextView)convertView.findViewById(R.id.luck_id);
            viewcache.liveState = (TextView)convertView.findViewById(R.id.live_state);
            convertView.setTag(viewcache);
        } else {
            viewcache = (FanHolder)convertView.getTag();
        }
        
        RoomNode node = (RoomNode) items.get(position);
        
        // 设置昵称
        viewcache.name.setText(node.getRoomName());
        
        // 设置主播等级
        int tag = MeshowUtil.getStarLevelResId(node.getTag());
        // A resource id of -1 means no badge for this value, so the slot is hidden but keeps its
        // space (INVISIBLE rather than GONE).
        if (tag != -1) {
            viewcache.aLevel.setVisibility(View.VISIBLE);
            viewcache.aLevel.setImageResource(tag);
        } else {
            viewcache.aLevel.setVisibility(View.INVISIBLE);
        }
        
        // 设置用户等级
        int rank = MeshowUtil.getRichLevelResId(node.getRank());
        if (rank != -1) {
            viewcache.richLevel.setVisibility(View.VISIBLE);
            viewcache.richLevel.setImageResource(rank);
        } else {
            viewcache.richLevel.setVisibility(View.INVISIBLE);
        }
        
        // 设置头像
        ImageView avatarView = viewcache.avatar;
        String url = node.getAvatar();
        if (loadingPaused || url == null || "".equals(url) || !MeshowUtil.isSdCardMounted()) {
            avatarView.setImageResource(R.drawable.kk_default_avatar_small_human);
        } else {
            // url不是一个完整的http地址，使用默认图片
            // 正在下载此图片，使用默认图片
            boolean toDownload = DownloadManager2.getInstance().isDownloading(url);
            if (!url.startsWith("http://") || toDownload) {
                LogUtil.logDebug("RoomSearch", "url->" + url);
                avatarView.setImageResource(R.drawable.kk_default_avatar_small_human);
            } else {
                // The cache file name is the URL's hashCode appended to the picture directory, so
                // a URL hashing to 12345 maps to pictureDir + "12345".
                File cacheFile = new File(AppPaths.pictureDir + url.hashCode());
                if (cacheFile.exists()) {
                    // Decoding happens only when there is no entry or its reference was cleared; a
                    // failed decode stores nothing, so the next bind tries again.
                    if (bitmapCache.get(url) == null || ((SoftReference) bitmapCache.get(url)).get() == null) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                        } catch (Exception e) {
                            LogUtil.logError("RoomSearch", e.getMessage() + "");
                            e.printStackTrace();
                        }
                        if (bitmap != null)
                            bitmapCache.put(url, new SoftReference(bitmap));
                    }
                    SoftReference cachedBitmap = (SoftReference) bitmapCache.get(url);
                    if (cachedBitmap != null) {
                        avatarView.setImageBitmap((Bitmap) cachedBitmap.get());
                    } else {
                        // 缓存文件无法解码，使用默认图片
                        avatarView.setImageResource(R.drawable.kk_default_avatar_small_human);
                    }
                } else {
                    // The file is missing, so a download to that path is queued; this bind shows
                    // the default, and a later bind finds the file.
                    DownloadTask downloadTask = new DownloadTask(url, cacheFile.getAbsolutePath());
                    DownloadManager2.getInstance().startDownload(downloadTask);
                    avatarView.setImageResource(R.drawable.kk_default_avatar_small_human);
                }
            }
        }
        
        // 设置靓号
        if (node.getLiveLevel() > 0) {
            viewcache.luckId.setVisibility(View.VISIBLE);
            viewcache.luckId.setText(String.valueOf(node.getLiveLevel()));
        } else {
            viewcache.luckId.setVisibility(View.GONE);        // 不显示
        }
        // A new listener is made on each bind so a recycled avatar view opens this row's node and
        // not the node it was last bound to.
        viewcache.avatar.setOnClickListener(new AvatarClickListener(this, node));
        
        // 设置开播状态
        int state = node.getLiveType();
        // Live types 1 and 2 show the live marker; any other value removes it from the layout.
        if (state == 1 || state == 2) {
            viewcache.liveState.setVisibility(View.VISIBLE);          // 显示
        } else {
            viewcache.liveState.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    public final void resumeLoading() {
        loadingPaused = false;
        notifyDataSetChanged();
    }
    
    /**
     * The order matters: bitmaps are recycled, then the redraw with loadingPaused set switches
     * visible rows to the default avatar, so no row keeps drawing a recycled bitmap.
     */
    public final void pauseLoading() {
        loadingPaused = true;
        recycleBitmaps();
        notifyDataSetChanged();
    }
    
    /**
     * Recycles each live bitmap in the cache, skipping cleared references and bitmaps already
     * recycled, then empties the map.
     */
    private void recycleBitmaps() {
        Iterator iteratorBitmapCache = bitmapCache.values().iterator();
        do {
            if (!iteratorBitmapCache.hasNext()) {
                break;
            }
            SoftReference s = (SoftReference) iteratorBitmapCache.next();
            if (s != null) {
                Bitmap bitmap = (Bitmap) s.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } while (true);
        bitmapCache.clear();
    }
    
    /**
     * Final teardown: afterwards items, context and bitmapCache are null, so the adapter can no
     * longer bind rows or serve AvatarClickListener, which reads its context.
     */
    public final void release() {
        loadingPaused = true;
        recycleBitmaps();
        if (items != null) {
            items.clear();
        }
        items = null;
        itemCount = 0;
        context = null;
        bitmapCache = null;
    }
}
