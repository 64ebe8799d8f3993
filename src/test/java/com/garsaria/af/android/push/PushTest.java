/*
 * Drives the push feature end to end under Robolectric: MainActivity registers and logs in over
 * XMPP, pushes are sent to the device's jid, and the test checks what MsgService stores, notifies
 * and reports back to the backend. The helper `start()` must run first in each end-to-end test,
 * because it sets `main` and brings MsgService up on the logged-in connection. Pushed messages are
 * checked three ways: as rows in the MsgPushInfo table (`query`, `ids`), as acknowledgements the
 * backend recorded (`state`), and as notifications or list rows on screen. XmppConnectionManager
 * is a singleton, so `tearDown` disconnects it to keep one test's session out of the next.
 */
package com.garsaria.af.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsaria.af.android.R;
import com.garsaria.af.android.TestSupport;
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.model.LoginConfig;
import com.garsaria.af.android.model.MsgInfo;
import com.garsaria.af.android.service.MsgService;
import com.garsaria.af.android.service.NetStateService;
import com.garsaria.af.android.ui.MainActivity;
import com.garsaria.af.android.ui.MessageCenterActivity;
import com.garsaria.af.android.ui.MsgActivity;
import com.garsaria.af.android.ui.MultimediaActivity;
import com.garsaria.af.android.ui.NotifyActivity;
import com.garsaria.af.android.ui.PullToRefreshDelActivity;
import com.garsaria.af.android.ui.SettingActivity;
import com.garsaria.af.android.util.GlobalVar;
import com.garsaria.af.android.util.XmppConnectionManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.Push;

