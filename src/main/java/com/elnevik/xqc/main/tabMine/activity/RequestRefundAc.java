/*
 * Screen where the user asks for a refund of part of their balance, either to an Alipay account or
 * to a bank card. initView reads the refundable balance from the intent and sets up the layout,
 * and it starts loading the bank list into a right-side drawer. A click on submit runs checkCount,
 * which validates the inputs and copies them into the m-prefixed fields. submitRefund then builds
 * its request from those fields. changeType controls which account inputs are visible and decides
 * which fields checkCount checks and submitRefund sends.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.start.activity.AgreementAc;
import com.elnevik.xqc.main.tabMine.adapter.BankAdapter;
import com.elnevik.xqc.main.tabMine.bean.ResBankNameItem;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.toolsMethod.LogUtil;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.DialogUtil;
import com.elnevik.xqc.util.view.SpaceEditText;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 申请退款页
 */
@EActivity(R.layout.ac_my_request_refund)
public class RequestRefundAc extends BaseAc {

    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected TextView tv_center;
    @ViewById
    protected DrawerLayout dl_bank;
    @ViewById
    protected ListView lv_bankList;
    @ViewById
    protected EditText et_count;
    @ViewById
    protected EditText et_alipayaccount;
    @ViewById
    protected TextView tv_bankname;
    @ViewById
    protected FrameLayout fl_bank;
    @ViewById
    protected FrameLayout fl_subbranch;
    @ViewById
    protected EditText et_name;
    @ViewById
    protected LinearLayout ll_alipayaccount;
    @ViewById
    protected LinearLayout ll_account;
    @ViewById
    protected EditText et_subbranch;
    @ViewById
    protected SpaceEditText et_account;
    @ViewById
    protected TextView tv_reset;
    @ViewById
    protected TextView tv_submit;
    @ViewById
    protected TextView tv_alipay;
    @ViewById
    protected TextView tv_bankcard;
    @ViewById
    protected CheckBox cb_refund_agreement;
    @ViewById
    protected TextView tv_refund_agreement;
    @ViewById
    protected LinearLayout ll_refund_agreement;


    private BankAdapter bankAdapter;
    /**
     * Upper limit for the amount. checkCount rejects anything above it, and the amount hint shows
     * it.
     */
    private double balance = 0; //可退金额

    /**
     * Starts at 0, which matches neither type constant, so the first changeType(alipayType) call
     * in initView is not skipped by its same-type check.
     */
    private int mRefundType = 0;

    private static int alipayType = 1;
    private static int bankcardType = 2;

    /**
     * Checkbox images shown to the left of tv_alipay and tv_bankcard. The selected type gets
     * leftOnDrawable and the other gets leftOffDrawable.
     */
    private Drawable leftOffDrawable;
    private Drawable leftOnDrawable;

    //银行名称
    private String mBankName = "";
    /**
     * Stays 0 until a bank is picked in the drawer, and goes back to 0 on reset. Only sent in bank
     * card mode.
     */
    private int mBankId = 0;
    //开户支行
    private String mSubbranch = "";
    //钱
    private Double mCount = 0.00;
    //开户人姓名
    private String mName = "";
    //账号
    private String mAccount = "";
    //支付宝账号
    private String mAlipayAccount = "";


