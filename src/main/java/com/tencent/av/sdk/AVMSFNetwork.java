/*
 * Connects an audio/video layer to IMSdkInt for sending command buffers and converting user ids.
 * Outgoing requests enter through sendCmd, openId2TinyId and tinyId2OpenId, and each hands
 * IMSdkInt a listener object. When that listener fires, it packs the result into a CmdOperInfo or
 * IdOperInfo and calls one of the ...Java methods, which posts the matching native callback to the
 * main looper. init must run before openId2TinyId, which reads mConfig, and before pair sends,
 * which use the listeners init creates. IM SDK timeouts become AV_ERR_IMSDK_TIMEOUT and any other
 * IM SDK error becomes AV_ERR_IMSDK_FAILED.
 */
package com.tencent.av.sdk;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMManager;
import com.tencent.openqq.IMError;
import com.tencent.openqq.IMCmdListener;
import com.tencent.openqq.IMPushListener;
import com.tencent.openqq.IMReqListener;
import com.tencent.openqq.IMSdkInt;
import com.tencent.openqq.IMUserId;
import com.tencent.openqq.IMUserIdListener;

import java.util.ArrayList;
import java.util.List;

public class AVMSFNetwork {

    public static String LOGTAG = "AVMSFNetwork";

    /**
     * These are the ret codes handed to the native callbacks: 6021 when IMError is TIMEOUT, 6020
     * for any other IM SDK error, and AV_OK (0) on success.
     */
    public static final int AV_ERR_IMSDK_FAILED = 6020;
    public static final int AV_ERR_IMSDK_TIMEOUT = 6021;
    public static final int AV_OK = 0;

	/**
	 * In the shown code each native callback is called only from a Runnable posted to the main
	 * looper by the matching ...Java method.
	 */
	public native void onInit(int ret, long tinyId);
	public native void onUninit(int ret);
	public native void onRecvCmd(int ret, final CmdOperInfo operInfo);

	public native void onOpenId2TinyId(int ret, final IdOperInfo operInfo);
	public native void onTinyId2OpenId(int ret, final IdOperInfo operInfo);

	public int nativeObj = 0;
	/**
	 * Caches the tiny id, with 0 meaning not fetched yet; getTinyId fills it lazily.
	 */
	private long m_tinyId = 0;

	/**
	 * Only ordinal() values travel in CmdOperInfo.cmdChannelType, so the order is part of the
	 * protocol: C2S_REQUEST=0, C2S_RESPONSE=1, S2C_REQUEST=2, S2C_RESPONSE=3.
	 */
	public static enum CMD_CHANNEL_TYPE {
		C2S_REQUEST,
		C2S_RESPONSE,
		S2C_REQUEST,
		S2C_RESPONSE,
    }

    /**
     * Also sent as ordinal: NULL=0, APP=1, INFO=2. sendCmd routes MULTI requests only for APP and
     * INFO.
     */
    public static enum SERVER_TYPE {
        NULL,
		APP,
		INFO
    }

	/**
	 * Sent as ordinal: NULL=0, PAIR=1, MULTI=2. sendCmd does nothing for NULL.
	 */
	public static enum ROOM_TYPE {
        NULL,
		PAIR,
		MULTI
	}
    /**
     * Set by init and read by openId2TinyId for each user id it builds.
     */
    private AVContext.Config mConfig = null;

	// 初始化回调java
    private void onInitJava(final int ret, final long tinyId) {
    	// Posting the call means onInit runs on the main thread instead of the caller's thread.
    	// The same holds for every ...Java method below.
    	AVUILoopProxy.postTaskToMainLooper(new Runnable () {
    		public void run() {
    	        onInit(ret, tinyId);
    		}
    	});
   	}

	// 反初始化回调java
    private void onUninitJava(final int ret) {
    	AVUILoopProxy.postTaskToMainLooper(new Runnable () {
    		public void run() {
    	        onUninit(ret);
    		}
    	});
   	}

	// 接收命令回调java
	final void onRecvCmdJava(final int ret, final CmdOperInfo operInfo) {
    	// Package-private so that every command listener class can report a received buffer or a
    	// failure through this one path.
    	AVUILoopProxy.postTaskToMainLooper(new Runnable () {
    		public void run() {
    		    onRecvCmd(ret, operInfo);
    		}
    	});
    }

