/*
 * Runs as a started service that listens on the shared XMPP connection for normal-type messages,
 * pulls tagged fields out of each message body with plain substring searches, and reacts by
 * message type. Types 1 and 2 become status-bar notifications, types 3 and 5 are stored in the
 * MsgPushInfo table and alerted through a sound pool and the vibrator, and types 4 and 6 are both
 * stored and notified. Each branch of the parser queues a receipt on one background thread, which
 * sends it to the receivedMessageFeedback web service. The executor and sound pool built in
 * onCreate are shut down and released in onDestroy.
 */
package com.garsaria.af.android.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.garsaria.af.android.R;
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.model.FeedBackBean;
import com.garsaria.af.android.model.MessageReplyBean;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.ui.MsgActivity;
import com.garsaria.af.android.ui.NotifyActivity;
import com.garsaria.af.android.util.GlobalVar;
import com.garsaria.af.android.util.PhoneInfo;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.util.XmppConnectionManager;
import com.garsaria.af.android.webservice.WebService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * The SimpleDateFormat lint suppression covers the HH:mm:ss formatter built for each message,
 * which uses the default locale.
 */
@SuppressLint("SimpleDateFormat")
public class MsgService extends Service {
	private static final String MESSAGE_TYPE = "3"; // 消息类型
	private static final String NOTIFY_TYPE = "1"; // 通知类型
	private static final String WEB_NOTIFY_TYPE = "2"; // 网页通知类型
	private static final String MSG_NOTIFY_TYPE = "4"; // 明细消息类型
	private static final String MEDIA_TYPE = "5"; // 明细媒体类型
	private static final String MEDIA_NOTIFY_TYPE = "6";// 媒体消息类型
	private static final String NOTIFY_TITLE = "示例";// 通知抬头
	/**
	 * Seeded once from the clock; each int it gives serves as notification id, notification tag
	 * and PendingIntent request code, so negative values can appear too.
	 */
	private static final Random random = new Random(
			System.currentTimeMillis());
	/**
	 * Compared with equals, so only an exact upper-case Y turns a flag on; a missing tag parses to
	 * an empty string and counts as off.
	 */
	private static final String YES_FLAG = "Y"; // 各类型标记的开启值
	/**
	 * Both bounds are compared as zero-padded HH:mm:ss strings in getTimeBetween, so the quiet
	 * window wraps past midnight and includes both ends.
	 */
	private static final String START_TIME = "22:00:00";// 免打扰功能开始时间
	private static final String END_TIME = "07:00:00"; // 免打扰功能结束时间
	/**
	 * One worker thread, so receipts are sent one at a time in the order messages were handled,
	 * away from the thread that delivers packets.
	 */
	private ExecutorService singleThreadExecutor;
	private NotificationManager notificationManager;
	private Context mContext;
	private PacketCollector myCollector = null;
	/**
	 * Maps the fixed key 1 to the id SoundPool returned for the bundled sound; playSound looks
	 * sounds up by that key.
	 */
	private HashMap<Integer, Integer> soundIds;
	private SoundPool sp;

