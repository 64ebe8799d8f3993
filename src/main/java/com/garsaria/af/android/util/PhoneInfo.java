/*
 * Gathers a snapshot of the device into a new FeedBackBean on every call to getPhoneInfo. Most
 * fields are copied from static GlobalVar values. Location, network class and channel are read
 * live through the stored Context. Nothing is cached, so repeated calls reflect the current
 * location and connection. A field whose source is unavailable, such as a missing last location or
 * no active network, is left unset on the bean.
 */
package com.garsaria.af.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garsaria.af.android.R;
import com.garsaria.af.android.model.FeedBackBean;

public class PhoneInfo {

    /**
     * The context is kept for the object's whole life and is used for system services and the
     * channel string resource, so it must stay valid for as long as getPhoneInfo may still be
     * called.
     */
    public PhoneInfo(Context context) {
        mContext = context;
    }

    private Context mContext;

    /**
     * The lint suppression covers the toUpperCase call below, which uses the default locale.
     */
    @SuppressLint("DefaultLocale")
    public FeedBackBean getPhoneInfo() {

        FeedBackBean feedBackBean = new FeedBackBean();

        feedBackBean.setPhoneOs(GlobalVar.phoneOs);


        //获取地理位置经纬度
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        //取网络定位的最后已知位置
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Only the cached fix from the network provider is read and no new location request is
        // made, so on a device with no earlier fix latitude and longitude stay unset. Coordinates
        // become decimal strings, e.g. 31.23 becomes "31.23".
        if (location != null) {
            feedBackBean.setLatitude(location.getLatitude() + "");
            feedBackBean.setLongitude(location.getLongitude() + "");
        }

        feedBackBean.setOsVersion(GlobalVar.osVersion);

        feedBackBean.setPhoneModel(GlobalVar.phoneModel);

        feedBackBean.setImei(GlobalVar.imei);

        feedBackBean.setResolution(GlobalVar.resolution);

        feedBackBean.setOperator(GlobalVar.operator);


        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            String typeName = networkInfo.getTypeName();
            // Uppercasing makes the check case-insensitive, so "wifi" and "WIFI" both count. Any
            // other active type, mobile included, is classified by the telephony network type
            // instead.
            if (typeName.toUpperCase().equals("WIFI")) {
                feedBackBean.setNetwork("WIFI");
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    feedBackBean.setNetwork(getNetworkClass(telephonyManager.getNetworkType()));
                }
            }
        }

        feedBackBean.setVersion(GlobalVar.version);

        feedBackBean.setChannel(mContext.getString(R.string.channel_id));

        return feedBackBean;
    }

    private static final String NETWORK_CLASS_2_G = "2G";
    private static final String NETWORK_CLASS_3_G = "3G";
    private static final String NETWORK_CLASS_4_G = "4G";

    /**
     * These codes repeat the integer values of the platform TelephonyManager network types, so
     * getNetworkClass can switch directly on what getNetworkType returns.
     */
    private static final int NETWORK_TYPE_UNKNOWN = 0;
    private static final int NETWORK_TYPE_GPRS = 1;
    private static final int NETWORK_TYPE_EDGE = 2;
    private static final int NETWORK_TYPE_UMTS = 3;
    private static final int NETWORK_TYPE_CDMA = 4;
    private static final int NETWORK_TYPE_EVDO_0 = 5;
    private static final int NETWORK_TYPE_EVDO_A = 6;
    private static final int NETWORK_TYPE_1xRTT = 7;
    private static final int NETWORK_TYPE_HSDPA = 8;
    private static final int NETWORK_TYPE_HSUPA = 9;
    private static final int NETWORK_TYPE_HSPA = 10;
    private static final int NETWORK_TYPE_IDEN = 11;
    private static final int NETWORK_TYPE_EVDO_B = 12;
    private static final int NETWORK_TYPE_LTE = 13;
    private static final int NETWORK_TYPE_EHRPD = 14;
    private static final int NETWORK_TYPE_HSPAP = 15;

    /**
     * The initial "2G" doubles as the fallback, so 0 or any code above 15 yields "2G". For
     * example, 8 yields "3G" and 13 yields "4G".
     */
    private String getNetworkClass(int networkType) {
        String networkClass = NETWORK_CLASS_2_G;

        switch (networkType) {
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                networkClass = NETWORK_CLASS_2_G;
                break;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                networkClass = NETWORK_CLASS_3_G;
                break;
            case NETWORK_TYPE_LTE:
                networkClass = NETWORK_CLASS_4_G;
                break;
        }

        return networkClass;
    }


}
