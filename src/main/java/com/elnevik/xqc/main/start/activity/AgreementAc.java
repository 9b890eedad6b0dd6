/*
 * Shows one of several HTML agreement or help pages in a WebView. Callers pass one of the
 * file-name constants as the "type" extra through launchActivity, which starts the generated
 * subclass AgreementAc_. initView picks the title from that type and loads a URL built from
 * CustomAuth.appFrom and the type.
 */
package com.elnevik.xqc.main.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.util.appCustom.CustomAuth;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.agreement_ac)
public class AgreementAc extends BaseAc
{
	/**
	 * Each constant is a file name; it is both compared to choose the title and appended to the
	 * URL.
	 */
	public static final String  AGREEMENT_REGISTER         = "register.html";
	public static final String  AGREEMENT_RECHARGE         = "recharge.html";
	public static final String  MYINTEGRAL_EXPLAIN         = "integral.html";
	public static final String  AGREEMENT_REQUEST_REFUND   = "refund.html";
	public static final String  COMMON_PROBLEM             = "faq.html";
	public static final String  AGREEMENT_PRIVACY          = "privacy.html";

	@ViewById
	protected TextView          tv_center;

	@ViewById
	protected ImageView         iv_left;

	@ViewById
	protected WebView           ww_webview;

	@ViewById
	protected FrameLayout		fl_webparent;

	@AfterViews
	protected void initView()
	{
		iv_left.setVisibility(View.VISIBLE);

		// A type matching no constant keeps the layout's default title, but the page is still
		// requested.
		String type = getIntent().getStringExtra("type");

		if (AGREEMENT_REGISTER.equals(type))
		{
			tv_center.setText("注册协议");
		}
		else if (AGREEMENT_RECHARGE.equals(type))
		{
			tv_center.setText("充值协议");
		}
		else if (MYINTEGRAL_EXPLAIN.equals(type))
		{
			tv_center.setText("积分说明");
		}
		else if(AGREEMENT_REQUEST_REFUND.equals(type))
		{
			tv_center.setText("退款协议");
		}
		else if(COMMON_PROBLEM.equals(type))
		{
			tv_center.setText("常见问题");
		}
		else if(AGREEMENT_PRIVACY.equals(type))
		{
			tv_center.setText("隐私协议");
		}

		// For example, COMMON_PROBLEM gives a URL ending in /agreement/ followed by the appFrom
		// value and /faq.html.
		String url = "http://agreements.example/agreement/"+CustomAuth.appFrom+"/"+type;
		ww_webview.loadUrl(url);
	}
	@Click
	protected void iv_left()
	{
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its parent before it is destroyed.
		fl_webparent.removeAllViews();
		ww_webview.destroy();
	}
	
	public static void launchActivity(Activity aty, String type)
	{
		// The intent must target AgreementAc_, because only that subclass binds the views and
		// calls initView.
		Intent intent = new Intent(aty, AgreementAc_.class);
		intent.putExtra("type", type);
		aty.startActivity(intent);
	}
}
