/*
 * Checks the server for a newer version, asks the user, downloads the package and hands it to the
 * system installer. The version query runs on a worker thread and posts the notice dialog to the
 * main looper. Accepting opens a progress dialog while a second thread streams the file to disk,
 * posting progress and then the install or an error toast. All UI work goes through mHandler.
 */
package com.garsaria.af.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garsaria.af.android.R;
import com.garsaria.af.android.model.MobileUpdate;
import com.garsaria.af.android.model.OsVersion;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.webservice.WebService;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 版本更新：查询服务器最新版本，有新版本时提示下载并安装
 */
public class UpdateManager {

	private Context mContext;
	/** 手动检查：没有新版本或网络失败时也提示 */
	private boolean manual;
	/**
	 * Bound to the main looper, so worker threads reach dialogs and toasts only through it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private ProgressBar mProgress;
	private AlertDialog mDownloadDialog;

	public UpdateManager(Context context, boolean manual) {
		mContext = context;
		this.manual = manual;
	}

	public void checkUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends os, the current version name and the package name as the jsonParam
				// argument of getMobileUpdate.
				String current = getVersionName();
				OsVersion os = new OsVersion();
				os.setOs("android");
				os.setVersion(current);
				os.setAppid(mContext.getPackageName());
				List<ParamBean> params = new ArrayList<ParamBean>();
				ParamBean pb = new ParamBean();
				pb.setKey("jsonParam");
				pb.setValue(os.objecttoJsonStr());
				params.add(pb);
				String result = WebService.InvokeWebServiceMethod("getMobileUpdate", params, UrlAccessUtils.namespace,
						UrlAccessUtils.testServerIp + "masfs/services/MobileUpdateService?wsdl");
				MobileUpdate update = null;
				try {
					// An empty or unparsable reply leaves update null, which is reported like a
					// network failure.
					update = new Gson().fromJson(result, MobileUpdate.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A reply with no version, or with one that is not newer, counts as up to date.
				if (update == null) {
					toast("检查更新失败，请检查网络");
				} else if (update.getVersion() != null && isNewer(update.getVersion(), current)) {
					final MobileUpdate info = update;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showNoticeDialog(info);
						}
					});
				} else {
					toast("当前已是最新版本");
				}
			}
		}).start();
	}

	private void showNoticeDialog(final MobileUpdate info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("发现新版本 " + info.getVersion());
		builder.setMessage(info.getDescn());
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog(info);
			}
		});
		// A forced update has no later button and cannot be cancelled.
		if (info.isForceUpdate()) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}

	private void showDownloadDialog(final MobileUpdate info) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.pb_update_progress);
		mProgress.setMax(100);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载更新");
		builder.setView(view);
		builder.setCancelable(false);
		// mProgress and mDownloadDialog are set before the download thread starts, so its posted
		// runnables find them.
		mDownloadDialog = builder.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(info.getUrl());
			}
		}).start();
	}

	/** 下载到应用外部文件目录（无则缓存目录），完成后安装 */
	private void download(String url) {
		File dir = mContext.getExternalFilesDir(null);
		// getExternalFilesDir gives null when external storage is unavailable, so the cache
		// directory is used instead. Any earlier update.apk there is overwritten.
		final File file = new File(dir != null ? dir : mContext.getCacheDir(), "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The length is -1 when the server sends none. In that case no progress is posted and
			// the bar stays at 0.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int count = 0, n;
			while ((n = is.read(buf)) != -1) {
				fos.write(buf, 0, n);
				count += n;
				if (length > 0) {
					// The long math keeps count * 100 from overflowing. For 30,000,000 of
					// 60,000,000 bytes, 3,000,000,000 / 60,000,000 gives 50.
					final int progress = (int) (count * 100L / length);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgress.setProgress(progress);
						}
					});
				}
			}
			fos.close();
			is.close();
			conn.disconnect();
			// The install is posted only after the stream is closed, so the file is complete when
			// the installer opens it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDownloadDialog.dismiss();
					installApk(file);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while connecting, reading or writing ends here. The toast is shown
			// whatever the manual flag says.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDownloadDialog.dismiss();
					Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void installApk(File file) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// NEW_TASK lets the intent start from a non-activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "无法打开安装程序", Toast.LENGTH_SHORT).show();
		}
	}

	private void toast(final String text) {
		// Automatic checks stay silent when the check fails or no update exists.
		if (!manual) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private String getVersionName() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable version name becomes "0", so any server version with a nonzero part is
			// newer.
			return "0";
		}
	}

	/** 逐段比较点分版本号 */
	private static boolean isNewer(String server, String local) {
		// A null local version counts as all zeros, and missing parts count as 0, so 1.2 equals
		// 1.2.0. For 1.10 against 1.9 the second parts compare 10 > 9, so the server is newer.
		// Equal versions return false.
		String[] a = server.split("\\."), b = local == null ? new String[0] : local.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int number(String s) {
		// Non-digits are stripped before parsing, so "3beta" reads as 3 and a part with no digits
		// reads as 0.
		s = s.replaceAll("\\D", "");
		return s.length() == 0 ? 0 : Integer.parseInt(s);
	}
}
