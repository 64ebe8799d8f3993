/*
 * Shows a pull-to-refresh list of promoted products, five per page, cached in the productList
 * table under tag 2 with the day of the month on which they were stored. onCreateView resets the
 * list and paging, then calls initData. On the first load (loadPhase 1), initData uses the cache
 * when its rows carry today's day and otherwise fetches page 1. Pull-down clears the list and
 * fetches page 1 again after deleting today's rows; pull-up fetches the next page. loadData calls
 * the web service on a new thread, parses the reply with getFactoryList, stores each product and
 * posts a message. mHandler then appends mFactoryBeans to the shown list or, on codes -1 and -2,
 * rolls back a failed pull-up and shows a toast.
 */
package com.garsaria.af.android.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsaria.af.android.R;
import com.garsaria.af.android.adapter.ProductListAdapter2;
import com.garsaria.af.android.db.DataBaseManager;
import com.garsaria.af.android.model.FactoryBean;
import com.garsaria.af.android.model.FactoryBeanChild;
import com.garsaria.af.android.model.LimitPage;
import com.garsaria.af.android.model.ParamBean;
import com.garsaria.af.android.util.CheckNetException;
import com.garsaria.af.android.util.UrlAccessUtils;
import com.garsaria.af.android.webservice.WebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPromotionFragment extends Fragment {
    private View view;
    private ProgressDialog progressDialog;
    private ListView listView;
    /**
     * The list the adapter shows. It is replaced on each onCreateView, grown only by handler case
     * 1 and cleared by pull-down.
     */
    private List<FactoryBean> mFactoryList = null;
    private ProductListAdapter2 adapter;
    private PullToRefreshListView ptrlv;
    /**
     * The page last requested. Pull-up raises it before loading, and the handler's error cases
     * lower it again after a failed pull-up.
     */
    private int pageNo = 1;
    /**
     * 1 means first load, which may use the cache; both pull gestures set it to 2, so initData
     * takes the network path.
     */
    private int loadPhase = 1;
    /**
     * True for pull-down, false for pull-up; it is read only when loadPhase is 2.
     */
    private boolean isRefresh;
    private DataBaseManager mDataBaseManager;
    /**
     * The batch passed to mHandler case 1, which appends it to mFactoryList. It is written by
     * initData or by the loading thread.
     */
    private List<FactoryBean> mFactoryBeans;// 中间变量

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_promotion, null);
        mDataBaseManager = DataBaseManager.getInstance(getActivity());
        // The dialog is created only while mFactoryList is still null, so only the first view of
        // this fragment instance shows it.
        if (mFactoryList == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("");
            progressDialog.setMessage("正在加载，请稍候！");
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminateDrawable(progressDialog.getContext().getResources()
                    .getDrawable(R.drawable.progressdialog));
            progressDialog.show();
        }
        mFactoryList = new ArrayList<FactoryBean>();
        // A view made again loads as the first time: from page 1 or the cache, into a new adapter.
        adapter = null;
        pageNo = 1;
        loadPhase = 1;
        ptrlv = (PullToRefreshListView) view.findViewById(R.id.productPromotionPTRLV);
        listView = ptrlv.getRefreshableView();
        // BOTH enables the pull-down and pull-up gestures handled below.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        // 是否可以在刷新的时候滚动Listview，如果是true表示能
        ptrlv.setScrollingWhileRefreshingEnabled(false);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Empties the shown rows at once and notifies the adapter so removed data is not
                // drawn while page 1 loads.
                mFactoryList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNo = 1;
                loadPhase = 2;
                isRefresh = true;
                initData(pageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request; if the request fails, mHandler lowers it again.
                pageNo++;
                loadPhase = 2;
                isRefresh = false;
                initData(pageNo);
            }
        });
        initData(pageNo);
        return view;
    }

    /**
     * The pageNo parameter shadows the field; this.pageNo is written only when the cache is used.
     */
    private void initData(int pageNo) {
        // 本地缓存的方法
        try {
            // 获取当前系统时间的方法
            Calendar instance = Calendar.getInstance();
            // Calendar.DATE, used when rows are stored, is the same field as DAY_OF_MONTH, so
            // stored and compared values match.
            int nowDay = instance.get(Calendar.DAY_OF_MONTH);
            if (1 == loadPhase) {
                Cursor dataCursor = mDataBaseManager.queryData2Cursor(
                        "select * from productList where tag=?", new String[]{"2"});
                Log.e("datacursor", dataCursor.toString());
                if (dataCursor.getCount() > 0) { // 有数据
                    dataCursor.moveToFirst();
                    // The day is read from the first row only, and stale rows are deleted by that
                    // day.
                    int date = dataCursor.getInt(dataCursor.getColumnIndex("date"));
                    Log.e("date", date + "");
                    if (nowDay == date) {
                        mFactoryBeans = new ArrayList<FactoryBean>();
                        // getDataFromDB appends the current row to mFactoryBeans, so the list is
                        // made first, and the loop reads the remaining rows.
                        getDataFromDB(dataCursor);
                        while (dataCursor.moveToNext()) {
                            getDataFromDB(dataCursor);
                        }
                        // The cache holds the pages of 5 read today, so a pull-up asks for the next.
                        this.pageNo = (mFactoryBeans.size() + 4) / 5;
                        mHandler.sendEmptyMessage(1);
                    } else {
                        // Rows of tag 2 from the older day are removed before page 1 is fetched
                        // and stored again.
                        mDataBaseManager.deleteDataBySql(
                                "delete from productList where tag=? and date=?", new String[]{"2",
                                        date + ""});
                        loadData(pageNo);
                    }
                    dataCursor.close();
                } else { // 没数据
                    dataCursor.close();
                    loadData(pageNo);
                }
            } else {
                if (isRefresh) { // 刷新
                    // Today's rows are deleted only when the network is reachable. Without a
                    // connection the cache stays, and only the refresh animation is ended.
                    if (CheckNetException.OnlyCheckNetworkState(getActivity())) { // 网络正常
                        mDataBaseManager.deleteDataBySql(
                                "delete from productList where tag=? and date=?", new String[]{"2",
                                        nowDay + ""});
                        loadData(pageNo);
                    } else { // 网络异常
                        ptrlv.onRefreshComplete();
                    }
                } else { // 上拉加载更多
                    loadData(pageNo);
                }
            }
        } catch (Exception e) {
            Log.e("delete or select ", e.toString());
        }
    }

    /**
     * 获取数据库的数据,并把数据转化成当次需要的数据类型
     *
     * @param dataCursor
     */
    private void getDataFromDB(Cursor dataCursor) {
        // Rebuilds one product from the current cursor row. The eshop column holds the JSON child
        // list written by loadData.
        FactoryBean factory = new FactoryBean();
        factory.setImagePath(dataCursor.getString(dataCursor.getColumnIndex("imgUrl")));
        factory.setJiage(dataCursor.getString(dataCursor.getColumnIndex("price")));
        factory.setManuFacturerName(dataCursor.getString(dataCursor.getColumnIndex("factory")));
        factory.setProductName(dataCursor.getString(dataCursor.getColumnIndex("productName")));
        Gson gson = new Gson();
        List<FactoryBeanChild> list = gson.fromJson(
                dataCursor.getString(dataCursor.getColumnIndex("eshop")),
                new TypeToken<List<FactoryBeanChild>>() {
                }.getType());
        factory.setEshop(list);
        mFactoryBeans.add(factory);
    }

    /**
     * 加载网络数据
     *
     * @param pageNo
     */
    private void loadData(final int pageNo) {
        // The web call and the inserts run off the main thread; results reach the views only
        // through mHandler messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Gson gson = new Gson();
                // LimitPage carries tag "2", the page number and a page size of "5", serialised as
                // the single jsonParam value.
                String jsonStr = gson.toJson(new LimitPage("2", pageNo + "", "5"));
                Log.e("dataInfo", jsonStr);
                List<ParamBean> params = new ArrayList<ParamBean>();
                ParamBean paramb = new ParamBean();
                paramb.setKey("jsonParam");
                paramb.setValue(jsonStr);
                params.add(paramb);
                if (CheckNetException.CheckNetworkState(getActivity())) {
                    String url = UrlAccessUtils.testServerIp + UrlAccessUtils.shopSellPoint;
                    String str = WebService.InvokeWebServiceMethod(UrlAccessUtils.shopSellMethod,
                            params, UrlAccessUtils.namespace, url);
                    // A null reply or "-1" from the web service counts as a server error, code -1.
                    if (null != str && !str.equals("-1")) { // 正常
                        // 开始解析JSON数据
                        mFactoryBeans = getFactoryList(str);
                        // getFactoryList returns null when the code is not 1 or the JSON fails,
                        // and it has already posted -1 then, so nothing more is sent here.
                        if (null != mFactoryBeans) {
                            try {
                                // 获取当前系统时间的方法
                                int nowDay = Calendar.getInstance().get(Calendar.DATE);
                                // Each product becomes one row, and its eshop list is stored as
                                // JSON so getDataFromDB can restore it.
                                for (FactoryBean factoryBean : mFactoryBeans) {
                                    List<FactoryBeanChild> childList = factoryBean.getEshop();
                                    String jsonString = new Gson().toJson(childList);
                                    mDataBaseManager
                                            .insertDataBySql(
                                                    "insert into productList (tag,imgUrl,productName,factory,price,eshop,date) values (?,?,?,?,?,?,?)",
                                                    new String[]{"2", factoryBean.getImagePath(),
                                                            factoryBean.getProductName(),
                                                            factoryBean.getManuFacturerName(),
                                                            factoryBean.getJiage(), jsonString,
                                                            nowDay + ""});
                                }
                            } catch (Exception e1) {
                                Log.e("insert", e1.toString());
                            }
                            // Sent even when an insert failed, so the page is still shown though
                            // it may be missing from the cache.
                            mHandler.sendEmptyMessage(1);
                        }

                    } else {
                        mHandler.sendEmptyMessage(-1);
                    }
                    Log.e("dataInfo", String.valueOf(str));
                } else { // 网络异常
                    mHandler.sendEmptyMessage(-2);
                }
            }

        }).start();
    }

    /**
     * 获取数据
     *
     * @param jsonStr
     * @return
     */
    private List<FactoryBean> getFactoryList(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            // Only code 1 counts as success; the "value" array is then parsed as a list of
            // FactoryBean.
            if (object.getInt("code") == 1) {
                Gson gson = new Gson();
                return (ArrayList<FactoryBean>) gson.fromJson(object.getJSONArray("value")
                        .toString(), new TypeToken<List<FactoryBean>>() {
                }.getType());
            } else {
                mHandler.sendEmptyMessage(-1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(-1);
        }
        return null;
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped, since the
            // toast and adapter need a context.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case -2:
                    // A failed pull-up leaves the page counter where it was.
                    if (loadPhase == 2 && !isRefresh) {
                        pageNo--;
                    }
                    ptrlv.onRefreshComplete();
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    if (loadPhase == 2 && !isRefresh) {
                        pageNo--;
                    }
                    ptrlv.onRefreshComplete();
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // The first success creates the adapter over mFactoryList. Later ones append
                    // and notify, because the adapter shares that same list.
                    if (adapter != null) {
                        mFactoryList.addAll(mFactoryBeans);
                        adapter.notifyDataSetChanged();
                        ptrlv.onRefreshComplete();
                        progressDialog.dismiss();
                    } else {
                        mFactoryList.addAll(mFactoryBeans);
                        adapter = new ProductListAdapter2(getActivity(), mFactoryList);
                        listView.setAdapter(adapter);
                        ptrlv.onRefreshComplete();
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database helper taken in onCreateView.
        mDataBaseManager.close();
    }

}
