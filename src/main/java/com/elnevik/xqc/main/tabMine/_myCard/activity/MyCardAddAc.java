/*
 * Lets the signed-in user bind a 16-character charging card to their account. On start, the user's
 * name and stored phone are fetched into the header, and the card number is either typed or filled
 * in from a scan screen's result. Asking for a code posts the phone and card to the send endpoint
 * and starts a one-second countdown run by timeHandler and timeRunnable, which also blocks new
 * requests through canGetCode. Confirming checks the phone, card and code, shows a prompt, then
 * binds the card and returns its number to the caller as the "result" extra with RESULT_OK.
 */
package com.elnevik.xqc.main.tabMine._myCard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.start.bean.ResVerifiyCodeSendBean;
import com.elnevik.xqc.main.tabMine.bean.ResUserInfoBean;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.view.DialogUtil;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The subclass MyCardAddAc_ binds the views and click handlers, then calls init(). Start it
 * through launchAc so that subclass is used.
 */
@EActivity(R.layout.my_card_add_ac)
public class MyCardAddAc extends BaseAc {
	@ViewById
	protected Button bt_ok;
	@ViewById
	protected EditText et_card_num, et_code;
	/**
	 * Set as a side effect of checkCardId and read by the confirm prompt, so it holds the last
	 * value that was checked.
	 */
	String cardNum = null;
	@ViewById
	protected TextView tv_center, tv_user_name, tv_user_phone, tv_get_code;
	@ViewById
	protected ImageView iv_left;
	private Handler timeHandler;
	private Runnable timeRunnable;
	/**
	 * Seconds left in the countdown; it is decremented before display, so the first tick shows 59.
	 * It is reset to 60 when the countdown ends or when a scan result arrives.
	 */
	private int time = 60;
	private boolean canGetCode = true;

