// Stand-in for ShareSDK's WeChat plug-in (cn.sharesdk.wechat.utils): a message from WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
