/*
 * Scanner screen: onResume opens the camera, and the preview starts once both the camera and the
 * surface exist. Each preview frame goes to a single background decoder, but only when no other
 * decode is in flight and no result has been taken yet. A hit is passed back to the UI thread,
 * where handleResult beeps, picks the next screen from the from extra and the text's prefix, hands
 * the text on and finishes. onPause releases the camera, so every resume opens it again.
 */
package com.garsaria.google.zxing.client.android;

import java.io.IOException;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garsaria.af.android.R;
import com.garsaria.af.android.ui.DetailInfoActivity;
import com.garsaria.af.android.ui.MyselfActivity;
import com.garsaria.af.android.ui.ScanPrice2Activity;
import com.garsaria.af.android.ui.ScanTextActivity;
import com.garsaria.af.android.ui.SearchProductActivity;
import com.garsaria.google.zxing.BinaryBitmap;
import com.garsaria.google.zxing.DecodeHintType;
import com.garsaria.google.zxing.MultiFormatReader;
import com.garsaria.google.zxing.PlanarYUVLuminanceSource;
import com.garsaria.google.zxing.NotFoundException;
import com.garsaria.google.zxing.Result;
import com.garsaria.google.zxing.common.HybridBinarizer;

/**
 * 扫描界面。"from": 1 扫描页, 2 鉴伪, 3 扫描条码; "title": 标题。
 * 摄像头的每一帧在后台线程解码，解出后把内容以 "miwenText" 交给下一个界面。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Static, so the tone generator made on the first result is reused by later instances of this
	 * screen.
	 */
	private static ToneGenerator tone;

	private int from;
	private Camera camera;
	private SurfaceHolder holder;
	private boolean hasSurface;
	private boolean lightOn;
	private int width, height;
	/**
	 * Set on the UI thread when a frame is handed off. It is cleared by the decoder thread on a
	 * miss or by the UI thread on a hit. It is volatile so the preview callback sees the decoder
	 * thread's write.
	 */
	private volatile boolean decoding;
	/**
	 * Read and written only on the UI thread. Once it is true, no later frame is decoded and
	 * handleResult ignores any result that was already queued.
	 */
	private boolean handled;
	private final MultiFormatReader reader = new MultiFormatReader();
	/** decodes one frame at a time off the main thread */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private Button lightBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		// A missing extra means 1. Any value other than 2 or 3 is treated like 1 by the hint text
		// and by handleResult.
		from = getIntent().getIntExtra("from", 1);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			((TextView) findViewById(R.id.titleTV)).setText(title);
		}
		((TextView) findViewById(R.id.hintTV)).setText(from == 2 ? "将防伪二维码放入框内，即可自动鉴伪"
				: from == 3 ? "将商品条码放入框内，即可自动扫描" : "将二维码/条码放入框内，即可自动扫描");
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// Makes the reader read a code's text bytes as UTF-8 instead of guessing the character
		// set.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		// Older Android versions need this surface type to show a camera preview; newer ones
		// ignore it.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		findViewById(R.id.backLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lightBtn = (Button) findViewById(R.id.lightBtn);
		lightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// onPause sets camera to null, so a press while no camera is open does nothing.
				if (camera == null) {
					return;
				}
				try {
					Camera.Parameters p = camera.getParameters();
					p.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(p);
					// The flag flips only after setParameters succeeds, so on a device without
					// torch support lightOn stays false and only the toast appears.
					lightOn = !lightOn;
					lightBtn.setText(lightOn ? "关灯" : "开灯");
				} catch (RuntimeException e) {
					Toast.makeText(CaptureActivity.this, "闪光灯不可用", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			// Camera.open returns null when there is no back camera and throws when the camera is
			// busy; both cases end in the toast and finish.
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The preview size is read once per resume. Each decode task copies it, and the luminance
		// source uses it to find the w×h luminance bytes at the start of the frame.
		Camera.Size size = camera.getParameters().getPreviewSize();
		width = size.width;
		height = size.height;
		camera.setPreviewCallback(this);
		// When the surface already exists, the preview starts here; otherwise surfaceCreated
		// starts it later.
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is removed before stopping and releasing, so no frame reaches this
			// activity for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Releasing the camera turns the torch off, so the flag and the button label are reset to
		// match.
		lightOn = false;
		lightBtn.setText("开灯");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A decode already queued can still finish, but the executor takes no new tasks; by now
		// onPause has cleared the preview callback.
		decoder.shutdown();
		super.onDestroy();
	}

	private void startPreview() {
		try {
			// An IOException here means the surface could not be attached. It is only logged, and
			// the screen is left without a preview.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		// Records that the surface exists so a later onResume can start the preview itself.
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int w, int hgt) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		hasSurface = false;
	}

	/** 每一帧：上一帧还在解码或已有结果时跳过，否则交给解码线程。 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Frames that arrive while a decode runs are dropped rather than queued, so the executor
		// never holds more than one task.
		if (decoding || handled || data == null) {
			return;
		}
		decoding = true;
		// Copied now so the task uses the size that matched this frame, even if a later resume
		// changes the fields.
		final int w = width, h = height;
		decoder.execute(new Runnable() {
			public void run() {
				Result result = null;
				try {
					// Decodes the whole frame with offsets 0,0, size w×h and no mirroring. For
					// example, a 640×480 preview reads the first 307200 bytes as luminance.
					result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
							new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false))));
				} catch (NotFoundException e) {
					// 这一帧没有码，等下一帧
				} finally {
					// reset clears the reader's state between frames; doing it in finally covers
					// both the hit path and the NotFoundException path.
					reader.reset();
				}
				if (result == null) {
					// A miss clears the flag from the decoder thread, which lets the next preview
					// frame through.
					decoding = false;
					return;
				}
				final String text = result.getText();
				runOnUiThread(new Runnable() {
					public void run() {
						// On a hit, the flag is cleared on the UI thread in the same task as
						// handleResult, which sets handled, so no frame slips in between.
						decoding = false;
						handleResult(text);
					}
				});
			}
		});
	}

	private void handleResult(String text) {
		// Guards against a second result that was queued before handled was set.
		if (handled) {
			return;
		}
		handled = true;
		if (camera != null) {
			// Stops further frames; onPause releases the camera once finish takes effect.
			camera.setPreviewCallback(null);
		}
		if (tone == null) {
			tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
		}
		tone.startTone(ToneGenerator.TONE_PROP_BEEP);
		Intent intent;
		if (from == 2) {
			intent = new Intent(this, DetailInfoActivity.class);
		} else if (from == 3) {
			intent = new Intent(this, ScanPrice2Activity.class);
		} else if (text.startsWith("MECARD:")) {
			intent = new Intent(this, MyselfActivity.class);
		} else if (text.startsWith("http://") || text.startsWith("https://")) {
			intent = new Intent(this, SearchProductActivity.class);
			intent.putExtra("url", text);
		} else {
			intent = new Intent(this, ScanTextActivity.class);
		}
		// Every target gets the raw text under miwenText, whichever branch was taken.
		intent.putExtra("miwenText", text);
		startActivity(intent);
		finish();
	}
}