/** Push: registration and XMPP login at start, pushed messages, the message centre. Needs prosody (stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Taken from Robolectric in setUp; the shadow of this application records the services started
	 * and stopped and the broadcasts sent.
	 */
	private Application app;
	/**
	 * Set by start() and read later by the message-centre test to reach the Me tab; it is null in
	 * tests that never call start().
	 */
	private MainActivity main;

	/**
	 * Runs before every test. The TestSupport calls prepare the device and backend before any
	 * activity or service is built.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.device();
		TestSupport.backend();
		app = RuntimeEnvironment.getApplication();
		// the first stanzas of a run wait on Robolectric loading Smack's classes: allow more than the 5 s default
		SmackConfiguration.setPacketReplyTimeout(20000);
	}

	/**
	 * The connection manager is a process-wide singleton, so without this disconnect a session
	 * logged in by one test would still be open in the next.
	 */
	@After
	public void tearDown() {
		XmppConnectionManager.getInstance().disconnect();
	}

	/**
	 * With push on MainActivity registers, logs in with the jid it gets and starts MsgService; Settings' toggle
	 * stops and restarts it; NetStateService reconnects.
	 */
	@Test
	public void registersAtStartAndTogglesInSettings() throws Exception {
		// Leaves MsgService running on an authenticated connection; the assertions below read that
		// connection from the singleton.
		start();
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		assertTrue(connection.isAuthenticated());
		// The full jid is the registered id, then `@android` (the service name), then a resource
		// after the slash; only the prefix is fixed, so startsWith is used.
		assertTrue(connection.getUser().startsWith(GlobalVar.mJid + "@android/"));

		// Building the settings screen fresh is enough, since the toggle reads and writes the
		// shared GlobalVar push flag.
		ToggleButton toggle = (ToggleButton) Robolectric.buildActivity(SettingActivity.class).setup().get()
				.findViewById(R.id.mTogBtn_notice);
		toggle.performClick();
		assertFalse(GlobalVar.getNoticePush());
		// Turning push off must both stop MsgService and drop the XMPP connection; the connection
		// object fetched at the top is the one that must now report disconnected.
		assertEquals(MsgService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(connection.isConnected());
		toggle.performClick();
		// Turning push back on starts the service asynchronously, so the test polls for the start
		// request before consuming it.
		TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(MsgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(XmppConnectionManager.getInstance().getConnection().isAuthenticated());

		// NetStateService logs in again when the network comes back
		XmppConnectionManager.getInstance().disconnect();
		// Only creating the service is enough to register its connectivity receiver; the broadcast
		// below then drives the re-login. The wait allows for the login finishing off the main
		// thread.
		Robolectric.buildService(NetStateService.class).create();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.waitFor(() -> XmppConnectionManager.getInstance().getConnection().isAuthenticated());
	}

	/** Pushed messages become notifications or rows as their type says, each acknowledged, unknown ones with their error code. */
	@Test
	public void pushedMessagesAreShownStoredAndAcknowledged() throws Exception {
		// Pushes four known types, one unknown type (9), and one body with no id, which the
		// service cannot parse.
		start();
		push(Push.body("a1", "1", "Notice", "S1", "<p>notice</p>"));
		push(Push.body("a2", "2", "Web", "S2", "http://127.0.0.1/page"));
		push(Push.body("a3", "3", "Msg", "S3", "<p>msg</p>"));
		push(Push.body("a6", "6", "Media", "S6", "<p>media</p>"));
		push(Push.body("a9", "9", "Odd", "S9", "x"));
		push("<type>3</type><title>no id</title>");
		// The loop below asserts the other acknowledgements without waiting, so it relies on them
		// being recorded no later than these last two. The message with no id is recorded under
		// the empty id.
		TestSupport.waitFor(() -> state("") != null && state("a9") != null);
		for (String id : new String[] { "a1", "a2", "a3", "a6" }) {
			// Every understood type is acknowledged with code 1 and the same success text.
			assertEquals("received 1 请求成功", state(id));
		}
		// An unknown type still gets an acknowledgement, with code -503; the body with no id gets
		// -502 under the empty id.
		assertEquals("received -503 消息类型没有定义", state("a9"));
		assertEquals("received -502 消息类型无法解析", state(""));
		// Only types 3 and 6 become stored rows. Types 1 and 2 exist only as notifications, and
		// the unknown type and the unparsed body leave nothing.
		assertEquals("a3,a6", ids());

		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The three notifications are for a1, the web push and a6. They are told apart below by
		// their content intents' extras: MSGID for a1 and a6, OP for the web one.
		assertEquals(3, all.size());
		List<Intent> opens = new ArrayList<Intent>();
		for (Notification n : all) {
			opens.add(shadowOf(n.contentIntent).getSavedIntent());
		}
		// find(opens, null) picks the intent carrying an OP extra, which is how the web push is
		// identified, because it has no MSGID.
		Intent notice = find(opens, "a1"), web = find(opens, null), media = find(opens, "a6");
		assertEquals(NotifyActivity.class.getName(), notice.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(NotifyActivity.class, notice).setup().get();
		// The notice's HTML is wrapped in a body element and loaded into the WebView as data.
		assertEquals("<body><p>notice</p></body>", shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
		Activity page = Robolectric.buildActivity(NotifyActivity.class, web).setup().get();
		Intent view = shadowOf(page).getNextStartedActivity();
		// A web push does not render anything itself: NotifyActivity starts an ACTION_VIEW intent
		// for the URL and finishes.
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/page", view.getAction() + " " + view.getData());
		assertTrue(page.isFinishing());
		assertEquals(MsgActivity.class.getName(), media.getComponent().getClassName());
	}

	/** Me > message centre lists the pushed rows newest first, opens one (read), deletes the checked one with feedback. */
	@Test
	public void messageCentreListsOpensAndDeletes() throws Exception {
		// b5's date is forced far into the future so that it sorts first in the message centre,
		// whatever the clock says.
		start();
		push(Push.body("b3", "3", "Older", "I3", "<p>older</p>"));
		push(Push.body("b5", "5", "Newer", "I5", "<p>newer</p>").replaceFirst("<date>[^<]*", "<date>2099-01-01 00:00:00"));
		// ids() is "b3,b5" once both rows are stored, which is 5 characters.
		TestSupport.waitFor(() -> ids().length() == 5);

		((RadioButton) main.findViewById(R.id.myselfRB)).setChecked(true);
		// The Me tab's layout is inflated after the radio button is checked, so the test waits
		// until the view exists before clicking it.
		TestSupport.waitFor(() -> main.findViewById(R.id.messageCenterLayout) != null);
		main.findViewById(R.id.messageCenterLayout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) centre.findViewById(R.id.messageList)).getRefreshableView();
		// rows() skips the pull-to-refresh header and footer and joins each row's title and status
		// label, newest first.
		assertEquals("Newer 未读|Older 未读", rows(list));

		// Position 1 is the first data row after the header, that is Newer.
		list.performItemClick(null, 1, 0);
		Activity msg = TestSupport.started(centre, MultimediaActivity.class);
		assertEquals("<body><p>newer</p></body>", shadowOf((WebView) msg.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
		// The centre is rebuilt with the same intent so that it queries the database again, which
		// shows Newer's status label changed after opening it.
		centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
		list = ((PullToRefreshListView) centre.findViewById(R.id.messageList)).getRefreshableView();
		assertEquals("Newer 已读|Older 未读", rows(list));

		centre.findViewById(R.id.deleteIV).performClick();
		PullToRefreshDelActivity del = Robolectric.buildActivity(PullToRefreshDelActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		ListView delList = ((PullToRefreshListView) del.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		Adapter delAdapter = delList.getAdapter();
		// Position 2 in the delete list is the second data row after the header, Older (b3);
		// checking its box marks it for deletion.
		delAdapter.getView(2, null, delList).findViewById(R.id.itemcbx).performClick();
		shadowOf(del).clickMenuItem(R.id.delete);
		assertEquals("b5", ids());
		// Deleting a row also reports "deleted" for its id to the backend, asynchronously, hence
		// the wait.
		TestSupport.waitFor(() -> "deleted".equals(state("b3")));
		// The adapter count includes the header and footer, so subtracting 2 leaves the one
		// remaining row, b5.
		assertEquals(1, ((PullToRefreshListView) del.findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter().getCount() - 2);

		// Empties the table behind the list's back, so that a refresh must come back with no rows.
		DataBaseManager.getInstance(app).deleteData("MsgPushInfo", null, null);
		// a pull to refresh queries off the main thread: the shown list keeps its rows until the new adapter comes
		PullToRefreshListView ptr = (PullToRefreshListView) del.findViewById(R.id.pull_refresh_list);
		// Runs AsyncTask work inline, so onRefresh finishes its query at once, while the result is
		// still posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ListView>>getField(ptr, "mOnRefreshListener").onRefresh(ptr);
		// Before the looper runs, the ListView and its adapter must still agree on the old count;
		// the list must not show a count it was never told of.
		assertEquals(delList.getCount(), delList.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the new adapter holds only the header and the footer.
		assertEquals(2, delList.getAdapter().getCount());
		centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
		centre.findViewById(R.id.deleteIV).performClick();
		assertEquals("没有记录无法做删除操作", ShadowToast.getTextOfLatestToast());
		// With no records the delete screen is refused with a toast, and no activity is started.
		assertNull(shadowOf(centre).getNextStartedActivity());
	}

	/** MsgService's tag parsing, the sound the tags ask for, and the do-not-disturb hours. */
	@Test
	public void parsesTagsAndKeepsQuietHours() throws Exception {
		// dataAnalyze is called directly and needs no login. A config is given only when the
		// singleton has no connection yet, pointing at port 1, so that MsgService can be created.
		if (XmppConnectionManager.getInstance().getConnection() == null) {
			LoginConfig config = new LoginConfig();
			config.setXmppHost("127.0.0.1");
			config.setXmppPort(1);
			config.setXmppServiceName("android");
			XmppConnectionManager.getInstance().init(config);
		}
		MsgService service = Robolectric.buildService(MsgService.class).create().get();
		// The first message carries every tag: rangType Y asks for the sound and shockType Y asks
		// for vibration, and companyImgPath is stored in the url column.
		analyze(service, "<id>p1</id><type>3</type><title>T</title><introduction>I</introduction>"
				+ "<date>2024-01-02 03:04:05</date><companyImgPath>http://x/a.png</companyImgPath>"
				+ "<body class=\"m\"><p>B</p></body><rangType>Y</rangType><shockType>Y</shockType>");
		analyze(service, "<id>p2</id><type>5</type>");
		List<Map<String, Object>> rows = query();
		assertEquals(2, rows.size());
		Map<String, Object> row = rows.get(0);
		// The body tag is stored with its attributes and the type is stored as given. A new row's
		// status is 0.
		assertEquals("T|I|2024-01-02 03:04:05|http://x/a.png|<body class=\"m\"><p>B</p></body>|3|0",
				row.get("title") + "|" + row.get("introduction") + "|" + row.get("date") + "|" + row.get("url")
						+ "|" + row.get("body") + "|" + row.get("type") + "|" + row.get("status"));
		// A message with only an id and a type is still stored, with an empty title.
		assertEquals("p2||5", rows.get(1).get("msg_id") + "|" + rows.get(1).get("title") + "|" + rows.get(1).get("type"));
		SoundPool pool = ReflectionHelpers.getField(service, "sp");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.reset_sound));
		// The pattern length of 4 comes from the vibration that shockType Y requests.
		assertEquals(4, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern().length);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Type 1 becomes a notification rather than a row. Its sound is the raw resource URI
		// because rangType is Y; there is no vibrate because there is no shockType; and clearType
		// Y sets FLAG_NO_CLEAR.
		analyze(service, "<id>n1</id><type>1</type><summary>S</summary><rangType>Y</rangType><clearType>Y</clearType>");
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.reset_sound, String.valueOf(n.sound));
		assertNull(n.vibrate);
		assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals("S", n.tickerText);

		// do-not-disturb on: silent from 22:00 to 07:00, the default sound otherwise
		assertTrue(service.getTimeBetween("23:59:59", "22:00:00", "07:00:00"));
		// getTimeBetween treats a start after the end as a window across midnight, so both
		// 23:59:59 and 06:59:59 are inside 22:00 to 07:00 and noon is not.
		assertTrue(service.getTimeBetween("06:59:59", "22:00:00", "07:00:00"));
		assertFalse(service.getTimeBetween("12:00:00", "22:00:00", "07:00:00"));
		GlobalVar.setDndModel(true);
		TimeZone zone = TimeZone.getDefault();
		try {
			int[] hours = { 23, 12 };
			for (int hour : hours) {
				// Picks a zone in which the local hour is `hour`. The +48 keeps the dividend
				// positive before the modulo. Example: at 05 UTC with hour 23, (23 - 5 + 48) % 24
				// = 18, which is over 12, so GMT-6 gives local 23. With hour 12 it gives 7, so
				// GMT+7 gives local 12.
				int offset = (hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 48) % 24;
				TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? "-" + (24 - offset) : "+" + offset)));
				analyze(service, "<id>q" + hour + "</id><type>4</type>");
			}
		} finally {
			// The default zone is JVM-wide, so it is restored even if analyze throws.
			TimeZone.setDefault(zone);
		}
		// q12 is the later of the two, so once its acknowledgement is recorded both type-4
		// notifications exist.
		TestSupport.waitFor(() -> state("q12") != null);
		int quiet = 0;
		for (Notification each : shadowOf(nm).getAllNotifications()) {
			if (each != n) {
				// Only q23 falls in the quiet hours, so it is the one without DEFAULT_SOUND. Both
				// type-4 notifications cancel on tap, and n is skipped because it is the no-clear
				// one checked above.
				quiet += each.defaults == Notification.DEFAULT_SOUND ? 0 : 1;
				assertTrue((each.flags & Notification.FLAG_AUTO_CANCEL) != 0);
			}
		}
		assertEquals(3, shadowOf(nm).getAllNotifications().size());
		assertEquals(1, quiet);
	}

	/** Starts the app with push on and, once LoginTask asks for it, MsgService on the logged-in connection. */
	private MsgService start() throws Exception {
		// Building MainActivity with push on starts the registration and login; the service start
		// request arrives only after the login, so the test waits for it.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(MsgService.class.getName(), intent.getComponent().getClassName());
		// The service is built from the intent the app asked for and given a start command with
		// startId 1, as the system would do.
		return Robolectric.buildService(MsgService.class, intent).create().startCommand(0, 1).get();
	}

	/**
	 * Sends body as a push to this device's jid through the XMPP server named by the af.server
	 * property.
	 */
	private static void push(String body) throws Exception {
		// The property is colon-separated: the first part is used as the host and the third as the
		// port.
		String[] part = System.getProperty("af.server").split(":");
		Push.send(part[0], Integer.parseInt(part[2]), GlobalVar.mJid, body);
	}

	/** what the backend recorded for the message id (from this device) */
	private static String state(String id) throws Exception {
		// Returns null until the backend has recorded something for this device (by IMEI) and this
		// message id, which is why callers poll it.
		return TestSupport.record("msgstate/" + GlobalVar.imei + "/" + id);
	}

	private static List<Map<String, Object>> query() {
		// Reads every stored push row through MsgInfo's mapping, in id order, so rows appear in
		// the order they were inserted.
		return DataBaseManager.getInstance(GlobalVar.app).queryData2Map("select * from MsgPushInfo order by id", null, new MsgInfo());
	}

	/**
	 * Comma-joined msg_id values in query() order, or "" when the table is empty.
	 */
	private static String ids() {
		StringBuilder b = new StringBuilder();
		for (Map<String, Object> row : query()) {
			b.append(b.length() > 0 ? "," : "").append(row.get("msg_id"));
		}
		return b.toString();
	}

	/**
	 * With id null it matches the intent that has an OP extra; otherwise it matches the MSGID
	 * extra. Returns the first match, or null if none matches.
	 */
	private static Intent find(List<Intent> intents, String id) {
		for (Intent i : intents) {
			if (id == null ? i.hasExtra("OP") : id.equals(i.getStringExtra("MSGID"))) {
				return i;
			}
		}
		return null;
	}

	/**
	 * Positions 0 and count-1 are the pull-to-refresh header and footer, so only the rows between
	 * them are joined, as "title status" separated by "|".
	 */
	private static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		Adapter adapter = list.getAdapter();
		for (int i = 1; i < adapter.getCount() - 1; i++) {
			View row = adapter.getView(i, null, list);
			b.append(b.length() > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.itemTitle)).getText())
					.append(" ").append(((TextView) row.findViewById(R.id.itemLogo)).getText());
		}
		return b.toString();
	}

	private static void analyze(MsgService service, String data) {
		// dataAnalyze is reached by name through reflection, so renaming it breaks these tests at
		// run time rather than at compile time.
		ReflectionHelpers.callInstanceMethod(service, "dataAnalyze", ClassParameter.from(String.class, data));
	}
}