	@Override
	public void onCreate() {
		// Set before initMsgManager runs because the system-service lookups there and in the
		// listener go through this context.
		mContext = this;
		super.onCreate();
		initMsgManager();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so clients cannot bind and can only start the service.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// 取消消息监听
			XMPPConnection connection = XmppConnectionManager.getInstance()
					.getConnection();
			// Detaching the listener keeps later packets from reaching dataAnalyze once the
			// executor and sound pool below are gone; a failure here is logged and the cleanup
			// still goes on.
			connection.removePacketListener(pListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// 已提交的回执发完后线程结束；释放播放器
		singleThreadExecutor.shutdown();
		sp.release();
	}

	@SuppressLint("WorldReadableFiles")
	private void initMsgManager() {
		Log.i("msg", "推送初始化");
		// The executor and sound pool are built before the listener is registered, because a
		// packet can arrive right after registration and its handling needs both.
		try {
			// 单一线程数
			singleThreadExecutor = Executors.newSingleThreadExecutor();
			// 初始化播放器
			initSoundPool();

			// Uses the same connection singleton that onDestroy detaches from; the filter passes
			// only normal-type messages, and processPacket checks the type again before parsing.
			XMPPConnection con = XmppConnectionManager.getInstance().getConnection();
			// 注册消息监听
			con.addPacketListener(pListener, new MessageTypeFilter(
					Message.Type.normal));

			// 通知管理
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 消息监听
	 * */
	PacketListener pListener = new PacketListener() {

		@Override
		public void processPacket(Packet packet) {
			try {
				// The cast relies on the filter given at registration; a failed cast or any error
				// while parsing is caught and logged rather than thrown back into the connection.
				Message message = (Message) packet;
				if (message.getType() == Message.Type.normal) {
					// 解析接收到的消息
					dataAnalyze(message.getBody());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	};

	// 解析接收到的消息
	private void dataAnalyze(String data) {
		// Replies with a status code chosen by how far parsing gets: -501 with an empty id for
		// null or empty data, -502 when no id is found, -503 for an unknown type, and 1 once a
		// known type is handled. Every field is parsed up front even where a branch does not use
		// it.
		Log.i("msg", "data-->" + data );
		// 数据判空
		if (data != null && !data.equals("")) {
			// getId returns an empty string when either id tag is missing, which routes to the
			// -502 reply.
			String msgid = getId(data);
			// 判断消息id是否存在
			if (!msgid.equals("")) {
				Log.i("id", msgid);
				String type = getType(data);
				String summary = getSummary(data);
				String body = getBody(data);
				String title = getTitle(data);
				String introduction = getIntroduction(data);
				String date = getDate(data);
				String imgpath = getCompanyImgPath(data);
				String defaultType = getDefaultType(data);
				String rangType = getRangType(data);
				String shockType = getShockType(data);
				String clearType = getClearType(data);
				// A new formatter per message yields the 24-hour string that getTimeBetween
				// compares, for example 23:15:00.
				SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
				String curentTime = df.format(new Date());

				Log.i("type", type);
				// 判断消息的类型
				if (type.equals(NOTIFY_TYPE)) { // 消息类型为通知

					// The receipt is queued before the notification is built, so it is already
					// submitted even if a later step throws.
					receiveSendMessage(msgid, "1", "请求成功");
					Intent intent = new Intent(mContext, NotifyActivity.class);
					intent.putExtra("MSGID", msgid);
					intent.putExtra("TYPE", type);
					intent.putExtra("TITLE", title);
					intent.putExtra("BODY", body);

					Notification notification = new Notification();
					notification.icon = R.drawable.icon;

					// 根据声音状态，控制播放通知声音
					if (GlobalVar.getDndModel()) {// 免打扰功能开启状态下
						// 根据设定的免打扰时间段，在免打扰时间段，不播放通知声
						if (!getTimeBetween(curentTime, START_TIME, END_TIME)) {

							// Reached only outside the quiet window: at 12:00:00 getTimeBetween
							// returns false and sound is attached; at 23:15:00 it returns true and
							// the notification is posted with no sound or vibration.
							notificationSound(notification, defaultType, rangType, shockType);
						}
					} else {// 免打扰功能关闭状态
						notificationSound(notification, defaultType, rangType, shockType);
					}
					// 根据清除类型，处理通知的状态
					if (clearType.equals(YES_FLAG)) {// 清除类型：Y，不可清除
						// Y keeps the notification until it is cancelled in code; any other value,
						// empty included, lets it be dismissed and removes it when tapped.
						notification.flags |= Notification.FLAG_NO_CLEAR;
					} else {// 清除类型：N,可以清除
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
					}

					notification.when = System.currentTimeMillis();
					notification.tickerText = summary;
					// The same random number is put into the intent, so the opened activity
					// receives the id the notification was posted under.
					int notifyID = random.nextInt();
					intent.putExtra("NOTIFYID", notifyID);

					// 每条通知使用独立的请求码，避免互相覆盖附加数据
					PendingIntent contentIntent = PendingIntent.getActivity(
							mContext, notifyID, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(mContext, NOTIFY_TITLE,
							summary, contentIntent);
					// Tag and id share the random value, so each message gets its own entry
					// instead of replacing an earlier one unless a random number repeats.
					notificationManager.notify(
							String.valueOf(notifyID), notifyID, notification);
				} else if (type.equals(WEB_NOTIFY_TYPE)) {// 网页

					// The op field is the payload NotifyActivity gets for this type; no MSGID,
					// TITLE or BODY extras are added here.
					String op = getUriAddress(data);
					receiveSendMessage(msgid, "1", "请求成功");

					Intent intent = new Intent(mContext, NotifyActivity.class);
					intent.putExtra("TYPE", type);
					intent.putExtra("OP", op);

					Notification notification = new Notification();
					// This type uses the launcher icon, while type 1 uses R.drawable.icon.
					notification.icon = R.drawable.ic_launcher;

					// 根据声音状态，控制播放通知声音
					if (GlobalVar.getDndModel()) {// 免打扰功能开启状态下
						// 根据设定的免打扰时间段，在免打扰时间段，不播放通知声
						if (!getTimeBetween(curentTime, START_TIME, END_TIME)) {
							notificationSound(notification, defaultType, rangType,
									shockType);// 播放指定类型的提示声音
						}

					} else {// 免打扰功能关闭状态
						notificationSound(notification, defaultType, rangType,
								shockType);
					}
					// 根据清除类型，处理通知的状态
					if (clearType.equals(YES_FLAG)) {// 清除类型：Y，不可清除
						notification.flags |= Notification.FLAG_NO_CLEAR;
					} else {// 清除类型：N,可以清除
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
					}
					notification.when = System.currentTimeMillis();
					notification.tickerText = summary;
					int notifyID = random.nextInt();
					intent.putExtra("NOTIFYID", notifyID);

					PendingIntent contentIntent = PendingIntent.getActivity(
							mContext, notifyID, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(mContext, NOTIFY_TITLE,
							summary, contentIntent);

					notificationManager.notify(
							String.valueOf(notifyID), notifyID, notification);

				} else if (type.equals(MESSAGE_TYPE)
						|| type.equals(MEDIA_TYPE)) {// 判断消息类型为明细消息
					// Detail messages are stored and then alerted at once through the sound pool
					// and vibrator rather than through a notification.
					receiveSendMessage(msgid, "1", "请求成功");
					saveMsgPushInfo(msgid, title, type, body, introduction,
							date, imgpath);
					// 根据声音状态，控制播放通知声音
					if (GlobalVar.getDndModel()) {// 免打扰功能开启状态下
						// 根据设定的免打扰时间段，在免打扰时间段，不播放通知声
						if (!getTimeBetween(curentTime, START_TIME, END_TIME)) {
							// Same quiet-window rule as the notification branches, applied to
							// direct playback.
							getPlaySound(defaultType, rangType, shockType);
						}
					} else {// 免打扰功能关闭状态
						getPlaySound(defaultType, rangType, shockType);
					}
					Intent intent = new Intent(mContext, MsgActivity.class);
					intent.putExtra("MSGID", msgid);
					intent.putExtra("TYPE", type);
					intent.putExtra("TITLE", title);
					intent.putExtra("BODY", body);

				} else if (type.equals(MSG_NOTIFY_TYPE)
						|| type.equals(MEDIA_NOTIFY_TYPE)) {// 判断消息类型为媒体通知

					receiveSendMessage(msgid, "1", "请求成功");
					// Stored with status 0 like types 3 and 5, then also announced as a
					// notification that opens MsgActivity.
					saveMsgPushInfo(msgid, title, type, body, introduction,
							date, imgpath);
					Intent intent = new Intent(mContext, MsgActivity.class);
					intent.putExtra("MSGID", msgid);
					intent.putExtra("TYPE", type);
					intent.putExtra("TITLE", title);
					intent.putExtra("BODY", body);

					Notification notification = new Notification();
					notification.icon = R.drawable.ic_launcher;

					// 根据声音状态，控制播放通知声音
					if (GlobalVar.getDndModel()) {// 免打扰功能开启状态下
						// 根据设定的免打扰时间段，在免打扰时间段，不播放通知声
						if (!getTimeBetween(curentTime, START_TIME, END_TIME)) {

							notificationSound(notification, defaultType, rangType,
									shockType);
						}
					} else {// 免打扰功能关闭状态
						notificationSound(notification, defaultType, rangType,
								shockType);
					}
					// 根据清除类型，处理通知的状态
					if (clearType.equals(YES_FLAG)) {// 清除类型：Y，不可清除
						notification.flags |= Notification.FLAG_NO_CLEAR;
					} else {// 清除类型：N,可以清除
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
					}
					notification.when = System.currentTimeMillis();
					notification.tickerText = summary;
					int notifyID = random.nextInt();
					intent.putExtra("NOTIFYID", notifyID);
					PendingIntent contentIntent = PendingIntent.getActivity(
							mContext, notifyID, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(mContext, NOTIFY_TITLE,
							summary, contentIntent);
					notificationManager.notify(
							String.valueOf(notifyID), notifyID, notification);

				} else {
					// 消息类型没有定义
					receiveSendMessage(msgid, "-503", "消息类型没有定义");
				}
			} else {
				// 消息id不存在
				receiveSendMessage(msgid, "-502", "消息类型无法解析");
			}
		} else {
			// 消息数据为空
			receiveSendMessage("", "-501", "消息ID无法解析");
		}
	}

	// 根据声音状态，控制播放通知声音
	private void notificationSound(Notification notification,
			String defaultType, String rangType, String shockType) {
		// Builds an android.resource URI from the package name and raw resource id. Checks run in
		// order and the first match wins: rang and shock both Y give vibration plus the bundled
		// sound (the first branch, which also needs defaultType Y, gives the same), rang alone
		// gives sound, shock alone gives vibration, and none gives the system default sound.
		String path="android.resource://"+getPackageName()+"/";
		// The pattern in milliseconds alternates off and on: wait 1 s, vibrate 1 s, wait 1 s,
		// vibrate 1 s.
		long[] vibreate = { 1000, 1000, 1000, 1000 };
		if (defaultType.equals(YES_FLAG) && rangType.equals(YES_FLAG)
				&& shockType.equals(YES_FLAG)) {
			notification.vibrate = vibreate;
            notification.sound=Uri.parse(path+R.raw.reset_sound);
			
		}else if (rangType.equals(YES_FLAG) && shockType.equals(YES_FLAG)) {
			notification.vibrate = vibreate;
			notification.sound=Uri.parse(path+R.raw.reset_sound);
			
		}else if (rangType.equals(YES_FLAG)) {

			notification.sound=Uri.parse(path+R.raw.reset_sound);
			
		}else if (shockType.equals(YES_FLAG)) {
			notification.vibrate = vibreate;
		}else {
			notification.defaults=Notification.DEFAULT_SOUND;
		}
	}

	// 把消息存储到数据库
	private void saveMsgPushInfo(String msg_id, String title, String type,
			String body, String introduction, String date, String url) {

		// Writes one row into MsgPushInfo with status 0 through the app-wide database manager; the
		// image path goes into the url column.
		ContentValues values = new ContentValues();
		values.put("msg_id", msg_id);
		values.put("title", title);
		values.put("type", type);
		values.put("body", body);
		values.put("introduction", introduction);
		values.put("date", date);
		values.put("url", url);
		values.put("status", "0");
		DataBaseManager.getInstance(GlobalVar.app).insertData("MsgPushInfo",
				values);
	}

	// 接收推送消息是否成功发送状态
	private void receiveSendMessage(final String msgId, final String code,
			final String mesage) {

		// The web-service call runs on the single worker, off the packet thread; the task captures
		// the three final arguments.
		singleThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				PhoneInfo phoneinfo = new PhoneInfo(GlobalVar.app);
				FeedBackBean feedback = phoneinfo.getPhoneInfo();// 获取手机信息

				feedback.setMsgId(msgId);
				// The feedback status is always 1 whatever the code; the outcome travels in the
				// code and message of the reply wrapper.
				feedback.setStatus("1");

				MessageReplyBean msg = new MessageReplyBean();
				msg.setValue(feedback);
				msg.setCode(code);
				msg.setMessage(mesage);
				String jsonParam = msg.objecttoJsonStr();// 构建request的序列化数据
				List<ParamBean> params = new ArrayList<ParamBean>();
				ParamBean param = new ParamBean();
				param.setKey("jsonParam");
				param.setValue(jsonParam);
				params.add(param);

				// Blocking call on the worker thread; its result is only logged.
				String result = WebService.InvokeWebServiceMethod(
						"receivedMessageFeedback", params,
						UrlAccessUtils.namespace, UrlAccessUtils.EndPoint2);


				Log.i("updateReceiveStatus", result);
			}
		});

	}

	// 控制播放声音类型
	public void getPlaySound(String defaultType, String rangType,
			String shockType) {
		// Follows notificationSound's decision order but acts at once through the vibrator and
		// sound pool. With no flag set it still plays the bundled sound, where notificationSound
		// falls back to the system default.
		if (defaultType.equals(YES_FLAG) && rangType.equals(YES_FLAG)
				&& shockType.equals(YES_FLAG)) {
			getPlayVibrator();
			playSound(1, 1);
		} else if (rangType.equals(YES_FLAG) && shockType.equals(YES_FLAG)) {
			getPlayVibrator();
			playSound(1, 1);
		} else if (rangType.equals(YES_FLAG)) {
			playSound(1, 1);
		} else if (shockType.equals(YES_FLAG)) {
			getPlayVibrator();
		} else {
			playSound(1, 1);
		}
	}

	// 初始化播放器
	@SuppressLint("UseSparseArrays")
	public void initSoundPool() {
		// Up to four simultaneous streams on the music stream; load runs asynchronously and
		// returns the id stored under key 1.
		sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
		soundIds.put(1, sp.load(this, R.raw.reset_sound, 1));

	}

	// 播放相应声音
	public void playSound(int sound, int loop) {
		// Volume is the music stream's current level over its maximum, for example 5 of 15 gives
		// 0.333 on both channels. A loop value of 1 repeats once, so callers passing 1 hear the
		// sound twice.
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		float streamVolumeCurrent = am
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;
		sp.play(soundIds.get(sound), volume, volume, 1, loop, 1);

	}

	// 播放震动
	public void getPlayVibrator() {
		Vibrator vibrator = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);

		long[] vibreate = { 1000, 1000, 1000, 1000 };
		// A repeat index of -1 plays the pattern once, matching the notification pattern.
		vibrator.vibrate(vibreate, -1);
	}

	// 解析标题
	private String getTitle(String data) {
		// Takes the text between the first <title> and the first </title>; 7 is the opening tag's
		// length. For example a<title>Hi</title> gives Hi, and data without both tags gives an
		// empty string.
		String result = "";
		if (data.contains("<title>") && data.contains("</title>")) {
			int start = data.indexOf("<title>") + 7;
			int end = data.indexOf("</title>");
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析概述
	private String getSummary(String data) {
		// 9 skips <summary>; the summary becomes both ticker text and notification text.
		String result = "";
		if (data.contains("<summary>") && data.contains("</summary>")) {
			int start = data.indexOf("<summary>") + 9;
			int end = data.indexOf("</summary>");
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析简介
	private String getIntroduction(String data) {
		// 14 is the length of <introduction>.
		String result = "";
		if (data.contains("<introduction>") && data.contains("</introduction>")) {
			int start = data.indexOf("<introduction>") + 14;
			int end = data.indexOf("</introduction>");
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析id
	private String getId(String data) {
		// 4 skips <id>; the first occurrence in the data is used, wherever it appears.
		String result = "";
		if (data.contains("<id>") && data.contains("</id>")) {
			int start = data.indexOf("<id>") + 4;
			int end = data.indexOf("</id>");
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析消息类型
	private String getType(String data) {
		// 6 skips <type>; the result is matched against the type constants exactly, so any
		// surrounding spaces make it unknown.
		String result = "";
		if (data.contains("<type>") && data.contains("</type>")) {
			int start = data.indexOf("<type>") + 6;
			int end = data.indexOf("</type>");
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析消息内容
	private String getBody(String data) {
		// Unlike the other parsers it keeps the tags: it searches for <body without the closing
		// bracket so attributes are allowed, and adds 7 to include </body>. For example x<body
		// a="1">hi</body>y gives <body a="1">hi</body>.
		String result = "";
		if (data.contains("<body") && data.contains("</body>")) {
			int start = data.indexOf("<body");
			int end = data.indexOf("</body>") + 7;
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析时间
	private String getDate(String data) {
		// 6 skips <date>; the text is stored unchanged in the date column.
		String result = "";
		if (data.contains("<date>") && data.contains("</date>")) {
			int start = data.indexOf("<date>") + 6;
			int end = data.indexOf("</date>");
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析网页资源uri
	private String getUriAddress(String data) {
		// 4 skips <op>; only the web notification type reads it.
		String result = "";
		if (data.contains("<op>") && data.contains("</op>")) {
			int start = data.indexOf("<op>") + 4;
			int end = data.indexOf("</op>");
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析图片的uri
	private String getCompanyImgPath(String data) {
		// 16 is the length of <companyImgPath>.
		String result = "";
		if (data.contains("<companyImgPath>")
				&& data.contains("</companyImgPath>")) {
			int start = data.indexOf("<companyImgPath>") + 16;
			int end = data.indexOf("</companyImgPath>");
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析铃声通知类型
	private String getDefaultType(String data) {
		// 13 skips <defaultType>.
		String result = "";
		if (data.contains("<defaultType>") && data.contains("</defaultType>")) {
			int start = data.indexOf("<defaultType>") + 13;
			int end = data.indexOf("</defaultType>");
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析提示声类型
	private String getRangType(String data) {
		// 10 skips <rangType>.
		String result = "";
		if (data.contains("<rangType>") && data.contains("</rangType>")) {
			int start = data.indexOf("<rangType>") + 10;
			int end = data.indexOf("</rangType>");
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析振动类型
	private String getShockType(String data) {
		// 11 skips <shockType>.
		String result = "";
		if (data.contains("<shockType>") && data.contains("</shockType>")) {
			int start = data.indexOf("<shockType>") + 11;
			int end = data.indexOf("</shockType>");
			result = data.substring(start, end);
		}
		return result;
	}

	// 解析清除类型
	private String getClearType(String data) {
		// 11 is also the length of <clearType>, the same as <shockType>.
		String result = "";
		if (data.contains("<clearType>") && data.contains("</clearType>")) {
			int start = data.indexOf("<clearType>") + 11;
			int end = data.indexOf("</clearType>");
			result = data.substring(start, end);
		}
		return result;
	}


	// 判断当前时间在指定的区间
	@SuppressLint("DefaultLocale")
	public boolean getTimeBetween(String curentTime, String startTime,
			String endTime) {
		// Returns false only when the time is strictly after endTime and strictly before
		// startTime, which fits a window that wraps past midnight. Plain string comparison works
		// because all three strings are zero-padded HH:mm:ss. For example 12:00:00 gives false,
		// while 23:15:00, 06:59:59, 22:00:00 and 07:00:00 give true.
		boolean result;
		if (curentTime.compareTo(startTime) < 0
				&& curentTime.compareTo(endTime) > 0) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

}
