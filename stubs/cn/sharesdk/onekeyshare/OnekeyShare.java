// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: no share service here; show() shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    public void setSilent(boolean silent) {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String url) {
    }

    public void setUrl(String url) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String url) {
    }

    public void show(Context context) {
    }
}