	public void onOpenId2TinyIdJava(final int ret, final IdOperInfo operInfo) {
		AVUILoopProxy.postTaskToMainLooper(new Runnable () {
			public void run() {
				// Both paths of CallbackOpenId2TinyId always fill identifierList and tinyIdList
				// with arrays of equal length, even if empty, so one index i walks both.
				Log.i(LOGTAG, "onOpenId2TinyIdJava. retCode = " + ret + ", count = " + operInfo.identifierList.length);
				for (int i = 0; i < operInfo.identifierList.length; i++){
					Log.i(LOGTAG, "onOpenId2TinyIdJava. retCode = " + ret + ", openId = " +operInfo.identifierList[i] + ", tinyId = " + operInfo.tinyIdList[i]);
				}
				onOpenId2TinyId(ret, operInfo);
			}
		});
	}

	public void onTinyId2OpenIdJava(final int ret, final IdOperInfo operInfo) {
		AVUILoopProxy.postTaskToMainLooper(new Runnable () {
			public void run() {

				// Logging is skipped when operInfo or its list is null, but onTinyId2OpenId is
				// still called with whatever arrived.
				if (operInfo != null && operInfo.identifierList != null) {
					Log.i(LOGTAG, "onTinyId2OpenIdJava. retCode = " + ret + ", count = " + operInfo.identifierList.length);

					for (int i = 0; i < operInfo.identifierList.length; i++) {
						Log.i(LOGTAG, "onTinyId2OpenIdJava. retCode = " + ret + ", openId = " + operInfo.identifierList[i] + ", tinyId = " + operInfo.tinyIdList[i]);
					}
				}
				onTinyId2OpenId(ret, operInfo);
			}
		});
	}

	public AVMSFNetwork() {
		nativeObj = 0;
	}

	/**
	 * A tiny id of 0 counts as unset, so if IMSdkInt returns 0 the value is fetched again on each
	 * call.
	 */
	public long getTinyId() {
		if (m_tinyId == 0)
		{
			m_tinyId = IMSdkInt.get().getTinyId();
		}

		Log.i(LOGTAG, "getTinyId. , m_tinyId = " + m_tinyId);
		return m_tinyId;
	}

	public static String getLogDir() {
		return TIMManager.getInstance().getLogPath();
	}

	/**
	 * Creates three listeners that live as long as this object, but registers only the S2C request
	 * listener here. The C2S request and S2C response listeners are passed per call in sendCmd.
	 * onInit is always posted with AV_OK and the current tiny id.
	 */
	public void init(final Context context, AVContext.Config config) {
		Log.i(LOGTAG, "init. , context = " + context + ", accountType = " + config.account_type + ", AppIdAt3rd = " + config.app_id_at3rd + ", identifier = " + config.identifier + ", sdkAppId = " + config.sdk_app_id);

        mConfig = config;
        mCallbackC2SRequestPair = new CallbackC2SRequestPair(this);  // sendCmd c2s request cb
        mCallbackS2CRequestPair = new CallbackS2CRequestPair(this); // recv s2c request cb
        mCallbackS2CResponePair = new CallbackS2CResponePair(this);	// sendCmd s2c response cb

        int ret = AV_OK;

		IMSdkInt.get().setSharpSvrPushListener(mCallbackS2CRequestPair);

        onInitJava(ret, getTinyId());
    }

    /**
     * Only posts AV_OK to onUninit. It leaves the push listener from init and the cached m_tinyId
     * as they are.
     */
    public void uninit()
    {
		Log.i(LOGTAG, "uninit.");

        int ret = AV_OK;

		onUninitJava(ret);
	}

    /**
     * These stay null until init assigns them.
     */
    private CallbackC2SRequestPair mCallbackC2SRequestPair = null;
    private CallbackS2CRequestPair mCallbackS2CRequestPair = null;
    private CallbackS2CResponePair mCallbackS2CResponePair = null;

	/**
	 * Command record used in both directions. On receive, len equals cmdBuf.length, or 0 when
	 * cmdBuf is null. The three type fields hold enum ordinals.
	 */
	public static class CmdOperInfo {

