/*
 * Static clients for a price service. Each method checks connectivity, then on a new thread builds
 * an encrypted query for one endpoint, fetches JSON with CommonFun.get, and hands the result back
 * through a Handler to the JsonCallBack. Every method repeats the same mapping from message to
 * callback: what 1 gives status 0 with the JSON, what 0 gives 30001 with null when the fetch
 * returned nothing, and what 2 gives 30002 with null when there is no network. The Handler is
 * created on the calling thread, which therefore needs a Looper. Callbacks always run on that
 * thread, never on the worker.
 */
package com.normetor.price;

import android.content.Context;
import android.os.Handler;

import com.normetor.check.util.AesUtil;
import com.normetor.common.CommonFun;
import com.normetor.common.JsonCallBack;

import org.json.JSONObject;

public class PriceData {
	/**
	 * Base URL that each method puts before its endpoint name. Because it is public and non-final,
	 * assigning it redirects every later request.
	 */
	public static String server = "http://203.0.113.10/op/v1_sdk/";
	public static void getCategory(Context context,final int fid,final JsonCallBack jsonCallBack){
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					// Message obj is null here and in case 2, so the callback receives null JSON
					// for both error codes.
					jsonCallBack.jsonLoaded(30001, (JSONObject) msg.obj);
					break;
				case 1:
					jsonCallBack.jsonLoaded(0, (JSONObject) msg.obj);
					break;
				case 2:
					jsonCallBack.jsonLoaded(30002, (JSONObject) msg.obj);
					break;

				default:
					break;
				}
			}
		};
		if (!CommonFun.checkNetWork(context)) {
			// Even the no-network result is queued rather than delivered directly, so jsonLoaded
			// never runs before this method returns.
			handler.sendEmptyMessage(2);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String packname=CommonFun.getPName(context);
				String appkey=CommonFun.getKey(context, "PRICE_APPKEY");
				String url=server+"category.php?";
				// The whole plaintext query is encrypted as one string and appended right after
				// the question mark, with no parameter names left in clear. For fid 5 that
				// plaintext is packname=<package>&fid=5&key=<appkey>.
				String param=AesUtil.Encrypt("packname="+packname+"&fid="+fid+"&key="+appkey);
				url+=param;
				JSONObject jsonObject = CommonFun.get(url);
				if (jsonObject != null) {
					handler.obtainMessage(1, jsonObject).sendToTarget();
				} else {
					// A null result from CommonFun.get, for any reason, is reported as 30001.
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	public static void getGoods(Context context,final int page,final int rn,final int catid,final String q,final JsonCallBack jsonCallBack){
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					jsonCallBack.jsonLoaded(30001, (JSONObject) msg.obj);
					break;
				case 1:
					jsonCallBack.jsonLoaded(0, (JSONObject) msg.obj);
					break;
				case 2:
					jsonCallBack.jsonLoaded(30002, (JSONObject) msg.obj);
					break;

				default:
					break;
				}
			}
		};
		if (!CommonFun.checkNetWork(context)) {
			handler.sendEmptyMessage(2);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String packname=CommonFun.getPName(context);
				String appkey=CommonFun.getKey(context, "PRICE_APPKEY");
				String url=server+"goods.php?";
				// Values are inserted without escaping, so a null q becomes the text "null"
				// through string concatenation.
				String param=AesUtil.Encrypt("packname="+packname+"&page="+page+"&rn="+rn+"&catid="+catid+"&q="+q+"&key="+appkey);
				url+=param;
				JSONObject jsonObject = CommonFun.get(url);
				if (jsonObject != null) {
					handler.obtainMessage(1, jsonObject).sendToTarget();
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	public static void getGoodsIds(Context context,final int page,final int rn,final String ids,final JsonCallBack jsonCallBack){
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					jsonCallBack.jsonLoaded(30001, (JSONObject) msg.obj);
					break;
				case 1:
					jsonCallBack.jsonLoaded(0, (JSONObject) msg.obj);
					break;
				case 2:
					jsonCallBack.jsonLoaded(30002, (JSONObject) msg.obj);
					break;

				default:
					break;
				}
			}
		};
		if (!CommonFun.checkNetWork(context)) {
			handler.sendEmptyMessage(2);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String packname=CommonFun.getPName(context);
				String appkey=CommonFun.getKey(context, "PRICE_APPKEY");
				String url=server+"goodsids.php?";
				// Same shape as getGoods, but it selects by the ids string instead of catid and q.
				String param=AesUtil.Encrypt("packname="+packname+"&page="+page+"&rn="+rn+"&ids="+ids+"&key="+appkey);
				url+=param;
				JSONObject jsonObject = CommonFun.get(url);
				if (jsonObject != null) {
					handler.obtainMessage(1, jsonObject).sendToTarget();
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	public static void getNewGoods(Context context,final int page,final int rn,final int catid,final String q,final JsonCallBack jsonCallBack){
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					jsonCallBack.jsonLoaded(30001, (JSONObject) msg.obj);
					break;
				case 1:
					jsonCallBack.jsonLoaded(0, (JSONObject) msg.obj);
					break;
				case 2:
					jsonCallBack.jsonLoaded(30002, (JSONObject) msg.obj);
					break;

				default:
					break;
				}
			}
		};
		if (!CommonFun.checkNetWork(context)) {
			handler.sendEmptyMessage(2);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String packname=CommonFun.getPName(context);
				String appkey=CommonFun.getKey(context, "PRICE_APPKEY");
				// Takes the same parameters as getGoods and differs only in calling newgoods.php.
				String url=server+"newgoods.php?";
				String param=AesUtil.Encrypt("packname="+packname+"&page="+page+"&rn="+rn+"&catid="+catid+"&q="+q+"&key="+appkey);
				url+=param;
				JSONObject jsonObject = CommonFun.get(url);
				if (jsonObject != null) {
					handler.obtainMessage(1, jsonObject).sendToTarget();
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	public static void getChangeGoods(Context context,final int page,final int rn,final JsonCallBack jsonCallBack){
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					jsonCallBack.jsonLoaded(30001, (JSONObject) msg.obj);
					break;
				case 1:
					jsonCallBack.jsonLoaded(0, (JSONObject) msg.obj);
					break;
				case 2:
					jsonCallBack.jsonLoaded(30002, (JSONObject) msg.obj);
					break;

				default:
					break;
				}
			}
		};
		if (!CommonFun.checkNetWork(context)) {
			handler.sendEmptyMessage(2);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String packname=CommonFun.getPName(context);
				String appkey=CommonFun.getKey(context, "PRICE_APPKEY");
				String url=server+"pricechange.php?";
				// Only paging and identity are sent here, with no category, query or id filter.
				String param=AesUtil.Encrypt("packname="+packname+"&page="+page+"&rn="+rn+"&key="+appkey);
				url+=param;
				JSONObject jsonObject = CommonFun.get(url);
				if (jsonObject != null) {
					handler.obtainMessage(1, jsonObject).sendToTarget();
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
}
