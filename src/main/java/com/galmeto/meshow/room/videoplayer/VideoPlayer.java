/*
 * Plays a video stream from a URL onto a SurfaceView through a PlayerEngine whose handle is
 * obtained from KKTVEngineClassMgr. Playback starts on one path: surfaceChanged or
 * startPlayIfStoped calls setVideoSource. setVideoSource stores the URL, creates the engine and
 * handle if they are missing, and then calls connectVideo. connectVideo either creates and starts
 * the engine or reattaches a disabled one to the current surface. The fields mState, surfaceReady
 * and activityReady gate each step, and mLock serializes engine creation, stopping and disabling.
 * Teardown and source changes run either directly or as tasks handed to mTaskThread, depending on
 * y.n() and the API level.
 */
package com.galmeto.meshow.room.videoplayer;

import android.graphics.Canvas;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galmeto.meshow.room.PlaySurface;
import com.galmeto.meshow.util.p;
import com.galmeto.meshow.util.w;
import com.galmeto.meshow.util.x;
import com.galmeto.meshow.util.y;

public class VideoPlayer {
	private Handler uiHanlder;
	private VideoPlayListener videoPlayListener;
	private final String TAG = "VideoPlayer";
	PlayerEngine vce;
	KKTVEngineClassMgr cm;
	/**
	 * Handle passed to every engine call. It is 0 when ObjectCreate returned 0, otherwise the
	 * value written into outHandler[0].
	 */
	int hdlVCE = 0;
	private static int UNINITED = -1;
	private static int INIT_FAILED = 1;
	/**
	 * Starts as UNINITED and only changes to INIT_FAILED, when Create fails in connectVideo;
	 * wait_init polls it.
	 */
	private int binit = UNINITED;
	String mVideoUrl;
	SurfaceHolder mSurfaceHolder;
	private final int STATE_READY = 1;
	private final int STATE_PLAY = 3;
	private final int STATE_STOP = 4;
	private final int STATE_VIDEO_DISABLE = 5;
	private final int VIDEO_FAIL = 0x11;
	// 设置播放器的控制参数
	private final long CONTROLCODE_BASE = 0;
	private final long CONTROLCODE_MAXBUF = 9;
	private final long CONTROLCODE_MINBUF = 10;
	/**
	 * Moves from READY to PLAY in connectVideo, from PLAY to VIDEO_DISABLE in disableVideo and
	 * back on ResetDisplay, to STOP in onDestroy, and to READY in brokenStop or when a restart
	 * leaves STOP.
	 */
	int mState = STATE_READY;
	Object mLock = new Object();
	private boolean bOnliveFlag = false;
	private boolean bIsNeon = false;
	
	boolean surfaceReady;
	
