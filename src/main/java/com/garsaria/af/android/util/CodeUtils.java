/*
 * Draws a 160 by 60 captcha: four random characters in random dark colours at jittered positions,
 * then four random lines over them. The singleton keeps the last drawn text for getCode, and every
 * createBitmap call replaces it.
 */
package com.garsaria.af.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：4位随机字符画在Bitmap上，加几条干扰线
 */
public class CodeUtils {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 160, HEIGHT = 60, LENGTH = 4, LINES = 4;
	private static CodeUtils instance;
	private Random random = new Random();
	private String code;

	public static synchronized CodeUtils getInstance() {
		if (instance == null) {
			instance = new CodeUtils();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(235, 235, 235));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(40);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			char c = CHARS[random.nextInt(CHARS.length)];
			sb.append(c);
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// Each character gets its own 36-pixel slot. x is 10 + 36i plus 0 to 7, so the fourth
			// starts between 118 and 125, and the baseline falls between 40 and 51.
			canvas.drawText(String.valueOf(c), 10 + i * 36 + random.nextInt(8), 40 + random.nextInt(12), paint);
		}
		code = sb.toString();
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINES; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/** 最近一次画出的验证码 */
	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Channels stay below 160, so text and lines are darker than the 235 grey background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