    /**
     * Runs once the views are bound. Without a "balance" extra the screen closes at once, and a
     * negative balance also closes it before any setup.
     */
    @AfterViews
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null &&
                intent.getExtras().containsKey("balance")) {
            // Defaults to 0 if the extra holds no double.
            balance = intent.getDoubleExtra("balance", 0);
            if (balance < 0) {
                finish();
                return;
            }

            // When the app_from string resource equals "59" the agreement row is made INVISIBLE,
            // so it still takes up its space. checkCount still reads the checkbox.
            if (getString(R.string.app_from).equals("59")) {
                ll_refund_agreement.setVisibility(View.INVISIBLE);
            }

            tv_center.setText("退款申请");
            iv_left.setVisibility(View.VISIBLE);

            // Example: a balance of 12.5 gives the hint "可退金额12.5元".
            et_count.setHint("可退金额" + balance + "元");

            // Starts empty. httpToGetBankName fills it later, and until then fl_bank clicks fetch
            // again instead of opening the drawer.
            bankAdapter = new BankAdapter(mActivity, new ArrayList<>());
            // The drawer can be swiped closed while open, but is locked shut once closed. After
            // that it opens only through changeDrawLayout(true) from a fl_bank click.
            dl_bank.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    //解锁
                    dl_bank.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    //锁定
                    dl_bank.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });
            lv_bankList.setAdapter(bankAdapter);

            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // the intrinsic minimum size. The drawables must be ready before
            // changeType(alipayType) below uses them.
            leftOffDrawable = getResources().getDrawable(R.mipmap.checkbox_off);
            leftOffDrawable.setBounds(0, 0, leftOffDrawable.getMinimumWidth(), leftOffDrawable.getMinimumHeight());
            leftOnDrawable = getResources().getDrawable(R.mipmap.checkbox_on);
            leftOnDrawable.setBounds(0, 0, leftOnDrawable.getMinimumWidth(), leftOnDrawable.getMinimumHeight());

            tv_refund_agreement.setText("“" + getString(R.string.app_name) + "”退款须知");


            //默认选择支付宝
            changeType(alipayType);

            //金额输入限制
            et_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Caps the amount at two decimals. Example: "12.345" has 3 digits after the
                    // dot at index 2, so it is cut to "12.34". setText triggers this watcher
                    // again, and the shorter text then passes.
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            et_count.setText(s);
                            et_count.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0." with the cursor after the dot, at position 2.
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        et_count.setText(s);
                        et_count.setSelection(2);
                    }

                    // A leading zero may only be followed by a dot. Example: typing "05" resets
                    // the text to "0", while "0.5" is kept.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            et_count.setText(s.subSequence(0, 1));
                            et_count.setSelection(1);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The bank list is requested on entry so it is usually loaded before the user opens
            // the drawer.
            httpToGetBankName();
        } else {
            finish();
        }
    }

    @Click({R.id.tv_reset, R.id.tv_submit, R.id.iv_left, R.id.tv_refund_agreement,
            R.id.fl_bank, R.id.tv_alipay, R.id.tv_bankcard})
    protected void onClick(View v) {
        // Dispatches all clicks on the header, type switches, reset, submit, bank picker and
        // agreement link.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_alipay:
                changeType(alipayType);
                break;
            case R.id.tv_bankcard:
                changeType(bankcardType);
                break;
            case R.id.tv_submit:
                submitRefund();
                break;
            // Clears the inputs and the bank choice, and checks the agreement box again. The
            // refund type is kept, and the stored m-fields keep their old values until the next
            // checkCount overwrites them.
            case R.id.tv_reset:
                et_count.setText("");
                et_account.setText("");
                et_alipayaccount.setText("");
                et_name.setText("");
                et_subbranch.setText("");
                tv_bankname.setText("");
                mBankName = "";
                mBankId = 0;
                bankAdapter.setSelectedPos(-1);
                cb_refund_agreement.setChecked(true);
                break;
            case R.id.fl_bank:
                if (bankAdapter == null) {
                    bankAdapter = new BankAdapter(mActivity, new ArrayList<>());
                    break;
                } else if (bankAdapter.getData() == null || bankAdapter.getData().size() <= 0) {

                    ToastUtil.show(mActivity, "正在获取银行列表，请稍后再试");
                    httpToGetBankName();
                    break;
                }
                changeDrawLayout(true);
                break;
            case R.id.tv_refund_agreement:
                // Opens the refund notice page via AgreementAc.
                AgreementAc.launchActivity(mActivity, "refund.html");
                break;
        }
    }

    @ItemClick(R.id.lv_bankList)
    protected void itemClick(int pos) {
        // Ignores positions outside the adapter's range.
        if (bankAdapter == null || pos < 0 || pos >= bankAdapter.getCount()) {
            return;
        }
        ResBankNameItem item = bankAdapter.getItem(pos);
        mBankName = item.bankName;
        mBankId = item.bankId;
        tv_bankname.setText(mBankName);
        // The selected row is marked in the list before the drawer closes, so it shows as chosen
        // the next time the drawer opens.
        bankAdapter.setSelectedPos(pos);
        changeDrawLayout(false);
    }


    /**
     * 获取银行列表
     */
    public void httpToGetBankName() {
        // GET request for the bank list. A null or empty reply leaves the adapter's current data
        // in place.
        HttpReq.build(mActivity).setHttpMode(HttpReq.MODE_GET).setUrl("/api/me/refund/banks")
                .setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResBankNameItem>>(
                        new TypeToken<ResBaseBean<ArrayList<ResBankNameItem>>>() {
                        }) {
                    @Override
                    public void succeed(ArrayList<ResBankNameItem> resBean) {
                        if (resBean != null && resBean.size() > 0) {
                            bankAdapter.setData(resBean);
                        }
                    }
                }).startRequest();
    }

    /**
     * 提交退款
     */
    private void submitRefund() {
        // checkCount must succeed first, because it is what fills mCount, mName and the
        // type-specific fields read below.
        if (checkCount()) {
            Map<String, Object> paramsRefund = new HashMap<>();
            paramsRefund.put("amount", mCount);
            paramsRefund.put("accountName", mName);
            // The refund type is sent as "01" for Alipay and "02" for bank card, together with the
            // matching account. In bank mode the bank id is also sent, and the branch only when it
            // was filled in.
            if (mRefundType == alipayType) {
                paramsRefund.put("refundType", "01");
                paramsRefund.put("accountNo", mAlipayAccount);
            } else if (mRefundType == bankcardType) {
                paramsRefund.put("refundType", "02");
                paramsRefund.put("accountNo", mAccount);
                paramsRefund.put("bankId", mBankId);
                if (!TextUtils.isEmpty(mSubbranch)) {
                    paramsRefund.put("bankBranch", mSubbranch);
                }
            } else {
                // With neither type selected, nothing is sent.
                return;
            }
            HttpReq.build(mActivity).setUrl("/api/me/refund").setParamMap(paramsRefund)
                    .setHttpReqCallBack(new HttpReqCallBack<ResBaseBean>(
                            new TypeToken<ResBaseBean<ResBaseBean>>() {
                            }) {
                        @Override
                        public void succeed(ResBaseBean resBean) {
                            // Both dialog buttons do the same thing: they return result code 200
                            // with the submitted amount under "count", then close.
                            ToastUtil.show(RequestRefundAc.this, "退款申请成功！\n我们将在五个工作日内处理！", R.mipmap.tip_success, "", "知道了",
                                    new DialogUtil.DialogUtilCallBack() {
                                        @Override
                                        public void leftClick() {
                                            Intent intent = new Intent();
                                            intent.putExtra("count", mCount);
                                            RequestRefundAc.this.setResult(200, intent);
                                            finish();
                                        }

                                        @Override
                                        public void rightClick() {
                                            Intent intent = new Intent();
                                            intent.putExtra("count", mCount);
                                            RequestRefundAc.this.setResult(200, intent);
                                            finish();
                                        }
                                    });
                        }
                    }).startRequest();
        }
    }

    /**
     * Checks run in order: amount, name, type-specific account data, then the agreement. The first
     * failure shows a toast and returns false. Fields that passed before a failure have already
     * been stored.
     */
    public boolean checkCount() {
        String countStr = et_count.getText().toString();
        if (TextUtils.isEmpty(countStr)) {
            ToastUtil.show(mActivity, "请填入金额");
            return false;
        }
        // A string that cannot be parsed leaves count at 0, so it is reported as "退款需要大于0".
        Double count = 0d;
        try {
            count = Double.parseDouble(countStr);
        } catch (Exception e) {
            LogUtil.d(Log.getStackTraceString(e));
        }
        // Example with balance 50: "60" is rejected as too large, "0.00" as not positive, and
        // "12.5" is stored as 12.5.
        if (count > balance) {
            ToastUtil.show(mActivity, "退款不能大于余额");
            return false;
        } else if (count <= 0) {
            ToastUtil.show(mActivity, "退款需要大于0");
            return false;
        } else {
            mCount = count;
        }

        String nameStr = et_name.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            ToastUtil.show(mActivity, "请填入开户人名");
            return false;
        } else {
            mName = nameStr;
        }

        if (mRefundType == bankcardType) {
            //取得银行卡账户
            String accountStr = UtilMethod.getTextTrim(et_account);
            if (TextUtils.isEmpty(accountStr)) {
                ToastUtil.show(mActivity, "请填入账卡");
                return false;
            } else {
                mAccount = accountStr;
            }
            // A bank counts as chosen when mBankName is non-empty. It is set only in itemClick and
            // cleared by reset.
            if (TextUtils.isEmpty(mBankName)) {
                ToastUtil.show(mActivity, "请选择开户银行");
                return false;
            }
            // The branch is optional. An empty value is stored here, and submitRefund then leaves
            // it out.
            mSubbranch = et_subbranch.getText().toString();
        } else if (mRefundType == alipayType) {
            String alipayAccount = et_alipayaccount.getText().toString();
            if (TextUtils.isEmpty(alipayAccount)) {
                ToastUtil.show(mActivity, "请填入支付宝账号");
                return false;
            } else {
                mAlipayAccount = alipayAccount;
            }
        }

        // The agreement is checked last, so the amount and account errors are reported before it.
        if (!cb_refund_agreement.isChecked()) {
            ToastUtil.show(mActivity, "勾选同意退款协议才可退款");
            return false;
        }

        return true;
    }

    /**
     * Does nothing if the type is already active. Alipay mode shows only the Alipay account row,
     * and bank card mode shows the account, bank and branch rows. The checkbox images are swapped
     * to match.
     */
    private void changeType(int refundType) {
        if (mRefundType == refundType) {
            return;
        }
        mRefundType = refundType;
        if (mRefundType == alipayType) {
            ll_alipayaccount.setVisibility(View.VISIBLE);
            ll_account.setVisibility(View.GONE);
            fl_bank.setVisibility(View.GONE);
            fl_subbranch.setVisibility(View.GONE);
            tv_alipay.setCompoundDrawables(leftOnDrawable, null, null, null);
            tv_bankcard.setCompoundDrawables(leftOffDrawable, null, null, null);
        } else if (mRefundType == bankcardType) {
            ll_alipayaccount.setVisibility(View.GONE);
            ll_account.setVisibility(View.VISIBLE);
            fl_bank.setVisibility(View.VISIBLE);
            fl_subbranch.setVisibility(View.VISIBLE);
            tv_bankcard.setCompoundDrawables(leftOnDrawable, null, null, null);
            tv_alipay.setCompoundDrawables(leftOffDrawable, null, null, null);
        }
    }

    /**
     * 显示隐藏drawLayout
     */
    private void changeDrawLayout(boolean bShow) {
        // Acts only on the right-edge drawer, and opens or closes it only when it is not already
        // in the requested state.
        if (dl_bank == null) return;
        if (bShow) {
            if (!dl_bank.isDrawerOpen(Gravity.RIGHT)) {
                dl_bank.openDrawer(Gravity.RIGHT);
            }
        } else {
            if (dl_bank.isDrawerOpen(Gravity.RIGHT)) {
                dl_bank.closeDrawer(Gravity.RIGHT);
            }
        }
    }

    /**
     * Starts the annotated subclass RequestRefundAc_ with the "balance" extra that initView
     * requires. On success the caller gets result code 200 with a "count" extra.
     */
    public static void launchAc(Activity activity, double balance, int requestCode) {
        Intent intent = new Intent(activity, RequestRefundAc_.class);
        intent.putExtra("balance", balance);
        activity.startActivityForResult(intent, requestCode);
    }
}
