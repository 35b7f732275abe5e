package com.ixmebex.game.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.theone.utils.device.DDMHSystemUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareManage {

    //分享网页：path 为链接，type 为场景（0 会话，1 朋友圈，2 收藏）
    public static void showToWeChat(Activity activity, String type, String path, String content, String title) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = path;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        send(activity, type, "webpage", msg);
    }

    //分享本地图片：path 为图片文件路径
    public static void showBitmapToWeChat(Activity activity, String type, String path, String title) {
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            LogUtils.e("WxShareManage", "showBitmapToWeChat: 图片不存在 " + path);
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.title = title;
        send(activity, type, "img", msg);
    }

    private static void send(Activity activity, String type, String kind, WXMediaMessage msg) {
        String wxAppId = DDMHSystemUtil.getKeyMetaValue(activity, "WX_APP_ID");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId, false);
        api.registerApp(wxAppId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        req.scene = "1".equals(type) ? SendMessageToWX.Req.WXSceneTimeline
                : "2".equals(type) ? SendMessageToWX.Req.WXSceneFavorite : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
