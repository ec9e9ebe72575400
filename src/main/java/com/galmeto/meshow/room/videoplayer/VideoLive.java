/*
 * Runs a live camera broadcast. It opens an Android Camera, passes each NV21 preview frame to a
 * native push engine, and gives the host start, stop, switch, flash and camera on/off controls. A
 * single SurfaceHolder callback watches two SurfaceViews. Once both surfaces exist, surfaceChanged
 * or onStartLive runs StartPreview and then onStartPush, either inline under mLock or as a task on
 * mTaskThread. StartPreview tears down any earlier engine and camera, creates both anew and opens
 * the push session. Frames come back through onPreviewFrame, which forwards them and turns changes
 * in the engine's returned status into listener calls. mCamera, the engine handle and pushUrl are
 * shared across the UI thread, mHandler and mTaskThread, and mLock guards them.
 */
package com.galmeto.meshow.room.videoplayer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;

import com.galmeto.meshow.n;
import com.galmeto.meshow.u;
import com.galmeto.meshow.util.p;
import com.galmeto.meshow.util.w;
import com.galmeto.meshow.util.x;
import com.galmeto.meshow.util.y;

import java.util.List;

@SuppressWarnings("deprecation")
public class VideoLive implements Camera.PreviewCallback {
	
	private static VideoPlayer obj = null;
	
	private final String TAG = "Calling";
	
	private Context mContext;
	
	//显示直播预览画面的SurfaceView
	SurfaceView mSurfaceMyPreview;
	SurfaceHolder mSurfaceHolderMyPreview;
	SurfaceView mSurfaceView;
	SurfaceHolder mSurfaceHolder;
	
	// 主播传过来的直播推地址，如果存在则一开始将自动开始推流
 	private String pushUrl;
	
	/*
	 * vce为裸流引擎
	 */
 	private KKTVEngine vce = new KKTVEngine();
	/**
	 * One-element out-array that cm.ObjectCreate fills; startLive copies element 0 into hdlVCE
	 * when that call returns nonzero.
	 */
	private int[] hdlVideoChatEngine = new int[1];
	private KKTVEngineClassMgr cm = new KKTVEngineClassMgr();
	
	private final String CFGFILENAME = "kkCAMSETTING";
	private final String CFGCAMID = "CURCAMID";
	private final String CFGCAMDIR = "CAMDIR";
	/**
	 * Index passed to Camera.open. startLive picks it from nCameraDirection, and onSwitchCamClick
	 * advances it modulo the camera count.
	 */
	private int nCamID = 0;
	/**
	 * Set and cleared by surfaceCreated and surfaceDestroyed. Starting needs both flags true, and
	 * onStartPush also requires mMyPevCreated.
	 */
	boolean mSysPevCreated = false;
	boolean mMyPevCreated = false;

	// 是否打开摄像头，默认打开
	private boolean mIsOpenCamera = true;
	
	//系统camera
	Camera mCamera;
	
	/*
	 * 裸流引擎，调用本地方法需要传递的第一个参数，为vce引擎默认值
	 */
	private int hdlVCE = 0;

	/**
	 * Codes sent as the second argument of vce.PushControlSet, each an offset from
	 * CONTROLCODE_BASE.
	 */
	private final long CONTROLCODE_BASE = 0;
	private final long CONTROLCODE_CAMID = CONTROLCODE_BASE + 1;
	private final long CONTROLCODE_DIR = CONTROLCODE_BASE + 2;
	private final long CONTROLCODE_CAMNUM = CONTROLCODE_BASE + 3;
	private final long CONTROLCODE_CROPMODE = CONTROLCODE_BASE + 4;
	private final long CONTROLCODE_CHGPREVIEWSIZE = CONTROLCODE_BASE + 6;
	private final long CONTROLCODE_SMOOTH = CONTROLCODE_BASE + 7;
	
	/**
	 * Set on the first preview frame so that notifyStartLive(true) fires once; nothing in this
	 * class sets it back to false.
	 */
	private boolean bStartLiveNotified = false;
	/**
	 * Guards mCamera and the engine push calls across threads. Java monitors are reentrant, so
	 * StartPreview and onStartPush may lock it again while a caller already holds it.
	 */
	final Object mLock = new Object();
	
	VideoLiveListener mVideoLiveListener;
	
	w mTaskThread;
	
	/**
	 * Facing that startLive looks for first. It is front by default and changed with
	 * setCameraDirection.
	 */
	private int		nCameraDirection = Camera.CameraInfo.CAMERA_FACING_FRONT;
	
	/**
	 * Filled from y.p() in the constructor and sent to the engine as CPUType 1 when true, 0 when
	 * false.
	 */
	private boolean bIsNeon = false;
	
	private boolean bSupportFlashMode = false;
	
