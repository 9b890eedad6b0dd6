/*
 * Runs the start-charging screen: a checking animation, a starting animation followed by a
 * per-second countdown image, or a prompt with up to two buttons chosen by a tag. setStage picks
 * the screen. Stages 1 and 2 post one tick per second on countDownHandler, and each tick swaps
 * iv_load to the mipmap named "count_down_" plus the seconds left; at zero the tick calls the
 * CountDownCallBack. While visible, tv_desc also shows a random entry of descRes every five
 * seconds on descHandler. Showing the view resets currentStage; hiding or detaching it cancels the
 * description updates.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_start_charge)
public class ViewLoadingStartCharge extends LinearLayout {
	@ViewById
	protected TextView tv_msg;
	@ViewById
	protected LinearLayout ll_bt;
	@ViewById
	protected TextView tv_left;
	@ViewById
	protected TextView tv_right;
	@ViewById
	protected LinearLayout ll_desc;
	@ViewById
	protected ImageView iv_load;
	@ViewById
	protected TextView tv_desc;

	public ViewLoadingStartCharge(Context context) {
		super(context);
	}

	public ViewLoadingStartCharge(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewLoadingStartCharge(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Seconds remaining. A tick decrements before it picks its image, so a count started at 60
	 * first shows count_down_59.
	 */
	private int secondsLeft = 60;
	private Handler countDownHandler = new Handler();
	private Runnable countDownRunnable;

	/**
	 * 设置倒计时完成回调
	 */
	public void setCountDownCallBack(CountDownCallBack countDownCallBack) {
		this.countDownCallBack = countDownCallBack;
	}

	private void countDown() {
		if (getVisibility() != VISIBLE)
			return;
		// Reuses the cached tick, building it on first use or after removeCountDownRunnable
		// cleared it. If the view is no longer visible the chain stops here and the callback is
		// never reached.
		countDownHandler.postDelayed(countDownRunnable == null ? countDownRunnable = creatCountDownRunnable() : countDownRunnable, 1000);
	}

	/**
	 * 构建倒计时任务
	 */
	@NonNull
	private Runnable creatCountDownRunnable() {
		return new Runnable() {
			@Override
			public void run() {
				secondsLeft--;
				// The image is found by name: when secondsLeft goes from 45 to 44, the name is
				// "count_down_44" in the mipmap folder.
				int countDownId = UtilMethod.getResIdByIdStr(getContext(), "count_down_" + secondsLeft, "mipmap");
				iv_load.setImageResource(countDownId);
				if (secondsLeft > 0) {
					countDown();
				} else {
					// Runs when secondsLeft reaches 0. The count stays at 0 until startCountDown sets
					// it again.
					countDownCallBack.countDownFinish();
					secondsLeft = 0;
				}
			}
		};
	}


	/**
	 * 根据充电状态设置界面
	 * 0－检测页面,
	 * 1－启动页面,
	 * 3－提示页面
	 *
	 * @param stage  默认为0，即检测界面
	 * @param tag    各个界面的标示
	 * @param msg    提示的消息
	 * @param lClick 左边按钮点击监听
	 * @param rClick 右边按钮点击监听
	 */
	public void setStage(int stage, int tag, String msg, OnClickListener lClick, OnClickListener rClick) {
		// Stages 1 and 2 keep a running countdown. Any other stage cancels it, even if the guard
		// below returns early.
		if (stage != 1 && stage != 2)
			removeCountDownRunnable();//移除启动动画的回调，防止执行多渐变
		// A repeated stage is ignored, so calling with stage 1 again does not restart the
		// countdown. Moving between 1 and 2 does restart it at 60, because currentStage stores the
		// exact value.
		if (currentStage == stage || getVisibility() != VISIBLE)
			return;

		currentStage = stage;
		// Both panels start hidden, and each case turns on the one it needs.
		ll_bt.setVisibility(INVISIBLE);
		ll_desc.setVisibility(INVISIBLE);

		String msgString = "";
		int res = 0;
		switch (stage) {
			case 0:
			default:    //其他值同检测页面
				ll_desc.setVisibility(VISIBLE);
				msgString = "充电状态检测中...";
				res = R.drawable.start_charge_check_array;
				break;
			case 2:    //camceal为2

			case 1:
				ll_desc.setVisibility(VISIBLE);
				msgString = "启动充电中...";
				res = R.drawable.start_charge_loading_array;
				// Only this path starts a count. Stage 0 or an unknown stage has already cancelled
				// it above.
				startCountDown(60);
				break;
			case 3:    //报错为3
				// Returns before the animation start below, so iv_load keeps the tip image from
				// updateValues, or its previous image when that sets none.
				ll_bt.setVisibility(VISIBLE);
				updateValues(tag, msg, lClick, rClick);
				return;
		}

		tv_msg.setText(msgString);
		// The cast needs the chosen drawable to be a frame animation, as both resources picked
		// above are meant to be.
		iv_load.setImageResource(res);
		((AnimationDrawable) iv_load.getDrawable()).start();
	}

	/**
	 * 根据状态设置界面提示的text
	 *
	 * @param msg    默认消息
	 */
	private void updateValues(int tag, String msg, OnClickListener lClick, OnClickListener rClick) {
		// Defaults are an empty left text, a right text of "重试", both buttons visible and the
		// failure image. Each tag overrides only some of these.
		String lText = "";
		String rText = "重试";
		int l_vis = VISIBLE, r_vis = VISIBLE;
		int msg_res = R.mipmap.tip_failure;
		// Tags 1, 2, 6 and 10 replace the caller's msg with fixed text. Every other tag shows msg
		// as passed. For example, tag 5 keeps the caller's text and shows the timeout image.
		switch (tag) {
			case 0:    //启动充电失败提示
			case 9:    //异常提示
				rText = "知道了";
				l_vis = GONE;
				break;
			case 10:
				msg = "设备启动失败，请稍后重试。";
				rText = "知道了";
				l_vis = GONE;
				break;
			case 1:    //限额不足
				msg = "钱包余额少于已设置的充电金额。";
				lText = "继续充电";
				rText = "充值";
				msg_res = R.mipmap.nopay_img1;
				break;
			case 2:    //余额不足
				msg = "您的余额不足，请充值后再充电。";
				rText = "充值";
				lText = "取消";
				msg_res = R.mipmap.nopay_img1;
				break;
			case 3:    //充电枪提示
				lText = "取消";
				rText = "已插枪";
				msg_res = R.mipmap.gun_tip_bc;
				break;
			case 4:
			case 8://网络异常提示
				rText = "知道了";
				l_vis = GONE;    //隐藏取消按钮
				msg_res = R.mipmap.tip_offline;
				break;
			case 5:    //超时
				lText = "取消";
				msg_res = R.mipmap.tip_timeout;
				break;
			case 6:
				msg = "设备启动失败，请稍后重试。";
				lText = "取消";
				break;
			case 7:    //账号异常提示
				rText = "去支付";
				lText = "取消";
				msg_res = R.mipmap.tip_orderform;
				break;
			case 11:        //查看充电
				rText = "查看";
				lText = "取消";
				msg_res = R.mipmap.tip_orderform;
				break;
			// Reached by unknown tags, including the -1 that the older setStage overloads pass.
			// Both buttons are hidden and msg_res 0 leaves the current image.
			default://红色提示
				rText = "";
				l_vis = GONE;
				r_vis = GONE;
				msg_res = 0;
				break;
		}
		tv_left.setText(lText);
		tv_left.setVisibility(l_vis);
		// Listeners are set even on hidden buttons. Passing null removes any earlier listener.
		tv_left.setOnClickListener(lClick);

		tv_right.setText(rText);
		tv_right.setVisibility(r_vis);
		tv_right.setOnClickListener(rClick);

		tv_msg.setText(msg);
		if (msg_res > 0) {
			iv_load.setImageResource(msg_res);
		}
	}

	/**
	 * 当前状态
	 * -1，默认
	 * 0-检测页面,
	 * 1－启动页面,
	 * 3－提示页面    //跟启动页面一样
	 */
	private int currentStage = -1;
	/**
	 * Called once when a countdown reaches zero and never cleared by this class, so it should be
	 * set before a countdown can finish.
	 */
	private CountDownCallBack countDownCallBack;

	/**
	 * 根据充电状态设置界面，不显示提示信息
	 *
	 * @param stage 界面状态
	 */
	@Deprecated
	public void setStage(int stage) {
		if (stage != 1 && stage != 2)
			removeCountDownRunnable();//移除启动动画的回调，防止执行多渐变
		// The cancel above repeats what the five-argument setStage already does before its own
		// guard.
		setStage(stage, -1, "", null, null);
	}

	/**
	 * 根据充电状态设置界面
	 * 0－检测页面,
	 * 1－启动页面,
	 * 3－提示页面
	 *
	 * @param stage   默认为其他，即检测界面
	 * @param seconds 开始倒计时间，在启动和提示页面生效
	 */
	@Deprecated
	public void setStage(int stage, int seconds) {
		if (stage != 1 && stage != 2) {
			removeCountDownRunnable();//移除启动动画的回调，防止执行多渐变
			setStage(stage, -1, "", null, null);
			return;
		}
		if (currentStage == stage || getVisibility() != VISIBLE)
			return;

		currentStage = stage;
		ll_bt.setVisibility(INVISIBLE);
		ll_desc.setVisibility(VISIBLE);

		tv_msg.setText("启动充电中...");
		// For 60 the starting animation plays first, and the countdown begins 960 ms later. For
		// any other value the matching count image shows at once: 30 shows count_down_30, and the
		// first tick shows 29 a second later.
		if (seconds == 60) {
			iv_load.setImageResource(R.drawable.start_charge_loading_array);
			((AnimationDrawable) iv_load.getDrawable()).start();
			// Posted on countDownHandler, so removeCountDownRunnable also cancels this delayed
			// start.
			countDownHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startCountDown(60);
				}
			}, 960);
		} else {
			int countDownId = UtilMethod.getResIdByIdStr(getContext(), "count_down_" + seconds, "mipmap");
			iv_load.setImageResource(countDownId);
			startCountDown(seconds);
		}
	}

	private Runnable updateDescRunnable = null;
	private Handler descHandler = new Handler();
	private ArrayList<String> descRes;
	/**
	 * Index shown last. It starts at 0, so when the list has more than one entry the first pick is
	 * never entry 0.
	 */
	private int proDescIndex = 0;

	/**
	 * 传进来的是产品描述
	 */
	public void setDescRes(ArrayList<String> descRes) {
		this.descRes = descRes;
	}

	/**
	 * 更新描述的内容
	 */
	private void updateDescRes() {
		// With no descriptions the text is left unchanged and nothing is rescheduled.
		if (descRes == null || descRes.size() == 0)
			return;
		if (updateDescRunnable == null)
			updateDescRunnable = new Runnable() {
				@Override
				public void run() {
					updateDescRes();
				}
			};
		// Math.random() lies in [0, 1), so the index lies in [0, size).
		int index = (int) (Math.random() * descRes.size());
		// 只有一条描述时无法换成别的
		while (index == proDescIndex && descRes.size() > 1) {
			index = (int) (Math.random() * descRes.size());
		}
		tv_desc.setText(descRes.get(index));
		proDescIndex = index;
		// Reschedules itself every 5 seconds, after dropping a pending run so that one chain runs.
		// Only setVisibility with a non-visible value stops it.
		descHandler.removeCallbacks(updateDescRunnable);
		descHandler.postDelayed(updateDescRunnable, 5000);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != VISIBLE) {
			descHandler.removeCallbacks(updateDescRunnable);
			// Dropped so the next time the view is shown a fresh runnable is built and started.
			updateDescRunnable = null;
		} else {
			// Lets the next setStage redraw after the view is shown again, even for the stage it
			// had before.
			currentStage = -1;
			updateDescRes();
		}
	}

	/**
	 * countDown only posts a task for one second later, so setting secondsLeft after it still takes
	 * effect before the first tick on the same thread. A tick or start still pending is dropped
	 * first, so one countdown runs.
	 */
	private void startCountDown(int second) {
		// While hidden no countdown starts, and any pending one is kept.
		if (getVisibility() == VISIBLE) {
			removeCountDownRunnable();
			countDown();
			this.secondsLeft = second;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The screen is closed: its countdown and description updates end with it.
		removeCountDownRunnable();
		descHandler.removeCallbacks(updateDescRunnable);
	}

	/**
	 * 移除加载动画的回调
	 */
	private void removeCountDownRunnable() {
		if (countDownHandler != null) {
			// also the countdown start that setStage(stage, 60) puts off
			countDownHandler.removeCallbacksAndMessages(null);
			countDownRunnable = null;
		}
	}

	/**
	 * Implemented by the screen owner to act when the countdown reaches zero.
	 */
	public interface CountDownCallBack {
		void countDownFinish();
	}
}
