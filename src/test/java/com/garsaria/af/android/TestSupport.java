package com.garsaria.af.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;

/**
 * What the tests share: the backend stand-in on the port the af.server setting names, and
 * waiting on the main looper for work that ends on another thread.
 */
public final class TestSupport {

	private static Backend backend;

	private TestSupport() {
	}

	/**
	 * The device as an install leaves it: the manifest's permissions granted, on a Wi-Fi network.
	 */
	public static void device() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		// Grants every permission the manifest requests, so code that checks permissions at run
		// time takes its granted branch.
		shadowOf(app).grantPermissions(info.requestedPermissions);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so the field is written by reflection for getTypeName to
		// report WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
	}

	/** The device with no network, until device() is called again. */
	public static void offline() {
		// checkNetWork and similar checks read a null active network as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** Starts the backend stand-in once, unless one already answers on that port. */
	public static synchronized void backend() throws Exception {
		if (backend != null) {
			return;
		}
		// af.server is read as host:port:third field. A missing property throws a
		// NullPointerException, and fewer than three fields give an index error. The third field
		// is passed to Backend.start as it stands.
		String[] part = System.getProperty("af.server").split(":");
		// A successful connect means something already listens there, so nothing is started. With
		// the port free, the connect is refused and Backend.start gets the port, the host and the
		// third field.
		try (java.net.Socket s = new java.net.Socket(part[0], Integer.parseInt(part[1]))) {
			return;
		} catch (java.io.IOException free) {
			backend = Backend.start(Integer.parseInt(part[1]), part[0], Integer.parseInt(part[2]));
		}
	}

	/** What the backend stand-in keeps at a path (GET sms/number, msgstate/imei/id), or null. */
	public static String record(String path) throws Exception {
		// Uses UrlAccessUtils.testServerIp as the base, so a test that points that field elsewhere
		// also moves these reads.
		HttpURLConnection c = (HttpURLConnection) new URL(UrlAccessUtils.testServerIp + path).openConnection();
		// Any status other than 200, such as a 404 for a path never stored, gives null.
		if (c.getResponseCode() != 200) {
			return null;
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Calls a web service of the backend stand-in with one jsonParam; gives its reply. */
	public static String soap(String method, String point, String json) {
		ParamBean p = new ParamBean();
		p.setKey("jsonParam");
		p.setValue(json);
		return WebService.InvokeWebServiceMethod(method, Collections.singletonList(p), UrlAccessUtils.namespace,
				UrlAccessUtils.testServerIp + point);
	}

	/** Builds the activity that from started last, which must be cls. */
	public static <T extends Activity> T started(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so each call looks at the next
		// launch. With nothing launched it returns null, and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Built from the very intent that was launched, so its extras reach onCreate; setup takes
		// the activity through create, start and resume.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is checked only after the condition is false, so a condition that has
		// become true is always seen, even at the limit.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives background threads time to post to the looper; without it the loop
			// would busy-wait.
			Thread.sleep(20);
		}
		// A last idle runs anything posted together with the change that made the condition true,
		// before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
