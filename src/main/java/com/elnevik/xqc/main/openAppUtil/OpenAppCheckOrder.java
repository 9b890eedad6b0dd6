/*
 * Runs when the app opens: for a logged-in user it asks /api/bill/noConfirm for a bill, and if one
 * comes back with a billPayNo it shows DialogForUnPayOrder in a state derived from that bill.
 * netToGetOrder passes the result to chackOrderData, which asks checkOrderState for the state or
 * -1 to skip. showDialogForOrder then wires the dialog's buttons to the wallet and order screens.
 * A separate path, toPayOrder, opens DialogPay for Alipay, WeChat or wallet payment. Alipay
 * results come back through payHandler, and both the Alipay and wallet success paths end in
 * paySuccess, which posts EventPaid on EventBus.
 */
package com.elnevik.xqc.main.openAppUtil;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabMine.activity.WalletAc;
import com.elnevik.xqc.main.tabMine.bean.EventPaid;
import com.elnevik.xqc.main.tabMine.dialog.DialogPay;
import com.elnevik.xqc.main.tabNearby.bean.ResCheckOrderBean;
import com.elnevik.xqc.main.tabNearby.dialog.DialogForUnPayOrder;
import com.elnevik.xqc.main.tabScan.activity.OrderAc;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.pay.RequestAliPay;
import com.elnevik.xqc.util.pay.RequestWecatPay;
import com.elnevik.xqc.util.pay.ZFBPayResult;
import com.elnevik.xqc.util.pay.ZFBPayThread;
import com.elnevik.xqc.util.view.ToastUtil;
import com.elnevik.xqc.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * 类描述：打开APP检查未支付以及消费未确认订单弹窗
 */
public class OpenAppCheckOrder
{

