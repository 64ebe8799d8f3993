package com.garsaria.af.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsaria.af.android.R;
import com.garsaria.af.android.TestSupport;
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.model.ProductRepution;
import com.garsaria.af.android.ui.AdvertisementActivity;
import com.garsaria.af.android.ui.FactoryOutletActivity;
import com.garsaria.af.android.ui.MainActivity;
import com.garsaria.af.android.ui.PeputionInfoActivity;
import com.garsaria.af.android.ui.PromotionActivity;
import com.garsaria.af.android.ui.RankListActivity;
import com.garsaria.af.android.ui.SearchActivity;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Home tab's screens (carousel, search, outlet, promotions, rankings) against the backend stand-in (stubs/data.json). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Names on the factory outlet's first page, in list order; the cache tests compare against
	 * them too.
	 */
	private static final String OUTLET = "[纯牛奶 250ml, 全脂奶粉 400g, 东北大米 5kg, 压榨花生油 5L, 红茶礼盒 500g]";
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		TestSupport.device();
		TestSupport.backend();
		main = Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() {
		// Each test ends with its MainActivity paused, stopped and destroyed, as when the user
		// leaves.
		main.pause().stop().destroy();
	}

	/** The carousel: one dot per ad; tapping the shown ad opens its link. */
	@Test
	public void carouselShowsAdsAndOpensTappedOne() throws Exception {
		final ViewPager pager = (ViewPager) main.get().findViewById(R.id.newVP);
		TestSupport.waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, ((ViewGroup) main.get().findViewById(R.id.navigateLayout)).getChildCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the pager's scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				// Current item 4 gives 4 % 3 + 1 = 2, the second ad; the modulo assumes the pager
				// cycles through the three ads.
				String link = "http://www.example.com/ad" + (pager.getCurrentItem() % 3 + 1);
				pager.getChildAt(i).performClick();
				Activity web = TestSupport.started(main.get(), AdvertisementActivity.class);
				assertEquals(link, shadowOf((WebView) web.findViewById(R.id.advertisementWeb)).getLastLoadedUrl());
				return;
			}
		}
		// Reaching here means no child lined up with the scroll offset.
		throw new AssertionError("no page shown");
	}

	/** Search: an empty query gives its toast; words list the products whose names hold them. */
	@Test
	public void searchListsMatchingProducts() throws Exception {
		Activity search = open(R.id.searchLayout, SearchActivity.class);
		EditText et = (EditText) search.findViewById(R.id.searchET);
		final ListView list = ((PullToRefreshListView) search.findViewById(R.id.searchPTRLV)).getRefreshableView();
		et.requestFocus();
		shadowOf(search).setCurrentFocus(et); // Robolectric's Activity.getCurrentFocus reports only this
		// A lone space must count as empty and give the toast instead of a request.
		et.setText(" ");
		pressKeyboardKey(et);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		et.setText("牛奶");
		pressKeyboardKey(et);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// Only the two products whose names hold the word are listed, and prices show two
		// decimals.
		assertEquals("[纯牛奶 250ml, 酸牛奶 200g]", rows(list, R.id.productNameTV).toString());
		assertEquals("[3.50, 4.20]", rows(list, R.id.productPriceTV).toString());
		// a second search empties the shown list, telling it so; without network its loading ends
		et.setText("大米");
		pressKeyboardKey(et);
		// ListView keeps its own count and updates it only when the adapter reports a change. A
		// mismatch means the list was emptied without telling it, which ListView rejects at its
		// next layout.
		assertEquals("rows the list was told of", list.getAdapter().getCount(), list.getCount());
		TestSupport.waitFor(() -> rows(list, R.id.productNameTV).size() == 1);
		// With the network gone, the wait below passes once the loading dialog this press shows
		// has closed.
		TestSupport.offline();
		pressKeyboardKey(et);
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Presses the keyboard's action key that the field's own attributes give the keyboard. */
	private static void pressKeyboardKey(EditText et) {
		EditorInfo info = new EditorInfo();
		// onCreateInputConnection writes the field's imeOptions into the EditorInfo, just as a
		// keyboard would receive them.
		et.onCreateInputConnection(info);
		// With NO_ENTER_ACTION set, the keyboard would show its enter key instead of the action
		// key.
		assertEquals("the key breaks the line", 0, info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		// The mask keeps only the action, such as IME_ACTION_SEARCH, and sends it as the
		// keyboard's key would.
		et.onEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
	}

	/** The factory outlet: page 1, a pull-up appends page 2, a row's buy view opens the shop picked. */
	@Test
	public void factoryOutletPagesAndBuys() throws Exception {
		Activity outlet = open(R.id.factoryOutletIV, FactoryOutletActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) outlet.findViewById(R.id.factoryOutletPTRLV);
		final ListView list = ptr.getRefreshableView();
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(OUTLET, rows(list, R.id.productNameTV).toString());
		pull(ptr, true);
		// Page 2 holds one row, so the list grows to six.
		TestSupport.waitFor(() -> rows(list, R.id.productNameTV).size() == 6);
		assertEquals("蜂蜜 500g", rows(list, R.id.productNameTV).get(5));
		// Row 1's sale view opens the shop dialog, whose choices come from that row's data.
		RadioGroup shops = shops(list, 1, R.id.saleTV);
		assertEquals("[淘宝, 京东, 一号店]", texts(shops).toString());
		((RadioButton) shops.getChildAt(1)).setChecked(true);
		// Buy reads the checked choice, here the second one, and opens its link.
		ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
		assertEquals("http://jd.example.com/item/p3", shadowOf(outlet).getNextStartedActivity().getStringExtra("linkUrl"));
		// reopened the same day it shows both pages from the cache; a pull-up asks for page 3
		final PullToRefreshListView again = (PullToRefreshListView) open(R.id.factoryOutletIV, FactoryOutletActivity.class).findViewById(R.id.factoryOutletPTRLV);
		TestSupport.waitFor(() -> rows(again.getRefreshableView(), R.id.productNameTV).size() == 6);
		pullWait(again, true);
		// Still six rows: page 3 added nothing, and the cached rows were not appended again.
		assertEquals(6, rows(again.getRefreshableView(), R.id.productNameTV).size());
	}

	/** The outlet's loading ends whatever fails: no network, no server, a reply without code; offline a pull-down keeps the day's rows; a failed pull-up is asked again. */
	@Test
	public void outletLoadingEndsOnFailures() throws Exception {
		TestSupport.offline();
		// With no network, the screen must still close its loading dialog.
		Activity outlet = open(R.id.factoryOutletIV, FactoryOutletActivity.class);
		final Dialog loading = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !loading.isShowing());
		final PullToRefreshListView ptr = (PullToRefreshListView) outlet.findViewById(R.id.factoryOutletPTRLV);
		final ListView list = ptr.getRefreshableView();
		TestSupport.device();
		// Back online, a pull-down loads page 1.
		pullWait(ptr, false);
		assertEquals(OUTLET, rows(list, R.id.productNameTV).toString());
		TestSupport.offline();
		// Offline, the pull-down fails, but the rows already shown stay.
		pullWait(ptr, false);
		assertEquals(OUTLET, rows(list, R.id.productNameTV).toString());
		TestSupport.device();
		String server = UrlAccessUtils.testServerIp, method = UrlAccessUtils.factoryMethod;
		try {
			// Requests now go to an address where the connection is expected to fail, so this
			// pull-up ends in an error.
			UrlAccessUtils.testServerIp = "http://127.0.0.1:1/";
			pullWait(ptr, true);
			UrlAccessUtils.testServerIp = server;
			UrlAccessUtils.factoryMethod = "getMobileUpdate"; // its reply here: {}
			pullWait(ptr, true);
		} finally {
			UrlAccessUtils.testServerIp = server;
			UrlAccessUtils.factoryMethod = method;
		}
		pullWait(ptr, true); // the failed pull-ups still left page 2 to ask for
		assertEquals("蜂蜜 500g", rows(list, R.id.productNameTV).get(5));
	}

	/** The promotion list pages the same way; its rows offer their own shops. */
	@Test
	public void promotionsPageAndOfferShops() throws Exception {
		Activity promotion = open(R.id.promotionIV, PromotionActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) promotion.findViewById(R.id.productPromotionPTRLV);
		final ListView list = ptr.getRefreshableView();
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("[纯牛奶 250ml, 酸牛奶 200g, 东北大米 5kg, 有机绿茶 250g, 红茶礼盒 500g]",
				rows(list, R.id.productProName).toString());
		pull(ptr, true);
		TestSupport.waitFor(() -> rows(list, R.id.productProName).size() == 6);
		// The sixth row offers only one shop.
		assertEquals("[淘宝]", texts(shops(list, 5, R.id.productProInfo)).toString());
	}

	/** A load or pull that fails, or gets a reply that holds no page, says so and ends its dialog or spinner; the next pull-up gets the page missed. */
	@Test
	public void promotionPullsEndAfterFailures() throws Exception {
		String server = UrlAccessUtils.testServerIp, method = UrlAccessUtils.shopSellMethod;
		TestSupport.offline();
		Activity promotion = open(R.id.promotionIV, PromotionActivity.class);
		final PullToRefreshListView ptr = (PullToRefreshListView) promotion.findViewById(R.id.productPromotionPTRLV);
		final ListView list = ptr.getRefreshableView();
		try {
			// The offline first load shows the network-error toast and closes its dialog.
			TestSupport.waitFor(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			TestSupport.device();
			// Online, a pull-down loads page 1's five rows; pullDone also proves that the spinner
			// started.
			pullDone(ptr, false);
			assertEquals(5, rows(list, R.id.productProName).size());
			UrlAccessUtils.testServerIp = "http://127.0.0.1:1/";
			// A pull-up against the failing address must still stop its spinner.
			pullDone(ptr, true);
			UrlAccessUtils.testServerIp = server;
			UrlAccessUtils.shopSellMethod = "getMobileUpdate"; // its reply has no code
			// Earlier toasts are cleared so the assert below sees only this pull's toast.
			ShadowToast.reset();
			pullDone(ptr, true);
			assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
		} finally {
			UrlAccessUtils.testServerIp = server;
			UrlAccessUtils.shopSellMethod = method;
		}
		pullDone(ptr, true);
		// This pull-up gets page 2, although the two earlier pull-ups for it failed.
		assertEquals("[纯牛奶 250ml, 酸牛奶 200g, 东北大米 5kg, 有机绿茶 250g, 红茶礼盒 500g, 蜂蜜 500g]", rows(list, R.id.productProName).toString());
	}

	/** The promotion view made again shows the day's pages from the cache; a pull-up then asks for the page after them. */
	@Test
	public void promotionViewMadeAgainShowsCachedPages() throws Exception {
		Activity promotion = open(R.id.promotionIV, PromotionActivity.class);
		final PullToRefreshListView first = (PullToRefreshListView) promotion.findViewById(R.id.productPromotionPTRLV);
		TestSupport.waitFor(() -> first.getRefreshableView().getAdapter() != null);
		// Loads page 2, so six rows are cached for the day.
		pullDone(first, true);
		// Detach and attach make the fragment build its view anew, reading from the cache.
		remake(promotion.getFragmentManager(), promotion.getFragmentManager().findFragmentById(R.id.promotionLayout));
		PullToRefreshListView ptr = (PullToRefreshListView) promotion.findViewById(R.id.productPromotionPTRLV);
		final ListView list = ptr.getRefreshableView();
		TestSupport.waitFor(() -> rows(list, R.id.productProName).size() == 6);
		pullDone(ptr, true);
		// Still six rows, because page 3 adds nothing.
		assertEquals(6, rows(list, R.id.productProName).size());
		// The table holds each cached row once; remaking the view and pulling again stored no
		// duplicates.
		assertEquals(6, count("select * from productList where tag=2"));
	}

	/** The home view made again: one carousel thread runs on, and there is one dot per ad. */
	@Test
	public void homeViewMadeAgainKeepsOneCarouselAndItsDots() throws Exception {
		final ViewPager pager = (ViewPager) main.get().findViewById(R.id.newVP);
		final Fragment home = main.get().getFragmentManager().findFragmentById(R.id.containerLayout);
		TestSupport.waitFor(() -> pager.getAdapter() != null);
		// Two remakes; each waits until the new view has set a new adapter.
		for (int i = 0; i < 2; i++) {
			final Object shown = pager.getAdapter();
			remake(main.get().getFragmentManager(), home);
			TestSupport.waitFor(() -> pager.getAdapter() != shown);
		}
		// Still three dots, so the remakes added no extra dots for the same ads.
		assertEquals(3, ((ViewGroup) main.get().findViewById(R.id.navigateLayout)).getChildCount());
		// Counts live threads whose class is nested in the home fragment's class and whose this$0
		// outer-instance field is this fragment; the wait ends once exactly one is left.
		TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getEnclosingClass() == home.getClass()
				&& ReflectionHelpers.getField(t, "this$0") == home).count() == 1);
	}

	/** Leaving the home and promotion screens while their requests run: the replies that come later are dropped. */
	@Test
	public void repliesAfterLeavingAreDropped() throws Exception {
		String method = UrlAccessUtils.shopSellMethod;
		UrlAccessUtils.shopSellMethod = "none"; // the page fails, the ads come
		Activity home, promotion;
		try {
			synchronized (WebService.class) { // the requests wait until both screens are up
				home = Robolectric.buildActivity(MainActivity.class).setup().get();
				promotion = Robolectric.buildActivity(PromotionActivity.class).setup().get();
			}
			// the main looper runs nothing until both replies are in its queue
			for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && (!ShadowLog.getLogsForTag("dataInfo")
					.stream().anyMatch(l -> l.msg.equals("-1")) || Thread.getAllStackTraces().values().stream().anyMatch(
					st -> java.util.Arrays.stream(st).anyMatch(e -> e.getClassName().equals(WebService.class.getName())))); ) {
				// The loop runs until a dataInfo log with message -1 exists and no thread has a
				// WebService frame on its stack, that is, until both requests are done. It gives
				// up silently after 20 seconds, and it never idles the looper, so the replies stay
				// queued.
				Thread.sleep(20);
			}
		} finally {
			UrlAccessUtils.shopSellMethod = method;
		}
		FragmentManager fm = home.getFragmentManager();
		// Removing the home fragment takes its view away before its reply is handled.
		fm.beginTransaction().remove(fm.findFragmentById(R.id.containerLayout)).commitNow();
		promotion.getFragmentManager().popBackStackImmediate(); // as its back key does first
		// The queued replies run only now, after both screens are gone; the test passes if
		// handling them throws nothing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rankings switch between the good and bad lists and open a row's detail, and a pull-down leaves the good list once in the reputation table. */
	@Test
	public void rankingsSwitchAndOpenDetail() throws Exception {
		Activity rank = open(R.id.ranklistIV, RankListActivity.class);
		final PullToRefreshListView goodPtr = (PullToRefreshListView) rank.findViewById(R.id.goodProductPTRLV);
		final ListView good = goodPtr.getRefreshableView();
		final ListView bad = ((PullToRefreshListView) rank.findViewById(R.id.badProductPTRLV)).getRefreshableView();
		TestSupport.waitFor(() -> good.getAdapter() != null && bad.getAdapter() != null);
		((ProductRepution) good.getAdapter().getItem(good.getHeaderViewsCount())).setImagePath(null);
		assertEquals(R.drawable.product_img, shadowOf(((ImageView) row(good, 0).findViewById(R.id.productImgIV)).getDrawable()).getCreatedFromResId());
		assertTrue(rows(good, R.id.productNameTV).containsAll(java.util.Arrays.asList("纯牛奶 250ml", "东北大米 5kg")));
		assertTrue(good.isShown() && !bad.isShown());
		List<Integer> stars = stars(good);
		for (int i = 0; i < stars.size(); i++) {
			// Good list: at least three stars each, in non-increasing order. For example, 5, 4, 4,
			// 3 passes and 4, 5 fails.
			assertTrue(stars.get(i) >= 3 && (i == 0 || stars.get(i) <= stars.get(i - 1)));
		}
		((RadioButton) rank.findViewById(R.id.badReputationRB)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bad.isShown() && !good.isShown());
		assertTrue(rows(bad, R.id.productNameTV).contains("酸牛奶 200g"));
		stars = stars(bad);
		for (int i = 0; i < stars.size(); i++) {
			// Bad list: fewer than three stars each, in non-decreasing order.
			assertTrue(stars.get(i) < 3 && (i == 0 || stars.get(i) >= stars.get(i - 1)));
		}
		// Position header count + 1 is the second data row, which matches index 1 below.
		bad.performItemClick(null, bad.getHeaderViewsCount() + 1, 0);
		Activity info = TestSupport.started(rank, PeputionInfoActivity.class);
		assertEquals(rows(bad, R.id.productNameTV).get(1), ((TextView) info.findViewById(R.id.peputionName)).getText().toString());
		// The detail shows one star view per point of that row's score.
		assertEquals(stars.get(1).intValue(), ((ViewGroup) info.findViewById(R.id.scoreLayout)).getChildCount());

		((RadioButton) rank.findViewById(R.id.goodReputationRB)).setChecked(true);
		// A pull-down reloads the good list.
		pullWait(goodPtr, false);
		// Row counts in the reputation table match the shown lists, so reloading did not store any
		// rows twice.
		assertEquals(rows(good, R.id.productNameTV).size(), count("select * from reputation where tag=1"));
		assertEquals(rows(bad, R.id.productNameTV).size(), count("select * from reputation where tag=2"));
	}

	/** A first load with no network closes its dialog; a pull-down then shows the list; a failed one ends its pull too. */
	@Test
	public void rankingsEndFailedLoads() throws Exception {
		TestSupport.offline();
		Activity rank = open(R.id.ranklistIV, RankListActivity.class);
		// Waits until no progress dialog is showing, whatever other dialogs exist.
		TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		TestSupport.device();
		String server = UrlAccessUtils.testServerIp;
		try {
			for (int[] ids : new int[][] { { R.id.goodReputationRB, R.id.goodProductPTRLV }, { R.id.badReputationRB, R.id.badProductPTRLV } }) {
				((RadioButton) rank.findViewById(ids[0])).setChecked(true);
				final PullToRefreshListView ptr = (PullToRefreshListView) rank.findViewById(ids[1]);
				final ListView list = ptr.getRefreshableView();
				// Online, a pull-down shows the list and its spinner stops.
				pull(ptr, false);
				TestSupport.waitFor(() -> list.getAdapter() != null);
				assertFalse(ptr.isRefreshing());
				UrlAccessUtils.testServerIp = "http://127.0.0.1:1/";
				// A failing pull-down must start its spinner and then stop it.
				pullDone(ptr, false);
				UrlAccessUtils.testServerIp = server;
			}
		} finally {
			UrlAccessUtils.testServerIp = server;
		}
	}

	/**
	 * With two pages of each list: a view made again shows what it loads then, a failed pull-up is
	 * asked again, and a pull-up after the day's cached pages asks for the page after them.
	 */
	@Test
	public void rankingsPageOnFromCacheAndRecreatedViews() throws Exception {
		// Eight comments are posted, scores 2 and 3 for each of four batches, so each list gets a
		// second page to fetch.
		for (String batch : new String[] { "B20150602", "B20150603", "B20150605", "B20150606" }) {
			for (String score : new String[] { "2", "3" }) {
				TestSupport.soap(UrlAccessUtils.commentMethod, UrlAccessUtils.commentPoint,
						"{\"batchId\":\"" + batch + "\",\"score\":\"" + score + "\",\"commentsContent\":\"还行\"}");
			}
		}
		List<String> shown = null;
		for (int n = 0; n < 2; n++) {
			Activity rank = open(R.id.ranklistIV, RankListActivity.class);
			final ListView good = ((PullToRefreshListView) rank.findViewById(R.id.goodProductPTRLV)).getRefreshableView();
			final ListView bad = ((PullToRefreshListView) rank.findViewById(R.id.badProductPTRLV)).getRefreshableView();
			TestSupport.waitFor(() -> good.getAdapter() != null && bad.getAdapter() != null);
			if (n == 0) {
				// deleteDataBySql runs any SQL. Here it renames every cached reputation row, so
				// rows read from the cache can be told apart from fetched ones.
				DataBaseManager.getInstance(rank).deleteDataBySql("update reputation set productName=?", new String[] { "cached" });
				FragmentManager fm = rank.getFragmentManager();
				for (Fragment f : fm.getFragments()) {
					remake(fm, f);
				}
				shadowOf(Looper.getMainLooper()).idle();
				// After the remake, the lists show only cached rows, five per list.
				assertEquals("[cached, cached, cached, cached, cached]", rows(good, R.id.productNameTV).toString());
				assertEquals("[cached, cached, cached, cached, cached]", rows(bad, R.id.productNameTV).toString());
				// An offline pull-up fails; the next pull-up online must still fetch the page
				// after the cached ones.
				TestSupport.offline();
				pullUp(rank, R.id.goodReputationRB, R.id.goodProductPTRLV);
				TestSupport.device();
			}
			pullUp(rank, R.id.goodReputationRB, R.id.goodProductPTRLV);
			pullUp(rank, R.id.badReputationRB, R.id.badProductPTRLV);
			List<String> now = rows(good, R.id.productNameTV), badRows = rows(bad, R.id.productNameTV);
			// More than five rows in each list shows that a second page was added.
			assertTrue(now.size() > 5 && badRows.size() > 5);
			now.addAll(badRows);
			if (shown == null) {
				shown = now;
			}
			// The second run opens the screen anew on the same day and must show the same rows as
			// the first.
			assertEquals(shown, now);
		}
	}

	private static void pullUp(Activity rank, int radio, int id) throws Exception {
		((RadioButton) rank.findViewById(radio)).setChecked(true);
		final PullToRefreshListView ptr = (PullToRefreshListView) rank.findViewById(id);
		pullWait(ptr, true);
	}

	/** Leaving the rankings while their loads run: the replies that come later show nothing. */
	@Test
	public void rankingsLeftWhileLoading() throws Exception {
		String server = UrlAccessUtils.testServerIp;
		// A listening socket that never answers: the system accepts connections, but requests hang
		// until the socket closes at the end of the try block.
		try (ServerSocket silent = new ServerSocket(0)) {
			UrlAccessUtils.testServerIp = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			ActivityController<RankListActivity> rank = Robolectric.buildActivity(RankListActivity.class).setup();
			// Gives the loads time to start before the screen is destroyed.
			Thread.sleep(300);
			rank.pause().stop().destroy();
		} finally {
			UrlAccessUtils.testServerIp = server;
		}
		Thread.sleep(300);
		// Runs whatever the failed loads posted after the socket closed; the test passes if the
		// destroyed screen handles it without throwing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The day's cache: the same day the list comes from productList; on another day it is fetched again. */
	@Test
	public void outletCacheServesTheSameDayOnly() throws Exception {
		DataBaseManager db = DataBaseManager.getInstance(RuntimeEnvironment.getApplication());
		// The day of the month, which the cache stores in its date column.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// The first open fetches today's rows and caches them.
		assertEquals(OUTLET, outletRows());
		db.deleteDataBySql("update productList set productName=?", new String[] { "cached" });
		// On the same day the rows come from productList as stored, so the renamed rows show.
		assertEquals("[cached, cached, cached, cached, cached]", outletRows());
		// day % 28 + 1 never equals today: day 5 gives 6, day 28 gives 1, day 31 gives 4.
		db.deleteDataBySql("update productList set date=?", new String[] { "" + (day % 28 + 1) });
		// A different date makes the screen fetch again, so the real names show.
		assertEquals(OUTLET, outletRows());
		assertEquals(5, count("select * from productList where tag=1 and date=" + day + " and productName!='cached'"));
		// The refetch replaced the stale rows instead of adding to them, which leaves five in the
		// table.
		assertEquals(5, count("select * from productList"));
	}

	private static String outletRows() throws Exception {
		// Each call builds a fresh FactoryOutletActivity, waits for its list and then destroys it.
		ActivityController<FactoryOutletActivity> outlet = Robolectric.buildActivity(FactoryOutletActivity.class).setup();
		final ListView list = ((PullToRefreshListView) outlet.get().findViewById(R.id.factoryOutletPTRLV)).getRefreshableView();
		TestSupport.waitFor(() -> list.getAdapter() != null);
		String names = rows(list, R.id.productNameTV).toString();
		outlet.pause().stop().destroy();
		return names;
	}

	private static int count(String sql) {
		// Runs the query with no arguments and closes the cursor once its rows are counted.
		Cursor c = DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).queryData2Cursor(sql, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private Activity open(int id, Class<? extends Activity> cls) {
		// The click must start exactly the expected activity, which TestSupport.started checks and
		// then builds.
		main.get().findViewById(id).performClick();
		return TestSupport.started(main.get(), cls);
	}

	private static View row(ListView list, int i) {
		// Builds a fresh row view from the adapter, offset past the header views, so rows off
		// screen can be read too.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** The text of one view in each row the list shows. */
	private static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// The loop stops two short of the adapter's count, which leaves out the two non-data views
		// of the pull-to-refresh list. Before an adapter is set, the result is empty.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - 2; i++) {
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static List<Integer> stars(ListView list) {
		List<Integer> stars = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount() - 2; i++) {
			// The star count is the number of child views in the row's sroreStar group.
			stars.add(((ViewGroup) row(list, i).findViewById(R.id.sroreStar)).getChildCount());
		}
		return stars;
	}

	/** Taps the buy view of row i; gives the shop choices of the dialog it opens. */
	private static RadioGroup shops(ListView list, int i, int buyId) {
		row(list, i).findViewById(buyId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The buy view must open its dialog at once.
		assertTrue(dialog.isShowing());
		return (RadioGroup) dialog.findViewById(R.id.radiogroup);
	}

	private static List<String> texts(ViewGroup group) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			texts.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	/** Detaches the fragment and attaches it again, which makes its view anew. */
	private static void remake(FragmentManager fm, Fragment f) {
		// commitNow applies each step right away, so the view is destroyed and rebuilt before the
		// method returns.
		fm.beginTransaction().detach(f).commitNow();
		fm.beginTransaction().attach(f).commitNow();
	}

	/** A pull, waited on until its spinner stops. */
	private static void pullWait(final PullToRefreshListView ptr, boolean up) throws Exception {
		pull(ptr, up);
		TestSupport.waitFor(() -> !ptr.isRefreshing());
	}

	/** A pull that starts the spinner, waited on until the spinner stops. */
	private static void pullDone(final PullToRefreshListView ptr, boolean up) throws Exception {
		pull(ptr, up);
		// Asserting that the spinner runs proves the drag was taken as a pull before the wait
		// begins.
		assertTrue(ptr.isRefreshing());
		TestSupport.waitFor(() -> !ptr.isRefreshing());
	}

	/** A finger drag on the list: up at its end for the next page, down at its top to reload. */
	private static void pull(PullToRefreshListView ptr, boolean up) {
		ListView list = ptr.getRefreshableView();
		// Scrolls to position count − 2 for a pull-up or to 0 for a pull-down, because the list
		// only pulls at its edges.
		list.setSelection(up ? list.getCount() - 2 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Pull-ups start 10 px above the bottom and move up; pull-downs start 10 px below the top
		// and move down.
		int sign = up ? -1 : 1, y = up ? ptr.getHeight() - 10 : 10;
		// Offsets from the start point. A pull-up on an 800 px view puts the finger at 790, 750,
		// 740 and -110, and lifts at -110, far past any pull threshold.
		int[] steps = { 0, 40, 50, 900, 900 };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < steps.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event times step by 1 ms from the same down time, and x stays at 240.
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 240, y + sign * steps[i], 0));
		}
	}
}
