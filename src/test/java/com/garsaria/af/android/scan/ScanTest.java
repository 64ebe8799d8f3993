/*
 * Exercises the scanning flows by feeding CaptureActivity's shadow camera a synthetic NV21 frame
 * that holds a freshly encoded QR or EAN-13 code, then building whatever screen the scanner
 * starts, with that screen's own intent. `scan` relies on `frame` to make the image, and on the
 * decoded text coming back as the miwenText extra. Most tests skip the camera and build
 * DetailInfoActivity or ScanPrice2Activity directly with a miwenText, then poll with
 * TestSupport.waitFor, because the product data and images arrive from the backend off the main
 * thread. `pull` drives PullToRefreshListView refreshes by calling its stored listener. A few
 * tests point UrlAccessUtils.testServerIp at a local or dead server, and must restore it in a
 * finally block because the field is static.
 */
package com.garsaria.af.android.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garsaria.af.android.R;
import com.garsaria.af.android.TestSupport;
import com.garsaria.af.android.model.ReputationType;
import com.garsaria.af.android.ui.AdvertisementActivity;
import com.garsaria.af.android.ui.CommentActivity;
import com.garsaria.af.android.ui.CupboardActivity;
import com.garsaria.af.android.ui.DetailInfoActivity;
import com.garsaria.af.android.ui.IntroduceActivity;
import com.garsaria.af.android.ui.MainActivity;
import com.garsaria.af.android.ui.MyselfActivity;
import com.garsaria.af.android.ui.ProductDisplayActivity;
import com.garsaria.af.android.ui.ScanPrice2Activity;
import com.garsaria.af.android.ui.ScanTextActivity;
import com.garsaria.af.android.ui.SearchProductActivity;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.google.zxing.client.android.CaptureActivity;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Scanning (verify, barcode price, the scan tab) and what a product screen offers,
 * against the backend stand-in (stubs/data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/**
	 * Runs before each test to prepare the device and backend through TestSupport; tests that need
	 * the network gone call TestSupport.offline() themselves.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.device();
		TestSupport.backend();
	}

	/** Home > scanVerifyIV, a frame with a genuine tag: the product, its shops and the scan count. */
	@Test
	public void verify() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.scanVerifyIV).performClick();
		// The scanner is told which flow opened it through the from extra: 2 for verify, 3 for
		// barcode price, and 1 for the scan tab.
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals(2, capture.getIntExtra("from", 0));
		// The query after t= holds seven comma-separated fields; verifyRules shows that other
		// shapes are rejected.
		Intent next = scan(capture, UrlAccessUtils.HeaderUrl + "/v?t=1506,S8,1,A8,N100008,B8,C8", BarcodeFormat.QR_CODE);
		final DetailInfoActivity d = Robolectric.buildActivity(DetailInfoActivity.class, next).setup().get();
		// The scan count and the product image both load asynchronously. Checking the bitmap width
		// (48) makes sure the real image has replaced any placeholder.
		TestSupport.waitFor(() -> text(d, R.id.scanCount).length() > 0 && image(d, R.id.productImgIV).getBitmap().getWidth() == 48);
		assertEquals(View.VISIBLE, d.findViewById(R.id.zhengping).getVisibility());
		assertEquals("蜂蜜 500g", text(d, R.id.productNameTV));
		assertEquals("￥58.00", text(d, R.id.priceTV));
		assertEquals("B20150608", text(d, R.id.batchIdTV));
		assertEquals("500g/瓶", text(d, R.id.standardTV));
		assertEquals("山泉茶业有限公司", text(d, R.id.netAddressTV));
		LinearLayout expand = (LinearLayout) d.findViewById(R.id.expandLayout);
		assertEquals(1, expand.getChildCount());
		assertEquals("品种:洋槐蜜", ((TextView) expand.getChildAt(0)).getText().toString());
		// only the shop the product has is lit, and it opens that shop's page
		assertEquals(R.drawable.taobao, shadowOf(((ImageView) d.findViewById(R.id.taobao)).getDrawable()).getCreatedFromResId());
		// A shop the product has no link for gets no drawable at all, not a greyed one.
		assertNull(((ImageView) d.findViewById(R.id.jingdong)).getDrawable());
		d.findViewById(R.id.taobao).performClick();
		assertEquals("http://taobao.example.com/item/p8", shadowOf(d).getNextStartedActivity().getStringExtra("linkUrl"));
		assertEquals("恭喜你买到正品", text(d, R.id.scanState));
		assertEquals("商品被扫描1次", text(d, R.id.scanCount));
		// The scan-time text starts with a fixed phrase followed by the year, so only its prefix
		// is stable.
		assertTrue(text(d, R.id.scanTime).startsWith("该商品已于20"));
	}

	/** Verify's rules: the scan count's colours, an unknown tag, text that is not a 7-field code. */
	@Test
	public void verifyRules() throws Exception {
		String[] states = { "恭喜你买到正品", "全脂奶粉 400g君已经失身啦(*^__^*)", "全脂奶粉 400g君已经失身啦(*^__^*)",
				"全脂奶粉 400g君已经失身啦(*^__^*)" };
		// The expected background colour of the scan-count badge for scans 1 to 4: none on the
		// first scan, 0xFFFFCC00 on the second and third, and 0xFFFF0000 from the fourth.
		Integer[] colours = { null, 0xFFFFCC00, 0xFFFFCC00, 0xFFFF0000 };
		for (int n = 1; n <= 4; n++) {
			// The same code is opened four times, and the backend counts each one, so the count
			// shown is n.
			final Activity d = detail("t=1506,S3,1,A3,N100003,B3,C3");
			TestSupport.waitFor(() -> text(d, R.id.scanCount).length() > 0);
			assertEquals("商品被扫描" + n + "次", text(d, R.id.scanCount));
			assertEquals(states[n - 1], text(d, R.id.scanState));
			ColorDrawable bg = (ColorDrawable) d.findViewById(R.id.shopScanNumber).getBackground();
			// A missing background and a ColorDrawable are compared through one nullable Integer.
			assertEquals(colours[n - 1], bg == null ? null : (Integer) bg.getColor());
		}
		// An N value the backend does not know produces a toast, and no product is loaded.
		final Activity fake = detail("t=1506,S0,1,A0,N999999,B0,C0");
		TestSupport.waitFor(() -> "假冒".equals(ShadowToast.getTextOfLatestToast()));
		// no product: a shop icon and the search engines do nothing
		fake.findViewById(R.id.taobao).performClick();
		searchFirstEngine(fake);
		assertNull(shadowOf(fake).getNextStartedActivity());
		// The three rejected texts have six fields, a third field of 2 instead of 1, and no fields
		// at all. Each one ends with the same toast and the genuine mark hidden.
		for (String bad : new String[] { "t=1506,S3,1,A3,N100003,B3", "t=1506,S3,2,A3,N100003,B3,C3", "hello" }) {
			// Cleared so that the wait below sees this text's toast, not the previous one.
			ShadowToast.reset();
			final Activity d = detail(bad);
			TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("非商品防伪云服务平台的防伪二维码", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, d.findViewById(R.id.zhengping).getVisibility());
		}
	}

	/** Home > scanPriceIV, an EAN-13 frame: the product and its shops; an unknown barcode hides the detail. */
	@Test
	public void barcodePrice() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.scanPriceIV).performClick();
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals(3, capture.getIntExtra("from", 0));
		final Activity p = Robolectric.buildActivity(ScanPrice2Activity.class, scan(capture, "6901234567038", BarcodeFormat.EAN_13))
				.setup().get();
		TestSupport.waitFor(() -> text(p, R.id.productNameTV).length() > 0);
		assertEquals("全脂奶粉 400g", text(p, R.id.productNameTV));
		assertEquals("45.00", text(p, R.id.priceTV));
		assertEquals("乳制品", text(p, R.id.productTypeTV));
		assertEquals("400g/袋", text(p, R.id.standardTV));
		assertEquals("绿源乳业有限公司", text(p, R.id.companyTV));
		assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.buyProduct).performClick();
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		RadioGroup shops = (RadioGroup) buy.findViewById(R.id.radiogroup);
		assertEquals(3, shops.getChildCount());
		assertEquals("京东", ((RadioButton) shops.getChildAt(1)).getText().toString());
		// Clicking a radio child selects that shop, and the dialog's buy button then opens its
		// link in AdvertisementActivity.
		shops.getChildAt(1).performClick();
		buy.findViewById(R.id.buy).performClick();
		Intent shop = shadowOf(p).getNextStartedActivity();
		assertEquals(AdvertisementActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("http://jd.example.com/item/p3", shop.getStringExtra("linkUrl"));
		p.findViewById(R.id.searchBtn).performClick();
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		RadioGroup engines = (RadioGroup) search.findViewById(R.id.radiogroup);
		// Each of the first two search engines builds a URL that ends with the product name.
		for (int i = 0; i < 2; i++) {
			engines.getChildAt(i).performClick();
			search.findViewById(R.id.buy).performClick();
			assertTrue(shadowOf(p).getNextStartedActivity().getStringExtra("url").endsWith("全脂奶粉 400g"));
		}

		final Activity none = Robolectric.buildActivity(ScanPrice2Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), ScanPrice2Activity.class).putExtra("miwenText", "6900000000000"))
				.setup().get();
		// An unknown barcode shows the show view and hides both the detail scroll view and the
		// bottom bar.
		TestSupport.waitFor(() -> none.findViewById(R.id.show).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.scrollviewLayout).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.bottomBar).getVisibility());
	}

	/** Barcode price, replies it cannot use (no message, an empty product): the detail hides; search does nothing. */
	@Test
	public void barcodePriceBadReplies() throws Exception {
		// A one-element array, so that the handler lambda reads whichever reply the loop set last.
		final String[] reply = new String[1];
		// Port 0 lets the OS choose a free port, which is read back for testServerIp.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			// Wraps the reply in a minimal SOAP envelope, inside a return element.
			byte[] b = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><r><return>" + reply[0]
					+ "</return></r></s:Body></s:Envelope>").getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		String ip = UrlAccessUtils.testServerIp;
		// Points the app's SOAP calls at this server until the finally block puts the old value
		// back.
		UrlAccessUtils.testServerIp = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			// An empty object has no message, and the second reply has an empty productinfo; both
			// must leave the detail hidden.
			for (String bad : new String[] { "{}", "{\"message\":\"验签成功\",\"productinfo\":\"\"}" }) {
				reply[0] = bad;
				final Activity p = Robolectric.buildActivity(ScanPrice2Activity.class, new Intent(RuntimeEnvironment.getApplication(),
						ScanPrice2Activity.class).putExtra("miwenText", "6901234567038")).setup().get();
				// Searching runs before the reply is handled, with no product name, and must start
				// nothing.
				searchFirstEngine(p);
				assertNull(shadowOf(p).getNextStartedActivity());
				TestSupport.waitFor(() -> p.findViewById(R.id.show).getVisibility() == View.VISIBLE);
			}
		} finally {
			UrlAccessUtils.testServerIp = ip;
			server.stop(0);
		}
	}

	/** The scan tab opens the screen that fits the decoded text. */
	@Test
	public void scanTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.scanRB).performClick();
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals(1, capture.getIntExtra("from", 0));

		// A MECARD opens MyselfActivity, with its fields split out.
		Intent card = scan(capture, "MECARD:N:张三;ORG:某公司;TEL:13800000000;EMAIL:a@b.cn;;", BarcodeFormat.QR_CODE);
		assertEquals(MyselfActivity.class.getName(), card.getComponent().getClassName());
		Activity me = Robolectric.buildActivity(MyselfActivity.class, card).setup().get();
		assertEquals("张三", text(me, R.id.nameTV));
		assertEquals("13800000000", text(me, R.id.telephoneTV));
		me.findViewById(R.id.saveTV).performClick();
		// Saving passes name, company and email to the system contact-insert screen.
		Intent insert = shadowOf(me).getNextStartedActivity();
		assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
		assertEquals("张三", insert.getCharSequenceExtra(ContactsContract.Intents.Insert.NAME).toString());
		assertEquals("某公司", insert.getCharSequenceExtra(ContactsContract.Intents.Insert.COMPANY).toString());
		assertEquals("a@b.cn", insert.getCharSequenceExtra(ContactsContract.Intents.Insert.EMAIL).toString());

		// A plain URL opens SearchProductActivity with the URL as its url extra.
		Intent url = scan(capture, "http://127.0.0.1/p", BarcodeFormat.QR_CODE);
		assertEquals(SearchProductActivity.class.getName(), url.getComponent().getClassName());
		assertEquals("http://127.0.0.1/p", url.getStringExtra("url"));

		// Text that is neither a card nor a URL is shown as it is in ScanTextActivity.
		Intent plain = scan(capture, "你好 world", BarcodeFormat.QR_CODE);
		Activity shown = Robolectric.buildActivity(ScanTextActivity.class, plain).setup().get();
		assertEquals("你好 world", text(shown, R.id.textTV));
	}

	/** Comment on a verified product with text, a rating from the boxes and two photos. */
	@Test
	public void comment() throws Exception {
		// Reports external storage as mounted for the photo steps below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final DetailInfoActivity d = detail("t=1506,S4,1,A4,N100004,B4,C4");
		TestSupport.waitFor(() -> text(d, R.id.scanCount).length() > 0);
		d.findViewById(R.id.commentBtn).performClick();
		ShadowActivity.IntentForResult open = shadowOf(d).getNextStartedActivityForResult();
		assertEquals("B20150604", open.intent.getStringExtra("batch"));
		final CommentActivity c = Robolectric.buildActivity(CommentActivity.class, open.intent).setup().get();
		((EditText) c.findViewById(R.id.commentContent)).setText("米很新，煮饭很香");
		((CheckBox) c.findViewById(R.id.packageCB)).setChecked(true);
		((CheckBox) c.findViewById(R.id.qualityCB)).setChecked(true);
		// Two checked boxes give a rating of 2.
		assertEquals(2f, ((RatingBar) c.findViewById(R.id.ratingBar)).getRating(), 0f);

		File photo = new File("stubs/files/p4.png");
		// a photo in the gallery
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "rice.png");
		// The MediaStore row gets a DATA path; the PNG is copied there below so that the picked
		// URI resolves to a real file.
		Uri uri = c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		try (Cursor row = c.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			File picked = new File(row.getString(0));
			picked.getParentFile().mkdirs();
			Files.copy(photo.toPath(), picked.toPath());
		}
		LinearLayout slots = (LinearLayout) c.findViewById(R.id.pictureLayout);
		slots.getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.picLibraryBtn).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// Returns the gallery pick with the inserted URI, which fills slot 0.
		shadowOf(c).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
		slots.getChildAt(1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.takePicBtn).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera's result carries no data, so the photo must already be at the EXTRA_OUTPUT
		// path before the result is delivered.
		Files.copy(photo.toPath(), new File(out.getPath()).toPath());
		shadowOf(c).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(((ImageView) slots.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		assertTrue(((ImageView) slots.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
		// the gallery photo picked again for the camera's slot replaces that one
		slots.getChildAt(1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.picLibraryBtn).performClick();
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
		// Still two photos: picking for slot 1 again replaced the camera photo instead of adding a
		// third.
		assertEquals(2, c.mImageUrlList.size());
		assertFalse(c.mImageUrlList.contains(out.getPath()));

		c.findViewById(R.id.submitBtn).performClick();
		TestSupport.waitFor(() -> c.isFinishing());
		// Submitting finishes CommentActivity with result code 1; passing that result back to the
		// detail screen marks the product as commented.
		assertEquals(1, shadowOf(c).getResultCode());
		shadowOf(d).receiveResult(open.intent, 1, shadowOf(c).getResultIntent());
		d.findViewById(R.id.commentBtn).performClick();
		// A second comment starts no screen; a dialog is shown instead.
		assertNull(shadowOf(d).getNextStartedActivityForResult());
		assertEquals("亲，您以对此商品评论过了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// the server keeps it: it is among the bad (score under 3) comments
		String bad = TestSupport.soap(UrlAccessUtils.rankMethod, UrlAccessUtils.rankPoint, new Gson().toJson(new ReputationType("2", "1", "50")));
		// The score stored on the server is the rating of 2.
		assertTrue(bad, bad.contains("\"score\":\"2\",\"commentsContent\":\"米很新，煮饭很香\""));
	}

	/** Save a product to the cupboard once; the Me tab's cupboard grid shows it with its buy links. */
	@Test
	public void cupboard() throws Exception {
		final DetailInfoActivity d = detail("t=1506,S6,1,A6,N100006,B6,C6");
		TestSupport.waitFor(() -> text(d, R.id.scanCount).length() > 0);
		d.findViewById(R.id.cupboardLayout).performClick();
		// The first add and the repeat show different toasts, so a product is saved only once.
		assertEquals("添加成功收藏夹", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.cupboardLayout).performClick();
		assertEquals("该商品已添加到收藏夹", ShadowToast.getTextOfLatestToast());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.myselfRB).performClick();
		// The Me tab's views appear after the tab is checked, so the test waits for the cupboard
		// entry.
		TestSupport.waitFor(() -> main.findViewById(R.id.cupboardLayout) != null);
		main.findViewById(R.id.cupboardLayout).performClick();
		Activity cb = TestSupport.started(main, CupboardActivity.class);
		GridView grid = (GridView) cb.findViewById(R.id.cupboardGridView);
		assertEquals(1, grid.getAdapter().getCount());
		final ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageview);
		// The cell's image loads asynchronously; a 48-pixel-wide bitmap means the product image
		// has arrived.
		TestSupport.waitFor(() -> cell.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() == 48);
		grid.performItemClick(cell, 0, 0);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		RadioGroup shops = (RadioGroup) buy.findViewById(R.id.radiogroup);
		assertEquals(3, shops.getChildCount());
		assertEquals("一号店", ((RadioButton) shops.getChildAt(2)).getText().toString());
		shops.getChildAt(2).performClick();
		buy.findViewById(R.id.buy).performClick();
		// Child 2 of the buy dialog is the third shop, whose link opens.
		assertEquals("http://yhd.example.com/item/p6", shadowOf(cb).getNextStartedActivity().getStringExtra("linkUrl"));
	}

	/** A product's introduction, the company's other products (paged), search engines, share. */
	@Test
	public void productOffers() throws Exception {
		final DetailInfoActivity d = detail("t=1506,S7,1,A7,N100007,B7,C7");
		TestSupport.waitFor(() -> text(d, R.id.scanCount).length() > 0);
		d.findViewById(R.id.introduceLayout).performClick();
		Activity intro = Robolectric.buildActivity(IntroduceActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		assertEquals("福建武夷山", text(intro, R.id.originTV));
		assertEquals("GB/T 13738.2-2017", text(intro, R.id.functionTV));

		d.findViewById(R.id.otherProductLayout).performClick();
		Intent others = shadowOf(d).getNextStartedActivity();
		assertEquals("c3", others.getStringExtra("companyId"));
		Activity pd = Robolectric.buildActivity(ProductDisplayActivity.class, others).setup().get();
		final PullToRefreshListView ptr = (PullToRefreshListView) pd.findViewById(R.id.productDisplayPTRLV);
		final ListView list = ptr.getRefreshableView();
		// The first page has 3 product rows once the adapter arrives.
		TestSupport.waitFor(() -> list.getAdapter() != null && rows(list) == 3);
		for (boolean down : new boolean[] { false, true }) {
			// page 2: nothing more; page 1 again
			pull(ptr, down);
			assertEquals(3, rows(list));
		}

		searchFirstEngine(d);
		Intent web = shadowOf(d).getNextStartedActivity();
		assertEquals(SearchProductActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.baidu.com/s?wd=红茶礼盒 500g", web.getStringExtra("url"));
		// Starting the search also dismisses the engine dialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		d.findViewById(R.id.shareBtn).performClick();
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("红茶礼盒 500g", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text holds a link containing identify.jsp.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("identify.jsp"));
	}

	/** Opens the search dialog, picks its first engine and taps search. */
	static void searchFirstEngine(Activity a) {
		// The dialog's radio group lists the engines, and its buy button starts the search.
		a.findViewById(R.id.searchBtn).performClick();
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((RadioGroup) search.findViewById(R.id.radiogroup)).getChildAt(0).performClick();
		search.findViewById(R.id.buy).performClick();
	}

	/** The company's other products, opened offline: each pull ends, the server down, back or the network gone; the list is told of a cleared list. */
	@Test
	public void otherProductsPullsEndOnFailures() throws Exception {
		// The activity is built with no network, so its first load fails before any pull.
		TestSupport.offline();
		Activity pd = Robolectric.buildActivity(ProductDisplayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDisplayActivity.class).putExtra("companyId", "c3")).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) pd.findViewById(R.id.productDisplayPTRLV);
		ListView list = ptr.getRefreshableView();
		TestSupport.device();
		String server = UrlAccessUtils.testServerIp;
		try {
			// Port 1 has no server, so this pull must end on a connection failure rather than
			// hang; pull() waits until refreshing stops.
			UrlAccessUtils.testServerIp = "http://127.0.0.1:1/";
			pull(ptr, true);
		} finally {
			UrlAccessUtils.testServerIp = server;
		}
		// With the real server back, a pull down loads page 1's 3 rows.
		pull(ptr, true);
		assertEquals(3, rows(list));
		TestSupport.offline();
		pull(ptr, true);
		// After a failure with no network, the ListView's count must match its adapter's, meaning
		// the adapter reported the change.
		assertEquals("rows the list was told of", list.getAdapter().getCount(), list.getCount());
	}

	/** As a pull released past the header (down) or the footer; waits until the pull ends. */
	static void pull(final PullToRefreshListView ptr, boolean down) throws Exception {
		// Puts the view in the refreshing state without scrolling, so that the listener call below
		// acts like a released pull.
		ptr.setRefreshing(false);
		// The listener is read from the library's private field and called directly; the wait
		// relies on the activity ending the refresh on success and on failure.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
		if (down) {
			pull.onPullDownToRefresh(ptr);
		} else {
			pull.onPullUpToRefresh(ptr);
		}
		TestSupport.waitFor(() -> !ptr.isRefreshing());
	}

	/** Opens the scanner with this intent, shows its camera a frame holding text; the screen it starts. */
	static Intent scan(Intent capture, String text, BarcodeFormat format) throws Exception {
		final CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
		// The scanner's camera is read by field name, so that its shadow can deliver a preview
		// frame.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		shadowOf(camera).invokePreviewCallback(frame(text, format, 640, 480));
		final Intent[] next = new Intent[1];
		// The assignment inside the lambda keeps the started intent once the decode starts the
		// next screen on its own thread.
		TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertTrue(activity.isFinishing());
		// The decoded text is handed on unchanged as miwenText.
		assertEquals(text, next[0].getStringExtra("miwenText"));
		return next[0];
	}

	/** A w x h NV21 preview frame: white, with the code's black modules in the Y plane. */
	static byte[] frame(String text, BarcodeFormat format, int w, int h) throws Exception {
		// UTF-8 lets text outside ASCII, such as the MECARD name, encode into the QR code.
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		boolean qr = format == BarcodeFormat.QR_CODE;
		// QR codes are encoded at 200x200 and EAN-13 at 400x160, so either fits within the 640x480
		// frame.
		BitMatrix m = new MultiFormatWriter().encode(text, format, qr ? 200 : 400, qr ? 200 : 160, hints);
		// NV21 is a full-size Y plane followed by interleaved chroma at a quarter resolution each,
		// so 640x480 takes 640 * 480 * 3 / 2 = 460800 bytes.
		byte[] data = new byte[w * h * 3 / 2];
		Arrays.fill(data, (byte) 255);
		// 128 is neutral chroma, so the frame is plain grey-scale: white where the Y plane is 255.
		Arrays.fill(data, w * h, data.length, (byte) 128);
		// Centres the code. For a 200x200 QR matrix in 640x480 this gives left 220 and top 140.
		int left = (w - m.getWidth()) / 2, top = (h - m.getHeight()) / 2;
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				if (m.get(x, y)) {
					// A dark module sets only its Y byte to 0, in row top + y and column left + x.
					data[(top + y) * w + left + x] = 0;
				}
			}
		}
		return data;
	}

	/** The verify screen for a scanned text, as the scanner starts it. */
	static DetailInfoActivity detail(String code) {
		// The code is passed as miwenText, the same extra that scan() checks the scanner sets.
		return Robolectric.buildActivity(DetailInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailInfoActivity.class).putExtra("miwenText", code)).setup().get();
	}

	/**
	 * The adapter count includes the header and footer views, so they are subtracted to count
	 * product rows.
	 */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Assumes the view with this id is a TextView; anything else throws ClassCastException.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Assumes the ImageView currently holds a BitmapDrawable; a different drawable throws
	 * ClassCastException, and an empty ImageView yields null.
	 */
	static BitmapDrawable image(Activity a, int id) {
		return (BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable();
	}
}
