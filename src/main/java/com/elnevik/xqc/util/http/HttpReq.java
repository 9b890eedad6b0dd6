/*
 * Sends one configured HTTP request through OkHttp and reports the outcome to an HttpReqCallBack
 * on the main thread. Callers chain build(context), setUrl, setHttpMode, setParamMap and
 * setHttpReqCallBack, then call startRequest, which checks the network, URL and callback and hands
 * the shared Request.Builder to the GET, POST, PUT or DELETE builder. Each of those ends in
 * getCall, which can block duplicate in-flight URLs through the static urlArray, runs the call on
 * a worker thread and posts the result back through handler. resParse then routes on errorCode to
 * the callback, to re-login or freeze dialogs, or to the error dialog, whose refresh button runs
 * startRequest again on the same instance.
 */
package com.elnevik.xqc.util.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.base.ResBaseNoDataBean;
import com.elnevik.xqc.main.start.LOGIN_STATE;
import com.elnevik.xqc.util.appCustom.CustomAuth;
import com.elnevik.xqc.util.dataSave.HandSfUtil;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络请求类
 */
public class HttpReq {
    /**
     * startRequest maps each mode to one HTTP method; any other value only shows a toast, and
     * nothing is sent.
     */
    public static final int MODE_POST_JSON = 1;
    public static final int MODE_GET = 2;
    public static final int MODE_PUT = 3;
    public static final int MODE_DELETE = 4;
    /**
     * Static, so it is shared by every instance: it holds full URLs (BASE_URL plus path) of
     * requests in flight. Matching uses equals on the URL alone, so two calls to the same path
     * with different params count as duplicates.
     */
    private static ArrayList<String> urlArray = new ArrayList<>();
    private Context mContext;
    /**
     * The call most recently created by getCall; cancelReq cancels this one.
     */
    private Call call;
    /**
     * Bound to the context's main looper, so every callback and dialog after the network call runs
     * on the UI thread.
     */
    private Handler handler;
    private OkHttpClient okHttpClient;
    private int httpMode = HttpReq.MODE_POST_JSON;
    private String url;
    /**
     * Holds the common headers added once in the constructor and is reused by every build,
     * including retries from the error dialog; url() and the method call replace the previous
     * target each time.
     */
    private Request.Builder bilder;
    /**
     * Starts with the common params; setParamMap puts caller entries over them, so a caller key
     * with the same name replaces the default value.
     */
    private Map<String, Object> paramMap = new HashMap<String, Object>();
    private HttpReqCallBack httpReqCallBack;
    /*加载*/
    private Dialog dialogForLoading;
    /**
     * Built lazily by showDialogForHttpError and kept until destroyDialogForHttpErroe clears it.
     */
    private DialogForHttpError dialogForHttpError;
    /*是否显示接口错误提示,默认显示*/
    private boolean isShowToast = true;
    /*是否显示网络访问提示二行文字*/
    private boolean isShowDialogErrorLine2 = false;
    /*是否支持同步访问接口,默认false(不同步)--防止短时间内调用同一个接口重复提交*/
    private boolean isSupportSync = false;


    /**
     * Unused private constructor; instances come only from build(Context).
     */
    private HttpReq() {
    }

