/*
 * Shows a horizontal strip of photo thumbnails sized three to a screen width, and loads images
 * only for the items currently in view. Each added PhotoInfo gets an inflated item view in an
 * inner LinearLayout, and startIndex and endIndex track the visible range. Scrolling, adding and
 * removing recompute that range and pass it to a BitmapCacher through prepare. Decoding reads a
 * cached file under AppPaths.pictureDir named by the thumbnail URL's hash, or starts a
 * DownloadManager2 download when the file is missing or cannot be decoded. The owning screen calls
 * onResume, onPause and onDestroy to re-request, reset or tear down the visible images.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoScroller extends HorizontalScrollView
{

    private final String TAG = "PhotoScroller";
    /**
     * Total side margin in dp taken off the screen's short side before dividing by three; with a
     * short side of 1080 and density 3, itemWidth is (1080 - 90) / 3 = 330 pixels.
     */
    private static final int margin = 30;
    private Context ctx;
    /**
     * Width of the viewport used to find the last visible item; stays 0 until the first measure
     * that sees a non-zero width.
     */
    private int rightPadding;

    /**
     * 图片的宽度 ，由屏幕的短边决定，一行显示3张图片
     */
    private static int itemWidth = (int) (AppPaths.screenShortSide - margin
            * AppPaths.density) / 3;
    
    /**
     * Both listeners are attached to each item's R.id.photoItem view in addPhoto, and that view's
     * tag is its PhotoInfo so a handler can tell which photo was touched.
     */
    private OnClickListener itemClickListener;
    private OnLongClickListener itemLongClickListener;

    private LinearLayout container;

    /**
     * Raw list of PhotoInfo kept parallel to the container's children: node i belongs to child
     * view i, which getPhotoView relies on.
     */
    ArrayList photoNodes;

    /**
     * Both are -1 while no photo is in range. The first addPhoto sets both to 0, and clearPhotos
     * and onDestroy set them back to -1.
     */
    int startIndex = -1;
    int endIndex = -1;
    /**
     * Read by removePhoto to decide whether to pull the visible range back when no items remain
     * beyond the right edge.
     */
    boolean isLastPage;
    /**
     * Height-to-width ratio of each thumbnail; an itemWidth of 330 gives a height of (int) (330 *
     * 0.7529) = 248.
     */
    private double aspectRatio = 128.0 / 170;

    /**
     * Built in initViews around a provider and listener that both hold this view; receives the
     * visible range through prepare and single indices through requestDecode.
     */
    private BitmapCacher photoLoader;

    static void showDefaultImage(PhotoScroller scroller, int index) {
        scroller.setDefaultImage(index);
    }

    /**
     * Applies a bitmap only if it is non-null, not recycled and its index is still inside
     * startIndex..endIndex, so a result that arrives after the item scrolled away is dropped with
     * a log line instead of being shown.
     */
    static void updatePhoto(PhotoScroller scroller, int index, Bitmap bitmap) {
        LogUtil.logVerbose("PhotoScroller", ">>updatePhoto->" + index);
        if (bitmap != null && !bitmap.isRecycled()) {
            if (index >= scroller.startIndex && index <= scroller.endIndex) {
                View photoView = scroller.getPhotoView(index);
                if (photoView == null) {
                    LogUtil.logError("PhotoScroller", "updatePhotoView getChild at "
                            + index + " == null");
                } else {
                    ImageView image = (ImageView) photoView
                            .findViewById(R.id.photoImage);
                    scroller.resizeImageView(image);
                    if (image != null) {
                        image.setImageBitmap(bitmap);
                    }
                }
            } else {
                LogUtil.logError("PhotoScroller", "updatePhoto but " + index
                        + " has scroll out:" + scroller.startIndex + "->"
                        + scroller.endIndex);
            }
        } else {
            LogUtil.logError("PhotoScroller", "updatePhoto but bmp null");
        }
    }

    /**
     * Forwards to decodeBitmap and returns null while the file is missing, still downloading or
     * unreadable.
     */
    static Bitmap loadBitmap(PhotoScroller scroller, int index) {
        return scroller.decodeBitmap(index);
    }

    public PhotoScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ctx = context;

        initViews();

    }

    public PhotoScroller(Context context, AttributeSet attrs) {
        super(context, attrs);

        ctx = context;

        initViews();
    }

    public PhotoScroller(Context context) {
        super(context);

        ctx = context;

        initViews();
    }

    /**
     * Shared by all three constructors; the single LinearLayout is the scroll view's only direct
     * child and holds one item view per photo.
     */
    private void initViews() {
        LogUtil.logVerbose(TAG, "initViews");

        container = new LinearLayout(ctx);
        addView(container);

        photoNodes = new ArrayList();

        photoLoader = new BitmapCacher(new PhotoBitmapProvider(this));
        photoLoader.setListener(new PhotoPageListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getWidth reflects the last layout, so the first pass may leave rightPadding at 0; once
        // set it is never recomputed. A width of 1080 at density 3 gives 1080 - 42 = 1038.
        if (rightPadding == 0 && getWidth() != 0) {
            rightPadding = (int) (getWidth() - 14 * AppPaths.density);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        
        int viewPortLeftEdge = getScrollX();
        int viewPortRightEdge = getScrollX() + rightPadding;

        // With scrollX 660, rightPadding 1038 and itemWidth 330, firstIdx is 2 and the right edge
        // 1698 gives lastIdx 5; an edge of exactly 1650 gives 4, because item 5 only starts there.
        int firstIdx = viewPortLeftEdge / itemWidth;
        if (firstIdx < 0) {
            firstIdx = 0;
        }
        int lastIdx = viewPortRightEdge % itemWidth == 0 ? viewPortRightEdge
                / itemWidth - 1 : viewPortRightEdge / itemWidth;

        // On an empty list lastIdx becomes -1, and the check below then leaves endIndex unchanged.
        if (lastIdx >= photoNodes.size()) {
            lastIdx = photoNodes.size() - 1;
        }

        if (firstIdx != -1) {
            startIndex = firstIdx;
        }

            if (lastIdx != -1) {
                endIndex = lastIdx;
            }

        LogUtil.logVerbose(TAG, "onScrollChanged:" + startIndex + "->"
                + endIndex);

        // start decode
        photoLoader.prepare(startIndex, endIndex);
    }

    private Bitmap decodeBitmap(int index) {
        Bitmap bitmap = null;
        if (index >= startIndex && index <= endIndex) {
            if (index >= 0 && index < photoNodes.size()) {
                PhotoInfo node = (PhotoInfo) photoNodes.get(index);
                String url = node.getThumbUrl();
                if (url != null && !url.equals("") && url.startsWith("http://")
                        && MeshowUtil.hasSdcard()) {
                    // The cache file name is the decimal hashCode of the URL, so the same URL
                    // always maps to the same file for both reading and downloading.
                    String imgName = Integer.toString(url.hashCode()); 
                    String path = AppPaths.pictureDir + imgName;
                    File file = new File(path);
                    if (file.exists()) {
                        // A file still being written by a download is not decoded; the call
                        // returns null and the item keeps whatever it shows.
                        if (!DownloadManager2.getInstance().isDownloading(url)) {
                            try {
                                bitmap = BitmapFactory.decodeFile(path);
                            } catch (OutOfMemoryError ooe) {

                                // post runs the toast on the view's UI thread, whichever thread
                                // called decodeBitmap.
                                post(() -> MeshowUtil.showToast(ctx, R.string.outOfMemory));

                                ooe.printStackTrace();
                                return null;
                            }

                            // A file that exists but does not decode is deleted and fetched again;
                            // this call still returns null.
                            if (bitmap == null) {
                                LogUtil.logVerbose(TAG,
                                        "bad im file and delete it ,download it again");

                                // 不能显示delete并重新下载
                                file.delete();

                                DownloadTask task = new DownloadTask(url, path);
                                DownloadManager2.getInstance()
                                        .startDownload(task);

                            }
                        } else {
                            LogUtil.logError(TAG, "the photo is downloading -" + url);
                        }
                    } else { // no currently phtos
                        // No cached file yet, so a download is started and null is returned until
                        // the file exists.
                        DownloadTask task = new DownloadTask(url, path);
                        DownloadManager2.getInstance().startDownload(task);
                    }
                } else {
                    LogUtil.logVerbose(TAG, "no sdcard or url error =>" + url);
                }
            }

        } else {
            LogUtil.logError(TAG, "decodeBitmap but " + index
                    + " has scroll out:" + startIndex + "->" + endIndex);
        }

        return bitmap;
    }

    /**
     * Shows the R.drawable.defaultPhoto placeholder at the thumbnail size; used both while loading
     * and when images are released.
     */
    private void setDefaultImage(int index) {
        LogUtil.logVerbose(TAG, "setDefaultImg->" + index);
        View updateImg = getPhotoView(index);
        if (updateImg == null) {
            LogUtil.logError(TAG, "setDefaultImg " + index
                    + " but view == null");
        } else {
            ImageView image = (ImageView) updateImg
                    .findViewById(R.id.photoImage);
            resizeImageView(image);
            image.setImageResource(R.drawable.defaultPhoto);
        }
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the image view must sit directly in a FrameLayout
     * inside the item layout.
     */
    private void resizeImageView(ImageView image) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image
                .getLayoutParams();
        params.height = (int) (itemWidth * aspectRatio);
        params.width = itemWidth;
        image.setLayoutParams(params);
    }

    /**
     * Child index equals photo index because addPhoto inserts at photoNodes.size() and removePhoto
     * removes the view at the node's list index.
     */
    final View getPhotoView(int index) {
        View updateImg = null;
        if (container != null && index >= 0
                && index < container.getChildCount()) {
            updateImg = container.getChildAt(index);
        } else {
            LogUtil.logError(TAG, "updatePhotoView can't getChild at " + index);
        }
        return updateImg;
    }

    /**
     * clear all image load and all photos
     */
    public final void clearPhotos() {
        // The indices are set to -1 before resetVisiblePhotos, so its placeholder loop covers only
        // index -1, which getPhotoView rejects with a log line.
        endIndex = -1;
        startIndex = -1;

        resetVisiblePhotos();

        if (photoNodes != null) {
            photoNodes.clear();
        }
        container.removeAllViews();
    }

    public final void updatePhotoByUrl(String url) {
        LogUtil.logInfo(TAG, "updatePhoto->" + url);

        int idx = -1;

        if (!TextUtils.isEmpty(url)) {

            // Only the visible range is searched, and Math.max keeps a startIndex of -1 from
            // reaching photoNodes.get; a URL outside the range is skipped, since prepare loads it
            // once it scrolls into view.
            for (int i = Math.max(0, startIndex); i <= endIndex; i++) {
                PhotoInfo node = (PhotoInfo) photoNodes.get(i);
                if (node != null && url.equals(node.getThumbUrl())) {
                    idx = i;
                    break;
                }
            }
            LogUtil.logInfo(TAG, "idx=" + idx);
            if (idx != -1) {
                photoLoader.requestDecode(idx);
            } else {
                LogUtil.logError(TAG, startIndex + "->" + endIndex
                        + " updatePhoto by url:" + url
                        + " but photo Idx not show currently");
            }
        } else {
            LogUtil.logError(TAG, "updatePhoto but url error->" + url);
        }
    }

    public final void addPhoto(PhotoInfo photoNode) {

        int photoSize = photoNodes.size();
        int viewCount = container.getChildCount();
        LogUtil.logInfo(TAG, "viewCount = " + viewCount + "  -- photoSize="
                + photoSize);
        // A photo is added only while the container holds at least as many child views as
        // photoNodes has entries. Each new view is inserted at index photoSize, ahead of any extra
        // views.
        if (viewCount >= photoSize) {
            LogUtil.logInfo(TAG, "add photo " + photoSize + " -> " + photoNode);
            photoNodes.add(photoNode);
            // create view
            View photoContainer = LayoutInflater.from(ctx)
                    .inflate(R.layout.photoItem, null);

            View photoImg = photoContainer
                    .findViewById(R.id.photoItem);
            photoImg.setTag(photoNode);

            photoImg.setOnClickListener(itemClickListener);

            photoImg.setOnLongClickListener(itemLongClickListener);

            container.addView(photoContainer, photoSize);

            // The first photo makes the range 0..0; each later add extends endIndex by one whether
            // or not the new item is on screen, so three adds give 0..2.
            if (endIndex == -1 && startIndex == -1) {
                endIndex = startIndex = 0;
            } else {
                endIndex++;
            }

            // startIndex may be -1
            photoLoader.prepare(startIndex, endIndex);
        } else {
            LogUtil.logError(TAG, "view photo only");
        }
    }

    public final void removePhoto(PhotoInfo photoNode) {
        // A null node is rejected with a NullPointerException rather than being looked up.
        if (photoNode == null) {
            throw new NullPointerException("PhotoNode null");
        }
        int index = photoNodes.indexOf(photoNode);
        if (index < 0) {
            LogUtil.logError(TAG, "no this photoNode be found in list-"
                    + index);
            // idx < 0
        } else {
            photoNodes.remove(photoNode);
            container.removeViewAt(index);

            /**
             * 判断删除之后图片索引该如何更新
             */
            LogUtil.logVerbose(TAG, ">>updateIdx:" + startIndex + "->"
                    + endIndex);
            // At the left edge, if endIndex is still a valid index after removal the later items
            // have shifted left to fill the range; otherwise the range shrinks, e.g. 0..2 with
            // three photos becomes 0..1, and removing the last photo leaves -1..-1.
            if (startIndex == 0) {
                if (endIndex < photoNodes.size() && photoNodes.get(endIndex) != null) { // 还有图片需要显示
                    photoLoader.onPhotoDeleted(index);
                    photoLoader.prepare(startIndex, endIndex);
                } else {
                    /**
                     * 没有其他更多的图片了，就需要更新endIndex
                     */
                    endIndex--;
                    if (endIndex == -1) { // 没有图片了
                        startIndex = -1;
                    }
                    photoLoader.onPhotoDeleted(index);
                }
            } else {
                // Number of whole items beyond the viewport's right edge; a container of 2310,
                // rightPadding 1038 and scrollX 660 give (2310 - 1038 - 660) / 330 = 1.
                int rightPhotoCount = (container.getWidth() - rightPadding - getScrollX())
                        / itemWidth;
                LogUtil.logInfo(TAG, "rightPhotoCount = " + rightPhotoCount);
                if (rightPhotoCount > 0) { // 这一屏的右边还有图片，直接更新就可以了
                    if (rightPhotoCount == 1 && isLastPage) {
                        endIndex--;
                        photoLoader.onPhotoDeleted(index);
                    } else {
                        photoLoader.onPhotoDeleted(index);
                        photoLoader.prepare(startIndex, endIndex);
                    }
                } else { // 右边没有图片了
                    int mShowCount;
                    // rightPadding / itemWidth is integer division, so the value is already
                    // floored before Math.ceil: 1038 / 330 gives 3.
                    mShowCount = (int) Math.ceil(rightPadding / itemWidth);
                    LogUtil.logInfo(TAG, "maxShowCount = " + mShowCount);
                    if (isLastPage) { // 之前在右端点
                        photoLoader.onPhotoDeleted(index);
                        int maxIndex = endIndex - 1;
                        // With endIndex 6 and three items per screen, the new range would be 4..5;
                        // if startIndex is already 4 only endIndex moves, otherwise the whole
                        // range shifts left and is reloaded.
                        int minIndex = endIndex - mShowCount + 1;
                        if (minIndex == startIndex) { // 即左端点，最前一屏
                            endIndex = maxIndex;
                        } else {
                            startIndex = minIndex;
                            endIndex = maxIndex;
                            photoLoader.prepare(startIndex, endIndex);
                        }
                    }
                }
            }

            LogUtil.logVerbose(TAG, "after deletePhoto =============>:"
                    + startIndex + "->" + endIndex);

        }

    }

    public final void scrollToEnd() {

        // Scrolls so the viewport's right edge meets the end of the content; the resulting
        // onScrollChanged recomputes the visible range.
        int scrollX = container.getWidth() - rightPadding; // 右内边距
        smoothScrollTo(scrollX, 0);
    }

    public final void onResume() {

        // 恢复默认图片加载
        LogUtil.logInfo(TAG, "onActivityResume");

        // Re-requests a decode for every visible index, undoing the placeholders set by onPause.
        if (endIndex != -1 && startIndex != -1) {
            for (int i = startIndex; i <= endIndex; i++) {
                photoLoader.requestDecode(i);
            }
        }
    }

    /**
     * release load task resume default image
     */
    public final void onPause() {
        LogUtil.logInfo(TAG, "onActivityPaused");
        resetVisiblePhotos();
    }

    /**
     * Clears the loader first, then puts the placeholder on each item in the current range.
     */
    private void resetVisiblePhotos() {
        photoLoader.clear();

        for (int i = startIndex; i <= endIndex; i++) {
            setDefaultImage(i);
        }
    }

    public final void onDestroy() {
        LogUtil.logInfo(TAG, "onActivityDestroy");
        // Runs while the old range is still set, so the visible items get placeholders before
        // views, nodes and listeners are dropped and the range returns to -1.
        resetVisiblePhotos();

        if (container != null) {
            container.removeAllViews();
        }
        itemClickListener = null;
        itemLongClickListener = null;
        if (photoNodes != null) {
            photoNodes.clear();
        }
        endIndex = -1;
        startIndex = -1;
    }

 
}