	/**
	 * True between startLive and resetLiveEngine, so that engine teardown never runs twice and
	 * never runs before an engine was created.
	 */
	private boolean bEngineInited = false;
	public static int INIT_FAILED = 1;
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this object; every case below runs there.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 重新推流
			case MSG_RESTART_PUSH:
				// Same order as restartPush: stop, then start, then clear nSubcode so the next
				// frame's engine status is compared against 0.
				onStopPush();
				onStartPush();
				nSubcode = 0;
				break;
			case MSG_SURFACE_RESET:
				// Clears the flag first so that the next surfaceChanged takes the full start path
				// again.
				mIsChangeSurfaceSize = false;
				resetDisplay();

				// With the camera switched off, the preview surface is filled with the n.cx image
				// scaled to mBitMapWidth by mBitMapHigth.
				if (!isOpenCamera()) {
					drawBitMapSurface(mSurfaceHolderMyPreview, n.cx,
							mBitMapWidth,mBitMapHigth);
				}
				break;
			// 暂停视频预览
			case MSG_SURFACE_PUASE:
				synchronized (mLock) {
					if (mCamera != null) {
						mCamera.stopPreview();
					}
				}
				break;
            // 显示图片
            case MSG_SURFACE_IMAGE:
                // msg.obj must be a Boolean: true picks n.cx and false picks n.cF. The loop draws
                // eleven times, i from 0 to 10 inclusive.
                int resId = (Boolean) msg.obj ? n.cx : n.cF;