        CmdOperInfo() {
			this.seq = 0;
			this.curRetryCount = 0;
			this.relationId = 0;
			this.len = 0;
			this.cmdChannelType = 0;
            this.serverType = 0;
			this.roomType = 0;
		}
		/**
		 * The seq of a C2S request is copied into its response listener and comes back in the
		 * reply record. Server-initiated requests always arrive with seq 0.
		 */
		public short seq;
		public int curRetryCount;
		/**
		 * Passed to requestSharpSvr and responseSharpSvr. It is used only for PAIR rooms.
		 */
		public long relationId;
		public int len;
		public byte[] cmdBuf;
		public int cmdChannelType; // C2S_REQUEST  C2S_RESPONSE  S2C_REQUEST  S2C_RESPONSE
        public int serverType; // APP   INFO
		public int roomType;        //PAIR MULTI
	}

	/**
	 * identifierList and tinyIdList are parallel arrays. On a request, openId2TinyId reads only
	 * identifierList and tinyId2OpenId reads only tinyIdList.
	 */
	public static class IdOperInfo {
		IdOperInfo() {
			this.seq = 0;
			this.curRetryCount = 0;
		}

		public short seq;
		int curRetryCount;
		public String[] identifierList;
		public long[] tinyIdList;
	}
	
	// c2s请求 IMReqListener
	public static class CallbackC2SRequestPair implements IMReqListener {

		AVMSFNetwork network;

		public CallbackC2SRequestPair(AVMSFNetwork n) {
			network = n;
		}

		@Override
		public void onError(IMError error, String errInfo) {
			// Only logs. A failed send is not forwarded to onRecvCmd here; the reply or its
			// failure reaches onRecvCmd through the CallbackC2SResponePair set in sendCmd.
			Log.e(LOGTAG, "send c2s req failed.");
		}

		@Override
		public void onSucc() {
			Log.i(LOGTAG, "send c2s req successfully.");
		}
	};
	
	// c2s回复 IMPushListener
	public static class CallbackC2SResponePair implements IMPushListener {

		AVMSFNetwork network;
		/**
		 * The seq of the request this listener was created for, copied into every record it
		 * produces.
		 */
		short mSeq;

		public CallbackC2SResponePair(AVMSFNetwork n, short seq) {
			network = n;
			mSeq = seq;
		}

		@Override
		public void onError(IMError error, String errInfo) {
			Log.e(LOGTAG, "recv c2s rsp failed.");
			// For example, IMError.TIMEOUT gives 6021 and any other error gives 6020.
			int ret = (error == IMError.TIMEOUT ? AV_ERR_IMSDK_TIMEOUT :  AV_ERR_IMSDK_FAILED);
			CmdOperInfo operInfo = new CmdOperInfo();
			operInfo.seq = mSeq;
            // On error the record has no payload (null buffer, length 0). serverType stays 0
            // (NULL) from the constructor.
            operInfo.cmdBuf = null;
			operInfo.len = 0;
			operInfo.cmdChannelType = CMD_CHANNEL_TYPE.C2S_RESPONSE.ordinal();
            operInfo.roomType = ROOM_TYPE.PAIR.ordinal();

            network.onRecvCmdJava(ret, operInfo);
		}

		@Override
		public void onRecv(byte[] buffer) {
            Log.i(LOGTAG, "recv c2s rsp successfully.");

            CmdOperInfo operInfo = new CmdOperInfo();
            operInfo.seq = mSeq;
            operInfo.cmdBuf = buffer;
            operInfo.len = buffer.length;
            operInfo.cmdChannelType = CMD_CHANNEL_TYPE.C2S_RESPONSE.ordinal();
            operInfo.roomType = ROOM_TYPE.PAIR.ordinal();

            // 0 here is the same value as AV_OK.
            network.onRecvCmdJava(0, operInfo);
		}
	};

	// c2s回复 IMCmdListener
	public static class CallbackC2SResponeMulti implements IMCmdListener {

		AVMSFNetwork network;
		short mSeq;

		public CallbackC2SResponeMulti(AVMSFNetwork n, short seq) {
			network = n;
			mSeq = seq;
		}

