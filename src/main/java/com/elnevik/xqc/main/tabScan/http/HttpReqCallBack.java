/*
 * Callback for HttpReq, typed by the data class E. The TypeToken given to the constructor lets
 * parseJson read the whole body as ResBaseBean<E>. HttpReq hands that bean's data to succeed when
 * errorCode is 0. onFail and onUnSucceed do nothing by default, so a subclass overrides only the
 * outcomes it needs.
 */
package com.elnevik.xqc.main.tabScan.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.base.ResBaseNoDataBean;
import com.elnevik.xqc.util.toolsMethod.LogUtil;

public abstract class HttpReqCallBack<E> {

    // 使用类型参数的转型
    private TypeToken<ResBaseBean<E>> typeToken;

    /**
     * Leaves typeToken unset. parseJson then catches the resulting exception and returns null.
     */
    @Deprecated
    public HttpReqCallBack() {
    }

    public HttpReqCallBack(TypeToken<ResBaseBean<E>> typeToken) {
        this.typeToken = typeToken;
    }

    /**
     * 按typeToken解析返回数据，失败时返回null
     *
     * @param json
     * @return
     */
    public ResBaseBean parseJson(String json) {
        ResBaseBean resBaseBean = null;
        // Any parse error, not only malformed JSON, is logged and gives null.
        try {
            Gson gson = new Gson();
            resBaseBean = gson.fromJson(json, typeToken.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        return resBaseBean;
    }

    /**
     * 请求失败
     */
    public void onFail() {
    }

    /**
     * 请求成功，返回数据
     */
    public abstract void succeed(E object);

    /**
     * 请求成功，返回错误
     */
    public void onUnSucceed(ResBaseNoDataBean resBaseNoDataBean) {
    }

}
