// Stand-in for ShareSDK's WeChat plug-in (cn.sharesdk.wechat.utils): an app-extend message body.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