		@Override
		public void onError(IMError error, String errInfo) {
			// IMCmdListener reports success together with the reply bytes, so one listener per
			// request covers both the send and the response for MULTI rooms.
			Log.e(LOGTAG, "send c2s req failed. errInfo = " + errInfo);
			int ret = (error == IMError.TIMEOUT ? AV_ERR_IMSDK_TIMEOUT :  AV_ERR_IMSDK_FAILED);

			CmdOperInfo operInfo = new CmdOperInfo();
			operInfo.seq = mSeq;
			operInfo.cmdBuf = null;
			operInfo.len = 0;
			operInfo.cmdChannelType = CMD_CHANNEL_TYPE.C2S_RESPONSE.ordinal();
			operInfo.roomType = ROOM_TYPE.MULTI.ordinal();

			network.onRecvCmdJava(ret, operInfo);
		}

		@Override
		public void onSucc(byte[] buffer) {
			Log.i(LOGTAG, "recv c2s rsp successfully.");

			CmdOperInfo operInfo = new CmdOperInfo();
			operInfo.seq = mSeq;
			operInfo.cmdBuf = buffer;
			operInfo.len = buffer.length;
			operInfo.cmdChannelType = CMD_CHANNEL_TYPE.C2S_RESPONSE.ordinal();
			operInfo.roomType = ROOM_TYPE.MULTI.ordinal();

			network.onRecvCmdJava(0, operInfo);
		}
	};

	// 下行请求 IMPushListener
	public static class CallbackS2CRequestPair implements IMPushListener {

		/**
		 * init registers this once as the server push listener. Every request it reports is tagged
		 * S2C_REQUEST, PAIR and seq 0.
		 */
		AVMSFNetwork network;

		public CallbackS2CRequestPair(AVMSFNetwork n) {
			network = n;
		}

		@Override
		public void onError(IMError error, String errInfo) {
			Log.e(LOGTAG, "recv s2c req failed.");

			// Push failures also reach onRecvCmd, with the same code mapping as the response
			// listeners.
			int ret = (error == IMError.TIMEOUT ? AV_ERR_IMSDK_TIMEOUT :  AV_ERR_IMSDK_FAILED);
			CmdOperInfo operInfo = new CmdOperInfo();
			operInfo.seq = 0;
			operInfo.cmdBuf = null;
			operInfo.len = 0;
			operInfo.cmdChannelType = CMD_CHANNEL_TYPE.S2C_REQUEST.ordinal();
            operInfo.roomType = ROOM_TYPE.PAIR.ordinal();

            network.onRecvCmdJava(ret, operInfo);
		}

		@Override
		public void onRecv(byte[] buffer) {
            Log.i(LOGTAG, "recv s2c req successfully.");

            CmdOperInfo operInfo = new CmdOperInfo();
            operInfo.seq = 0;
            operInfo.cmdBuf = buffer;
            operInfo.len = buffer.length;
            operInfo.cmdChannelType = CMD_CHANNEL_TYPE.S2C_REQUEST.ordinal();
            operInfo.roomType = ROOM_TYPE.PAIR.ordinal();

            network.onRecvCmdJava(0, operInfo);
		}
	};
	
	// 下行回复 IMReqListener
	public static class CallbackS2CResponePair implements IMReqListener {

		AVMSFNetwork network;

		public CallbackS2CResponePair(AVMSFNetwork n) {
			network = n;
		}

		@Override
		public void onError(IMError error, String errInfo) {
			// Only logs; a failed S2C response is not reported back through onRecvCmd.
			Log.e(LOGTAG, "send s2c rsp failed.");
		}

		@Override
		public void onSucc() {
			Log.i(LOGTAG, "send s2c rsp successfully.");
		}
	};