                for (int i = 0; i <= 10; i++) {
                    drawBitMapSurface(mSurfaceHolderMyPreview, resId,
                            mBitMapWidth,mBitMapHigth);
                }
                break;
			// 关闭摄像头
			case MSG_CLOSE_CAMERA:
				// Only stops preview and leaves the camera open, so resetCamera can start it
				// again.
				synchronized (mLock) {
					if (mCamera != null) {
						mCamera.stopPreview();
					}
				}
				break;
			}
		}
	};
	
	private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Any y.l value at or below zero counts as disconnected. The listener gets false here,
        	// while the engine status paths below pass true.
        	int type = y.l(context);
        	if(type <= 0) {
        		p.a(TAG, "dis connected !!!!!!!!!!!!!");
				if(mVideoLiveListener != null) {
					mVideoLiveListener.notifyNetworkDisconnected(false);
				}
        	}
        }
    };
    
	/**
	 * Returns the ConnectivityManager type of the active network, or -1 when context is null or no
	 * active network is available.
	 */
	public static int getConnectedType(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }
	
	/**
	 * Asks for the Wi-Fi network info directly rather than the active network. Returns false for a
	 * null context or missing info.
	 */
	public boolean isWifiConnected(Context context) {
		if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
			 NetworkInfo wifiConnected = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			 if(wifiConnected != null) {
				 return wifiConnected.isAvailable();
			 }
		}
		return false;
	}
	
	/**
	 * Same check as isWifiConnected, for the mobile network type.
	 */
	public boolean isMobileConnected(Context context) {
		if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
			 NetworkInfo mobileConnected = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			 if(mobileConnected != null) {
				 return mobileConnected.isAvailable();
			 }
		}
		return false;
	}
	
	
	
	/**
	 * Like getConnectedType but returns availability as a boolean; false when context is null or
	 * there is no active network.
	 */
	public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
	
	/**
	 * Cleared by onSwitchCamClick and set again by the next onPreviewFrame, so a camera switch is
	 * ignored until a frame from the current camera has arrived.
	 */
	private boolean bOnPreview;
	
	public static final int VIDEO_PERMISSION = 1;
	public static final int AUDIO_PERMISSION = 2;
	

	/**
	 * Start used on the mTaskThread path. Pushing and the z-order reset happen only when
	 * StartPreview returned true.
	 */
	class StartLiveTask extends x {

		@Override
		public void doInBackGround() {
			if(videoLive.StartPreview()) {
		    	videoLive.onStartPush();
		    	videoLive.mSurfaceView.setZOrderOnTop(false);
		    	videoLive.mSurfaceMyPreview.setZOrderOnTop(false);
			}
		}
		
		private VideoLive videoLive;
		
		StartLiveTask(VideoLive videoLive) {
			this.videoLive = videoLive;
		}
	}
	
	class StartPreviewTask extends x {

		@Override
		public void doInBackGround() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			videoLive.mCamera.startPreview();
		}
		
		private VideoLive videoLive;
		
		private StartPreviewTask(VideoLive videoLive) {
			this.videoLive = videoLive;
		}
	}
	
	/**
	 * Runs stopLive under the same lock that the inline path of onStopLive holds.
	 */
	class StopLiveTask extends x {

		@Override
		public void doInBackGround() {
			synchronized (videoLive.mLock) {
				videoLive.stopLive(mbFinish);
			}
		}
		
		private boolean mbFinish = false;
		private VideoLive videoLive;
		
		public StopLiveTask(VideoLive videoLive, boolean bFinish) {
			this.videoLive = videoLive;
			this.mbFinish = bFinish;
		}
	}
	
	/**
	 * Queued by onRestartPush so that stopping and restarting the push runs on mTaskThread instead
	 * of the caller's thread.
	 */
	class ReStartPushTask extends x {

		@Override
		public void doInBackGround() {
			videoLive.restartPush();
		}
		
		final VideoLive videoLive;
		
		ReStartPushTask(VideoLive videoLive) {
			this.videoLive = videoLive;
		}
	}
	/**
	 * Last engine push status. KKEnginCmdNotify overwrites it on each status command;
	 * onPreviewFrame acts only when the engine returns a different value.
	 */
	int nSubcode = 0;
	
	void KKEnginCmdNotify(int nCmd, int nSubcode)
	{
		switch (nCmd)
		{
			/** 推流协议的连接状态 */
		case 1154:
			// Stores every status of this command. Only subcode 0 reaches the listener; 1 to 5 are
			// only logged.
			this.nSubcode = nSubcode;
			if (this.nSubcode == 1){
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!broke!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}else if(this.nSubcode == 2) {
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!connected!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}else if(this.nSubcode == 3) {
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!poor!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}else if(this.nSubcode == 4) {
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!bad!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}else if(this.nSubcode == 5) {
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!Normal!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}else if(this.nSubcode == 0) {
				p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!disconnected!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				if(mVideoLiveListener != null) {
					mVideoLiveListener.notifyNetworkDisconnected(true);
				}
			}
			break;
			
		// These two commands are only logged.
		case 1139:
			p.d(TAG, "CmdMsg.WM_CONNDIRECT");
			break;
			
		case 1132:
			p.d(TAG, "resumePreview");
			break;	
		}
		
	}
	
	public boolean StartPreview() {		
		synchronized (mLock) {
			// resetLiveEngine sets pushUrl to null when it stops a push, so the URL is saved and
			// put back to survive the restart.
			String url = pushUrl;
			resetLiveEngine(false);
			pushUrl = url;
			// Creates a fresh engine object and picks nCamID. It must follow resetLiveEngine,
			// which destroyed the previous engine.
			startLive();
			try {
				// Camera.open can throw, for example when the camera is busy or permission is
				// missing. mCamera then stays null, as resetLiveEngine left it.
				mCamera = Camera.open(nCamID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(mCamera == null) {
				if(mVideoLiveListener != null) {
					mVideoLiveListener.notifyStartLive(false);
					mVideoLiveListener.notifyPermission(VIDEO_PERMISSION, false);
				}
				return false;
			}else {
			
				if(mVideoLiveListener != null) {
					mVideoLiveListener.notifyPermission(VIDEO_PERMISSION, true);
				}
								
				try {
					mCamera.setPreviewDisplay(mSurfaceHolder);
					Camera.Parameters ps = mCamera.getParameters();
					getFalshModeInfo(ps);
					List<Size> list = ps.getSupportedPreviewSizes();
					// 640x480 is chosen only if the camera lists it exactly; otherwise the
					// camera's current size is kept. That is why the size is read back from the
					// parameters below.
					for (int i = 0; i < list.size(); i++) {
						p.d(TAG, "size:" + list.get(i).width + " " + list.get(i).height);
						if (list.get(i).width == 640 && list.get(i).height == 480) {
							ps.setPreviewSize(640, 480);
							break;
						}
					}
					
					ps.setPreviewFormat(ImageFormat.NV21);
					mCamera.setParameters(ps);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Read again after the try block because setParameters may have failed and left
				// values other than those requested.
				Camera.Parameters ps = mCamera.getParameters();
				p.d(TAG, "==============rotate = " + ps.get("rotation"));
				Size previewSize = ps.getPreviewSize();
				// With setPreviewCallbackWithBuffer, frames arrive only while a queued buffer
				// exists, and this single buffer is handed back in onPreviewFrame. Its size is
				// width*height*2, e.g. 640*480*2 = 614400 bytes, above the 460800 an NV21 frame of
				// that size needs.
				mCamera.addCallbackBuffer(new byte[previewSize.width * previewSize.height * 2]);
				mCamera.setPreviewCallbackWithBuffer(this);
				// When the camera is switched off it is still configured and the engine is still
				// created, but no frames flow until resetCamera starts preview.
				if (mIsOpenCamera) {
					mCamera.startPreview();
				}
				
				p.d(TAG, "Preview format:" + ps.getPreviewFormat() + " NV21=" + ImageFormat.NV21);
				p.d(TAG, "Preview width=" + previewSize.width + " height=" + previewSize.height);
	
				p.a("TAG", "mSurfaceHolderMyPreview == holder");
				// The preview view's position within its parent is passed to the engine as
				// ClientRect.
				int rect_left = mSurfaceMyPreview.getLeft();
				int rect_top = mSurfaceMyPreview.getTop();
				int rect_right = mSurfaceMyPreview.getRight();
				int rect_bottom = mSurfaceMyPreview.getBottom();
	
				p.d(TAG, "rect===============:" + rect_left + "," + rect_top + "," + rect_right
							+ "," + rect_bottom);
	
				VCEKKEnginPara param = new VCEKKEnginPara();
				param.ClientRect = new MRECT();
				param.ClientRect.setRect(rect_left, rect_top, rect_right, rect_bottom);
				param.CameraID = 0;
				param.camPreviewWidth = 0;
				param.camPreviewHeight = 0;
				Camera.Size size = mCamera.getParameters().getPreviewSize();
				param.CameraID = nCamID;
				param.camPreviewWidth = size.width;
				param.camPreviewHeight = size.height;
				// Output settings are 10 fps, a bitrate from the quality setting, 320x240 video,
				// and 2-channel 32000 Hz audio at 40000 bit/s. The camera preview size is passed
				// separately.
				param.dwVideoFPS = 10;
				
				param.dwVideoBitRate =  getVideoBitRate();
				param.dwAudioBitRate = 40000;
				param.dwAudioSampleRate = 32000;	
				param.dwAudioChannel = 2;
				param.dwAudioDeviceID = -1;
				param.dwVideoWidth = 320;
				param.dwVideoHeight = 240;
				param.Url = pushUrl;
				param.CPUType = (bIsNeon)?1:0;
				p.d(TAG, "=========port init==========");
				param.hDisplayDevice = mSurfaceHolderMyPreview.getSurface();
				p.d(TAG, "vce.CreatePush(hdlVCE, param)");
				// A nonzero CreatePush result ends the start with false. Direction and engine
				// preview are then not set, and callers skip onStartPush.
				if(vce.CreatePush(hdlVCE, param) != 0) {
					p.d(TAG, "vce.Create(hdlVCE, param)=1");
					return false;
				}
				CameraInfo info = new CameraInfo();
				Camera.getCameraInfo(nCamID, info);
				// The engine gets 0 for a front camera and 2 for any other; resetCamera sends the
				// same values after a switch.
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					vce.PushControlSet(hdlVCE, CONTROLCODE_DIR, 0);
				} else {
					vce.PushControlSet(hdlVCE, CONTROLCODE_DIR, 2);
				}
				vce.StartPreview(hdlVCE);	
				p.d(TAG, "Start(hdlVCE) end");
				
				// Runs last, so the audio permission result reaches the listener after the video
				// one.
				checkAudioPemission();
			}
		}
		
		return true;
	}

	/**
	 * When MAudioIn.getInstance() is null, no audio permission notice is sent.
	 */
	private void checkAudioPemission() {
		boolean bHasAudioPemission = false;
		if(MAudioIn.getInstance() != null) {
		
			bHasAudioPemission = MAudioIn.getInstance().checkAudioPermission();
			
			if(mVideoLiveListener != null) {			
				mVideoLiveListener.notifyPermission(AUDIO_PERMISSION, bHasAudioPemission);
			}
		}
	}
	
	// 根据设置的视频质量选择码率，默认150000
	private int getVideoBitRate() {
		// Example: u.d().D() returning 4 yields 300000. A value of 1, 0 or anything outside 2 to 7
		// keeps 150000. Each step from 2 to 7 adds 50000.
		int bitRate = 150000;
		switch (u.d().D()) {
		case 2:
			bitRate = 200000;
			break;
		case 3:
			bitRate = 250000;
			break;
		case 4:
			bitRate = 300000;
			break;
		case 5:
			bitRate = 350000;
			break;
		case 6:
			bitRate = 400000;
			break;
		case 7:
			bitRate = 450000;
			break;
		default:
			break;
		}
		return bitRate;
	}
	
	final void onStartPush() {
		// Nothing is pushed without a URL or before the my-preview surface exists. y.l must also
		// be positive, the same test that connectionReceiver treats as connected. ret is only
		// logged.
		if(pushUrl != null && mMyPevCreated){
			synchronized (mLock) {
				if(y.l(mContext)  > 0){
					int ret = vce.StartPush(hdlVCE, pushUrl);
					p.c(TAG, "=======onStartPush ret = " + ret);
				}
			}
			
		}
	}
	
	public void onStopPush() {
		// Without a URL no push was started, so StopPush is skipped.
		if(pushUrl != null) {
			synchronized (mLock) {
				vce.StopPush(hdlVCE);
			}
		}
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		
		// Frames can still arrive after resetLiveEngine or onSwitchCamClick set mCamera to null;
		// those frames are dropped.
		if (mCamera == null)
			return;

		if (!bStartLiveNotified) {
			if(mVideoLiveListener != null) {
				mVideoLiveListener.notifyStartLive(true);
			}
			bStartLiveNotified = true;
		}
		
		try {
			bOnPreview = true;
			// The return value is the current push status. Comparing it with nSubcode logs and
			// signals each change once. For example, a run of frames returning 2 logs once, and a
			// later frame returning 4 notifies the listener with true.
			int ret = vce.OnPreviewFrame(hdlVCE, data, data.length);
			if(ret != nSubcode) {
				nSubcode = ret;
				if (this.nSubcode == 1){
					p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!broke!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					 if(mVideoLiveListener != null) {
							mVideoLiveListener.notifyNetworkDisconnected(true);
					}
				}else if(this.nSubcode == 2) {
					p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!connected!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				}else if(this.nSubcode == 3) {
					p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!poor!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				}else if(this.nSubcode == 4) {
					if(mVideoLiveListener != null) {
						mVideoLiveListener.notifyNetworkDisconnected(true);
					}
					p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!bad!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				}else if(this.nSubcode == 5) {
					p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!Normal!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				}else if(this.nSubcode == 0) {
					p.d(TAG, "CmdMsg.WM_RTMP_STATUS!!!!!!!!!!!!!!!disconnected!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
					if(mVideoLiveListener != null) {
						mVideoLiveListener.notifyNetworkDisconnected(true);
					}
				}
			}	
			// Hands the buffer back to the camera; without this the next frame has no buffer and
			// delivery stops.
			camera.addCallbackBuffer(data);
		} catch (Exception e) {
			p.d("CameraTest", "addCallbackBuffer error");
		}
	}
	
	/**
	 * Also reached through ReStartPushTask. Both calls take mLock themselves. nSubcode is reset
	 * afterwards, so the engine's next status counts as a change unless it is 0.
	 */
	final void restartPush() {
		onStopPush();
		onStartPush();
		nSubcode = 0;
	}
	
	/*
	 * 按方向选择摄像头并创建vce实例
	 */
    private boolean startLive() {
    	boolean result = false;
    	int NumberOfCameras = y.o(mContext);
    	// With no cameras, no engine is created, bEngineInited stays false and false is returned.
    	if (NumberOfCameras > 0) {
    		// The default is the last index, since (N-1)%N equals N-1; with two cameras it starts
    		// at 1. It is then replaced by the first camera whose facing matches nCameraDirection.
    		nCamID = (NumberOfCameras - 1) % NumberOfCameras;
    		CameraInfo info = new CameraInfo();
    		for (int i = 0; i<NumberOfCameras; i++) {
    			Camera.getCameraInfo(i, info);
    			if(info.facing == nCameraDirection) {
    				nCamID = i;
    				break;
    			}
    		}
    		// vce实例化
    		p.d(TAG, "cm.ObjectCreate 0");
    		int ret = cm.ObjectCreate(ClassMgr.VIDEOCHATENGINE,
					hdlVideoChatEngine);
    		p.d(TAG, "ObjectCreate ObjectCreate");
			// A zero return leaves hdlVCE at 0; any other return takes the value written into
			// hdlVideoChatEngine[0].
			if (ret == 0) {
				hdlVCE = 0;
			} else {
				hdlVCE = hdlVideoChatEngine[0];
			}
			result = true;
			bEngineInited = true;
    	}
    	return result;
    }
    
    final void stopLive(boolean finish) {
		// With finish true this is the final teardown: it also drops the callback, both views and
		// both holders, and calls mTaskThread.a().
		resetLiveEngine(finish);
		if(finish) {
			callback = null;
			mSurfaceView = null;
			mSurfaceHolder = null;
			mSurfaceMyPreview = null;
			mSurfaceHolderMyPreview = null;
			mTaskThread.a();
		}
    }
    
    private void resetLiveEngine(boolean finish) {

    	//释放系统camera
    	synchronized (mLock) {
			// Released under mLock so that the handler's stopPreview calls, which also lock and
			// check for null, never reach a released camera.
			if(mCamera != null) {
				mCamera.release();
				p.d(TAG, "release cam 1111");
				mCamera = null;
			}
    	}
    	// Teardown order is stop push, stop preview, close, then destroy the object. Clearing
    	// bEngineInited makes a second call skip all of it.
    	if(vce != null && bEngineInited) {
    		if(pushUrl != null){
    			vce.StopPush(hdlVCE);
    			pushUrl = null;
    		}
    		vce.StopPreview(hdlVCE);
    		vce.Close(hdlVCE);
    		//销毁vce
    		cm.Objectdestroy(ClassMgr.VIDEOCHATENGINE, hdlVCE);
    		bEngineInited = false;
    	}		
	}
    
    private void getFalshModeInfo(Camera.Parameters ps) {
    	List<String> flashModes = ps.getSupportedFlashModes();
    	// Torch support needs both FLASH_MODE_TORCH in the camera's list and y.n(mContext)
    	// returning true. The result goes to the listener and to isSupportFlashLight.
    	bSupportFlashMode = (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH));
    	bSupportFlashMode = bSupportFlashMode && y.n(mContext);
    	if(mVideoLiveListener != null) {
    		mVideoLiveListener.setFlashMode(bSupportFlashMode);
    	}
    }
    
    public void onSetFalshMode(boolean bOn) {

    	synchronized (mLock) {
			if (mCamera != null) {
				Camera.Parameters ps = mCamera.getParameters();
				List<String> flashModes = ps.getSupportedFlashModes();
				// Checks the open camera's modes again instead of bSupportFlashMode. Failures of
				// setParameters are caught and printed.
				if(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
					try {
						if(bOn) {
							ps.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						}else {
							ps.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						}
						mCamera.setParameters(ps);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}			
		}
    	
    }
  
    public void onCropMode(View view) {
		// Sends CONTROLCODE_CROPMODE with the value -1 to the engine; no lock is taken.
		vce.PushControlSet(hdlVCE, CONTROLCODE_CROPMODE, -1);
    }
    
    public void onRestartPush() {
    	mTaskThread.a(new ReStartPushTask(this));
    }
    
    /**
     * The stored URL is also what later restarts and StopPush calls act on.
     */
    public void onStartPush(String pushUrl) {
    	this.pushUrl = pushUrl;
    	onStartPush();
    }
    
    public void onStartLive() {
    	// Does nothing until both surfaces exist; surfaceChanged runs the same start once they do.
    	if (mMyPevCreated && mSysPevCreated) {
			// When y.n() is true or the SDK is below Honeycomb, the start runs inline under mLock;
			// otherwise StartLiveTask runs it on mTaskThread.
			if(y.n() || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            	synchronized (mLock) {
           			if(StartPreview()){
           				onStartPush();
           			}
				}
            }else {
            	mTaskThread.a(new StartLiveTask(this));
            }  
    	}

    }
    
    public void onStopLive(boolean finish) {
    	if(y.n() || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			synchronized (mLock) {
				// Callbacks are removed before stopLive because stopLive with finish true sets
				// callback and both holders to null.
				if(finish) {
					if(mSurfaceHolder != null) {
				    	mSurfaceHolder.removeCallback(callback);				
					}
					if(mSurfaceHolderMyPreview != null) {
				    	mSurfaceHolderMyPreview.removeCallback(callback);
					}
				}
				this.stopLive(finish);
			}
    	}else {
    		if(finish) {
				if(mSurfaceHolder != null) {
			    	mSurfaceHolder.removeCallback(callback);				
				}
				if(mSurfaceHolderMyPreview != null) {
			    	mSurfaceHolderMyPreview.removeCallback(callback);
				}
			}
    		// The callbacks are removed on the calling thread at once; the stop itself runs later
    		// on mTaskThread under mLock.
    		mTaskThread.a(new StopLiveTask(this, finish));
    	}
    }
    
    /**
     * Set by setIsChangeSurfaceSize. While true, surfaceChanged only asks the handler to reset the
     * display instead of restarting the live.
     */
    boolean mIsChangeSurfaceSize;
    
    private boolean mIsOnLiveSurface;
    
	/**
	 * Registered on both holders by initPortViews; it tells the two holders apart by reference
	 * identity.
	 */
	private Callback callback = new Callback() {

		// With both surfaces ready, a change runs StartPreview, which first tears down the engine
		// and camera. So any size change that is not flagged restarts the whole live.
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// 只需重置显示区域
			if(mIsChangeSurfaceSize) {
				mHandler.sendEmptyMessage(MSG_SURFACE_RESET);
				return;
			}
			
			p.d(TAG, "surfaceChanged->" + width + "," + height);
			if (holder != null) {
				p.a("TAG","surfaceChanged");
				if(mMyPevCreated && mSysPevCreated){
					if (y.n()
							|| Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						synchronized (mLock) {
		           			if(StartPreview()){
		           				onStartPush();
		           			}
						}
		            } else {
						mTaskThread.a(new StartLiveTask(VideoLive.this));
					}
				}	
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			p.d(TAG, "surfaceCreated");
			// Below Ice Cream Sandwich, initPortViews makes the camera view invisible, so the
			// creation of either surface marks both as ready.
			if (mSurfaceHolderMyPreview == holder) {
				mMyPevCreated = true;
				
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					mSysPevCreated = true;
				}
			} else if(mSurfaceHolder == holder) {
				mSysPevCreated = true;
				
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					mMyPevCreated = true;
				}
			}
		}

		// Clears only the destroyed holder's flag; the running camera and engine are left for
		// onStopLive to stop.
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			p.d(TAG, "surfaceDestroyed");
			if (mSurfaceHolderMyPreview == holder) {
				mMyPevCreated = false;
			}
			if(mSurfaceHolder == holder) {
				mSysPevCreated = false;
			}
		}

	};
	
	/**
	 * Target size in pixels for drawBitMapSurface, set by setBitMapWidth and setBitMapHigth.
	 */
	float mBitMapWidth;
	float mBitMapHigth;

	final void drawBitMapSurface(SurfaceHolder surfaceVideoBg,int id,
			float bitmapScaleWidth,float bitmapScaleHigth ){
		Drawable mDrawable = mContext.getResources().getDrawable(
				id);
		// The resource must be a bitmap drawable, or this cast throws ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) mDrawable;

		int width = bd.getBitmap().getWidth();
		int height = bd.getBitmap().getHeight();

		Matrix mMatrix = new Matrix();
		// Scales to exactly the target size. For example, a 200x100 bitmap with targets 400 and
		// 300 gets factors 2.0 and 3.0.
		mMatrix.postScale(bitmapScaleWidth / width,bitmapScaleHigth / height);
		Bitmap mBitmap;
		try {
			mBitmap  = Bitmap.createBitmap(bd.getBitmap(),0, 0, 
					width, height,mMatrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return;
		}
		// lockCanvas returns null when the surface is not ready, and then nothing is drawn. Inside
		// this block the local Paint named p hides the class p.
		Canvas canvas = surfaceVideoBg.lockCanvas();
		if (canvas != null) {
			Paint p = new Paint();
			p.setColor(Color.BLUE);
			canvas.drawBitmap(mBitmap, 0, 0, p);
			surfaceVideoBg.unlockCanvasAndPost(canvas);
		}
	}
	
    //切换摄像头
    public void onSwitchCamClick() {
    	
    	// Ignored until a frame has arrived since the last switch or start. The flag is cleared at
    	// once, so a repeated tap before the next frame does nothing.
    	if(!bOnPreview) {
    		return;
    	}
    	bOnPreview = false;
		int NumberOfCameras = y.o(mContext);
		// With two cameras the index alternates 0, 1, 0; with three it cycles 0, 1, 2. A single
		// camera leaves everything unchanged.
		if (NumberOfCameras!=1) { // 大于1个摄像头地进行切换
			nCamID = (nCamID + 1) % NumberOfCameras;
			p.d(TAG, "onSwitchCamClick CURCAMID=" + nCamID);
			if(mCamera != null) {
				mCamera.release();
				p.d(TAG, "onSwitchCamClick 1111");
				mCamera = null;
			}			
			
			p.d(TAG, "onSwitchCamClick 2222");
			try {
				mCamera = Camera.open(nCamID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the new camera fails to open, the engine keeps running without a camera and only
			// notifyStartLive(false) is sent.
			if (mCamera == null) {
				if(mVideoLiveListener != null) {
					mVideoLiveListener.notifyStartLive(false);
				}
				return;
			}
			Camera.Parameters ps = mCamera.getParameters();
			p.d(TAG, "onSwitchCamClick 3333");
			// Torch support is evaluated again for the new camera, and the listener is told the
			// new result.
			getFalshModeInfo(ps);
			try {
				mCamera.setPreviewDisplay(mSurfaceHolder);
				p.d(TAG, "onSwitchCamClick 4444");
				List<Size> list = ps.getSupportedPreviewSizes();
				for (int i = 0; i < list.size(); i++) {
					p.d(TAG, "size:" + list.get(i).width + " "
							+ list.get(i).height);
					if (list.get(i).width == 640 && list.get(i).height == 480) {
						ps.setPreviewSize(640, 480);
						break;
					}
				}
				mCamera.setParameters(ps);
				p.d(TAG, "onSwitchCamClick 555");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even if the configuration above failed, as long as the camera opened.
			resetCamera();
		}
    }
    
    public void resetCamera() {

		// Requires an open mCamera. The new size reaches the engine packed as width*10000+height,
		// e.g. 640x480 becomes 6400480.
		Size pS = mCamera.getParameters().getPreviewSize();
		p.d(TAG, "Preview width=" + pS.width + " height=" + pS.height);
		vce.PushControlSet(hdlVCE, CONTROLCODE_CHGPREVIEWSIZE, pS.width * 10000 + pS.height);
		// Starts preview regardless of mIsOpenCamera.
		mCamera.startPreview();
		Size previewSize = pS;
		// A fresh buffer is queued because the camera may be a new one and its preview size may
		// have changed.
		mCamera.addCallbackBuffer(new byte[previewSize.width * previewSize.height * 2]);
		mCamera.setPreviewCallbackWithBuffer(this);

		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(nCamID, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			vce.PushControlSet(hdlVCE, CONTROLCODE_DIR, 0);
		} else {
			vce.PushControlSet(hdlVCE, CONTROLCODE_DIR, 2);
		}
	}
    
    public void resetDisplay() {
    	// Fills only the rectangle, URL and surface before calling ResetDisplay. The preview view
    	// and its holder must be non-null.
    	int rect_left = mSurfaceMyPreview.getLeft();
		int rect_top = mSurfaceMyPreview.getTop();
		int rect_right = mSurfaceMyPreview.getRight();
		int rect_bottom = mSurfaceMyPreview.getBottom();

		VCEKKEnginPara param = new VCEKKEnginPara();
		param.ClientRect = new MRECT();
		param.ClientRect.setRect(rect_left, rect_top, rect_right, rect_bottom);
		param.Url = pushUrl;
		param.hDisplayDevice = mSurfaceHolderMyPreview.getSurface();
		vce.ResetDisplay(hdlVCE, param);
    }

    
    /**
     * True once a frame has been handled; false from a camera switch until the next frame arrives.
     */
    public boolean isOnPreview() {
    	return bOnPreview;
    }
    
    /**
     * Field initializers, including callback, run before this body, so initPortViews registers a
     * non-null callback. Both views must be assigned before initPortViews is called.
     */
    public VideoLive(Context context, SurfaceView myPreview, SurfaceView surView){
    	mContext = context;
    	mSurfaceMyPreview = myPreview;
    	mSurfaceView = surView;
    	mTaskThread = new w((byte) 0);
    	initPortViews();	
    	
    	bIsNeon = y.p();
    }
    
    private void initPortViews() {
    	
		mSurfaceView.setKeepScreenOn(true);

		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(callback);
		
		// 低版本系统上隐藏摄像头预览的SurfaceView
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			// Below Ice Cream Sandwich the camera view stays in the layout but is invisible;
			// surfaceCreated accounts for this.
			mSurfaceView.setVisibility(View.INVISIBLE);
		}
		
		mSurfaceView.setZOrderOnTop(false);

		mSurfaceMyPreview.setKeepScreenOn(true);
		mSurfaceHolderMyPreview = mSurfaceMyPreview.getHolder();
		mSurfaceHolderMyPreview.addCallback(callback);
		
		mSurfaceMyPreview.setZOrderOnTop(false);
		// As a media overlay, this view's surface sits above the other SurfaceView, so what is
		// drawn on it shows over the camera view.
		mSurfaceMyPreview.setZOrderMediaOverlay(true);
	}
	
	
	public void setIsChangeSurfaceSize(boolean isChangeSurfaceSize) {
		mIsChangeSurfaceSize = isChangeSurfaceSize;
	}

	public KKTVEngine getVce() {
    	return vce;
    }
    
    /**
     * Stays 0 until startLive creates an engine with a nonzero create result.
     */
    public int getHdlVCE() {
    	return hdlVCE;
    }
    
	public boolean isOpenCamera() {
		return mIsOpenCamera;
	}
	
	/**
	 * Only stores the flag; switchCameraOpen and switchOpenOrCloseCamera also stop or restart
	 * preview.
	 */
	public void setIsOpenCamera(boolean isOpenCamera) {
		mIsOpenCamera = isOpenCamera;
	}

	public void setIsOnLiveSurface(boolean isOnLiveSurface) {
		mIsOnLiveSurface = isOnLiveSurface;
	}

	/**
	 * Only stores the URL; it is used by the next StartPreview or onStartPush.
	 */
	public void setUrl(String url) {
		this.pushUrl = url;
	}
	
	public void setVieoLiveListener(VideoLiveListener videoLiveListener) {
		mVideoLiveListener = videoLiveListener;
	}
	
	public void setCameraDirection(int direction) {
		nCameraDirection = direction;
	}

	public void setBitMapHigth(float mBitMapHigth) {
		this.mBitMapHigth = mBitMapHigth;
	}

	public void setBitMapWidth(float mBitMapWidth) {
		this.mBitMapWidth = mBitMapWidth;
	}
	
	public boolean isSupportFlashLight() {
		return bSupportFlashMode;
	}
	
    // mHandler的消息类型
    private static final int MSG_RESTART_PUSH = 0X01;
    private static final int MSG_SURFACE_RESET = 0X02;
    private static final int MSG_SURFACE_PUASE = 0X03;
    private static final int MSG_SURFACE_IMAGE = 0X04;
    private static final int MSG_CLOSE_CAMERA = 0X05;

    /**
     * This locks on mLock, as stopping live does. Closing turns the torch off and stops preview
     * through the handler; opening restarts preview through resetCamera.
     */
    public void switchOpenOrCloseCamera(boolean isBlock) {
    	synchronized (mLock) {
    		if (mCamera != null) {
				if (isOpenCamera()) {
					setIsOpenCamera(false);
					onSetFalshMode(false);
					// The message is handled 100 ms later on the handler's thread, after this lock
					// is released; MSG_SURFACE_PUASE then takes mLock again.
					Message blockMessage = mHandler.obtainMessage(MSG_SURFACE_PUASE, isBlock);
					mHandler.sendMessageDelayed(blockMessage,100);
	            }else {
	            	setIsOpenCamera(true);
	            	resetCamera();
	            }
			}
        }
    }
    
    
    /**
     * 设置摄像头开关
     */
    public void switchCameraOpen(boolean isOpen) {
    	synchronized (mLock) {
    		if (mCamera != null) {
				// Acts only on a real change, so asking for the current state does nothing.
				// Closing posts MSG_CLOSE_CAMERA without the delay that switchOpenOrCloseCamera
				// uses.
				if (isOpenCamera() && !isOpen) {
					setIsOpenCamera(isOpen);
					onSetFalshMode(false);
					Message blockMessage = mHandler.obtainMessage(MSG_CLOSE_CAMERA);
					mHandler.sendMessage(blockMessage);
	            }else if (!isOpenCamera() && isOpen){
	            	setIsOpenCamera(true);
	            	resetCamera();
	            }
			}
        }
    }
    
    /**
     * Implemented by the host. Calls arrive on whichever thread runs the triggering path: an
     * inline caller, mTaskThread or camera frame delivery.
     */
    public interface VideoLiveListener {
    	/**
    	 * 开始直播通知
    	 */
    	public void notifyStartLive(boolean success);
    	/**
    	 * 网络断开链接通知
    	 */
    	public void notifyNetworkDisconnected(boolean bNeedRestart);
    	
    	/**
    	 * Receives the torch support result each time a camera is configured.
    	 */
    	public void setFlashMode(boolean isSupport);
    	/**
    	 * 检测摄像头， 麦克风权限
    	 */
    	public void notifyPermission(int nType, boolean bHasPermission);
    }
}
