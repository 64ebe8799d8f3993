/*
 * Shows the saved favourites from the local "cupboard" table in a grid. initData turns each row
 * into a Cupboard holding its image path and its shop list, which is stored in the eshop column as
 * JSON and parsed with Gson. Tapping an item opens the purchase-link dialog when that list is
 * non-empty, and otherwise shows a toast. The database helper is obtained in onCreate and closed
 * in onDestroy.
 */
package com.garsaria.af.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garsaria.af.android.R;
import com.garsaria.af.android.adapter.CupboardAdapter;
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.model.Cupboard;
import com.garsaria.af.android.model.FactoryBeanChild;
import com.garsaria.af.android.util.BuyProductDialog;

import java.util.ArrayList;
import java.util.List;

public class CupboardActivity extends Activity implements View.OnClickListener{
	private LinearLayout backLayout;
	private GridView mGridView;
	private List<Cupboard>mList;
	private String urlString;
	private DataBaseManager dbManager;
	private CupboardAdapter mCupboardAdapter;
	private ScrollView cabinetSV;
	private boolean isTest;
	private ImageView cabinetBackIV;
	private AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cupboard2);
		mGridView=(GridView) findViewById(R.id.cupboardGridView);
		mList=new ArrayList<Cupboard>();
		dbManager=DataBaseManager.getInstance(this);
		initData();
		Log.e("LIst", mList.toString());
		mCupboardAdapter = new CupboardAdapter(mList, this);
		// The adapter and click listener are attached only when rows were loaded, so an empty
		// table leaves the grid without either.
		if(mCupboardAdapter != null&&mList.size()>0){
			mGridView.setAdapter(mCupboardAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The grid position indexes mList directly, so the adapter must present mList
					// in the same order.
					Cupboard cb=mList.get(position);
					if(cb.getEshop()!=null){
						if(cb.getEshop().size()>0){
							BuyProductDialog.showUrlDialog(CupboardActivity.this, cb.getEshop());
						}else{
							Toast.makeText(CupboardActivity.this, "该商品暂无购买链接", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(CupboardActivity.this, "该商品暂无购买链接", Toast.LENGTH_SHORT).show();
					}
					
				}
				
			});
		}
		// When "isTest" is absent or false, the background image is shown and the scroll view is
		// hidden.
		isTest=getIntent().getBooleanExtra("isTest", false);
		backLayout=(LinearLayout) findViewById(R.id.backLayout);
		cabinetBackIV=(ImageView) findViewById(R.id.cabinetBackIV);
		cabinetSV=(ScrollView) findViewById(R.id.cabinetSV);
		backLayout.setOnClickListener(this);
		if(!isTest){
			cabinetBackIV.setVisibility(View.VISIBLE);
			cabinetSV.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Appends one Cupboard per row to mList without clearing it first, so callers that reload must
	 * clear it. Any exception, including bad JSON, is logged and stops loading, and rows already
	 * added are kept.
	 */
	private void initData(){
		try{
			Cursor dataCursor=dbManager.queryData2Cursor("select * from cupboard", null);
			if(dataCursor!=null&&dataCursor.getCount()>0){
				while(dataCursor.moveToNext()){
					String imagePath=dataCursor.getString(dataCursor.getColumnIndex("imagePath"));
					Gson gson=new Gson();
					List<FactoryBeanChild>list=gson.fromJson(dataCursor.getString(dataCursor.getColumnIndex("eshop")),
							new TypeToken<List<FactoryBeanChild>>() {}.getType());
					
					Cupboard cb=new Cupboard(imagePath,list);
					mList.add(cb);
					Log.e("cb", cb.toString());
				}
				
			}else{
				Toast.makeText(getApplicationContext(), "收藏夹暂无商品", Toast.LENGTH_SHORT).show();
			}
			dataCursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Deletes every row with the given image path, then rebuilds mList from the table and
	 * refreshes the adapter so the grid matches the database.
	 */
	private void deleteData(String imagePath){
		try{
			dbManager.deleteDataBySql("delete from cupboard where imagePath=?",new String[]{imagePath});
			mList.clear();
			initData();
			mCupboardAdapter.notifyDataSetChanged();
		}catch(Exception e){
			Log.e("qqqq", e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backLayout:
			finish();
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper obtained through getInstance in onCreate.
		dbManager.close();
	}
}
