/*
 * Keeps one process-wide IWXAPI, registered with the app id from resources, and turns a
 * ShareContentWebpage into a SendMessageToWX request. Callers get the single instance from
 * getInstance, may check wxInstalled first and then call shareByWeixin. WeChat's reply arrives in
 * WXEntryActivity, not here.
 */
package com.cyvovio.ceming;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat through its SDK. WeChat answers through wxapi.WXEntryActivity.
 */
public class WeixinShareManager {

    /**
     * Created lazily inside the synchronized getInstance, so two threads cannot build two
     * instances.
     */
    private static WeixinShareManager instance;
    private final Context context;
    private final IWXAPI wxApi;

    private WeixinShareManager(Context context) {
        // Holding the application context means the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
        String appId = this.context.getString(R.string.weixin_app_id);
        wxApi = WXAPIFactory.createWXAPI(this.context, appId, true);
        wxApi.registerApp(appId);
    }

    public static synchronized WeixinShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinShareManager(context);
        }
        return instance;
    }

    public boolean wxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /** type 0 sends to a chat, 1 to the moments */
    public void shareByWeixin(ShareContentWebpage content, int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.title;
        msg.description = content.content;
        // decodeResource returns null for a resource it cannot decode, and the message is then
        // sent without a thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), content.pictureResource);
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time stamp makes each request's transaction tag distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any type other than 1, including 0, goes to a chat.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /** A web page to share: title, text, address and a drawable resource as its picture. */
    public class ShareContentWebpage {
        /**
         * Being a non-static inner class, an instance is built through a manager, as
         * getInstance(context).new ShareContentWebpage(...). shareByWeixin reads these private
         * fields directly, which Java allows between an outer class and its inner class.
         */
        private final String title;
        private final String content;
        private final String url;
        private final int pictureResource;

        public ShareContentWebpage(String title, String content, String url, int pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }
    }
}
