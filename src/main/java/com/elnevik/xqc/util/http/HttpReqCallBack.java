/*
 * Abstract receiver for the outcomes of HttpReq; only succeed must be overridden, and every other
 * hook defaults to doing nothing. HttpReq calls these hooks on the main thread and calls parseJson
 * only for errorCode 0, turning the full body into ResBaseBean<E> using the TypeToken from the
 * constructor.
 */
package com.elnevik.xqc.util.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.util.toolsMethod.LogUtil;

public abstract class HttpReqCallBack<E> {
   /**
    * 请求成功且数据正常解析回调
    */
   public abstract void succeed(E res);

   /**
    * 请求成功但errorCode!=0回调
    */
   public void onUnSucceed(int errorCode, String msg) {

   }

   /**
    * 请求成功,但是errorCode!=0,并已弹窗原样提示错误信息
    */
   public void onUnSucceedForce(int errorCode, String msg) {

   }

   /**
    * 用户账号冻结
    */
   public void onUserFrozen() {

   }

   /**
    * 取消Toast提示弹窗之后的操作
    */
   public void onToastDismiss() {

   }


   // 请求失败调用
   public void onFailure(String failureMsg) {

   }

   /**
    * 网络访问异常
    */
   public void onHttpError() {

   }

   /**
    * 取消重试
    */
   public void onCancelRetry() {

   }

   /**
    * Stays null with the deprecated constructor; parseJson then fails inside its catch and returns
    * null.
    */
   private TypeToken<ResBaseBean<E>> typeToken = null;

   @Deprecated
   public HttpReqCallBack() {
   }

   /**
    * Pass an anonymous subclass, for example new TypeToken<ResBaseBean<User>>(){}, so the generic
    * type survives at runtime.
    */
   public HttpReqCallBack(TypeToken<ResBaseBean<E>> typeToken) {
      this.typeToken = typeToken;
   }

   /**
    * Returns null when parsing fails for any reason, after logging the message.
    */
   public ResBaseBean parseJson(String res) {
      try {
         return new Gson().fromJson(res, typeToken.getType());
      } catch (JsonSyntaxException e) {
         e.printStackTrace();
         LogUtil.e(e.getMessage());
      } catch (Exception e) {
         e.printStackTrace();
         LogUtil.e(e.getMessage());
      }
      return null;
   }

   /**
    * 如果该接口不支持同步访问，正常访问接口
    */
   public void normalToNet() {

   }

   /**
    * 如果该接口不支持同步访问，当前url正处于访问状态
    */
   public void stopToBack() {

   }
}
