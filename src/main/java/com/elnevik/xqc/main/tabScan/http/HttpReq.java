/*
 * Builds and runs a single HTTP call with OkHttp. build(context) prepares common headers and
 * parameters, and setter calls add the path, mode, extra parameters and callback. startRequest
 * checks the network, url and callback, then dispatches to the GET, POST, PUT or DELETE builder;
 * each ends in getCall. getCall skips a url that is already pending, shows loading and enqueues.
 * OkHttp's results are posted to the main thread, where failures pick an error dialog style and
 * bodies go to resParse. resParse reads errorCode and sends success to the callback's typed parse,
 * and errors to login, frozen, server or toast handling.
 */
package com.elnevik.xqc.main.tabScan.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.base.ResBaseNoDataBean;
import com.elnevik.xqc.main.start.LOGIN_STATE;
import com.elnevik.xqc.util.appCustom.CustomAuth;
import com.elnevik.xqc.util.dataSave.HandSfUtil;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpDefaultUrl;
import com.elnevik.xqc.util.toolsMethod.LogUtil;
import com.elnevik.xqc.util.view.DialogForHttpError;
import com.elnevik.xqc.util.view.DialogForHttpReqLoading;
import com.elnevik.xqc.util.view.DialogUtil;
import com.elnevik.xqc.util.view.ToastUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络请求框架
 * 调用前需设置以下方法：
 * setIsSupportSync(boolean)    设置是否支持同步多请求任务     默认禁止
 * setIsSupportRetry(boolean)   设置网络失败后是否支持重连     默认支持
 * setHttpMode(int)             设置网络请求类型               默认Post
 * setUrl(String)               设置请求地址
 * setParamMap(Map<String, Object>)      设置post参数
 * setHttpReqCallBack(HttpReqCallBack)   设置网络返回后解析及回调
 */
public class HttpReq {

    // 网络请求
    public static final int MODE_POST_JSON = 0X00001;
    /**
     * Like MODE_POST_JSON, these values only select a branch in startRequest. Any other int shows
     * a toast and sends nothing.
     */
    public static final int MODE_GET = 0X00002;
    public static final int MODE_PUT = 0X00003;
    public static final int MODE_DELETE = 0X00004;

    private OkHttpClient okHttpClient;
    /**
     * Holds the common headers from the constructor. Each doX method sets url and method on it,
     * then builds the Request.
     */
    private Request.Builder bilder;
    /**
     * Bound to the main looper of the given context, so OkHttp's background results are posted
     * back to the UI thread before dialogs or the callback are touched.
     */
    private Handler handler;
    /**
     * Set in getCall and cancelled by cancelReq.
     */
    private Call call;

    private Context mContext;
    /**
     * This request's own loading dialog, so one request's answer never closes another's.
     */
    private Dialog dialogForLoading;
    /**
     * Shared, so only one shows at a time. Each request that shows it builds it anew for its own
     * Activity, with its own style, line-2 setting and retry.
     */
    private static DialogForHttpError dialogForHttpError;

    private int httpMode = MODE_POST_JSON;
    private String url;
    /**
     * Starts with the login and app parameters. setParamMap puts into it, so a caller's entry with
     * the same key replaces a common one.
     */
    private Map<String, Object> paramMap = new HashMap<>();
    private HttpReqCallBack httpReqCallBack;

    // 列队模式，如果列队中有相同url，则不执行
    // A response removes its url on OkHttp's thread while the main thread reads and adds, so the
    // list is copy-on-write.
    private static CopyOnWriteArrayList<String> urlArray = new CopyOnWriteArrayList<>();

    /**
     * Gates only the errorMsg toast for error codes that resParse does not otherwise handle.
     */
    private boolean isShowToast = true;
    private boolean isShowDialogErrorLine2 = false;
    /**
     * When false, getCall drops a request whose url is already in urlArray.
     */
    private boolean isSupportSync = false;
    /**
     * Read by the error dialog's refresh button: true reruns startRequest, false just closes the
     * dialog.
     */
    private boolean isSupportRetry = true;

    private HttpReq() {
    }

