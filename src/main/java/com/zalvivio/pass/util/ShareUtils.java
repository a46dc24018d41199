/*
 * Opens the ShareSDK one-key share editor in non-silent mode: each overload sets the given title,
 * the fixed shop address from shopUrl as both title link and link, the url argument as share text
 * and one image path, then shows it on the given context.
 */
package com.zalvivio.pass.util;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {
    private String shopUrl = "http://m.shop.example/shop/";
    private static final String shareTag = "r20x486x";

    public void showShare(Context context, String title, String url, int devIndex, String imgPath) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        // title标题
        oks.setTitle(title);
        try {
            oks.setTitleUrl(shopUrl);
            oks.setUrl(shopUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // text是分享文本
        oks.setText(url);
        oks.setImageUrl(imgPath);

        // 启动分享GUI
        oks.show(context);
    }

    public void showShare(Context context, String title, String url, String imgPath, String newimgPath) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.setTitle(title);// title标题
        try {
            oks.setTitleUrl(shopUrl);
            oks.setUrl(shopUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        oks.setText(url);//分享文本
        // This overload shares newimgPath as the image.
        oks.setImageUrl(newimgPath);
        oks.show(context);
    }
}
