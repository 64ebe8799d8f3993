/*
 * Exercises PriceData against a local HttpServer whose /op/v1_sdk/ context is answered by
 * PriceHandler, checking what each request hands to its JsonCallBack. setUp binds the server to a
 * free loopback port and writes that address into the static PriceData.server before every test.
 * The shared callBack stores the reply in the code and json fields, and await polls until code
 * leaves -1. A test that makes a second request with the same callback must therefore reset code
 * to -1 first. The last two tests expect error codes instead of data: 30002 with the network
 * disconnected, 30001 with no server listening.
 */
package com.normetor.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.garsaria.af.android.TestSupport;
import com.normetor.common.JsonCallBack;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import standin.PriceHandler;

@RunWith(RobolectricTestRunner.class)
public class PriceDataTest {
	private HttpServer server;
	private Context context;
	/**
	 * Starts at -1 in setUp, meaning no reply yet; await compares it with the expected result
	 * code, where 0 means success.
	 */
	private int code;
	private JSONObject json;
	private final JsonCallBack callBack = new JsonCallBack() {
		@Override
		public void jsonLoaded(int c, JSONObject j) {
			code = c;
			json = j;
		}
	};

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Port 0 lets the OS pick a free port, which is read back on the next lines to build the
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/op/v1_sdk/", new PriceHandler());
		server.start();
		// PriceData.server is static and outlives a test, so it is rewritten here each time, which
		// also undoes the change noAnswer makes.
		PriceData.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/op/v1_sdk/";
		code = -1;
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** 等待回调（经主线程 Handler），返回服务器的 data 数组 */
	private JSONArray await(int expectCode) throws Exception {
		TestSupport.waitFor(() -> code != -1);
		assertEquals(expectCode, code);
		if (expectCode != 0) {
			return null;
		}
		// A success code from the callback is not enough; the JSON body must also carry code 0,
		// and the whole body is the failure message so a bad reply shows up in the report.
		assertEquals(json.toString(), 0, json.getInt("code"));
		return json.getJSONArray("data");
	}

	@Test
	public void category() throws Exception {
		PriceData.getCategory(context, 1, callBack);
		JSONArray data = await(0);
		assertEquals(2, data.length());
		for (int i = 0; i < data.length(); i++) {
			assertEquals(1, data.getJSONObject(i).getInt("fid"));
		}
	}

	@Test
	public void goodsOfCategoryPaged() throws Exception {
		PriceData.getGoods(context, 2, 2, 1, "", callBack);
		JSONArray data = await(0);
		assertEquals(5, json.getInt("total"));
		assertEquals(2, data.length());
		for (int i = 0; i < data.length(); i++) {
			int cat = data.getJSONObject(i).getInt("catid");
			assertTrue(cat == 11 || cat == 12);
		}
		// Without this reset, await would see the first reply's code at once and read the old json
		// instead of waiting for the second request.
		code = -1;
		PriceData.getGoods(context, 1, 10, 11, "牛奶", callBack);
		data = await(0);
		assertEquals(2, data.length());
		assertTrue(data.getJSONObject(1).getString("name").contains("牛奶"));
	}

	@Test
	public void goodsByIds() throws Exception {
		// Id 999 gets no record back, so two results remain, in the order the ids were given.
		PriceData.getGoodsIds(context, 1, 10, "102,311,999", callBack);
		JSONArray data = await(0);
		assertEquals(2, data.length());
		assertEquals(102, data.getJSONObject(0).getInt("id"));
		assertEquals(311, data.getJSONObject(1).getInt("id"));
	}

	@Test
	public void newGoodsNewestFirstAndChangedPrices() throws Exception {
		PriceData.getNewGoods(context, 1, 3, 0, null, callBack);
		JSONArray data = await(0);
		assertEquals(8, json.getInt("total"));
		assertEquals(3, data.length());
		assertEquals("2015-06-12", data.getJSONObject(0).getString("date"));
		// Together with the first date check, this holds the first three results to newest-first
		// order.
		assertTrue(data.getJSONObject(1).getString("date").compareTo(data.getJSONObject(2).getString("date")) >= 0);
		code = -1;
		PriceData.getChangeGoods(context, 1, 10, callBack);
		data = await(0);
		assertEquals(4, data.length());
		for (int i = 0; i < data.length(); i++) {
			assertNotEquals(data.getJSONObject(i).getDouble("oldprice"), data.getJSONObject(i).getDouble("price"), 0.001);
		}
	}

	/** 两个请求同时进行：每个回调拿到自己的结果 */
	@Test
	public void twoRequestsAtOnce() throws Exception {
		final JSONObject[] got = new JSONObject[2];
		ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
		// Counts the messages already on the main looper's queue, so the loop below can wait for
		// exactly two more, one per request.
		int queued = queue.internalGetSize();
		PriceData.getCategory(context, 1, (c, j) -> got[0] = j);
		PriceData.getGoodsIds(context, 1, 10, "102,311,999", (c, j) -> got[1] = j);
		// The replies reach the paused main looper as queued messages; the loop waits up to 15
		// seconds for both, then idle runs them together, and each lambda must have received its
		// own reply.
		for (long end = System.currentTimeMillis() + 15000; queue.internalGetSize() < queued + 2 && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got[0].getJSONArray("data").getJSONObject(0).getInt("fid"));
		assertEquals(102, got[1].getJSONArray("data").getJSONObject(0).getInt("id"));
	}

	@Test
	public void noNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected active network must make getCategory report 30002 through the callback.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		PriceData.getCategory(context, 0, callBack);
		await(30002);
	}

	@Test
	public void noAnswer() throws Exception {
		// Binding port 0 and then closing the socket yields a port with nothing listening, so the
		// request cannot connect and 30001 is expected.
		ServerSocket free = new ServerSocket(0);
		PriceData.server = "http://127.0.0.1:" + free.getLocalPort() + "/op/v1_sdk/";
		free.close();
		PriceData.getGoods(context, 1, 10, 0, "", callBack);
		await(30001);
	}
}