    private HttpReq(Context context) {
        handler = new Handler(context.getMainLooper());
        this.mContext = context;

        // 创建OkHttpClient
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)   // 连接时长
                .readTimeout(30, TimeUnit.SECONDS)      // 读取时长
                .writeTimeout(30, TimeUnit.SECONDS)     // 写出时长
                .retryOnConnectionFailure(true)
                .build();

        // Each request gets a loading dialog built on the caller's context. showLoading shows it
        // only when that context is an Activity.
        synchronized (HttpReq.class) {
            dialogForLoading = new DialogForHttpReqLoading(context);
        }

        // Headers added here stay in the builder and go on whatever request a doX method later
        // builds from it.
        bilder = new Request.Builder();

        // 请求公共参数

        final int appFrom = CustomAuth.appFrom;
        final String appPName = CustomAuth.appPName;
        final int appVCode = CustomAuth.appVCode;
        final String appVName = CustomAuth.appVName;
        final String phoneModel = CustomAuth.phoneModel;
        final String osVersion = CustomAuth.osVersion;

        // 加入Head
        bilder.addHeader("appFrom", appFrom + "");
        bilder.addHeader("appPName", appPName);
        bilder.addHeader("appVCode", appVCode + "");
        bilder.addHeader("appVersion", appVName);
        bilder.addHeader("osVersion", osVersion);
        bilder.addHeader("phoneModel", phoneModel);
        bilder.addHeader("app_system", "android");


        //加入Param
        // 需要登陆的，添加登陆参数
        String consId = UserMsgSF.getInstance().getUserId();
        String key = UserMsgSF.getInstance().getUserKey();
        // The login pair goes in only when both id and key are stored. Otherwise only the app
        // parameters are sent.
        if (!TextUtils.isEmpty(consId) && !TextUtils.isEmpty(key)) {
            paramMap.put("consId", consId);
            paramMap.put("key", key);
        }
        // The app values are sent twice, as headers and again as body or query parameters.
        paramMap.put("appFrom", appFrom + "");
        paramMap.put("appPName", appPName + "");
        paramMap.put("appVCode", appVCode + "");
        paramMap.put("appVersion", appVName);
        paramMap.put("osVersion", osVersion + "");
        paramMap.put("phoneModel", phoneModel + "");
        paramMap.put("app_system", "android");

