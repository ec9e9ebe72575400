/*
 * Plays gift animations through a Cocos2d-x GL surface view that is added to a parent layout, one
 * effect at a time. doPlayGift wraps a request in a PlayTask and posts it to GiftMessageHandler,
 * which starts a download task. Packaged types 1 and 2 are downloaded and unzipped, while types 3
 * to 5 are fetched as a single file. When that task finishes, it calls startPlay directly if no
 * surface exists, or adds the task to pendingQueue. The renderer's renderEnded callback posts
 * removal of the view and starts the next queued task, with gLSurfaceView and pendingQueue checked
 * under lock in that callback and in the download tasks.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.IoUtils;
import com.galmeto.meshow.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class GiftEffectPlayer implements Cocos2dxHelper.Cocos2dxHelperListener,
        Cocos2dxRenderer.Cocos2dxRendererEventListener {
    static final String TAG = GiftEffectPlayer.class.getSimpleName();

    Context context;
    RelativeLayout parentLayout;
    /**
     * Non-null while an effect is on screen; the download tasks use this to choose between playing
     * now and queuing.
     */
    Cocos2dxGLSurfaceView gLSurfaceView;
    /**
     * Tasks waiting for the current effect to end, in arrival order.
     */
    Queue pendingQueue;
    /**
     * Monitor shared between the download tasks' onPostExecute and renderEnded.
     */
    Object lock = new Object();

    public GiftEffectPlayer(Context context, RelativeLayout parentLayout) {
        this.parentLayout = parentLayout;
        this.context = context;
        if (parentLayout != null) {
            parentLayout.setClickable(true);
        }
        pendingQueue = new LinkedBlockingQueue();
        // Registers this player with Cocos2d-x as its helper listener before any surface is
        // created.
        Cocos2dxHelper.init(this.context, this);
        handler = new GiftMessageHandler(this);
    }

    private Handler handler;

    /**
     * Drops queued gifts, detaches any current surface, and cancels a posted view removal along
     * with pending messages whose what is 0.
     */
    public final void reset() {
        pendingQueue.clear();
        if (gLSurfaceView != null && parentLayout != null)
            parentLayout.removeView(gLSurfaceView);
        gLSurfaceView = null;
        handler.removeCallbacks(removeViewTask);
        handler.removeMessages(0);
    }

    /**
     * 转成播放线程来下载并播放
     */
    public final void doPlayGift(int type, int count, String resPath) {
        LogUtil.logVerbose(TAG, "playGift:" + type + " , " + count + " , " + resPath);
        PlayTask data = new PlayTask(this);
        data.type = type;
        data.count = count;
        data.zipUrl = resPath;
        Message m;
        // Packaged types go to message 2 (download and unzip) and single-file types 3 to 5 to
        // message 1 (download only); any other type is dropped.
        switch (type) {
            case 1: // sam
            case 2: // xml
                m = handler.obtainMessage(2);
                m.obj = data;
                handler.sendMessage(m);
                break;

            case 3:
            case 4:
            case 5:
                m = handler.obtainMessage(1);
                m.obj = data;
                handler.sendMessage(m);
                break;
            default:
                break;
        }
    }

    @Override
    public void showDialog(String pTitle, String pMessage) {
    }

    @Override
    public void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType,
                                   int pMaxLength) {
    }

    @Override
    public void runOnGLThread(Runnable pRunnable) {
        // With no surface, the runnable is dropped rather than run.
        if (null != gLSurfaceView) {
            gLSurfaceView.queueEvent(pRunnable);
        }
    }

    /**
     * Returns the path of the first .xml file listed in pDir, or null if there is none.
     */
    private static String getXmlFilePathFrom(final File pDir) {
        LogUtil.logInfo(TAG, "getXmlFilePathFrom " + pDir);
        if (pDir != null && pDir.exists()) {
            final String[] fileNames = pDir.list();
            // Takes the first match in File.list order, which is not sorted, so the directory is
            // expected to hold only one such file.
            for (final String fileName : fileNames) {
                LogUtil.logInfo(TAG, "getXmlFilePathFrom file-" + fileName);
                if (fileName.endsWith(".xml"))
                    return (pDir.getAbsolutePath() + "/" + fileName);
            }
        } else {
            LogUtil.logError(TAG, pDir.getAbsolutePath() + " not exists");
        }
        return null;
    }

    /**
     * Same scan as getXmlFilePathFrom, but for .sam files.
     */
    static String getSamFilePathFrom(final File pDir) {
        LogUtil.logInfo(TAG, "getSamFilePathFrom " + pDir);
        if (pDir != null && pDir.exists()) {
            final String[] fileNames = pDir.list();
            for (final String fileName : fileNames) {
                LogUtil.logInfo(TAG, "getSamFilePathFrom file-" + fileName);
                if (fileName.endsWith(".sam"))
                    return (pDir.getAbsolutePath() + "/" + fileName);
            }
        } else {
            LogUtil.logError(TAG, pDir.getAbsolutePath() + " not exists");
        }
        return null;
    }

    /**
     * 解压缩到指定目录
     */
    static boolean unpackZip(String dir, String zipFilePath) {
        // Extracts dir/zipFilePath into dir and returns false on any exception; entries are copied
        // through a 1 KB buffer and overwrite existing files.
        LogUtil.logVerbose(TAG, "unpackZip:" + dir + "/" + zipFilePath);

        FileInputStream is = null;
        ZipInputStream zis = null;
        long time = System.currentTimeMillis();
        try {
            String filename;
            is = new FileInputStream(dir + "/" + zipFilePath);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            // Canonical form with a trailing separator, so a sibling such as /a/gift2 is not
            // treated as lying inside /a/gift.
            String dirPath = new File(dir).getCanonicalPath() + File.separator;

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();

                // 跳过会解压到目标目录之外的条目
                if (!new File(dir + "/" + filename).getCanonicalPath().startsWith(dirPath)) {
                    // Entries whose canonical path falls outside dir, for example ../x, are
                    // skipped without failing the unzip.
                    continue;
                }

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = new File(dir + "/" + filename);
                    fmd.mkdirs();
                    continue;
                }
                // Files are opened directly, so their parent folder must already exist from an
                // earlier directory entry; otherwise the open throws and the unzip returns false.
                FileOutputStream fout = new FileOutputStream(dir + "/" + filename);
                try {
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    // Closed for each entry so a failed write does not leave the output stream
                    // open.
                    fout.close();
                }
                zis.closeEntry();
            }

            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing the zip stream closes the file stream under it.
            IoUtils.closeQuietly(zis != null ? zis : is);
        }
        LogUtil.logInfo(TAG, "unzip " + zipFilePath + " need " + (System.currentTimeMillis() - time));
        return true;
    }

    /**
     * 创建播放界面并开始播放
     */
    void startPlay(PlayTask task) {
        // A new surface and renderer are created for every effect; assigning gLSurfaceView here
        // marks the player as busy for later download tasks.
        gLSurfaceView = new Cocos2dxGLSurfaceView(context);
        // Eight bits for each RGBA channel and an 8-bit depth buffer with no stencil, matching the
        // RGBA_8888 holder format so the surface has an alpha channel.
        gLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 8, 0);
        Cocos2dxRenderer renderer = new Cocos2dxRenderer();
        renderer.setRenderEventListener(this);
        gLSurfaceView.setCocos2dxRenderer(renderer);
        gLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        // Puts the surface above the window so the effect draws over the room view.
        gLSurfaceView.setZOrderOnTop(true);
        LogUtil.logVerbose(TAG, " new  Cocos2dxRenderer ok");
        // In portrait the size is the screen's short side by three quarters of it; for a short
        // side of 1080 that is 1080 by 810.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppPaths.screenShortSide,
                (AppPaths.screenShortSide / 4) * 3);

        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // In landscape a fixed 216 by 156 dp box, centered vertically, is used instead.
        if (!portrait) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.width = (int) (216F * AppPaths.density);
            layoutParams.height = (int) (156F * AppPaths.density);
        }
        gLSurfaceView.setLayoutParams(layoutParams);
        String s = null;
        switch (task.type) {
            case 1:
            case 2:
                File file;

                // Types 1 and 2 need the .sam or .xml file from the unzipped directory; types 3 to
                // 5 pass the downloaded file path itself.
                if (task.type == 1) {
                    file = new File((new StringBuilder()).append(AppPaths.giftDir).append(
                            task.zipUrl.hashCode()).toString());
                    s = getSamFilePathFrom(file);
                } else {
                    file = new File((new StringBuilder()).append(AppPaths.giftDir).append(
                            task.zipUrl.hashCode()).toString());
                    s = getXmlFilePathFrom(file);
                }
                break;

            case 3:
            case 4:
            case 5:
                s = (new StringBuilder()).append(AppPaths.giftDir).append(
                        task.zipUrl.hashCode()).toString();
                break;
            default:
                break;
        }
        // The surface is attached to the parent only once it has a resource path to play.
        if (s != null) {
            LogUtil.logVerbose(TAG, (new StringBuilder())
                    .append("type = ").append(task.type).append(" , resPath:")
                    .append(s).toString());

            gLSurfaceView.setGiftTypeResource(task.type,
                    task.count, s);
            if (parentLayout != null) {
                parentLayout.addView(gLSurfaceView);
            } else {
                LogUtil.logError(TAG, "parent null");
            }
        } else {
            LogUtil.logError(TAG, "resPath null");
        }
    }

    /**
     * 动画播放结束回调，释放播放界面，获取下一个动画资源，重新显示
     */
    @Override
    public void renderEnded() {
        // Removal of the view is posted through the handler, so the layout change runs on the
        // handler's thread rather than in this callback.
        synchronized (lock) {
            LogUtil.logVerbose(TAG, "renderEnded,left:" + pendingQueue.size());
            handler.post(removeViewTask);
            if (pendingQueue.size() > 0) {
                // Only one queued task is started each time an effect ends. It goes back through
                // the matching download task, which skips the download for a cached file and then
                // plays it or queues it again.
                PlayTask data = (PlayTask) pendingQueue.poll();
                if (null != data) {
                    LogUtil.logVerbose(TAG, "renderEnded and play next: " + data);
                    switch (data.type) {
                        case 1: // sam
                        case 2: // xml
                            new DownloadUnzipGiftTask(this).execute(new PlayTask[]{data});
                            break;
                        case 3:
                        case 4:
                        case 5:
                            new DownloadGiftTask(this).execute(new PlayTask[]{data});
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * A single shared instance, so reset can cancel the same runnable that renderEnded posts.
     */
    private Runnable removeViewTask = new ViewRemoveTask(this);

    @Override
    public void giftPlayEnded() {
        // The renderer is torn down on the GL thread through runOnGLThread, and this does nothing
        // when there is no surface.
        runOnGLThread(new UninitRenderTask(this));
    }

    @Override
    public void drawBoardSaveDraw(String str, int type, String str2) {
    }

    /**
     * Detaches the surface from the old parent and clears it, so the next gift is built fresh in
     * the new parent; pendingQueue is left as it is.
     */
    public final void setParentLayout(RelativeLayout view) {

        if (null != parentLayout && gLSurfaceView != null) {
            parentLayout.removeView(gLSurfaceView);
        }
        gLSurfaceView = null;
        parentLayout = view;
    }

    /**
     * 是否长动画
     */
    public static boolean isLongEffect(long type) {
        // Types from 5000 upward count as long: 4999 is short and 5000 is long.
        return type > 4999;
    }
}