	private AppCompatActivity	activity;

	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * that thread needs one; RequestAliPay is given this handler to report results.
	 */
	Handler payHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// SDK_PAY_FLAG is the only what handled; any other message posted to this handler is dropped.
			case ZFBPayThread.SDK_PAY_FLAG:
				// msg.obj is expected to be the raw Alipay result string.
				ZFBPayResult payResult = new ZFBPayResult((String) msg.obj);
				// 获取交易状态码，具体状态码含义参见开发文档
				String memo = payResult.getMemo();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if ("9000".equals(resultStatus))
				{// 支付成功
					paySuccess();
				}
				else if ("8000".equals(resultStatus))
				{// 支付结果确认中
					// Every status except 9000 only toasts the memo; only 9000 reaches paySuccess.
					ToastUtil.show(activity, memo);
				}
				else if ("6001".equals(resultStatus))
				{
					ToastUtil.show(activity, memo);
				}
				else
				{
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					ToastUtil.show(activity, memo);
				}
				break;
			}
		}
	};

	@SuppressWarnings("unused")
	private OpenAppCheckOrder()
	{
	}

	public OpenAppCheckOrder(AppCompatActivity activity)
	{
		this.activity = activity;
	}


	//---------------------------------------------网络请求获取信息--------------------------------------------------
	//---------------------------------------------网络请求获取信息--------------------------------------------------


	public void netToGetOrder()
	{
		// Both the user id and the key must be non-empty, otherwise no request is made.
		if (TextUtils.isEmpty(UserMsgSF.getInstance().getUserId()) || TextUtils.isEmpty(UserMsgSF.getInstance().getUserKey()))
		{//没有登录则啥都不显示
			return;
		}
		HttpReq.build(activity).setHttpMode(HttpReq.MODE_GET).setUrl("/api/bill/noConfirm")//
				.setDialogForLoading(null).setHttpReqCallBack(new HttpReqCallBack<ResCheckOrderBean>(new TypeToken<ResBaseBean<ResCheckOrderBean>>()
			{
			})
			{
				@Override
				public void succeed(ResCheckOrderBean data)
				{
					// Results without a billPayNo are dropped, since billPayNo is what the order
					// screen is opened with.
					if (data != null && !TextUtils.isEmpty(data.billPayNo))
					{//存在未支付数据
						chackOrderData(data);
					}
				}
			}).startRequest();
	}

	//检查订单状态
	private void chackOrderData(ResCheckOrderBean data)
	{
		int orderState = checkOrderState(data);

		// -1 from checkOrderState means the bill is already confirmed, so no dialog is shown.
		if (orderState == -1)
			return;

		showDialogForOrder(data, orderState);
	}



	//0 冲电未支付，1充电已支付待确认，2：油抵值，4：其他不处理，-1：已确认不弹窗
	private int checkOrderState(ResCheckOrderBean data)
	{
		// payState "2" is tested first; "3" then splits on acctAmount and confirmState; any other
		// payState yields ORDER_STATE_LOAD. Example: payState "3" with acctAmount 1 gives
		// ORDER_STATE_NO_MONEY whatever confirmState is (<= is inclusive); acctAmount 5 with
		// confirmState "1" gives -1.
		if (data.payState.equals("2"))
		{//冲电未支付
			return DialogForUnPayOrder.ORDER_STATE_UN_PAY;
		}
		else if (data.payState.equals("3"))
		{//充电已支付
			if (data.acctAmount <= 1)
			{//充电油费抵值
				return DialogForUnPayOrder.ORDER_STATE_NO_MONEY;
			}
			else
			{//只充了电

				if (data.confirmState.equals("0"))
				{//需要确认
					return DialogForUnPayOrder.ORDER_STATE_UN_CONFIRM;
				}
				//其他已确认的不处理
				return -1;
			}
		}
		//其他不处理
		return DialogForUnPayOrder.ORDER_STATE_LOAD;
	}


	//弹出订单弹窗
	private void showDialogForOrder(final ResCheckOrderBean orderBean, final int orderState)
	{
		// A new dialog is made on each call; its callbacks capture it so they can dismiss it.
		final DialogForUnPayOrder dialog = new DialogForUnPayOrder(activity);
		dialog.setOrderClickCallBack(new DialogForUnPayOrder.DialogForOrderClickCallBack()
		{
			@Override
			public void toWallet()
			{
				WalletAc.launchActivity(activity);
				// Navigation is followed by toDismiss, so the dialog does not stay over the new
				// screen.
				toDismiss();
			}

			@Override
			public void toOrderDetail()
			{
				OrderAc.launchAc(activity, orderBean.billPayNo);
				toDismiss();
			}

			@Override
			public void toDismiss()
			{
				dialog.dismiss();
			}
		});
		dialog.setOrderState(orderState);
		dialog.setValues(orderBean);
		dialog.show();
	}

	//进入支付订单的方法
	private void toPayOrder(ResCheckOrderBean orderBean)
	{
		final DialogPay dialog = new DialogPay(activity);
		dialog.setType(DialogPay.Type.TYPE_ORDER);
		dialog.setWalletMoney(orderBean.acctAmount);
		
		// Only a balance strictly below the amount disables the wallet, e.g. 10 against 12; an
		// equal balance stays usable.
		if (orderBean.acctAmount < orderBean.amount)
		{//检查钱包是否可使用
			dialog.setWalletUnable();
		}
		
		// Only userType "0" turns setWalletType on.
		if (orderBean.userType.equals("0"))
		{//围净用户可显示
			dialog.setWalletType(true);
		}
		
		//支付所用参数
		final Map<String, Object> maps = new HashMap<String, Object>();
		// The one map, holding just billPayNo, is shared by all three pay options.
		maps.put("billPayNo", orderBean.billPayNo);
		
		dialog.setOnPayClickListener(new DialogPay.OnPayClickListener()
		{
			@Override
			public void onAliPayClick()
			{//阿里
				new RequestAliPay(activity, payHandler).createOrder(maps, "/api/bill/alipay");
			}

			@Override
			public void onWeChatClick()
			{//微信
				// The static WXPayEntryActivity.payFrom is set before the request; the WeChat
				// result does not come back through payHandler.
				WXPayEntryActivity.payFrom = 2;
				
				new RequestWecatPay(activity).createOrder(maps, "/api/bill/wechat");
			}

			@Override
			public void onWalletClick()
			{//钱包
				netToPayByWallet(maps);
			}

		});

		dialog.show();

	}

	private void netToPayByWallet(Map<String, Object> map)
	{
		// The map is sent as a JSON POST body, and any successful response counts as paid.
		HttpReq.build(activity).setHttpMode(HttpReq.MODE_POST_JSON)//
				.setUrl("/api/bill/wallet").setParamMap(map)//
				.setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>()
			{
			})
			{
				@Override
				public void succeed(Object data)
				{
					paySuccess();
				}
			}).startRequest();
	}

	//支付成功
	private void paySuccess()
	{
		ToastUtil.show(activity, "支付成功");
		//--更新订单列表---
		EventBus.getDefault().post(new EventPaid());
	}

	private boolean isHaveCoupon(int couponCount)
	{
		// Only a positive count returns true; negative counts fall through to false.
		if (couponCount == 0)
		{//没有优惠券
			return false;
		}
		else if (couponCount > 0)
		{
			return true;
		}
		return false;
	}
}
