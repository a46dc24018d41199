/*
 * Reads the active connection from ConnectivityManager, and for mobile data the radio type from
 * TelephonyManager, to answer connectivity questions and to sort the link into the codes below.
 * Each boolean check fetches fresh NetworkInfo through getActiveNetworkInfo2 and treats null as no
 * network; the 2G/3G/4G checks and isMobileNetwork compare the code from getNetworkType2, while
 * isNetworkUsable goes through isHighSpeedNetwork. No state is kept between calls.
 */
package com.zalvivio.pass.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 检测网络情况，
 */
public final class NetworkUtils {
    private NetworkUtils() { }

    public static final int typeNone = 0;
    public static final int typeWifi = 1;
    public static final int type2G = 2;
    public static final int type3G = 3;
    public static final int type4G = 4;
    /**
     * typeUnknown and typeOther share 9, so callers cannot tell them apart.
     */
    public static final int typeUnknown = 9;
    public static final int typeOther = 9;

    /**
     * getActiveNetworkInfo returns null when there is no default network, which is why every
     * caller checks for null.
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isNetworkDisconnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        // Not the plain opposite of isNetworkConnected: a network that is still connecting counts
        // as neither disconnected nor connected.
        return !(null != activeNetwork && activeNetwork.isConnectedOrConnecting());
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        return null != activeNetwork && activeNetwork.isConnected();
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        return null != activeNetwork && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        return null != activeNetwork && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True only for a connected mobile network whose radio maps to 2, 3 or 4; a connected Wi-Fi
     * gives 1 and an unrecognised radio 9, both false.
     */
    public static boolean isMobileNetwork(Context context) {
        int networkType = getNetworkType2(context);
        return networkType == type2G || networkType == type3G || networkType == type4G;
    }

    public static boolean is2GNetwork(Context context) {
        return getNetworkType2(context) == type2G;
    }

    public static boolean is3GNetwork(Context context) {
        return getNetworkType2(context) == type3G;
    }

    public static boolean is4GNetwork(Context context) {
        return getNetworkType2(context) == type4G;
    }

    public static boolean isNetworkUsable(Context context) {
        boolean wifi = false;
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        // True for a connected Wi-Fi or a connected mobile network on one of the faster subtypes;
        // other types such as Ethernet fall to the default in isHighSpeedNetwork and give false.
        if (null != activeNetwork && activeNetwork.isConnected() && isHighSpeedNetwork(activeNetwork.getType(), activeNetwork.getSubtype())) {
            wifi = true;
        }
        return wifi;
    }

    /**
     * Takes the NetworkInfo type and subtype; only Wi-Fi and the mobile subtypes listed as fast
     * return true, and every other type keeps the initial false.
     */
    public static boolean isHighSpeedNetwork(int type, int subType) {
        boolean highSpeedNetwork = false;
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                highSpeedNetwork = true;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                switch (subType) {
                    // These five older radios count as slow, the same as the default branch.
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        highSpeedNetwork = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        highSpeedNetwork = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        highSpeedNetwork = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        highSpeedNetwork = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        highSpeedNetwork = false;
                        break;
                    // EVDO, HSPA-family, UMTS, eHRPD and LTE radios count as fast.
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        highSpeedNetwork = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        highSpeedNetwork = false;
                        break;
                }
                break;
            default:
                break;
        }
        return highSpeedNetwork;
    }

    /**
     * Maps the active link to a code: 0 when absent or not yet connected, 1 for Wi-Fi, WiMAX or
     * Ethernet, the mobile code from getMobileNetworkType, and 9 otherwise; a connected LTE phone
     * gives 4. Any exception, such as a missing service, also gives 9.
     */
    public static int getNetworkType2(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (null == activeNetwork || !activeNetwork.isConnected()) {
                // The literals 0 and 1 here equal typeNone and typeWifi.
                return 0;
            }
            try {
                return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? 1
                        : activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE ? getMobileNetworkType(context)
                        : activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX ? 1
                        : activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET ? 1
                        : typeUnknown;
            } catch (Exception e) {
                return typeUnknown;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return typeUnknown;
        }
    }

    /**
     * Reads TelephonyManager.getNetworkType, not the NetworkInfo subtype, so the result can differ
     * from what isHighSpeedNetwork was given; 2G radios map to 2, 3G-era radios to 3, LTE to 4,
     * and any unlisted type or any exception to 9.
     */
    private static int getMobileNetworkType(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return typeUnknown;
            }
        } catch (Exception e) {
            return typeUnknown;
        }
    }

}