        // Logged through paramsForLog, so the stored key is masked.
        LogUtil.i("请求通用参数：" + paramsForLog());
    }

    /**
     * 创建请求，返回请求Object
     */
    public static HttpReq build(Context context) {
        return new HttpReq(context);
    }


    /**
     * 设置请求方法
     */
    public HttpReq setHttpMode(int mode) {
        this.httpMode = mode;
        return this;
    }

    /**
     * 设置请求地址
     */
    public HttpReq setUrl(String url) {
        // The path is appended to BASE_URL with no separator added. The full url is also the entry
        // used in urlArray.
        this.url = HttpDefaultUrl.BASE_URL + url;
        return this;
    }

    /**
     * 设置请求是否支持同步
     */
    public HttpReq setIsSupportSync(boolean isSupport) {
        this.isSupportSync = isSupport;
        return this;
    }

    /**
     * 设置请求是否支持重试
     */
    public HttpReq setIsSupportRetry(boolean isSupportRetry) {
        this.isSupportRetry = isSupportRetry;
        return this;
    }

    /**
     * 设置请求参数
     */
    public HttpReq setParamMap(Map<String, Object> paramMap) {
        // A null map is ignored, and entries with an empty key or a null value are skipped.
        if (paramMap == null) return this;

        Set<Map.Entry<String, Object>> entrySet = paramMap.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (TextUtils.isEmpty(key) || value == null) continue;
            this.paramMap.put(key, value);
        }
        return this;
    }

    public HttpReq setHttpReqCallBack(HttpReqCallBack httpReqCallBack) {
        this.httpReqCallBack = httpReqCallBack;
        return this;
    }








    /**
     * 设置自定义loading
     */
    public HttpReq setDialogForLoading(Dialog mDialog) {
        // Replaces this request's loading dialog; null shows none.
        dialogForLoading = mDialog;
        return this;
    }

    /**
     * 设置网络错误黑错是否显示提示文字
     */
    public HttpReq setIsShowToast(boolean isShow) {
        isShowToast = isShow;
        return this;
    }

    /**
     * 设置网络黑错误示行为提示文字
     */
    public HttpReq setIsShowDialogForErrorLine2(boolean isShow) {
        isShowDialogErrorLine2 = isShow;
        return this;
    }

    /**
     * 开始请求（主线程调用）
     */
    public void startRequest() {
        // Checks run in order: network, url, then callback. Any failed check returns before a
        // request is built. With no active network, onFail runs and nothing is sent.
        if (!checkNetwork()) {
            httpReqCallBack.onFail();
            return;
        }
        // url is empty only if setUrl was never called, since setUrl always prefixes BASE_URL.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(mContext, "请设置接口地址\nsetUrl(String url)");
            return;
        }
        if (httpReqCallBack == null) {
            ToastUtil.show(mContext, "请设置接口回调接口\nsetHttpReqCallBack(HttpReqCallBack httpReqCallBack)");
            return;
        }

        LogUtil.i("请求参数:" + paramsForLog());
        if (httpMode == MODE_POST_JSON) {
            LogUtil.i("请求格式：MODE_POST_JSON");
            doPostJson(bilder);
        } else if (httpMode == MODE_GET) {
            LogUtil.i("请求格式：MODE_GET");
            doGet(bilder);
        } else if (httpMode == MODE_PUT) {
            LogUtil.i("请求格式：MODE_PUT");
            doPutJson(bilder);
        } else if (httpMode == MODE_DELETE) {
            LogUtil.i("请求格式：MODE_DELETE");
            doDeleteJson(bilder);
        } else {
            ToastUtil.show(mContext, "设置接口类型错误\nsetHttpMode(int httpMode)");
        }
    }

    // 日志用参数，隐藏登陆key
    private String paramsForLog() {
        // Masks a copy, so the real key stays in paramMap to be sent.
        Map<String, Object> logMap = new HashMap<>(paramMap);
        if (logMap.containsKey("key")) {
            logMap.put("key", "***");
        }
        return logMap.toString();
    }


    // Get方式请求
    private void doGet(Request.Builder bilder) {
        // Appends every parameter as key=value followed by &, using each value's string form. For
        // example, {a=1, b=x} gives url?a=1&b=x, in HashMap order.
        String httpPath = url;
        if (paramMap != null && paramMap.size() > 0) {
            StringBuilder paramBuilder = new StringBuilder();
            Set<Map.Entry<String, Object>> entrySet = paramMap.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                paramBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // substring drops the trailing &. The constructor always puts the app parameters, so
            // the query is not empty.
            httpPath = url + "?" + paramBuilder.substring(0, paramBuilder.length() - 1);
        }
        LogUtil.i("请求地址:" + url);
        Request request = bilder
                .url(httpPath)
                .build();
        getCall(request);
    }

    // Post.Json方式请求
    private void doPostJson(Request.Builder bilder) {
        // The whole map, common parameters included, is serialised as the JSON body.
        MediaType mediaType = MediaType.parse("application/json");
        String json = new Gson().toJson(paramMap);
        LogUtil.i("请求地址:" + url);
        RequestBody requestBody = RequestBody.create(mediaType, json);
        Request request = bilder
                .url(url)
                .post(requestBody)
                .build();
        getCall(request);
    }

    // Put.Json方式请求
    private void doPutJson(Request.Builder bilder) {
        // Same JSON body as POST, sent with the PUT method.
        MediaType mediaType = MediaType.parse("application/json");
        String json = new Gson().toJson(paramMap);
        LogUtil.i("请求地址:" + url);
        RequestBody requestBody = RequestBody.create(mediaType, json);
        Request request = bilder
                .url(url)
                .put(requestBody)
                .build();
        getCall(request);
    }

    // Delete.Json方式请求
    private void doDeleteJson(Request.Builder bilder) {
        // DELETE here carries the same JSON body as POST.
        MediaType mediaType = MediaType.parse("application/json");
        String json = new Gson().toJson(paramMap);
        LogUtil.i("请求地址:" + url);
        RequestBody requestBody = RequestBody.create(mediaType, json);
        Request request = bilder
                .url(url)
                .delete(requestBody)
                .build();
        getCall(request);
    }


    private void getCall(Request request) {
        LogUtil.i("开始请求------>>>>>>");

        // 同步处理
        if (!isSupportSync) {
            for (String item : urlArray) {
                if (item.equals(url)) {
                    // 队列中已存此请求，不进行请求
                    return;
                }
            }
            urlArray.add(url);
        }
        // Loading is shown only for calls that actually go out.
        showLoading();
        call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls back on its own thread, so dialog work and callbacks are posted to
                // the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissLoading();
                            // 删除队列中的请求
                            for (String item : urlArray) {
                                if (item.equals(url)) {
                                    urlArray.remove(item);
                                    break;
                                }
                            }

                            // A call stopped by cancelReq fails with the message "canceled". It
                            // ends here with no onFail and no dialog.
                            if ("canceled".equalsIgnoreCase(e.getMessage())) {
                                return;
                            }

                            // onFail runs before the dialog. The exception type picks the style:
                            // connection and socket errors give 0, timeout gives 1, unknown host
                            // gives 2, anything else gives 0. ConnectException is itself a
                            // SocketException.
                            httpReqCallBack.onFail();
                            // 通用错误
                            Throwable throwable = e.fillInStackTrace();
                            //网络不给力，显示连接失败
                            if (throwable instanceof ConnectException || throwable instanceof SocketException) {
                                showDialogForHttpError(0);
                            } else if (throwable instanceof SocketTimeoutException) {
                                //显示请求超时
                                showDialogForHttpError(1);
                            } else if (throwable instanceof UnknownHostException) {
                                showDialogForHttpError(2);
                            } else {
                                //其他错误
                                showDialogForHttpError(0);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The url is freed on OkHttp's thread before the body is read, so it is free even
                // if reading fails.
                try {
                    // 删除队列中的请求
                    for (String item : urlArray) {
                        if (item.equals(url)) {
                            urlArray.remove(item);
                            break;
                        }
                    }
                    // string() reads the whole body here, off the main thread, and only the text
                    // is passed to the main thread.
                    final String res = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            resParse(res);
                        }
                    });
                } catch (IOException e) {
                    // The body could not be read (e.g. the connection dropped), so the request
                    // failed.
                    onFailure(call, e);
                }
            }
        });
    }

    private void resParse(String res) {
        LogUtil.i("<<<<<<------\n" +
                res +
                "\n\n\n---------------------------------------------------------------------------------------------------------------------");
        // The body is first parsed without data, only to read errorCode. The typed data is parsed
        // by the callback's typeToken only when errorCode is 0.
        // A body that is no JSON (e.g. a proxy's error page) or empty fails the request.
        ResBaseNoDataBean baseBean = null;
        try {
            baseBean = new Gson().fromJson(res, ResBaseNoDataBean.class);
        } catch (JsonSyntaxException e) {
            LogUtil.e(e.getMessage());
        }
        if (baseBean == null) {
            LogUtil.e("数据解析失败");
            httpReqCallBack.onFail();
            return;
        }

        // Only errorCode 0 counts as success. succeed receives the data field of the callback's
        // typed parse.
        if (baseBean.errorCode == 0) {
            //达到服务器，且数据返回标识为 操作成功
            ResBaseBean succeedBean = httpReqCallBack.parseJson(res); //这里可能会崩。。
            httpReqCallBack.succeed(succeedBean.data);
        } else {
            //达到服务器，但是返回操作失败
            if(baseBean.errorCode == -10001
                    || baseBean.errorCode == -10003){
                //其他账号登陆或key值失效
                toLogin(baseBean);
            } else if(baseBean.errorCode == -10002){
                //冻结用户
                userFrozen(baseBean);
            } else if(baseBean.errorCode == -999){
                //服务器错误了
                dismissDialogForHttpErroe();
                // Any showing error dialog is closed first. Otherwise showDialogForHttpError would
                // return early on it, and the server-error style 0 would not replace it.
                showDialogForHttpError(0);
            } else {
                //未知类型错误，提示用户
                if (isShowToast) {
                    // The toast is shown only for codes not handled above and only when
                    // isShowToast is on. resToastError also needs an Activity context. onUnSucceed
                    // then runs for every nonzero code, handled or not.
                    resToastError(baseBean.errorMsg);
                }
            }

            //错误之后做的操作
            httpReqCallBack.onUnSucceed(baseBean);
        }
    }



    /**
     * Only shows errorMsg with the freeze icon and a confirm button. The stored login is left as
     * it is.
     */
    private void userFrozen(ResBaseNoDataBean baseBean){
        ToastUtil.show(mContext, baseBean.errorMsg, R.mipmap.tip_freeze, "", "确定", null);
        return;
    }

    /**
     * Both buttons do the same thing: clear the stored login, post OTHER_LOGIN on EventBus, and
     * finish the Activity when the context is one.
     */
    private void toLogin(ResBaseNoDataBean baseBean){
        ToastUtil.show(mContext, baseBean.errorMsg, R.mipmap.tip_prompt, "", "确定", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void leftClick() {
                // 清空登陆记忆
                HandSfUtil.clearForUserReLogin();
                // 发生返回登陆通知
                EventBus.getDefault().post(LOGIN_STATE.OTHER_LOGIN);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }

            @Override
            public void rightClick() {
                // 清空登陆记忆
                HandSfUtil.clearForUserReLogin();
                // 发生返回登陆通知
                EventBus.getDefault().post(LOGIN_STATE.OTHER_LOGIN);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        return;
    }


    /**
     * Shows the toast only with an Activity context; with any other context the message is
     * dropped.
     */
    private void resToastError(String errorMsg){
        if (mContext instanceof Activity) {
            ToastUtil.show(mContext, errorMsg, R.mipmap.tip_failure_util, "", "确定", null);
            return;
        }
    }





    /**
     * Shows nothing when the dialog was set to null or the context is not an Activity. The stock
     * loading dialog is opened through its own showDialog.
     */
    private void showLoading() {
        if (dialogForLoading == null) {
            return;
        }
        if (mContext instanceof Activity) {
            if (dialogForLoading instanceof DialogForHttpReqLoading) {
                ((DialogForHttpReqLoading) dialogForLoading).showDialog();
            } else {
                dialogForLoading.show();
            }
        }
    }

    /**
     * Checks isShowing, so a dialog that never opened or is already closed is left alone.
     */
    private void dismissLoading() {
        if (mContext instanceof Activity) {
            if (dialogForLoading != null && dialogForLoading.isShowing()) {
                dialogForLoading.dismiss();
            }
        }
    }

    /**
     * Returns early while a dialog is already up, so a burst of failures shows just one. Otherwise
     * the static field is replaced by the newly shown dialog.
     */
    private void showDialogForHttpError(int style) {
        if (dialogForHttpError != null && dialogForHttpError.isShowing()) {
            return;
        }
        if (mContext instanceof Activity) {
            dialogForHttpError = DialogForHttpError.build(mContext)
                    .setClickListener(new DialogForHttpError.ClickListener() {
                        @Override
                        public void back() {
                            dismissDialogForHttpErroe();
                        }

                        @Override
                        public void refresh() {
                            // Retry runs startRequest again on the request that showed the dialog.
                            if (isSupportRetry) {
                                startRequest();
                            }else {
                                dismissDialogForHttpErroe();
                            }
                        }
                    });
            dialogForHttpError.setDialogStyle(style);
            if (isShowDialogErrorLine2) {
                dialogForHttpError.setLin2Visiable(true);
            } else {
                dialogForHttpError.setLin2Visiable(false);
            }
            dialogForHttpError.show();
        }
    }

    /**
     * Closes the shared dialog, whichever request created it.
     */
    private void dismissDialogForHttpErroe() {
        if (mContext instanceof Activity) {
            if (dialogForHttpError != null && dialogForHttpError.isShowing()) {
                dialogForHttpError.dismiss();
            }
        }
    }

    /**
     * A missing active network shows the unknown-host style 2 dialog. A network that exists but is
     * not connected returns false with no dialog.
     */
    private boolean checkNetwork() {
        // 判断网络是否连接，Wifi和流量都需要判断
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnected();
        }
        showDialogForHttpError(2);
        return false;
    }


    /**
     * Frees the url for new requests and cancels the call. onFailure then sees "canceled" and
     * stays quiet. call is set only in getCall, so use this after a request has gone out.
     */
    public void cancelReq(){
        for (String item : urlArray) {
            if (item.equals(url)) {
                urlArray.remove(item);
                break;
            }
        }
        call.cancel();
    }
}
