/*
 * Holds the data for one playable entry, plus the views that show its playback state. The prepare,
 * resume, pause, stop and reset callbacks (and the alias methods at the end) first log and set a
 * three-value playState. They change views only when playIcon, timeText and loadingIcon are all
 * bound. releaseViews or clearViews unbinds the views, after which the callbacks only move the
 * state. The descriptive fields are persisted in a fixed order through Externalizable; view
 * references, position, items, status and playState are not.
 */
package com.galmeto.meshow.model;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.dynamic.PlaybackCallback;
import com.galmeto.meshow.util.LogUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class AnimPlayer implements PlaybackCallback, Externalizable{
    
    private long roomId;
    private String roomName;
    private long timeMs;
    private int count;
    private String url;
    /**
     * getType and setType also read and write this public field, and it is persisted as an int
     * between height and bitrate.
     */
    public int mode;
    private boolean visible;
    private int position;
    
    private int height;
    private int bitrate;
    private int sampleRate;
    private int channels;
    private int quality;
    private String title;
    private String album;
    private String path;
    private String key;
    private String tag;
    private String cover;
    private String label;
    private int level;
    private String summary;
    private long duration;
        
    private RotateAnimation loadingRotation;
    /**
     * Started only in onResume; onPrepare, onPause and onReset stop it and select frame index 3,
     * and so does onStop when it is non-null.
     */
    private AnimationDrawable frameDrawable;
    /**
     * onPrepare starts this on loadingIcon and the other state callbacks clear it, so it must be
     * set before onPrepare runs with views bound.
     */
    private RotateAnimation spinAnimation;
    private ImageView animView;
    private ImageView playIcon;
    private TextView timeText;
    private ImageView loadingIcon;
    
    /**
     * Not persisted, so every construction, deserialization included, starts with a fresh empty
     * list; getItems hands out this same instance.
     */
    private  List items = new ArrayList();
    
    String logTag = AnimPlayer.class.getSimpleName();
    /**
     * Separate from playState: only its getter and setter touch it, and it starts at 1.
     */
    private int status = 1;
    public final int getStatus() {
        return status;
    }
    public final void setStatus(int status) {
        this.status = status;
    }


    //
    // The state machine states for the animation playing
    //
    private int playState = 3;

    /**
     * Returns 1 after onPrepare, 2 after onResume (or startPlayback/resumePlayback), and 3 at
     * start and after onPause, onStop, onReset or resetPlayState.
     */
    public final int getPlayState() {
        return playState;
    }
    
    /**
     * Sets only the state; unlike onReset it leaves every bound view as it is.
     */
    public final void resetPlayState() {
        playState = 3;
    }
    
    /**
     * Externalizable needs this public no-argument constructor; deserialization runs it, so items,
     * status and playState get their initial values before readExternal fills the persisted
     * fields.
     */
    public AnimPlayer() {
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }
    
    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public final long getRoomId() {
        return roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final String getRoomName() {
        return roomName;
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final long getTimeMs() {
        return timeMs;
    }

    public final void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getAlbum() {
        return album;
    }

    public final void setAlbum(String album) {
        this.album = album;
    }
    
    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the mode field; there is no separate type field.
     */
    public final int getType() {
        return mode;
    }

    public final void setType(int type) {
        this.mode = type;
    }

    public final int getBitrate() {
        return bitrate;
    }

    public final void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public final void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public final int getChannels() {
        return channels;
    }

    public final void setChannels(int channels) {
        this.channels = channels;
    }
    public final int getQuality() {
        return quality;
    }

    public final void setQuality(int quality) {
        this.quality = quality;
    }
    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }
    
    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }
    
    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }
    
    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }
    
    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
    
    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }
    
    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }
    
    public final void setCover(String cover) {
        this.cover = cover;
    }
    
    public final String getCover() {
        return cover;
    }
    
    /**
     * The callbacks update the views and animations bound through these setters. frameDrawable is
     * dereferenced without a check in every state callback except onStop, so bind it together with
     * the three views.
     */
    public final void setFrameDrawable(AnimationDrawable frameDrawable) {
        this.frameDrawable = frameDrawable;
    }
    
    public final void setSpinAnimation(RotateAnimation spinAnim) {
        this.spinAnimation = spinAnim;
    }
    
    public final void setAnimView(ImageView animView) {
        this.animView = animView;
    }
    
    public final void setPlayIcon(ImageView playIcon) {
        this.playIcon = playIcon;
    }

    public final void setTimeText(TextView timeTxt) {
        this.timeText = timeTxt;
    }
    
    public final void setLoadingIcon(ImageView loadingIcon) {
        this.loadingIcon = loadingIcon;
    }
    
    /**
     * Hides the play icon, stops the animations and releases the views
     */
    public final void releaseViews() {
        // Hides the play icon before dropping it, because nothing here can reach it afterward;
        // spinAnimation, loadingRotation and playState keep their values.
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
            playIcon = null;
        }
        if (timeText != null) {
            timeText = null;
        }
        if (loadingIcon != null) {
            loadingIcon = null;
        }
        // Stopped before the reference is dropped, since the frame loop would otherwise keep
        // running untracked.
        if (frameDrawable != null) {
            frameDrawable.stop();
            frameDrawable = null;
        }
        
        // Removes whatever animation is attached to animView before forgetting it.
        if (animView != null) {
            animView.clearAnimation();
            animView = null;
        }
    }

    /**
     * Callback when playback is going to prepare
     */
    @Override
    public final void onPrepare() {
        LogUtil.logInfo(logTag, "prepar play");
        // The state changes before the view check, so getPlayState stays right even with no views
        // bound.
        playState = 1;
        // If any of the three views is null the callback ends here and neither animation is
        // touched.
        if (null == playIcon || null == timeText || null == loadingIcon) return;
        
        // While loading, the frame loop rests on frame index 3, the icon and time hide, and the
        // spinning loading icon takes their place.
        frameDrawable.stop();
        frameDrawable.selectDrawable(3);
        
        playIcon.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(spinAnimation);

    }

    /**
     * Callback when playback is going to start
     */
    @Override
    public final void onResume() {
        LogUtil.logInfo(logTag, "start play");
        // Set before the view check, as in onPrepare.
        playState = 2;
        if (null == playIcon || null == timeText || null == loadingIcon) return;
        
        // Reverses what onPrepare showed: the frame loop runs, the icon and time reappear, and the
        // spinner is cleared and hidden.
        frameDrawable.start();
        playIcon.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);

    }

    /**
     * Callback when playback is going to pause
     */
    @Override
    public final void onPause() {
        LogUtil.logInfo(logTag, "stop play");
        playState = 3;
        
        if (null == playIcon || null == timeText || null == loadingIcon) return;
        
        // Same end layout as onStop and onReset: the frames stop on index 3, the icon and time
        // show, and the spinner is cleared and hidden.
        frameDrawable.stop();
        frameDrawable.selectDrawable(3);
        playIcon.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
    }


    /**
     * Callback when playback is going to stop
     */
    @Override
    public final void onStop() {
        LogUtil.logInfo(logTag, "completion play");
        playState = 3;

        if (null == playIcon || null == timeText || null == loadingIcon) return;
        
        // Only this callback checks frameDrawable, so it still restores the three views when no
        // frame animation is bound.
        if (frameDrawable != null) {
            frameDrawable.stop();
            frameDrawable.selectDrawable(3);
        }
        playIcon.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
    }

    /**
     * Callback when playback is going to reset
     */
    @Override
    public final void onReset() {
        LogUtil.logInfo(logTag, "prepar stop");
        // Ends in the same state and view layout as onPause and onStop.
        playState = 3;
        if (null == playIcon || null == timeText || null == loadingIcon) return;
        
        frameDrawable.stop();
        frameDrawable.selectDrawable(3);
        playIcon.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);

    }


    /**
     * Reads the 22 values in exactly the order writeExternal writes them. Reordering either method
     * alone shifts every later field or makes a cast fail.
     */
    @Override
    public void readExternal(ObjectInput oi) throws IOException,
                    ClassNotFoundException {
            this.roomId = oi.readLong();
            this.roomName = (String)oi.readObject();
            this.timeMs = oi.readLong();
            this.count = oi.readInt();
            this.visible = oi.readBoolean();
            this.url = (String)oi.readObject();
            this.height = oi.readInt();
            this.mode = oi.readInt();
            this.bitrate = oi.readInt();
            this.sampleRate = oi.readInt();
            this.channels = oi.readInt();
            this.quality = oi.readInt();
            this.title = (String)oi.readObject();
            this.album = (String)oi.readObject();
            this.level = oi.readInt();
            this.path = (String)oi.readObject();
            this.tag = (String)oi.readObject();
            this.key = (String)oi.readObject();
            this.label = (String)oi.readObject();
            this.summary = (String)oi.readObject();
            this.duration = oi.readLong();
            this.cover = (String)oi.readObject();
    }

    /**
     * Primitives go through their typed writers and strings through writeObject, so a null string
     * is written as null and comes back as null.
     */
    @Override
    public void writeExternal(ObjectOutput oo) throws IOException {
        oo.writeLong(this.roomId);
        oo.writeObject(this.roomName);
        oo.writeLong(this.timeMs);
        oo.writeInt(this.count);
        oo.writeBoolean(this.visible);
        oo.writeObject(this.url);
        oo.writeInt(this.height);
        oo.writeInt(this.mode);
        oo.writeInt(this.bitrate);
        oo.writeInt(this.sampleRate);
        oo.writeInt(this.channels);
        oo.writeInt(this.quality);
        oo.writeObject(this.title);
        oo.writeObject(this.album);
        oo.writeInt(this.level);
        oo.writeObject(this.path);
        oo.writeObject(this.tag);
        oo.writeObject(this.key);
        oo.writeObject(this.label);
        oo.writeObject(this.summary);
        oo.writeLong(this.duration);
        oo.writeObject(this.cover);
    }

    /**
     * @param position the position to set
     */
    public final void setPosition(int position) {
        // Not persisted, so it returns to 0 after deserialization.
        this.position = position;
    }

    /**
     * @return the position
     */
    public final int getPosition() {
        return position;
    }

    /**
     * @return the items
     */
    public final List getItems() {
        // Returns the live list, not a copy; after setItems it is whatever list was passed, null
        // included.
        return items;
    }

    /**
     * @param items the items to set
     */
    public final void setItems(List items) {
        this.items = items;
    }
    
    @Override
    public final void onProgress(int position, int duration) {}
    
    /**
     * Drops every view and animation reference without stopping animations or changing visibility,
     * unlike releaseViews; later callbacks then only update playState.
     */
    public final void clearViews() {
        loadingRotation = null;
        frameDrawable = null;
        spinAnimation = null;
        animView = null;
        playIcon = null;
        timeText = null;
        loadingIcon = null;
    }

    // The names the dynamic and discovery lists use for the playback callbacks.
    public final void startPlayback() { onResume(); }
    /**
     * startPlayback and resumePlayback both run onResume, so either one sets playState to 2.
     */
    public final void resumePlayback() { onResume(); }
    public final void pausePlayback() { onPause(); }
    public final void stopPlayback() { onStop(); }
    public final void reset() { onReset(); }
    /**
     * Releases the views only; playState keeps its last value.
     */
    public final void releasePlayer() { releaseViews(); }
    public final void setNewsId(int v) { this.sampleRate = v; }
}