    /**
     * Routes by roomType, then by cmdChannelType for PAIR or by serverType for MULTI. PAIR
     * supports C2S_REQUEST and S2C_RESPONSE. MULTI supports the APP and INFO servers.
     */
    public void sendCmd(CmdOperInfo operInfo) {
        Log.i(LOGTAG, "sendCmd. relationId = " + operInfo.relationId + ", len = " + operInfo.len + ", cmdChannelType = " + operInfo.cmdChannelType + ", serverType = " + operInfo.serverType + ", roomType = " + operInfo.roomType);

        if (operInfo.roomType == ROOM_TYPE.PAIR.ordinal()) {
            if (operInfo.cmdChannelType == CMD_CHANNEL_TYPE.C2S_REQUEST.ordinal()){
                // A new response listener carrying this request's seq is set before
                // requestSharpSvr is called. The shared C2S request listener only logs the send
                // result.
                CallbackC2SResponePair mCallbackC2SResponePair = new CallbackC2SResponePair(this, operInfo.seq);
                IMSdkInt.get().setSharpSvrRspListener(mCallbackC2SResponePair);  // set recv c2s response cb

                // client to server request
                IMSdkInt.get().requestSharpSvr(operInfo.relationId, operInfo.cmdBuf, mCallbackC2SRequestPair);
            }
            //下行回复
            else if (operInfo.cmdChannelType == CMD_CHANNEL_TYPE.S2C_RESPONSE.ordinal()) {
                // server to client response
                IMSdkInt.get().responseSharpSvr(operInfo.relationId, operInfo.cmdBuf, mCallbackS2CResponePair);
            }
            else{
                // Only PAIR logs an unknown channel type. A MULTI request with another serverType,
                // or a NULL roomType, is dropped without a log.
                Log.e(LOGTAG, "send. cmd type error.");
            }
        }
        else if (operInfo.roomType == ROOM_TYPE.MULTI.ordinal()) {
            // MULTI ignores cmdChannelType and relationId; serverType alone selects the app or
            // info server request.
            if (operInfo.serverType == SERVER_TYPE.APP.ordinal()){
                CallbackC2SResponeMulti mCallbackC2SResponse = new CallbackC2SResponeMulti(this, operInfo.seq);

                IMSdkInt.get().requestMultiVideoApp(operInfo.cmdBuf, mCallbackC2SResponse);  // c2s request to app server with response cb
            }
            else if (operInfo.serverType == SERVER_TYPE.INFO.ordinal()) {

                CallbackC2SResponeMulti mCallbackC2SResponse = new CallbackC2SResponeMulti(this, operInfo.seq);

                IMSdkInt.get().requestMultiVideoInfo(operInfo.cmdBuf, mCallbackC2SResponse); // c2s request to info server with response cb
            }

        }
    }

	/**
	 * Requires init to have set mConfig. Every id gets the configured account type and app id.
	 * app_id_at3rd is parsed with Integer.parseInt on each pass, so a non-numeric value throws
	 * NumberFormatException before any request goes out, and an empty identifierList adds no ids.
	 */
	public void openId2TinyId(IdOperInfo operInfo) {
		int count = operInfo.identifierList.length;
		Log.i(LOGTAG, "OpenId2TinyId count = " + count);
		ArrayList<IMUserId> userIds = new ArrayList<IMUserId>();
		for (int i = 0; i < count; i++)
		{
			IMUserId userId = new IMUserId();
			userId.setUidType(mConfig.account_type);
			userId.setUserAppId(Integer.parseInt(mConfig.app_id_at3rd));
			userId.setUserId(operInfo.identifierList[i]);
			userIds.add(userId);
			Log.i(LOGTAG, "OpenId2TinyId openId = " + operInfo.identifierList[i] );
		}

		// seq goes with the callback so the reply can be matched to this request.
		CallbackOpenId2TinyId callback = new CallbackOpenId2TinyId(this, operInfo.seq);
		IMSdkInt.get().userIdToTinyId(userIds, callback);

	}

	/**
	 * Needs no config; each long is boxed into the list passed to tinyIdToUserId.
	 */
	public void tinyId2OpenId(IdOperInfo operInfo) {
		int count = operInfo.tinyIdList.length;

		Log.i(LOGTAG, "TinyId2OpenId count = " + count);
		ArrayList<Long> tinyIds = new ArrayList<Long>();
		for (int i = 0; i < count; i++)
		{
			tinyIds.add(operInfo.tinyIdList[i]);
			Log.i(LOGTAG, "TinyId2OpenId tinyId = " + operInfo.tinyIdList[i] );
		}
		CallbackTinyId2OpenId callback = new CallbackTinyId2OpenId(this, operInfo.seq);
		IMSdkInt.get().tinyIdToUserId(tinyIds, callback);
	}

	public static class CallbackOpenId2TinyId implements IMUserIdListener {

		AVMSFNetwork network;
		short mSeq;

		public CallbackOpenId2TinyId(AVMSFNetwork n, short seq) {
			network = n;
			mSeq = seq;
		}