	@AfterViews
	protected void init() {
		tv_center.setText("添加充电卡");
		iv_left.setVisibility(View.VISIBLE);
		timeHandler = new Handler();

		// Each run is one tick. From 60, the first tick shows 59 in grey and reposts itself, 58
		// does the same, and later ticks only change the number. When time reaches 0 the label
		// returns to the active colour, requests are allowed again and the runnable is not
		// reposted, so the loop stops on its own.
		timeRunnable = new Runnable() {
			@Override
			public void run() {
				time--;
				if (time <= 0) {
					tv_get_code.setTextColor(Color
							.parseColor("#2298b7"));
					tv_get_code.setText("获取验证码");
					canGetCode = true;
					time = 60;
				} else if (time >= 58) {
					tv_get_code.setTextColor(Color
							.parseColor("#999999"));
					tv_get_code.setText("获取验证码(" + time + ")");
					timeHandler.postDelayed(timeRunnable, 1000);
				} else {
					tv_get_code.setText("获取验证码(" + time + ")");
					timeHandler.postDelayed(timeRunnable, 1000);
				}
			}
		};
		// The header phone filled by this call is what checkPhone and both request methods later
		// read as the phone number.
		netToGetUserInfo();
	}

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * When write access is not yet granted, both storage permissions are requested and the scan
	 * screen is not opened from here. Otherwise the scan screen starts with TOSCARNNING, so its
	 * result comes back to onActivityResult. Any exception is only printed.
	 */
	public void verifyStoragePermissions(Activity activity) {
		// Check if we have write permission
		try {
				int writePermission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");

				if (writePermission != PackageManager.PERMISSION_GRANTED) {
					// We don't have permission so prompt the user
					ActivityCompat.requestPermissions(
							activity,
							PERMISSIONS_STORAGE,
							REQUEST_EXTERNAL_STORAGE
					);
				}else{
					MyCardAddCamareAc.launch(activity, TOSCARNNING);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * iv_camare is found by id in the subclass; no field is declared for it.
	 */
	@Click({ R.id.tv_get_code,R.id.bt_ok,R.id.iv_left,R.id.iv_camare})
	protected void click(View v) {
		switch (v.getId()) {
		// The three checks run in order and each shows its own message, so only the first failure
		// is reported.
		case R.id.tv_get_code://获取验证码
			if(!canGetCode){
				return;
			}
			if (!checkPhone()) {
				return;
			}
			if (!checkCardId()) {
				return;
			}
			netToGetVersionCode();
			break;
		case R.id.bt_ok://确定
			// && stops at the first failed check; checkCardId must run before the prompt because
			// it refreshes cardNum, which the prompt text shows.
			if (checkPhone()&&checkCardId()&&checkVerifyCode()){
					// Both dialog buttons bind the card, so either choice goes ahead.
					ToastUtil.show(this, "请检查卡号" + cardNum + "是否正确,卡片添加后卡号不可修改!", R.mipmap.tip_prompt, "", "确定", new DialogUtil.DialogUtilCallBack() {
						@Override
						public void leftClick() {
							netToAddCard();
						}

						@Override
						public void rightClick() {
							netToAddCard();
						}
					});
			}
			break;
		case R.id.iv_camare:
			// Devices at API 22 or above go through the storage permission check first; older ones
			// open the scan screen directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				verifyStoragePermissions(this);
			}else {
				MyCardAddCamareAc.launch(this, TOSCARNNING);
			}
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}



	/**
	 * Reads the phone shown in the header, not a field the user edits, and passes only with
	 * exactly 11 characters; for example, a header still empty before user info loads fails with
	 * the first message.
	 */
	private boolean checkPhone() {
		String phone = tv_user_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(mActivity, "请输入手机号码");
			return false;
		}
		if (phone.length() != 11) {
			ToastUtil.show(mActivity, "请输入正确手机号码");
			return false;
		}
		return true;
	}

	/**
	 * Accepts exactly 16 characters of any kind; a 15-character entry fails with the second
	 * message.
	 */
	private boolean checkCardId() {
		cardNum = et_card_num.getText().toString();
		if (TextUtils.isEmpty(cardNum)) {
			ToastUtil.show(mActivity, "请扫描或输入充电卡号码");
			return false;
		}
		if (cardNum.length() != 16) {
			ToastUtil.show(mActivity, "请输入正确充电卡号码");
			return false;
		}
		return true;
	}

	/**
	 * Only rejects an empty code; the six-character length is checked later in netToAddCard.
	 */
	private boolean checkVerifyCode() {
		String verifiyCode = et_code.getText().toString();
		if (TextUtils.isEmpty(verifiyCode)) {
			ToastUtil.show(mActivity, "请输入验证码");
			return false;
		}
		return true;
	}

	public static void launchAc(Activity mActivity) {
		mActivity.startActivity(new Intent(mActivity, MyCardAddAc_.class));
	}
	/**
	 * On success the caller receives RESULT_OK and the card number under "result", through
	 * setResult(String).
	 */
	public static void launchAc(Activity mActivity,int requestCode) {
		mActivity.startActivityForResult(new Intent(mActivity, MyCardAddAc_.class),requestCode);
	}


	/**
	 * GETs the profile for the stored user id; on success the name comes from the response, while
	 * the phone comes from local storage.
	 */
	private void netToGetUserInfo() {
		// 请求网络
		HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/cons/" + UserMsgSF.getInstance().getUserId())
				.setHttpReqCallBack(new HttpReqCallBack<ResUserInfoBean>(new TypeToken<ResBaseBean<ResUserInfoBean>>() {
				}) {
					@Override
					public void succeed(ResUserInfoBean t) {
						tv_user_name.setText(t.consName);
						tv_user_phone.setText(UserMsgSF.getInstance().getUserPhone());
					}
				}).startRequest();
	}

	/**
	 * 获取验证码
	 */
	private void netToGetVersionCode() {
		// Repeats the 11-character phone check so the request is not sent with a malformed number.
		String phoneNumber = tv_user_phone.getText().toString();
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
			ToastUtil.show(this, "手机号码格式不对，请确认手机号");
			return;
		}
		// 请求网络
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phoneNo", phoneNumber);
		// type and codeMode are sent as fixed strings; the card id is read straight from the field
		// rather than from cardNum.
		params.put("type", "8");
		params.put("codeMode", "1");
		params.put("cardId", et_card_num.getText().toString());
		// canGetCode is cleared only when the send succeeds, and is restored on the failure
		// callbacks.
		HttpReq.build(this).setHttpMode(HttpReq.MODE_POST_JSON).setUrl("/api/cons/verifiyCode/_send").setParamMap(params)
				.setHttpReqCallBack(new HttpReqCallBack<ResVerifiyCodeSendBean>(new TypeToken<ResBaseBean<ResVerifiyCodeSendBean>>() {
				}) {
					@Override
					public void succeed(ResVerifiyCodeSendBean t) {
						// Starting the countdown one second later makes the first visible tick
						// show 59 right after a successful send.
						timeHandler.postDelayed(timeRunnable, 1000);
						canGetCode = false;
					}

					@Override
					public void onUnSucceedForce(int status, String msg) {
						canGetCode = true;
					}

					@Override
					public void onUnSucceed(int status, String msg) {
						canGetCode = true;
					}

					@Override
					public void onHttpError() {
						canGetCode = true;
					}

					@Override
					public void stopToBack() {
						canGetCode = false;
					}

					@Override
					public void normalToNet() {
						canGetCode = false;
					}

				}).startRequest();
	}

	/**
	 * 绑定充电卡
	 */
	private void netToAddCard() {
		// Re-validates before the PUT, and adds the six-character code rule that checkVerifyCode
		// does not enforce.
		String phoneNumber = tv_user_phone.getText().toString();
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
			ToastUtil.show(this, "手机号码格式不对，请确认手机号");
			return;
		}
		String verifyCode = et_code.getText().toString();
		if (TextUtils.isEmpty(verifyCode)){
			ToastUtil.show(this, "请输入验证码");
			return;
		}
		if(verifyCode.length()!=6){
			ToastUtil.show(this, "验证码格式不对，请输入六位数字验证码");
			return;
		}
		// 请求网络
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phoneNo", phoneNumber);
		params.put("cardId", et_card_num.getText().toString());
		params.put("verifiyCode", et_code.getText().toString());
		HttpReq.build(this).setHttpMode(HttpReq.MODE_PUT).setUrl("/api/cards/_bind").setParamMap(params)
				.setHttpReqCallBack(new HttpReqCallBack<ResVerifiyCodeSendBean>(new TypeToken<ResBaseBean<ResVerifiyCodeSendBean>>() {
				}) {
					@Override
					public void succeed(ResVerifiyCodeSendBean t) {
						ToastUtil.show(MyCardAddAc.this, "绑卡成功");
						// Finishes this screen with the bound card number as its result.
						setResult(et_card_num.getText().toString());
					}
				}).startRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1001 only needs non-null data; its "result" extra is copied into the card
		// field whatever the resultCode.
		if (CAMARE_REQUEST_CODE == requestCode && data != null) {
			String result = (String) data.getExtras()
					.get("result");//接受回传参数

			et_card_num.setText(result);
		}
		// A successful scan cancels any running countdown and resets the label and counter, so a
		// new code can be requested for the scanned card; the card field changes only when the
		// "result" extra is present.
		if(requestCode==TOSCARNNING &&resultCode==RESULT_OK){
			canGetCode = true;
			timeHandler.removeCallbacks(timeRunnable);
			tv_get_code.setTextColor(Color
					.parseColor("#2298b7"));
			tv_get_code.setText("获取验证码");
			time = 60;
			if(data!=null&&data.getExtras()!=null&&data.getExtras().containsKey(TOSCARNNINGRESULT)) {
				String resultStr = data.getStringExtra(TOSCARNNINGRESULT);
				et_card_num.setText(resultStr);
			}
		}
	}

	public static final int TOSCARNNING = 200;
	private static final int CAMARE_REQUEST_CODE = 1001;

	public static final String TOSCARNNINGRESULT = "result";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable stops ticks that would otherwise touch views after the
		// screen is gone.
		timeHandler.removeCallbacks(timeRunnable);
		timeRunnable = null;
		timeHandler = null;
	}

	/**
	 * Static form that finishes another activity with RESULT_OK and the given string under
	 * "result".
	 */
	public static void setResult(Activity activity,
			String result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		activity.setResult(RESULT_OK, intent);
		activity.finish();
	}
	public  void setResult(
								 String result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		this.setResult(RESULT_OK, intent);
		finish();
	}
}
