/*
 * Shows the user's own page: a header that switches between a login link and the stored nickname
 * and avatar, entries that open other screens, and a share panel. onCreateView inflates the layout
 * once and reuses it. init binds every clickable view to the single onClick dispatcher, and
 * refushUI reads the login flag; onResume runs refushUI again so a login made in another screen
 * appears on return. Login data sits in two private preference files, "loginState" for the flag
 * and "user" for the profile fields. exitMethod clears both and resets the header through
 * resumeState.
 */
package com.garsaria.af.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.garsaria.af.android.R;
import com.garsaria.af.android.ui.CreateQrcodeActivity;
import com.garsaria.af.android.ui.CupboardActivity;
import com.garsaria.af.android.ui.GeneralKnowledgeActivity;
import com.garsaria.af.android.ui.LoginActivity;
import com.garsaria.af.android.ui.MessageCenterActivity;
import com.garsaria.af.android.ui.SettingActivity;
import com.garsaria.af.android.ui.ShoppingInfoActivity;

public class MyselfFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across view recreation, so each onCreateView returns the same widget tree instead of
     * inflating again.
     */
    private View view;
    private TextView settingTV;// 设置
    private TextView loginTV;// 登录
    private ImageView headIcon;// 头像
    private LinearLayout messageCenterLayout;// 消息中心
    private LinearLayout createQrcodeLayout;// 生成二维码
    private LinearLayout shoppingInfoLayout;// 购物信息
    private LinearLayout generalKnowledgeLayout;// 常识
    private LinearLayout cupboardLayout;// 柜子
    private LinearLayout shareAppLayout;// 分享
    private BitmapUtils mBitmapUtils;
    private TextView mUserName;// 用户名
    /**
     * The "user" preference file, holding iconUrl and nikeName; it is reassigned in both refushUI
     * and exitMethod.
     */
    private SharedPreferences mSharedPreferences;
    private boolean loginState;// 登录状态
    /**
     * Set by refushUI. exitMethod writes through it, which works because onCreateView runs
     * refushUI before any click can happen.
     */
    private SharedPreferences loginPreferences;
    private LinearLayout mExit;// 退出

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ShareSDK must be ready before exitMethod asks it for the QQ and WeChat platforms;
        // onDestroy stops it again.
        ShareSDK.initSDK(getActivity());
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_myself, null);
        }
        // A kept view may still be attached to an earlier container. A view can have only one
        // parent, so it is detached before the framework adds it again.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        // init runs on every onCreateView, so a new BitmapUtils is made and all listeners are
        // bound again to the current widgets.
        init(view);
        refushUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads both preference files so a login or logout done in another activity shows when
        // this page returns.
        refushUI();
    }

    private void init(View view) {
        mBitmapUtils = new BitmapUtils(getActivity());
        settingTV = (TextView) view.findViewById(R.id.settingTV);
        loginTV = (TextView) view.findViewById(R.id.loginTV);
        headIcon = (ImageView) view.findViewById(R.id.headIcon);
        messageCenterLayout = (LinearLayout) view.findViewById(R.id.messageCenterLayout);
        createQrcodeLayout = (LinearLayout) view.findViewById(R.id.createQrcodeLayout);
        shoppingInfoLayout = (LinearLayout) view.findViewById(R.id.shoppingInfoLayout);
        generalKnowledgeLayout = (LinearLayout) view.findViewById(R.id.generalKnowledgeLayout);
        cupboardLayout = (LinearLayout) view.findViewById(R.id.cupboardLayout);
        shareAppLayout = (LinearLayout) view.findViewById(R.id.shareAppLayout);
        mUserName = (TextView) view.findViewById(R.id.userName);
        mExit = (LinearLayout) view.findViewById(R.id.extiLayout);
        mExit.setOnClickListener(this);
        settingTV.setOnClickListener(this);
        loginTV.setOnClickListener(this);
        headIcon.setOnClickListener(this);
        messageCenterLayout.setOnClickListener(this);
        createQrcodeLayout.setOnClickListener(this);
        shoppingInfoLayout.setOnClickListener(this);
        generalKnowledgeLayout.setOnClickListener(this);
        cupboardLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view; the view id picks the action, and unknown ids
        // do nothing.
        switch (v.getId()) {
            case R.id.settingTV:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.loginTV:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.messageCenterLayout:
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            case R.id.shoppingInfoLayout:
                startActivity(new Intent(getActivity(), ShoppingInfoActivity.class));
                break;
            case R.id.generalKnowledgeLayout:
                startActivity(new Intent(getActivity(), GeneralKnowledgeActivity.class));
                break;
            case R.id.createQrcodeLayout:
                startActivity(new Intent(getActivity(), CreateQrcodeActivity.class));
                break;
            case R.id.cupboardLayout:
                // Only this entry passes an extra, isTest set to true.
                Intent intent = new Intent(getActivity(), CupboardActivity.class);
                intent.putExtra("isTest", true);
                startActivity(intent);
                break;
            case R.id.shareAppLayout:
                showShare();
                break;
            case R.id.extiLayout:
                exitMethod();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a one-key share panel with the app name as title, site and notification text, a fixed
     * link, promotional text and an image, then shows it over the activity. Single sign-on through
     * installed clients is turned off for authorisation.
     */
    private void showShare() {
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setNotification(R.drawable.icon, getString(R.string.app_name));
        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl("http://mas.vendor.example/identify.jsp");
        oks.setUrl("http://mas.vendor.example/identify.jsp");
        oks.setSite(getString(R.string.app_name));
        oks.setComment("新推出的正品扫货神器 ， 朋友们都说好 ， 快去看看吧 ！下载地址：http://mas.vendor.example/identify.jsp");
        oks.setText("新推出的正品扫货神器 ， 朋友们都说好 ， 快去看看吧 ！下载地址：http://mas.vendor.example/identify.jsp");
        oks.setImageUrl("http://img.vendor.example/share/icon.png");
        oks.show(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the initSDK calls made when the view is created and when sharing.
        ShareSDK.stopSDK(getActivity());
    }

    /**
     * 退出方法
     */
    private void exitMethod() {
        // clear() empties the whole "user" file, nickname and icon url included, so a later
        // refushUI falls back to its defaults.
        mSharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSharedPreferences.edit();// 获取编辑器
        edit.clear();
        edit.commit();
        // Removes the QQ and WeChat accounts only when ShareSDK holds a valid authorisation for
        // them.
        Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
        if (qq.isValid()) {
            qq.removeAccount();
        }
        Platform weXin = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
        if (weXin.isValid()) {
            weXin.removeAccount();
        }
        // The flag is written as false rather than removed; getBoolean reads both the same, since
        // its default is false.
        SharedPreferences.Editor edit2 = loginPreferences.edit();
        edit2.putBoolean("loginState", false);
        edit2.commit();
        // Resets the header now; otherwise refushUI would change it only on the next resume.
        resumeState();
    }

    /**
     * Puts the header in logged-out form: login link shown, name and exit entry hidden, default
     * head image.
     */
    private void resumeState() {
        loginTV.setVisibility(View.VISIBLE);
        mUserName.setVisibility(View.GONE);
        mExit.setVisibility(View.GONE);
        headIcon.setImageResource(R.drawable.head_icon);
    }

    /**
     * 刷新UI
     */
    private void refushUI() {
        loginPreferences = getActivity().getSharedPreferences("loginState", Context.MODE_PRIVATE);
        loginState = loginPreferences.getBoolean("loginState", false);
        if (loginState) {
            mSharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            String iconUrl = mSharedPreferences.getString("iconUrl", "http://");
            // "空" is the default when no nickname is stored. With the flag true but no nickname,
            // the header is left exactly as it was, neither filled nor reset.
            String nikeName = mSharedPreferences.getString("nikeName", "空");
            if (!nikeName.equals("空")) {
                loginTV.setVisibility(View.GONE);
                mUserName.setVisibility(View.VISIBLE);
                mExit.setVisibility(View.VISIBLE);
                mUserName.setText("用户名：" + nikeName);
                if (iconUrl != null && !iconUrl.equals("http://")) {
                    mBitmapUtils.display(headIcon, iconUrl);
                    // This call passes a callback: onPreLoad shows the app icon while the image
                    // loads, onLoadCompleted puts the bitmap in, and a failed load leaves whatever
                    // is showing.
                    mBitmapUtils.display(headIcon, iconUrl, new BitmapLoadCallBack<ImageView>() {

                        @Override
                        public void onLoadCompleted(ImageView container, String uri,
                                                    Bitmap bitmap, BitmapDisplayConfig config,
                                                    BitmapLoadFrom from) {
                            container.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(ImageView container, String uri,
                                                 Drawable drawable) {

                        }

                        @Override
                        public void onPreLoad(ImageView container, String uri,
                                              BitmapDisplayConfig config) {
                            super.onPreLoad(container, uri, config);
                            container.setImageResource(R.drawable.icon);
                        }

                    });
                } else {
                    headIcon.setImageResource(R.drawable.icon);
                }
            }
        } else {
            // Flag false or absent: the header is shown in logged-out form.
            resumeState();
        }
    }

}