		@Override
		public void onError(IMError error, String errInfo) {
			Log.e(LOGTAG, "on openId2TinyId failed. errInfo = " + errInfo);

			// Either error code comes with empty arrays, keeping the two lists at equal length.
			int ret = (error == IMError.TIMEOUT ? AV_ERR_IMSDK_TIMEOUT : AV_ERR_IMSDK_FAILED);
			IdOperInfo operInfo = new IdOperInfo();
			operInfo.seq = mSeq;
			operInfo.identifierList = new String[0];
			operInfo.tinyIdList = new long[0];
			network.onOpenId2TinyIdJava(ret, operInfo);

		}

		@Override
		public void onSucc(List userIdList) {

			// An empty result counts as failure: if three ids are sent and none return, the
			// callback gets 6020 with count 0.
			if (userIdList.size() > 0 ){
				Log.i(LOGTAG, "on openId2TinyId successfully.");
				int count = userIdList.size();
				IdOperInfo operInfo = new IdOperInfo();
				operInfo.seq = mSeq;
				operInfo.identifierList = new String[count];
				operInfo.tinyIdList = new long[count];
				for(int i = 0; i < count; i++){
					// Each raw List element is cast to IMUserId, and each entry fills both arrays
					// at the same index in the order the SDK returned them.
					IMUserId userId = (IMUserId) userIdList.get(i);
					operInfo.identifierList[i] = userId.getOpenId();
					operInfo.tinyIdList[i] = userId.getTinyId();
				}

				network.onOpenId2TinyIdJava(AV_OK, operInfo);
			}
			else {
				Log.e(LOGTAG, "on openId2TinyId failed. userIdList.size() = " + userIdList.size());
				IdOperInfo operInfo = new IdOperInfo();
				operInfo.seq = mSeq;
				operInfo.identifierList = new String[0];
				operInfo.tinyIdList = new long[0];

				network.onOpenId2TinyIdJava(AV_ERR_IMSDK_FAILED, operInfo);
			}

		}
	}

	public static class CallbackTinyId2OpenId implements IMUserIdListener {

		AVMSFNetwork network;
		short mSeq;

		public CallbackTinyId2OpenId(AVMSFNetwork n, short seq) {
			network = n;
			mSeq = seq;
		}

		@Override
		public void onError(IMError error, String errInfo) {
			Log.e(LOGTAG, "on tinyId2OpenId failed. errInfo = " + errInfo);

			int ret = (error == IMError.TIMEOUT ? AV_ERR_IMSDK_TIMEOUT : AV_ERR_IMSDK_FAILED);
			IdOperInfo operInfo = new IdOperInfo();
			operInfo.seq = mSeq;
			operInfo.identifierList = new String[0];
			operInfo.tinyIdList = new long[0];
			network.onTinyId2OpenIdJava(ret, operInfo);
		}

		@Override
		public void onSucc(List userIdList) {
			// Logged before the size check, so an empty result logs both this line and the failure
			// line.
			Log.i(LOGTAG, "on tinyId2OpenId successfully.");

			// As in CallbackOpenId2TinyId, an empty list is reported as AV_ERR_IMSDK_FAILED with
			// two empty arrays.
			if (userIdList.size() > 0 ){
				int count = userIdList.size();
				IdOperInfo operInfo = new IdOperInfo();
				operInfo.seq = mSeq;
				operInfo.identifierList = new String[count];
				operInfo.tinyIdList = new long[count];
				for(int i = 0; i < count; i++){
					IMUserId userId = (IMUserId) userIdList.get(i);
					operInfo.identifierList[i] = userId.getOpenId();
					operInfo.tinyIdList[i] = userId.getTinyId();
				}

				network.onTinyId2OpenIdJava(AV_OK, operInfo);
			} else {
				Log.e(LOGTAG, "on tinyId2OpenId failed. userIdList.size() = " + userIdList.size());
				IdOperInfo operInfo = new IdOperInfo();
				operInfo.seq = mSeq;
				operInfo.identifierList = new String[0];
				operInfo.tinyIdList = new long[0];

				network.onTinyId2OpenIdJava(AV_ERR_IMSDK_FAILED, operInfo);
			}
		}
	}

}
