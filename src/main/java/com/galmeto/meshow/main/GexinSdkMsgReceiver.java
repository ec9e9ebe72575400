/*
 * Handles broadcasts from the push SDK, selected by the "action" extra. Action 10001 carries a
 * payload: the code checks the push and quiet-hours settings, then parses the payload into a
 * RoomDetail whose roomName holds the message kind, matched against actionTypes. It then cancels
 * earlier notifications of the same kind and either forwards a JSON chat message to ChatManager or
 * posts a notification through showNotification. Action 10002 carries a client id, which is stored
 * in UserManager and bound on the server when the stored bound key differs.
 */
package com.galmeto.meshow.main;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.parser.PushMessageParser;
import com.galmeto.meshow.model.RoomDetail;
import com.galmeto.meshow.room.EmoManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class GexinSdkMsgReceiver extends BroadcastReceiver {

    /**
     * Static, so it persists across broadcasts. showNotification resets it to 0 once it exceeds
     * 100, so the codes used run from 0 to 100. Distinct request codes keep FLAG_UPDATE_CURRENT
     * from overwriting the extras of a recent notification's PendingIntent.
     */
    private static int requestCode = 0;
    private AudioManager audioManager;
    private NotificationManager notificationManager;
    /**
     * Message kinds by index: 0 activity, 1 private, 2 playing, 3 immsg, 4 privmsg, 5 notifyMsg.
     * Each is compared with message.getRoomName().
     */
    private final String[] actionTypes = new String[] { "activity", "private", "playing", "immsg", "privmsg", "notifyMsg" };
    private RoomDetail message = new RoomDetail();
    private String payloadKey = "payload";
    private String clientIdKey = "clientid";
    /**
     * Fixed id for "private" notifications, so each new one replaces the previous one.
     */
    private int notificationId = 2536;
    /**
     * Ids of posted immsg and privmsg notifications in the order they were posted. Once five or
     * more are held, the oldest is cancelled and removed before the next one is posted.
     */
    private ArrayList notificationIds = new ArrayList();

    @Override
    public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));

        Bundle bundle = intent.getExtras();
        LogUtil.logInfo("GexinSdkMsgReceiver", "onReceive() action="
                + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取个推消息
                boolean notify = true;

                // notify ends false when push is disabled. It stays true when push is on and quiet
                // hours are off. Otherwise the quiet-hours window decides.
                if (UserManager.getInstance().isPushEnabled()) {
                    if (UserManager.getInstance().isNoDisturbEnabled()) {
                        Calendar c = Calendar.getInstance(TimeZone.getDefault());
                        int currentHour = c.get(Calendar.HOUR_OF_DAY);
                        int currentMinute = c.get(Calendar.MINUTE);
                        int startHour = UserManager.getInstance().getNoDisturbStartHour();
                        int startMinute = UserManager.getInstance().getNoDisturbStartMinute();
                        int endHour = UserManager.getInstance().getNoDisturbEndHour();
                        int endMinute = UserManager.getInstance().getNoDisturbEndMinute();

                        // Equal start and end times suppress every notification.
                        if (startHour == endHour && startMinute == endMinute) {
                            notify = false;
                        }
                        // 判断24小时制, start time > end time
                        else if (startHour > endHour || (startHour == endHour && startMinute > endMinute)) {
                            // With the same hour and a start minute later than the end minute,
                            // such as 08:50 to 08:10, only 08:11 through 08:49 notify.
                            if (startHour == endHour) {
                                if (currentHour == startHour && currentMinute > endMinute && currentMinute < startMinute) {
                                    notify = true;
                                } else {
                                    notify = false;
                                }
                            } else {
                                if (currentHour == startHour && currentMinute < startMinute) {
                                    notify = true;
                                } else if (currentHour == endHour && currentMinute > endMinute) {
                                    notify = true;
                                } else if (currentHour > endHour && currentHour < startHour) {
                                    notify = true;
                                } else {
                                    notify = false;
                                }
                            }
                        }
                        // start time < end time
                        else {
                            if (currentHour < startHour) {
                                notify = true;
                            } else if (currentHour == startHour && currentMinute < startMinute) {
                                notify = true;
                            } else if (currentHour > endHour) {
                                notify = true;
                            } else if (currentHour == endHour && currentMinute > endMinute) {
                                notify = true;
                            } else {
                                notify = false;
                            }
                        }
                    }
                } else {
                    notify = false;
                }

                if (!notify) {
                    LogUtil.logInfo("GexinSdkMsgReceiver", "can't notify.");
                    break;
                }

                // The payload bytes are decoded with the platform default charset.
                byte[] payload = bundle.getByteArray(payloadKey);

                if (payload != null) {
                    String data = new String(payload);
                    LogUtil.logInfo("GexinSdkMsgReceiver", "onReceive data:"
                            + data);

                    PushMessageParser pushMessageParser = new PushMessageParser();
                    pushMessageParser.parse(data);
                    // A null result from the parser stops the handling: nothing is cancelled or
                    // posted.
                    message = pushMessageParser.getMessage();

                    if (message == null) {
                        LogUtil.logError("GexinSdkMsgReceiver", "can't notify..data has error");
                        break;
                    }

                    // The parsed RoomDetail travels in the "mesObject" extra to TransActivity,
                    // which the notification opens.
                    Intent notificationIntent = new Intent(context, TransActivity.class);
                    notificationIntent.putExtra("mesObject", message);

                    String roomName = message.getRoomName();

                    // Each kind's previous notification is cancelled under the tag and id that
                    // showNotification uses for it. These are the fixed notificationId for
                    // private, duration for playing, the host name's hash for activity and
                    // likeCount for privmsg, so the two places must stay in step.
                    if (notificationManager != null && roomName != null) {

                        if (roomName.equals(actionTypes[1])) {
                            notificationManager.cancel(roomName, notificationId);
                        } else if (roomName.equals(actionTypes[2]) && message != null) {
                            notificationManager.cancel(roomName, (int) message.getDuration());
                        } else if (roomName.equals(actionTypes[0]) && message != null) {
                            notificationManager.cancel(roomName, message.getHostName().hashCode());
                        } else if (actionTypes[4].equals(roomName) && message != null) {
                            notificationManager.cancel(roomName, (int) message.getLikeCount());
                        }

                        // Chat kinds keep at most five notifications: the oldest recorded id is
                        // cancelled once five are held.
                        if (actionTypes[3].equals(roomName) || actionTypes[4].equals(roomName)) {
                            if (notificationIds.size() >= 5) {
                                notificationManager.cancel(roomName, ((Integer) (notificationIds.get(0))).intValue());
                                notificationIds.remove(0);
                            }
                        }
                    }

                    // The app counts as running when its own process, found by pid, has foreground
                    // importance.
                    boolean isItRuning = false;
                    String topClassName = message.getRoomName();

                    if (context != null) {
                        ActivityManager mActivityManager = (ActivityManager) context
                                .getSystemService(Context.ACTIVITY_SERVICE);
                        // This app's task is in front when this process runs at foreground
                        // importance.
                        List<ActivityManager.RunningAppProcessInfo> rti = mActivityManager.getRunningAppProcesses();
                        ActivityManager.RunningAppProcessInfo runningTaskInfo = null;
                        if (rti != null) {
                            for (ActivityManager.RunningAppProcessInfo info : rti) {
                                if (info.pid == android.os.Process.myPid()) {
                                    runningTaskInfo = info;
                                }
                            }
                        }

                        if (runningTaskInfo != null
                                && runningTaskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            LogUtil.logInfo("GexinSdkMsgReceiver",
                                    "界面正在运行KKlive");
                            isItRuning = true;
                        } else {
                            LogUtil.logInfo("GexinSdkMsgReceiver",
                                    "界面没有运行KKlive");
                            isItRuning = false;
                        }
                    }

                    if (topClassName != null) {
                        // The message is skipped only when its kind is "launch" and the app is in
                        // the foreground. Every other case continues.
                        if (!topClassName.equals("launch") || !isItRuning) {
                             // notifyMsg posts no notification. Its extra info is parsed as JSON
                             // and passed to ChatManager. If parsing fails, the stack trace is
                             // printed and null is passed.
                             if (actionTypes[5].equals(message.getRoomName())) {
                                 JSONObject jsonObj = null;
                                 try {
                                     jsonObj = new JSONObject(message.getExtraInfo());
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                                 ChatManager.getInstance().onOtoMessage(jsonObj);
                             }
                            else if (actionTypes[4].equals(message.getRoomName())) {
                                // privmsg uses shareUrl as the title, logoUrl as the text and
                                // onlineTime as the timestamp.
                                String spaceUrl = message.getLogoUrl();
                                showNotification(context, notificationIntent, message.getShareUrl(), spaceUrl, message.getOnlineTime());
                            } else {
                                String contentText;
                                // immsg text is shareUrl, a colon, then logoUrl with EmoManager
                                // aliases replaced, and its title is pushUrl. Other kinds use
                                // hostName as the text and location as the title. Both use the
                                // current time.
                                if (actionTypes[3].equals(message.getRoomName())) {
                                    contentText = message.getShareUrl()
                                            + ":"
                                            + EmoManager.replaceAliases(
                                                    context,
                                                    message.getLogoUrl());
                                } else {
                                    contentText = message.getHostName();
                                }

                                showNotification(context, notificationIntent, actionTypes[3].equals(message.getRoomName()) ? message.getPushUrl()
                                                : message.getLocation(),
                                                contentText,
                                                System.currentTimeMillis());
                            }
                        }
                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString(clientIdKey);
                LogUtil.logInfo("GexinSdkMsgReceiver", "client id=" + cid);
                // Nothing is stored when push registration is disabled. Otherwise the id is saved,
                // and the server bind runs when the stored bound key is empty or differs from
                // "<clientId>_<userId>", such as "abc_42" for client id "abc" and user 42.
                if (!UserManager.getInstance().isPushRegisterDisabled()) {
                    UserManager.getInstance().setClientId(cid);
                    String accountInfo = UserManager.getInstance().getClientId() + "_" + UserManager.getInstance().getUserId();
                    if (TextUtils.isEmpty(UserManager.getInstance().getBoundClientKey()) || !TextUtils.equals(UserManager.getInstance().getBoundClientKey(), accountInfo)) {
                        HttpManager.getInstance().bindClientId(cid);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a notification with the app icon, contentText as ticker and text, and the given time.
     * An empty title falls back to the app name. Vibration follows the user setting. Sound
     * requires both the setting and the ringer in normal mode. The notification auto-cancels, and
     * it is posted under a tag and id chosen by message kind.
     */
    private void showNotification(Context context, Intent intent, String titleText, String contentText, long when) {

        // Wraps after 100, so the request codes stay between 0 and 100.
        if (requestCode > 100) {
            requestCode = 0;
        }

        String notificationTitle = titleText;

        if (TextUtils.isEmpty(notificationTitle)) {
            notificationTitle = context.getString(R.string.kk_app_name);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification(R.drawable.app_icon, contentText, when);
        notification.setLatestEventInfo(context, notificationTitle, contentText, contentIntent);
        boolean isVoice2Say = (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) ? true : false;

        if (UserManager.getInstance().isVibrateEnabled()) {
            // Pattern in milliseconds: wait 100, vibrate 250, wait 100, vibrate 500.
            notification.vibrate = new long[] { 100, 250, 100, 500};
        }

        if (UserManager.getInstance().isSoundEnabled()) {
            if (isVoice2Say) {
                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        if (message.getRoomName().equals(actionTypes[1])) {
            // 第一个参数为通知的tag ，第二个为Id
            notificationManager.notify(actionTypes[1], notificationId, notification);
        } else if (message.getRoomName().equals(actionTypes[2])) {
            notificationManager.notify(actionTypes[2], (int) message.getDuration(), notification);
        } else if (actionTypes[3].equals(message.getRoomName())) {
            // Only messages whose duration equals the logged-in user's id are posted. The id is
            // the hash of viewCount as a string, and it is recorded for the five-notification
            // limit.
            if (message.getDuration() == UserManager.getInstance().getUserId()) { // 发送给我的消息
                String tmpStr = String.valueOf(message.getViewCount());
                LogUtil.logInfo("GexinSdkMsgReceiver", "idstr = " + tmpStr);
                int tmpId = tmpStr.hashCode();
                LogUtil.logInfo("GexinSdkMsgReceiver", "id = " + tmpId);
                notificationManager.notify(actionTypes[3], tmpId, notification);
                notificationIds.add(Integer.valueOf(tmpId));
            }
        } else if (actionTypes[4].equals(message.getRoomName())) {
            // Posted under likeCount as the id, which the cancel step in onReceive reuses, and
            // recorded for the five-notification limit.
            if (message.getDuration() == UserManager.getInstance().getUserId()) {
                notificationManager.notify(message.getRoomName(), (int) message.getLikeCount(), notification);
                notificationIds.add(Integer.valueOf((int) message.getLikeCount()));
            }
        } else {
            // activity and every other kind use the "activity" tag with the text's hash as the id.
            // For activity messages the text is hostName, matching the id cancelled in onReceive.
            notificationManager.notify(actionTypes[0], contentText.hashCode(), notification);
        }
    }
}
