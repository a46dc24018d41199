// Stand-in for MobTech ShareSDK cn.sharesdk.framework.ShareSDK: no share service here; init does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
