/*
 * Collects a product comment made of free text, at most one picture per image slot in
 * pictureLayout, and five checkboxes whose checked count drives the rating bar. Tapping a slot
 * records its index in curClick and opens a dialog to pick from the gallery or take a photo;
 * onActivityResult then stores the path for that slot and shows a thumbnail. Submitting reads the
 * intent's batch and tag, and a background thread Base64-encodes every chosen image and builds the
 * checked labels. sendData then posts one JSON parameter to the web service, and the reply reaches
 * mHandler, which closes the screen with result code 1 on success.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garsaria.af.android.R;
import com.garsaria.af.android.model.CommentBean;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.ImageTools;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private EditText mCommentContent;
	private CheckBox packageCB,qualityCB,overdueCB,sendOutCB,expressCB;
	private RatingBar ratingBar;
	
	private String commentsContent;
	private ImageView mSubmit ;
	private AlertDialog dialog;
	
	private String imagePath;
	/**
	 * Camera photos are written here under a millisecond-timestamp name; onCreate creates the
	 * directories when external storage is mounted.
	 */
	private static final String BASE_PATH = Environment
	.getExternalStorageDirectory().getAbsolutePath() + File.separator
	+ "mashangsao" + File.separator + "images";
	/**
	 * Paths to upload, one per filled slot, in pick order; kept in step with mSlotPaths.
	 */
	public List<String>mImageUrlList;
	/**
	 * Maps a slot index to the path currently shown in that slot, so a slot's old path can be
	 * dropped from mImageUrlList when it is replaced.
	 */
	private SparseArray<String> mSlotPaths = new SparseArray<String>();
	private LinearLayout pictureLayout,backLayout;
	/**
	 * score is the number of checked boxes; curClick is the slot index of the last tapped picture.
	 */
	private int score=0,curClick=0;
	private ProgressDialog progressDialog ;
	private SharedPreferences mSharedPreferences,mLoginStatePreferences;
	private boolean isComent;
	private String batch,tag,companyId,userId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断是否插入sdcard
			File path = new File(BASE_PATH);
			if(!path.exists()){//产生多级目录
				path.mkdirs();
			}
		}
		else{
			Toast.makeText(this, "请插入SDCard!",Toast.LENGTH_SHORT).show();
		}
		mSharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		mLoginStatePreferences = getSharedPreferences("loginState", Activity.MODE_PRIVATE);
		progressDialog=new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage("正在评论，请稍候！");
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminateDrawable(progressDialog.getContext().getResources().getDrawable(R.drawable.progressdialog));
		mImageUrlList=new ArrayList<String>();
		pictureLayout=(LinearLayout) findViewById(R.id.pictureLayout);
		mCommentContent=(EditText) findViewById(R.id.commentContent);
		packageCB=(CheckBox) findViewById(R.id.packageCB);
		qualityCB=(CheckBox) findViewById(R.id.qualityCB);
		overdueCB=(CheckBox) findViewById(R.id.overdueCB);
		sendOutCB=(CheckBox) findViewById(R.id.sendOutCB);
		expressCB=(CheckBox) findViewById(R.id.expressCB);
		ratingBar=(RatingBar) findViewById(R.id.ratingBar);
		mSubmit=(ImageView) findViewById(R.id.submitBtn);
		backLayout=(LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		packageCB.setOnCheckedChangeListener(this);
		qualityCB.setOnCheckedChangeListener(this);
		overdueCB.setOnCheckedChangeListener(this);
		sendOutCB.setOnCheckedChangeListener(this);
		expressCB.setOnCheckedChangeListener(this);
		mSubmit.setOnClickListener(this);
		
		
		// Every child of pictureLayout is cast to ImageView, and its tag holds its index so the
		// shared result handler knows which slot to fill.
		for(int i=0;i<pictureLayout.getChildCount();i++){
			ImageView iv = (ImageView) pictureLayout.getChildAt(i);
			iv.setTag(i);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					curClick=(Integer) v.getTag();
					choosePic();
					
				}
			});
		}
		getActionBar().hide();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Request 1 is the camera: the image is read from imagePath, the file name chosen in
		// choosePic before the capture was launched.
		if (requestCode ==1&& resultCode == Activity.RESULT_OK) {
			Bitmap bitmap= BitmapFactory.decodeFile(imagePath);
			// The path is recorded even if decoding fails; only the thumbnail needs the bitmap.
			// A new pick replaces the slot's earlier one, and the list's order is pick order, not
			// slot order.
			if(imagePath!=null){
				// For an empty slot the lookup gives null and nothing is removed.
				mImageUrlList.remove(mSlotPaths.get(curClick));
				mSlotPaths.put(curClick, imagePath);
				mImageUrlList.add(imagePath);
			}
			if(bitmap!=null){
				// The thumbnail is made by passing 100 by 100 to ImageTools.zoomBitmap.
				Bitmap newBitmap= ImageTools.zoomBitmap(bitmap,100,100);
				ImageView  iv=(ImageView) pictureLayout.getChildAt(curClick);
				iv.setImageBitmap(newBitmap);
			}
			
		}
		// Request 2 is a gallery pick. The content Uri is turned into a file path through the
		// MediaStore DATA column so it can later be read as a file.
		if(requestCode==2&&resultCode==Activity.RESULT_OK){
			
			 	Uri selectedImage = data.getData();
	            String[] filePathColumn = { MediaStore.Images.Media.DATA };

	            Cursor cursor = getContentResolver().query(
	                    selectedImage, filePathColumn, null, null, null);
	            cursor.moveToFirst();

	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            String  path = cursor.getString(columnIndex);
	            cursor.close();
	            Bitmap bitmap=BitmapFactory.decodeFile(path);
	            if(path!=null){
	            	mImageUrlList.remove(mSlotPaths.get(curClick));
	            	mSlotPaths.put(curClick, path);
	            	mImageUrlList.add(path);
	            	Log.e("imagepath", path);
	            }
	            if(bitmap!=null){
	            	Bitmap newBitmap= ImageTools.zoomBitmap(bitmap,100,100);
	            	ImageView  iv=(ImageView) pictureLayout.getChildAt(curClick);
	            	iv.setImageBitmap(newBitmap);
	            }
	            
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backLayout:
			finish();
			break;
		case R.id.submitBtn:
			// batch and tag are read from the starting intent each time submit is pressed.
			Intent intent=getIntent();
			batch=intent.getStringExtra("batch");
			tag=intent.getStringExtra("tag");
				commentsContent=mCommentContent.getText().toString().trim();
				// The content is trimmed first, so text made only of whitespace counts as empty.
				if(commentsContent.length()<=0){
					Toast.makeText(this, "评论内容不可以为空", Toast.LENGTH_SHORT).show();
				}else{
					progressDialog.show();
					// A logged-in user is identified by the stored "nikeName"; when that value is
					// empty nothing is submitted, although the progress dialog is already shown.
					// Guests send a fixed name.
					if(mLoginStatePreferences.getBoolean("loginState", false)){
						String urerId=mSharedPreferences.getString("nikeName", "");
						if(urerId.length()>0){
							submit(batch,urerId,tag,commentsContent);
						}	
					}else{
						submit(batch,"游客",tag,commentsContent);
					}
				}
			
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			score++;
		}else{
			score--;
		}
		ratingBar.setRating(score);
	}
	
	/**
	 * Builds a new three-button dialog on every call; each button dismisses it through the dialog
	 * field assigned at the end.
	 */
	private void choosePic(){
		View view=this.getLayoutInflater().inflate(R.layout.dialog_choose_picture, null);
		view.setMinimumWidth(400);
		Button picLibraryBtn=(Button) view.findViewById(R.id.picLibraryBtn);
		Button takePicBtn=(Button) view.findViewById(R.id.takePicBtn);
		Button cancelBtn=(Button) view.findViewById(R.id.cancelBtn);
	
		picLibraryBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent,2);
				dialog.dismiss();
			}
		});
		takePicBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The timestamp name gives each capture its own file, and imagePath must keep this
				// value until onActivityResult reads it.
				imagePath=BASE_PATH+File.separator+System.currentTimeMillis()+".jpg";
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));  
				startActivityForResult(intent,1);
				dialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setView(view);
		dialog=builder.create();
		dialog.show();
	}
	
	/**
	 * Maps a checkbox to "1" or "0"; submit compares these values to choose labels.
	 */
	private String isChecked(CheckBox check){
		String str;
		if(check.isChecked()){
			str="1";
		}else{
			str="0";
		}
		return str;
	}
	
	private void submit(final String batchString,final String userId,final String tag,final String commentsContent){
		
		// File reading and the network call run off the main thread, and results come back through
		// mHandler.
		new Thread(new Runnable(){

			@Override
			public void run() {
				String img =null;
				String fileName=null;
				if(mImageUrlList!=null&&mImageUrlList.size()!=0){
					for (int i=0;i< mImageUrlList.size();i++){
						try {
							Log.e("mImageUrlList", mImageUrlList.toString());
							FileInputStream fis=new FileInputStream(mImageUrlList.get(i));
							// available() sizes the buffer to the whole file before a single read.
							byte[] bytes=new byte[fis.available()];
							fis.read(bytes);
							fis.close();
							byte[] code=Base64.encode(bytes,Base64.DEFAULT);
							// Images and names are joined with commas in the same order, so
							// /a/x.jpg and /b/y.jpg give fileName "x.jpg,y.jpg". A file that
							// cannot be opened or read is left out of both strings, and with no
							// images both stay null.
							if (img==null&&fileName==null){
								img=new String(code);
								int lastIndex=mImageUrlList.get(i).lastIndexOf("/");
								fileName=mImageUrlList.get(i).substring(lastIndex+1);
							}else{
								img=img+","+new String(code);
								fileName=fileName+","+mImageUrlList.get(i).substring(
										mImageUrlList.get(i).lastIndexOf("/")+1);
							}
						} catch (FileNotFoundException e) {
							 e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				StringBuffer sb=new StringBuffer();
				
				final String packing=isChecked(packageCB);
				final String quality=isChecked(qualityCB);
				final String overdue=isChecked(overdueCB);
				final String send=isChecked(sendOutCB);
				final String express=isChecked(expressCB);
				// Each checked label is followed by a comma except the last one, so package and
				// express give "包装,快递" while package alone gives "包装,".
				if(packing.equals("1")){
					sb.append("包装").append(",");
				}
				if(quality.equals("1")){
					sb.append("质量").append(",");
				}
				if(overdue.equals("1")){
					sb.append("过期").append(",");
				}
				if(send.equals("1")){
					sb.append("发货").append(",");
				}
				if(express.equals("1")){
					sb.append("快递");
				}
				
				String commentTitle=sb.toString();
				sendData(batchString, userId, score+"", commentTitle, img, fileName, commentsContent, tag);
			}
			
		}).start();
		
	}
	
	/**
	 * Created on the main thread, so it runs the UI work for results posted by the worker thread:
	 * 1 means success and -1 means failure.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressDialog.dismiss();
				Toast.makeText(CommentActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
				isComent=true;
				// The caller receives result code 1 and an "isComent" extra set to true.
				Intent intent=new Intent(CommentActivity.this, DetailInfoActivity.class);
				intent.putExtra("isComent", isComent);
				setResult(1,intent);
				finish();
				break;
			case -1:
				progressDialog.dismiss();
				Toast.makeText(CommentActivity.this, "评价失败,请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};
	
	/**
	 * The whole comment is serialised as one JSON string under the key "jsonParam". A reply that is
	 * not JSON counts as a failure; when the network check fails the progress dialog is dismissed.
	 */
	private void sendData(String batchId,String userId ,String scoreString,
			String commentTitle,String img,String fileName,String commentsContent,
			String tag){

		Gson gson=new Gson();
		 String jsonStr = gson.toJson(new CommentBean(batchId, userId, scoreString,commentTitle, img, fileName,  commentsContent, tag));
		 Log.e("dataInfo", jsonStr);
		List<ParamBean> params = new ArrayList<ParamBean>();
		ParamBean paramb = new ParamBean();
		paramb.setKey("jsonParam");
		paramb.setValue(jsonStr);
		params.add(paramb);
		// Runs on the worker thread started in submit.
		if (CheckNetException.CheckNetworkState(this)) {
			String url = UrlAccessUtils.testServerIp + UrlAccessUtils.commentPoint;
			String str=WebService.InvokeWebServiceMethod(UrlAccessUtils.commentMethod, params, UrlAccessUtils.namespace, url);
			 // A null reply posts no message to mHandler.
			 if(str!=null){
	             JSONObject json;
					try {
						json = new JSONObject(str);
						// Only a "code" of 1 counts as success. Any other value, or a missing key
						// (which throws JSONException), leads to the failure message.
						int code=json.getInt("code");
						if(code==1){
							mHandler.sendEmptyMessage(1);
						}else{
							mHandler.sendEmptyMessage(-1);
						}
						Log.e("comment", str);
					} catch (JSONException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(-1);
					}
	         }
		} else {
			progressDialog.dismiss();
		}
	}
	
}
