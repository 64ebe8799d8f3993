/*
 * Shows a QR code built from the "content" intent extra and lets the user save it once as a JPEG
 * in a folder on external storage. onCreate creates that folder when storage is mounted, builds
 * the bitmap and wires the back and save views. onClick then either closes the screen or writes
 * the bitmap to disk. The save flag turns true only after a write succeeds, so any tap after that
 * shows a tip and writes nothing.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.garsaria.af.android.R;
import com.garsaria.af.android.util.QrcodeBitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QrcodeImgActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout backLayout;
	private ImageView qrcodeImgIV;
	private TextView saveQrcodeTV;
	private Bitmap bitmap;
	
	private String content;
	private String text = "";
	private boolean save = false;
	
	/**
	 * Computed once when the class loads. The folder is created only in onCreate and only if
	 * storage is mounted; otherwise opening the output file fails and the failure tip is shown.
	 */
	private static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() 
			+ File.separator + "mashangsao" + File.separator + "qrcodes";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_img);
		content = getIntent().getStringExtra("content");
		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File baseFile = new File(BASE_PATH);
			if (!baseFile.exists()) {
				baseFile.mkdirs();
			}
		} else {
			Toast.makeText(this, "请插入SDCard!", Toast.LENGTH_SHORT).show();
		}
		
		
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		saveQrcodeTV = (TextView) findViewById(R.id.saveQrcodeTV);
		qrcodeImgIV = (ImageView) findViewById(R.id.qrcodeImgIV);
		try {
			// If encoding throws, bitmap stays null and a later save tap does nothing at all.
			bitmap = QrcodeBitmapUtil.createQRCode(content, 600);
			qrcodeImgIV.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		backLayout.setOnClickListener(this);
		saveQrcodeTV.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
			
		case R.id.saveQrcodeTV:
			if (save) {
				Toast.makeText(this, "该二维码图片已保存", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (bitmap != null) {
				try {
					// Each save uses a new millisecond-stamped name, so earlier images are kept;
					// the exists/delete step only matters if two names clash.
					String filePath = BASE_PATH + File.separator + System.currentTimeMillis() + ".jpg";
					File file = new File(filePath);
					if(file.exists()) {
						file.delete();
					}
					FileOutputStream fos = new FileOutputStream(file);
					// compress's return value decides success, but the stream is flushed and
					// closed first; an IOException from either goes to the failure tip and leaves
					// save false.
					boolean isSave = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					if (isSave) {
						save = true;
						// The tip shows the folder path, not the file name.
						Toast.makeText(this, "保存成功" + BASE_PATH, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		default:
			break;
		}
	}
}
