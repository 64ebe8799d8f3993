/*
 * Shows one product review passed in as the serialized "productRepution" extra: its image, product
 * name, comment text and a row of star icons. init() must run before the extra is read. It binds
 * the views and creates the BitmapUtils that loads the image, and it wires the back bar to finish
 * the activity.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garsaria.af.android.R;
import com.garsaria.af.android.model.ProductRepution;

public class PeputionInfoActivity extends Activity implements View.OnClickListener{
	private LinearLayout backLayout;
	private ImageView mImageView;
	private TextView	mNameTextView,mCommentTextView;
	private LinearLayout mStarsLayout;
	private BitmapUtils mBitmapUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_produtpepution);
		init();
		// 获取intent数据
		ProductRepution productRepution = (ProductRepution) getIntent().getSerializableExtra("productRepution");
		// Without the extra, the layout is left unfilled rather than failing.
		if(productRepution != null){
			mBitmapUtils.display(mImageView, productRepution.getImagePath());
			mNameTextView.setText(productRepution.getProductName());
			mCommentTextView.setText(productRepution.getCommentsContent());
			// The score must be a decimal integer string. One "good" icon is appended per point,
			// so "4" yields four stars, and "0" or a negative value yields none.
			int starNum = Integer.valueOf(productRepution.getScore());
			for (int i = 0; i < starNum; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(R.drawable.good);
				mStarsLayout.addView(imageView);
			}
		}
		
	}
	/**
	 * 初始化ui
	 */
	private void init(){
		backLayout = (LinearLayout)findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		mImageView = (ImageView)findViewById(R.id.peputionImage);
		mNameTextView = (TextView)findViewById(R.id.peputionName);
		mCommentTextView = (TextView)findViewById(R.id.comment);
		mStarsLayout = (LinearLayout) findViewById(R.id.scoreLayout);
		mBitmapUtils = new BitmapUtils(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		default:
			break;
		}
	}
}
