// Stand-in for ShareSDK's WeChat plug-in (cn.sharesdk.wechat.utils): WeChat opens the app's
// wxapi.WXEntryActivity with a request ("wx_request": "get" opens the app, "show" shows WeChat's
// message; "wx_ext_info": the app-extend text); this reads it and hands it to the handler.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra("wx_ext_info")) {
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = intent.getStringExtra("wx_ext_info");
            msg.mediaObject = object;
        }
        if ("get".equals(intent.getStringExtra("wx_request"))) {
            onGetMessageFromWXReq(msg);
        } else if ("show".equals(intent.getStringExtra("wx_request"))) {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