	boolean activityReady;
	private w mTaskThread;
	private SurfaceView mSurfaceView;
	
	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			p.d(TAG, "surfaceChanged->" + width + "," + height + " mState=" + mState+" isWeiBoWillCallback="+isWeiBoWillCallback);
			// While the flag is set, exactly one surfaceChanged is skipped and the flag is
			// cleared, so that change neither marks the surface ready nor restarts playback.
			if(isWeiBoWillCallback){
				isWeiBoWillCallback = false;
				p.d(TAG, "isWeiBoWillCallback and ignore");
			}else{	
				surfaceReady = true;
				mSurfaceHolder = holder;		
				mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
				if(activityReady){				
					// STOP is not accepted by setVideoSource, so it is lowered to READY first to
					// let connectVideo run Create again.
					if(mState == STATE_STOP)
						mState = STATE_READY;
					p.b(TAG, "==============111222surfaceChanged activityReady = " + activityReady);
					setVideoSource(mVideoUrl);
				}else
					p.b(TAG, "surfaceChanged activityReady = " + activityReady);
			}
			
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			p.d(TAG, "surfaceCreated");
		}
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			p.d(TAG, "surfaceDestroyed");
			// Until the next surfaceChanged, surfaceReady stays false, so setVideoSource only
			// records the URL.
			mSurfaceHolder = null;
			activityReady = false;
			surfaceReady = false;
		}
	};
	
	public static VideoPlayer obj;
	public VideoPlayer(SurfaceView mSurfaceView) {
		// Each new instance overwrites this static reference.
		obj = this;
		isWeiBoWillCallback = false;
		this.mSurfaceView = mSurfaceView;
		this.mSurfaceView.getHolder().addCallback(callback);
		// The view must be a PlaySurface, or this cast throws; its a() supplies the initial
		// readiness because surfaceChanged may already have fired.
		surfaceReady = ((PlaySurface)mSurfaceView).a();
		mState = STATE_READY;
		activityReady = true;
		mTaskThread = new w((byte) 0);
		bIsNeon = y.p();
	}
	
	/**
	 * Always stops and releases the engine first. When not finishing and a holder exists, it
	 * paints the surface black. When finishing, it detaches the surface callback and drops view
	 * references before calling mTaskThread.a().
	 */
	final void stopTaskDestroy(boolean bIsFinish){
		stop();
		if(mSurfaceHolder != null && !bIsFinish){
			Canvas canvas = mSurfaceHolder.lockCanvas();
			p.c(TAG, "==============111222test lockCanvas, bIsFinish = " + bIsFinish);
			if(canvas != null) {
				canvas.drawColor(0xff000000);
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
			p.c(TAG, "==============111222test unlockCanvasAndPost");
		}
		if(bIsFinish){
			if(mSurfaceView != null)
				mSurfaceView.getHolder().removeCallback(callback);
			else if(mSurfaceHolder != null)
				mSurfaceHolder.removeCallback(callback);
			callback = null;		
			mSurfaceView = null;
			mSurfaceHolder = null;
			stopLoading();
			mTaskThread.a();// the view is destroyed, so release the background thread
		}
			
	}
	
	int nSubcode = 0;
	/**
	 * Command 1154 stores the subcode and forwards it to the listener before logging. Command 1155
	 * clears the loading indicator. Other command values are ignored.
	 */
	void CommandNotify(int nCmd, int nSubcode) {
		switch (nCmd) {
		case 1154:
			// RTMP connection status
			this.nSubcode = nSubcode;
			if (videoPlayListener != null)
				videoPlayListener.notifyNetworkState(this.nSubcode);
			if(nSubcode == 1){
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!broke!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}else if(nSubcode == 2){
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!connected!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}else if(nSubcode == 3){
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!poor!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}else if(nSubcode == 4){
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!bad!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}else if(nSubcode == 5){
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!Normal!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}else if(nSubcode == 0){
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!disconnected!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}
			break;
		case 1132:
			// when restart preview
			p.d("TAG", "resumePreview");
			break;
		case 1155:
			p.c(TAG, "==============111222test startVideo:System.currentTimeMillis" + System.currentTimeMillis());
			stopLoading();
			break;
			
		}

	}

	/**
	 * Restarts the existing handle without Create; it does nothing if stop() has already released
	 * vce.
	 */
	public void brokenStart() {
		if (vce != null) {
			vce.Start(hdlVCE);
		}
	}

	public void brokenStop() {
		synchronized (mLock) {
			// Stop and Close run only while playing or disabled. Unlike stop(), vce, cm and the
			// handle are kept, so a later connectVideo from READY can Create on the same handle.
			if (vce != null
					&& (mState == STATE_PLAY || mState == STATE_VIDEO_DISABLE)) {
				p.d(TAG, ">>start Stop");
				if (vce != null) {
					vce.Stop(hdlVCE);
					p.b(TAG, "Stop ok and close");
					vce.Close(hdlVCE);
				}
			}
			mState = STATE_READY;
		}
	}

	public void connectVideo() {
		p.c(TAG, "==============111222connectVideo");
		if(mSurfaceView != null){
			// Falls back to the view's own holder when no surfaceChanged has supplied one.
			if (mSurfaceHolder == null)
				mSurfaceHolder = mSurfaceView.getHolder();
			if (mSurfaceHolder != null && mVideoUrl != null && vce != null) {
				int nLeft = mSurfaceView.getLeft();
				int nTop = mSurfaceView.getTop();
				int nRight = mSurfaceView.getRight();
				int nBottom = mSurfaceView.getBottom();
				VCEParameters param = new VCEParameters();
				param.ClientRect = new MRECT();
				param.ClientRect.setRect(nLeft, nTop, nRight, nBottom);
	
				p.b(TAG, ">>>>>>>>>>>>>>left=" + nLeft + ",top=" + nTop
						+ ",right=" + nRight + ",bottom=" + nBottom);
				param.Url = mVideoUrl;
				// 1 when y.p() returned true at construction, otherwise 0.
				param.CPUType = bIsNeon?1:0;
	
				// From READY: Create on the surface, optionally set buffer limits, Start, mark
				// PLAY, then apply the same rectangle as the viewport.
				if (mState == STATE_READY) {
					p.d(TAG, "=====>>port init");
					startLoading();
					param.hDevice = mSurfaceHolder.getSurface();
					p.d(TAG, "vce.Create(hdlVCE, param)");
					int res = vce.Create(hdlVCE, param);
					// On a Create failure the state stays READY, so the next setVideoSource tries
					// Create again.
					if (res != 0) {
						p.d(TAG, "222222222222222222222222 vce.Create(hdlVCE, param)="
								+ res);
						binit = INIT_FAILED;
					} else {
						if (bOnliveFlag) {
							// Buffer limits 20 and 15 are applied only when the live flag is set,
							// and only before Start.
							vce.PlayControl(hdlVCE, CONTROLCODE_MAXBUF, 20);
							vce.PlayControl(hdlVCE, CONTROLCODE_MINBUF, 15);
						}
						p.d(TAG, "Start(hdlVCE)");
						res = vce.Start(hdlVCE);
						p.d(TAG, "1234 vce.Create(hdlVCE, param)=" + res);
						// A Start failure is only reported to the listener as VIDEO_FAIL (0x11);
						// the state still becomes PLAY.
						if (res != 0) {
							p.d(TAG, "11111111111111111111111111 vce.Create(hdlVCE, param)="
									+ res);
							if (videoPlayListener != null) // just notify
								videoPlayListener.notifyNetworkState(VIDEO_FAIL);
						}
	
						mState = STATE_PLAY;
						p.d(TAG, "Start(hdlVCE) end");
	
						//when port is ready ,do set view port
						ViewPort view_port = new ViewPort();
						view_port.ClientRect = new MRECT();
						view_port.ClientRect.setRect(nLeft, nTop, nRight, nBottom);
						view_port.Mode = 0;
						view_port.Rotate = 0;
						vce.SetViewPort(hdlVCE, view_port);
					}
	
				} else if (mState == STATE_VIDEO_DISABLE) {
					p.d(TAG, "onResume video");
					param.hDevice = mSurfaceHolder.getSurface();
					vce.ResetDisplay(hdlVCE, param);
					mState = STATE_PLAY;
				}
	
			} else {
				p.b(TAG, "connectVideo but mSurfaceHolder = " + mSurfaceHolder);
				p.b(TAG, "connectVideo but mVideoUrl = " + mVideoUrl);
				p.b(TAG, "connectVideo but vce = " + vce);
			}
		}

	}
	


	public void disableVideo() {
		synchronized (mLock) {
			p.d(TAG, ">>disableVideo");
			// Only a playing engine can be disabled; any other state is logged and left as is.
			if (mState == STATE_PLAY && vce != null) {
				vce.VideoDisable(hdlVCE, true);
				mState = STATE_VIDEO_DISABLE;
			} else {
				p.d(TAG, "disableVideo but mState=" + mState);
				p.d(TAG, "disableVideo but vce=" + vce);
			}
		}
	}
	
	public boolean isVideoPaused(){
		return mState == STATE_STOP || mState==STATE_VIDEO_DISABLE;
	}
	
	// when set, the next surfaceChanged call is ignored
	boolean isWeiBoWillCallback = false;
	
	public boolean isWeiBoWillCallback(){
		return isWeiBoWillCallback;
	}

	public void onDestroy(final boolean bIsFinish) {
		p.b(TAG, "onDestroy ");
		// Cleared first, so the stopLoading inside teardown sends nothing.
		uiHanlder = null;
		mState = STATE_STOP;
		// If y.n() is true or the API level is below Honeycomb, teardown runs on the calling
		// thread; otherwise it is wrapped in a DestroyTask and passed to mTaskThread.a.
		if(y.n() || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
			p.b(TAG, ">>>>>>=========onDestroy ");
			stopTaskDestroy(bIsFinish);
		}else
			mTaskThread.a(new DestroyTask(bIsFinish));
	}

	public void setActivityReady(boolean activityReady) {
		this.activityReady = activityReady;
	}

	public void setOnliveFlag(boolean bOnliveFlag) {
		this.bOnliveFlag = bOnliveFlag;
	}

	public void setState(int mState) {
		this.mState = mState;
	}

	public void setUiHanlder(Handler uiHanlder) {
		this.uiHanlder = uiHanlder;
	}

	public void setVideoPlayListener(VideoPlayListener videoPlayListener) {
		this.videoPlayListener = videoPlayListener;
	}

	/**
	 * Same branch test as onDestroy; the synchronous branch holds both this instance's monitor and
	 * mLock.
	 */
	public synchronized void setVideoSource(String url) {
		p.b(TAG, "==============111222setVideoSource ");
		if(y.n() || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
			synchronized (mLock) {
				p.a(TAG,
						"==test setVideoSource->" + url + ",vce=" + vce +" surfaceReady = "+surfaceReady);
				mVideoUrl = url;
				if (surfaceReady) {
					// STOP is excluded here; callers lower it to READY before calling.
					if ((mState == STATE_READY || mState==STATE_VIDEO_DISABLE || mState==STATE_PLAY)) {
						p.a(TAG, "==test setVideoSource 1");
						if (vce == null) {
							vce = new PlayerEngine();
							cm = new KKTVEngineClassMgr();
							int[] outHandler = new int[1];
							int res = cm.ObjectCreate(
									KKTVEngineClassMgr.VIDEOPLAYENGINE, outHandler);
							p.b(TAG, "ObjectCreate,res=" + res);
							
							// For example, if res is 0 then hdlVCE is 0; if res is 1 then hdlVCE
							// takes outHandler[0].
							if (res == 0) {
								hdlVCE = 0;
							} else {
								hdlVCE = outHandler[0];
								
							}
						}
						p.a(TAG, "==test setVideoSource 2");
						connectVideo();
						p.a(TAG, "==test setVideoSource 3");
					} else {
						p.b(TAG, "setVideoSource but mState = " + mState);
					}
				}
				
			}
		}else
			mTaskThread.a(new SetVideoSourceTask(url));

	}
	
	public void setWillWeiboCallback(boolean b){
		p.b(TAG, "setWillWeiboCallback:" + b);
		isWeiBoWillCallback = b;
	}
	
	public void startLoading() {
		if (uiHanlder != null)
			// 延时显示加载动画
			uiHanlder.sendEmptyMessageDelayed(65281, 500);
	}
	
	/**
	 * stop before ,start again
	 */
	public void startPlayIfStoped(){
		activityReady = true;
		
		p.b(TAG, "startPlayIfStoped,mState = " + mState+" surfaceReady = " + surfaceReady);
		// Acts only when the state is STOP or VIDEO_DISABLE and the surface is ready.
		// VIDEO_DISABLE is left unchanged so connectVideo takes the ResetDisplay path.
		if(((mState == STATE_STOP) || (mState == STATE_VIDEO_DISABLE)) && surfaceReady){
			if(mState == STATE_STOP)
				mState = STATE_READY;
			if(mVideoUrl != null){
				setVideoSource(mVideoUrl);
			}
		}
			
	}
	
	/**
	 * Full release: Stop, Close, Objectdestroy, then vce and cm are set to null, so the next
	 * setVideoSource builds a new engine and handle. cm is cleared even when vce was already null.
	 */
	public void stop() {
		synchronized (mLock) {
			if (vce != null) {
				p.d(TAG, ">>start Stop");
				if (vce != null) {
					vce.Stop(hdlVCE);
					p.b(TAG, "Stop ok and close");
					vce.Close(hdlVCE);
				}

				p.b(TAG, "Close ok and Objectdestroy");
				if (cm != null) {
					cm.Objectdestroy(KKTVEngineClassMgr.VIDEOPLAYENGINE, hdlVCE);
				}
				p.d(TAG, "1234Objectdestroy ok ");
				vce = null;
			}
			cm = null;
		}
	}

	public void stopLoading() {
		if (uiHanlder != null) {
			uiHanlder.removeMessages(65281);
			uiHanlder.sendEmptyMessage(65282);
		}
	}

	/**
	 * Returns false at once on INIT_FAILED or on interrupt. While the value is UNINITED it sleeps
	 * 50 ms per check, and it returns true for any other value.
	 */
	boolean wait_init() {
		if (binit == INIT_FAILED) {
			return false;
		}
		while (binit == UNINITED) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Carries the finish flag into stopTaskDestroy when teardown is queued on mTaskThread.
	 */
	class DestroyTask extends x{
		private boolean mbIsFinish = false;
		public DestroyTask(boolean bIsFinish){
			mbIsFinish = bIsFinish;
		}
		@Override
		public void doInBackGround() {
			stopTaskDestroy(mbIsFinish);
		}
	}

	/**
	 * Repeats the synchronous body of setVideoSource under mLock only, without this instance's
	 * monitor.
	 */
	class SetVideoSourceTask extends x {
		private String url;
		public SetVideoSourceTask(String videoUrl){
			url = videoUrl;
		}
		@Override
		public void doInBackGround() {
			p.a("VideoPlayer", "==test setVideoSource 00");
			synchronized (mLock) {
				p.a("VideoPlayer", "==test setVideoSource 11");
				p.a("VideoPlayer",
						"==test setVideoSource->" + url + ",vce=" + vce +" surfaceReady = "+surfaceReady);
				mVideoUrl = url;
				if (surfaceReady) {
					if ((mState==STATE_READY || mState==STATE_VIDEO_DISABLE || mState==STATE_PLAY)) {
						p.a("VideoPlayer", "==test setVideoSource 1");
						if (vce == null) {
							vce = new PlayerEngine();
							cm = new KKTVEngineClassMgr();
							int[] outHandler = new int[1];
							int res = cm.ObjectCreate(
									KKTVEngineClassMgr.VIDEOPLAYENGINE, outHandler);
							p.b("VideoPlayer", "ObjectCreate,res=" + res);
							if (res == 0) {
								hdlVCE = 0;
							} else {
								hdlVCE = outHandler[0];
							}
						}
						p.a("VideoPlayer", "==test setVideoSource 2");
						connectVideo();
						p.a("VideoPlayer", "==test setVideoSource 3");
					} else {
						p.b("VideoPlayer", "setVideoSource but mState = " + mState);
					}
				}
				
			}
		}
	}

}