    /**
     * 构造函数
     */
    private HttpReq(Context context) {
        // Needs a non-null context; mContext is also used later for dialogs, toasts and the
        // connectivity service.
        handler = new Handler(context.getMainLooper());
        mContext = context;
        // Each timeout is 120 seconds, so a stalled server can hold the loading dialog for up to
        // two minutes per phase before an IOException arrives.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        // Default loading dialog; showLoading casts to DialogForHttpReqLoading.
        dialogForLoading = new DialogForHttpReqLoading(context);
        bilder = new Request.Builder();

        // CustomAuth static values are read once here, so later changes are not seen by this
        // instance.
        int appFrom = CustomAuth.appFrom;
        String appPName = CustomAuth.appPName;
        int appVCode = CustomAuth.appVCode;
        String appVName = CustomAuth.appVName;
        String phoneModel = CustomAuth.phoneModel;
        String osVersion = CustomAuth.osVersion;

        // The same app and device values go both in headers and in the params; ints become strings
        // by concatenation with "".
        bilder.addHeader("appFrom", appFrom + "");
        bilder.addHeader("appPName", appPName);
        bilder.addHeader("appVCode", appVCode + "");
        bilder.addHeader("appVersion", appVName);
        bilder.addHeader("osVersion", osVersion);
        bilder.addHeader("phoneModel", phoneModel);
        bilder.addHeader("app_system", "android");

        /*参数部分*/
        String uid = UserMsgSF.getInstance().getUserId();
        String key = UserMsgSF.getInstance().getUserKey();
        // consId and key are added only when both are non-empty; otherwise only the app and device
        // params are sent.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(key)) {
            paramMap.put("consId", uid);
            paramMap.put("key", key);
        }
        paramMap.put("appFrom", appFrom + "");
        paramMap.put("appPName", appPName + "");
        paramMap.put("appVCode", appVCode + "");
        paramMap.put("appVersion", appVName);
        paramMap.put("osVersion", osVersion + "");
        paramMap.put("phoneModel", phoneModel + "");
        paramMap.put("app_system", "android");
        // Logs the masked copy, so the user key never appears in this log line.
        LogUtil.i("请求通用参数：" + paramMapForLog().toString());
    }

    /**
     * 构建网络请求类实例
     */
    public static HttpReq build(Context context) {
        // Each call creates a new OkHttpClient, loading dialog and builder.
        return new HttpReq(context);
    }

    /**
     * 设置请求接口类型
     */
    public HttpReq setHttpMode(int httpMode) {
        // Not validated here; startRequest rejects unknown values.
        this.httpMode = httpMode;
        return this;
    }

    /**
     * 设置请求一级地址
     */
    public HttpReq setUrl(String url) {
        // Prefixes BASE_URL, so a path "user/info" becomes BASE_URL + "user/info"; url stays null
        // until this is called, which startRequest checks.
        this.url = HttpDefaultUrl.BASE_URL + url;
        return this;
    }


    /**
     * 设置是否同步访问接口
     */
    public HttpReq setIsSupportSync(boolean isSupportSync) {
        // true skips the duplicate check and the urlArray add in getCall.
        this.isSupportSync = isSupportSync;
        return this;
    }

    /**
     * 设置请求参数
     */
    public HttpReq setParamMap(Map<String, Object> map) {
        // A null map leaves the common params untouched.
        if (map == null) {
            return this;
        }
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> item = iterator.next();
            String key = item.getKey();
            Object value = item.getValue();
            // Entries with an empty key or a null value are dropped; {"page":1, "name":null} adds
            // only page.
            if (!TextUtils.isEmpty(key) && value != null) {
                paramMap.put(key, value);
            }
        }
        return this;
    }

    /**
     * 设置请求回调接口
     */
    public HttpReq setHttpReqCallBack(HttpReqCallBack httpReqCallBack) {
        this.httpReqCallBack = httpReqCallBack;
        return this;
    }

    /**
     * 设置加载样式
     */
    public HttpReq setDialogForLoading(Dialog dialog) {
        // When the context is an Activity, showLoading casts this dialog to
        // DialogForHttpReqLoading, so it must be that type; null turns the loading display off.
        this.dialogForLoading = dialog;
        return this;
    }

    /**
     * 设置是否显示接口返回错误的提示
     */
    public HttpReq setIsShowToast(boolean isShoeToast) {
        // When false, unhandled nonzero errorCodes go to onUnSucceed with no dialog; when true,
        // resToastError runs and onUnSucceedForce is called.
        this.isShowToast = isShoeToast;
        return this;
    }

    /**
     * 设置显示网络访问错误弹窗的提示内容是否为两行
     */
    public HttpReq setIsShowDialogForErrorLine2(boolean isShowDialogErrorLine2) {
        // Read only when the error dialog is first built for this instance.
        this.isShowDialogErrorLine2 = isShowDialogErrorLine2;
        return this;
    }

    /**
     * 开始网络请求
     */
    public void startRequest() {
        /*判断是否有网络，没网弹窗重试*/
        if (!checkNetwork()) {
            // checkNetwork has shown the network-error dialog only when no active network exists;
            // either way nothing is sent.
            httpReqCallBack.onFailure("没有网络连接");
            return;
        }
        /*记录一些基础性异常*/
        if (TextUtils.isEmpty(url)) {
            // Only a toast; no callback runs and no request is made.
            ToastUtil.show(mContext, "请设置接口地址\nsetUrl(String url)");
            return;
        }
        if (httpReqCallBack == null) {
            ToastUtil.show(mContext, "请设置接口回调接口\nsetHttpReqCallBack(HttpReqCallBack httpReqCallBack)");
            return;
        }

        // The masked copy is logged, not the map that gets sent.
        LogUtil.i("请求参数:" + paramMapForLog().toString());

        /*根据请求类型进行请求*/
        if (httpMode == HttpReq.MODE_POST_JSON) {
            LogUtil.i("请求格式：MODE_POST_JSON");
            // Each request builder receives the shared builder and ends in getCall.
            doPostJson(bilder);
        } else if (httpMode == HttpReq.MODE_GET) {
            LogUtil.i("请求格式：MODE_GET");
            doGet(bilder);
        } else if (httpMode == HttpReq.MODE_PUT) {
            LogUtil.i("请求格式：MODE_PUT");
            doPutJson(bilder);
        } else if (httpMode == HttpReq.MODE_DELETE) {
            LogUtil.i("请求格式：MODE_DELETE");
            doDeleteJson(bilder);
        } else {
            // Unknown mode: toast only, with no callback and no dialog.
            ToastUtil.show(mContext, "设置接口类型错误\nsetHttpMode(int httpMode)");
        }
    }

    /**
     * 日志用的参数副本，隐藏用户密钥
     */
    private Map<String, Object> paramMapForLog() {
        // A copy, so masking leaves the sent params unchanged; {"key":"abc","consId":"7"} logs key
        // as "***".
        Map<String, Object> map = new HashMap<String, Object>(paramMap);
        if (map.containsKey("key")) {
            map.put("key", "***");
        }
        return map;
    }

    /**
     * Joins params as key=value pairs with &, using each value's toString and no URL encoding by
     * this code; {"a":1,"b":"x"} gives url?a=1&b=x in HashMap iteration order.
     */
    private void doGet(Request.Builder bilder) {
    /*对数据进行处理*/
        String url = this.url;
        // The constructor always adds the app params, so the query string is appended in practice.
        if (paramMap != null && paramMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Iterator<Map.Entry<String, Object>> iterator = paramMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> item = iterator.next();
                sb.append(item.getKey()).append("=").append(item.getValue()).append("&");
            }
            // Drops the trailing &.
            String str = sb.substring(0, sb.length() - 1);
            url = this.url + "?" + str;
        }
        LogUtil.i("请求地址:" + this.url);
        // The local url carries the query while this.url stays the bare address, which the
        // duplicate tracking compares.
        Request request = bilder.url(url).build();
        getCall(request);
    }

    private void doPostJson(Request.Builder bilder) {
        MediaType httpMediaType = MediaType.parse("application/json");
        // The whole paramMap, common params included, is serialized by Gson as one JSON object
        // body.
        String json = new Gson().toJson(paramMap);
        LogUtil.i("请求地址:" + url);
        LogUtil.i("请求参数加密:" + new Gson().toJson(paramMapForLog()));

        RequestBody requestBody = RequestBody.create(httpMediaType, json);
        Request request = bilder.url(url).post(requestBody).build();

        getCall(request);
    }

    /**
     * Same body as POST; only the HTTP method differs.
     */
    private void doPutJson(Request.Builder builder) {
        MediaType httpMediaType = MediaType.parse("application/json");
        String json = new Gson().toJson(paramMap);
        LogUtil.i("请求地址:" + url);
        LogUtil.i("请求参数加密:" + new Gson().toJson(paramMapForLog()));
        RequestBody requestBody = RequestBody.create(httpMediaType, json);
        Request request = builder.url(url).put(requestBody).build();
        getCall(request);
    }

    /**
     * Same JSON body as POST, sent with DELETE.
     */
    private void doDeleteJson(Request.Builder builder) {
        MediaType httpMediaType = MediaType.parse("application/json");
        String json = new Gson().toJson(paramMap);
        LogUtil.i("请求地址:" + url);
        LogUtil.i("请求参数加密:" + new Gson().toJson(paramMapForLog()));
        RequestBody requestBody = RequestBody.create(httpMediaType, json);
        Request request = builder.url(url).delete(requestBody).build();
        getCall(request);
    }

    private void getCall(final Request request) {

        // Flow: duplicate guard, loading dialog, worker thread running execute, then a main-thread
        // post that clears the URL entry and parses the body or shows an error.
        LogUtil.i("开始请求------>>>>>>");

        /*判断是否存在 正在访问中*/
        if (!isSupportSync) {
            // A linear scan that works like contains on the list.
            boolean isExist = false;
            Iterator<String> it = urlArray.iterator();
            while (it.hasNext()) {
                String url = it.next();
                if (url.equals(this.url)) {
                    isExist = true;
                    break;
                }
            }
            if (isExist) {
                // Duplicate: stopToBack is called and the method returns before any loading dialog
                // or network call.
                httpReqCallBack.stopToBack();
                return;
            }
            // normalToNet runs only on the guarded path, just before the URL is recorded.
            httpReqCallBack.normalToNet();
            // Added before the call starts; the main-thread handlers and cancelReq remove it.
            urlArray.add(this.url);
        }

        showLoading();
        // call is stored before the worker starts, so cancelReq can cancel it at once.
        final Call call = this.call = okHttpClient.newCall(request);
        // One new thread per request; execute is synchronous, so the thread ends when the response
        // or an IOException arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute blocks this worker thread.
                    final Response response = call.execute();

                    // The body is read fully on the worker thread, because the posted runnable
                    // must not do network I/O on the main thread.
                    final String res = response.body().string();

                    LogUtil.i("结束请求<<<<<<------\n"
                            + res + "\n\n\n" + "---------------------------------"
                            + "------------------------------------------------"
                            + "-----------------------------------");
                    /*回调到主线程*/
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception here, including one thrown from caller callback code,
                            // ends in dismissLoading and onFailure("数据解析失败").
                            try {
                            /*从队列删除此接口*/
                                Iterator<String> it = urlArray.iterator();
                                while (it.hasNext()) {
                                    String url = it.next();
                                    if (url.equals(HttpReq.this.url)) {
                                        // Breaking right after remove stops the iterator from
                                        // advancing over a changed list, which would throw
                                        // ConcurrentModificationException; one entry goes,
                                        // matching the one add.
                                        urlArray.remove(url);
                                        break;
                                    }
                                }

                                // Only status 200 is parsed. Any other code shows the error dialog
                                // as a server error, and no result callback besides onHttpError runs.
                                if (response.code() == 200) {
                                /*判断是否有网络重试视图在显示*/
                                    dismissDialogForHttpErroe();
                /*解析返回字符串*/
                                    resParse(res);
                                } else { // 错误
                                    // A 500 response, for example, logs the code and shows the
                                    // server-error style.
                                    LogUtil.e("结束请求异常码<<<<<<------" + response.code());
                                    showDialogForHttpError(DialogForHttpError.DIALOG_FOR_SEVER_ERROR);
                                }
                                /*隐藏加载*/
                                dismissLoading();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("结束请求异常信息<<<<<<------" + e.getMessage());
                                dismissLoading();
                                httpReqCallBack.onFailure("数据解析失败");
                            }
                        }
                    });

                } catch (final IOException e) {
                    // IOException here covers timeouts, unknown hosts, refused connections and
                    // calls cancelled through cancelReq.
                    LogUtil.e("结束请求异常信息<<<<<<------" + e.getMessage());
                    /*回调到主线程*/
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            /*从队列删除此接口*/
                            Iterator<String> it = urlArray.iterator();
                            while (it.hasNext()) {
                                String url = it.next();
                                if (url.equals(HttpReq.this.url)) {
                                    urlArray.remove(url);
                                    break;
                                }
                            }

                            /*判断异常类型*/
                            try {
                                LogUtil.e("接口异常信息<<<<<<------" + e.getMessage());
                                /*主动取消了请求不处理*/
                                if ("canceled".equalsIgnoreCase(e.getMessage())) {
                                    // A cancelled call only hides the loading dialog; no callback
                                    // and no error dialog follow.
                                    dismissLoading();
                                    return;
                                }
                                // fillInStackTrace returns the same exception object, so these
                                // checks test the original type. ConnectException is a
                                // SocketException, so both show the server-error style.
                                Throwable throwable = e.fillInStackTrace();
                                if (throwable instanceof ConnectException || throwable instanceof SocketException) {
                                    showDialogForHttpError(DialogForHttpError.DIALOG_FOR_SEVER_ERROR);
                                } else if (throwable instanceof SocketTimeoutException) {
                                    showDialogForHttpError(DialogForHttpError.DIALOG_FOR_TIME_OUT);
                                } else if (throwable instanceof UnknownHostException) {
                                    // An unresolvable host name is shown as a network error
                                    // instead of a server error.
                                    showDialogForHttpError(DialogForHttpError.DIALOG_FOR_NET_ERROR);
                                } else {
                                    // Any other IOException falls back to the server-error style.
                                    showDialogForHttpError(DialogForHttpError.DIALOG_FOR_SEVER_ERROR);
                                }
                                dismissLoading();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("接口异常处理的异常<<<<<<------" + e.getMessage());
                            }
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * Parses the body once as ResBaseNoDataBean to read errorCode and errorMsg; only errorCode 0
     * parses it again through the callback's typed parseJson. A null result from Gson means no
     * JSON value was found.
     */
    private void resParse(String res) {
        ResBaseNoDataBean rspBaseBean = new Gson().fromJson(res, ResBaseNoDataBean.class);
        if (rspBaseBean == null) {
            /*隐藏网络超时页面*/
            dismissLoading();
            dismissDialogForHttpErroe();
            httpReqCallBack.onFailure("数据解析失败");
            return;
        }

        if (rspBaseBean.errorCode == 0) {
            // The typed parse and succeed run only for errorCode 0; data holds the payload for
            // type E.
            ResBaseBean resBaseBean = httpReqCallBack.parseJson(res);
            httpReqCallBack.succeed(resBaseBean.data);
        } else if (rspBaseBean.errorCode == -10001 || rspBaseBean.errorCode == -10003) {        //需重新登录
            toLogin(rspBaseBean);
        } else if (rspBaseBean.errorCode == -10002) {                                          //账号被冻结
            userFrozen(rspBaseBean);
        } else if (rspBaseBean.errorCode == -999) {
            // showDialogForHttpError returns early while the dialog is showing, so dismissing
            // first lets it reshow with the server-error style.
            dismissDialogForHttpErroe();
            showDialogForHttpError(DialogForHttpError.DIALOG_FOR_SEVER_ERROR);
        } else if (rspBaseBean.errorCode == -10011) {                                          //密钥有误
            toGetSecretKey(rspBaseBean);
        } else if (isShowToast) {
            resToastError(rspBaseBean.errorMsg);
            httpReqCallBack.onUnSucceedForce(rspBaseBean.errorCode, rspBaseBean.errorMsg);
        } else {
            httpReqCallBack.onUnSucceed(rspBaseBean.errorCode, rspBaseBean.errorMsg);
        }

    }

    /**
     * 用户冻结
     */
    private void userFrozen(ResBaseNoDataBean rspBaseBean) {
        // Both buttons lead to onUserFrozen; the dialog is the only notice shown for a frozen
        // account.
        ToastUtil.show(mContext, rspBaseBean.errorMsg, R.mipmap.tip_freeze, "", "确定", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void leftClick() {
                httpReqCallBack.onUserFrozen();
            }

            @Override
            public void rightClick() {
                httpReqCallBack.onUserFrozen();
            }
        });
    }


    /**
     * 用户被强制退出
     */
    private void toLogin(ResBaseNoDataBean rspBaseBean) {
        // Both buttons clear the stored login data, post OTHER_LOGIN on EventBus and finish the
        // Activity when the context is one.
        ToastUtil.show(mContext, rspBaseBean.errorMsg, R.mipmap.tip_prompt, "", "确定", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void leftClick() {
                HandSfUtil.clearForUserReLogin();
                EventBus.getDefault().post(LOGIN_STATE.OTHER_LOGIN);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }

            @Override
            public void rightClick() {
                HandSfUtil.clearForUserReLogin();
                EventBus.getDefault().post(LOGIN_STATE.OTHER_LOGIN);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    /**
     * Shown only for an Activity context; otherwise there is no dialog and onToastDismiss never
     * runs, though resParse still calls onUnSucceedForce.
     */
    private void resToastError(String errorMsg) {
        if (mContext instanceof Activity) {
            ToastUtil.show(mContext, errorMsg, R.mipmap.tip_failure_util, "", "确定", new DialogUtil.DialogUtilCallBack() {
                @Override
                public void leftClick() {
                    httpReqCallBack.onToastDismiss();
                }

                @Override
                public void rightClick() {
                    httpReqCallBack.onToastDismiss();
                }
            });
        }
    }

    /**
     * 重新获取密钥
     */
    private void toGetSecretKey(final ResBaseNoDataBean rspBaseBean) {
        // resParse already runs on the main thread, so posting defers the dialog until after the
        // current runnable has hidden the loading dialog.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(mContext, rspBaseBean.errorMsg, R.mipmap.tip_prompt, "", "确定", new DialogUtil.DialogUtilCallBack() {
                    @Override
                    public void leftClick() {
                        HandSfUtil.clearForUserReLogin();
                        // Same as toLogin but posts RESET_SKEY instead of OTHER_LOGIN.
                        EventBus.getDefault().post(LOGIN_STATE.RESET_SKEY);
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }

                    @Override
                    public void rightClick() {
                        HandSfUtil.clearForUserReLogin();
                        EventBus.getDefault().post(LOGIN_STATE.RESET_SKEY);
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示加载
     */
    private void showLoading() {
        // A null dialog disables the loading display.
        if (dialogForLoading == null) {
            return;
        }
        // Only an Activity context shows the loading dialog.
        if (mContext instanceof Activity) {
            ((DialogForHttpReqLoading) dialogForLoading).showDialog();
        }
    }

    /**
     * 隐藏加载
     */
    private void dismissLoading() {
        // Uses the same Activity guard as showLoading, so non-Activity contexts never show or
        // dismiss it.
        if (mContext instanceof Activity) {
            if (dialogForLoading != null && dialogForLoading.isShowing()) {
                dialogForLoading.dismiss();
            }
        }
    }

    /**
     * 显示网络重试视图
     */
    private void showDialogForHttpError(int dialogStyle) {
        // Local copy so the new dialog can be built and stored before use.
        DialogForHttpError dialogForHttpError = this.dialogForHttpError;
        if (mContext instanceof Activity) {
            // onHttpError runs on each error in an Activity context, even when the dialog is
            // already visible; other contexts get no dialog and no onHttpError.
            httpReqCallBack.onHttpError();
            if (dialogForHttpError != null && dialogForHttpError.isShowing()) {
                // An already visible dialog keeps its current style.
                return;
            }
            if (mContext != null) {
                // The dialog is built once per instance, so second-line visibility comes from the
                // first error; the style follows each error. Later calls reuse the dialog until
                // destroyDialogForHttpErroe clears the reference.
                if (dialogForHttpError == null) {
                    // Back dismisses and calls onCancelRetry; refresh reruns startRequest with the
                    // same URL, params and callback, so the duplicate guard applies again.
                    dialogForHttpError = DialogForHttpError.build(mContext).setClickListener(new DialogForHttpError.ClickListener() {
                        @Override
                        public void back() {
                            dismissDialogForHttpErroe();
                            httpReqCallBack.onCancelRetry();
                        }

                        @Override
                        public void refresh() {
                            startRequest();
                        }
                    });
                    this.dialogForHttpError = dialogForHttpError;

                    if (isShowDialogErrorLine2) {
                        dialogForHttpError.setLin2Visiable(true);
                    } else {
                        dialogForHttpError.setLin2Visiable(false);
                    }
                }
                dialogForHttpError.setDialogStyle(dialogStyle);
                dialogForHttpError.show();
            }
        }
    }

    /**
     * 隐藏网络超时视图
     */
    public void dismissDialogForHttpErroe() {
        // Does nothing when the dialog was never built or is already hidden.
        DialogForHttpError dialogForHttpError = this.dialogForHttpError;
        if (dialogForHttpError != null && dialogForHttpError.isShowing()) {
            dialogForHttpError.dismiss();
        }
    }

    /**
     * 销毁超时视图
     */
    public void destroyDialogForHttpErroe() {
        // Drops the reference without dismissing; the next error builds a new dialog, reading
        // isShowDialogErrorLine2 again.
        if (dialogForHttpError != null) {
            dialogForHttpError = null;
        }
    }

    private boolean checkNetwork() {
        // getActiveNetworkInfo is null when the device has no active network.
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getActiveNetworkInfo();
        // A present but unconnected network returns false without a dialog. Only a missing active
        // network shows the network-error dialog.
        if (gprs != null) {
            // A present but unconnected network returns false without any dialog.
            return gprs.isConnected();
        } else {
            showDialogForHttpError(DialogForHttpError.DIALOG_FOR_NET_ERROR);
            return false;
        }
    }

    /**
     * 取消请求
     */
    public void cancelReq() {
           /*从队列删除此接口*/
        Iterator<String> it = urlArray.iterator();
        // Removing the entry lets a new request to the same URL pass the duplicate guard at once.
        while (it.hasNext()) {
            String url = it.next();
            if (url.equals(this.url)) {
                urlArray.remove(url);
                break;
            }
        }

        // call is null until a request starts. The cancelled call comes back as a "canceled"
        // IOException, which the error handler ignores.
        if (call != null) {
            call.cancel();
        }
    }
}
