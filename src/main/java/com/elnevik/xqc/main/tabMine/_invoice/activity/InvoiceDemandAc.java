/*
 * Collects invoice details for a set of paid bills, checks them and submits an invoice request,
 * returning a result code to the caller on success. launchActivity passes the total, the bill
 * serial numbers and whether all bills were selected. init reads these, wires the VAT checkbox to
 * show its extra section, and prefills the fields from stored user data. Tapping OK copies the
 * fields into a ReqInvoiceBean and validates it in checkInvoiceMsg; if it passes,
 * netToDemandInvoice posts it. A success stores the bean as JSON for the next prefill, sets
 * RES_CODE_TO_DEMAND_OK and finishes. The OK button stays disabled while a request is in flight.
 */
package com.elnevik.xqc.main.tabMine._invoice.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabMine._invoice.bean.ReqInvoiceBean;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.view.DialogUtil;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.invoice_demand_ac)
public class InvoiceDemandAc extends BaseAc {

    // 实付总额
    private double sum;
    // 缴费单流水号
    private String billNos;
    // 是否全选了
    private boolean allIsChecked;

    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected TextView tv_center;

    @ViewById
    protected EditText et_title;
    @ViewById
    protected EditText et_no;

    @ViewById
    protected CheckBox ck_add_invoice;
    @ViewById
    protected LinearLayout ll_add_invoice;
    @ViewById
    protected EditText et_address;
    @ViewById
    protected EditText et_phone;
    @ViewById
    protected EditText et_bank_name;
    @ViewById
    protected EditText et_bank_no;

    @ViewById
    protected EditText et_receive_address;
    @ViewById
    protected EditText et_receiver;
    @ViewById
    protected EditText et_receive_phone;
    @ViewById
    protected EditText et_receive_mail;
    @ViewById
    protected Button bt_ok;

    /**
     * Starts the bound subclass for a result; the three extras written here are exactly the ones
     * init reads back.
     */
    public static void launchActivity(Activity activity, double sum, String billNos, boolean allIsChecked, int requestCode) {
        Intent intent = new Intent(activity, InvoiceDemandAc_.class);

        intent.putExtra("sum", sum);
        intent.putExtra("billNos", billNos);
        intent.putExtra("allIsChecked", allIsChecked);

        activity.startActivityForResult(intent, requestCode);
    }

    @AfterViews
    protected void init() {

        // The casts unbox the extras, so all three must be present as launchActivity puts them;
        // starting this screen without them throws inside init.
        sum = (double) getIntent().getExtras().get("sum");
        billNos = (String) getIntent().getExtras().get("billNos");
        allIsChecked = (boolean) getIntent().getExtras().get("allIsChecked");

        // 标题栏
        iv_left.setVisibility(View.VISIBLE);
        tv_center.setVisibility(View.VISIBLE);

        tv_center.setText("索要发票");

        // Registered before the prefill below, so restoring a saved checked state through
        // setValues also expands the VAT section.
        ck_add_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_add_invoice.setVisibility(View.VISIBLE);
                } else {
                    ll_add_invoice.setVisibility(View.GONE);
                }
            }
        });

        // 填写的信息
        try {
            // The receive phone is first filled from the account phone; a saved invoice record
            // then overwrites it with the last submitted value. Any exception in this block is
            // dropped: fields filled before it keep their text and the screen still opens.
            et_receive_phone.setText(UserMsgSF.getInstance().getUserPhone());
            String strInvoice = UserMsgSF.getInstance().getUserInvoiceMsg();
            if (!TextUtils.isEmpty(strInvoice)) {
                // This JSON is what succeed in netToDemandInvoice stored after an earlier
                // successful request.
                ReqInvoiceBean bean = new Gson().fromJson(strInvoice, ReqInvoiceBean.class);
                setValues(bean);
            }
        } catch (Exception e) {

        }

    }


    @Click({R.id.bt_ok, R.id.iv_left})
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_ok:
                // Disabled before validating, to block repeated taps. It is re-enabled here on a
                // validation failure or by the request's failure callbacks, and stays disabled on
                // success because the screen closes.
                bt_ok.setClickable(false);

                ReqInvoiceBean bean = new ReqInvoiceBean();
                bean.strTitle = et_title.getText().toString();
                bean.strNo = et_no.getText().toString();

                bean.isNeedAddInvoice = ck_add_invoice.isChecked();
                // The VAT fields are read even while their section is hidden; they are only
                // checked and sent when isNeedAddInvoice is true.
                bean.strAddress = et_address.getText().toString();
                bean.strPhone = et_phone.getText().toString();
                bean.strBank_name = et_bank_name.getText().toString();
                bean.strBank_no = et_bank_no.getText().toString();

                bean.strReceive_address = et_receive_address.getText().toString();
                bean.strReceiver = et_receiver.getText().toString();
                bean.strReceive_phone = et_receive_phone.getText().toString();
                bean.strReceive_mail = et_receive_mail.getText().toString();

                if (checkInvoiceMsg(bean)) {
                    netToDemandInvoice(bean);
                } else {
                    bt_ok.setClickable(true);
                }

                break;
        }

    }


    /**
     * Runs every check without stopping, and each failure overwrites errorMsg, so the toast names
     * only the last failing field in this order; an empty title plus an empty email shows only the
     * email prompt. Returns true only when no check failed.
     */
    private boolean checkInvoiceMsg(ReqInvoiceBean bean) {
        boolean allOk = true;
        String errorMsg = "";

        if (TextUtils.isEmpty(bean.strTitle)) {
            allOk = false;
            errorMsg = "请输入发票抬头";
        }

        if (TextUtils.isEmpty(bean.strNo)) {
            allOk = false;
            errorMsg = "请输入税号";
        }

        // The four VAT fields are required only when the VAT checkbox is ticked; otherwise
        // leftover text in them is ignored.
        if (bean.isNeedAddInvoice) {

            if (TextUtils.isEmpty(bean.strAddress)) {
                allOk = false;
                errorMsg = "请输入开票地址";
            }

            if (TextUtils.isEmpty(bean.strPhone)) {
                allOk = false;
                errorMsg = "请输入开票电话";
            }

            if (TextUtils.isEmpty(bean.strBank_name)) {
                allOk = false;
                errorMsg = "请输入开户行名称";
            }

            if (TextUtils.isEmpty(bean.strBank_no)) {
                allOk = false;
                errorMsg = "请输入开户行账号";
            }
        }

        if (TextUtils.isEmpty(bean.strReceive_address)) {
            allOk = false;
            errorMsg = "请输入接收地址";
        }

        if (TextUtils.isEmpty(bean.strReceiver)) {
            allOk = false;
            errorMsg = "请输入收件人";
        }

        if (TextUtils.isEmpty(bean.strReceive_phone)) {
            allOk = false;
            errorMsg = "请输入接收电话";
        }

        if (TextUtils.isEmpty(bean.strReceive_mail)) {
            allOk = false;
            errorMsg = "请输入电子邮箱";
        } else {
            // The local part must start with a letter or digit and continue with one or more
            // letters or digits, each optionally preceded by '-', '|' or '.', so a
            // single-character local part is rejected. The domain is one or more labels, each
            // ending in a dot and joined by at most one hyphen inside, followed by a final part of
            // two or more letters.
            Pattern p = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"); // 正则表达式
            Matcher m = p.matcher(bean.strReceive_mail);

            if (!m.matches()) {
                allOk = false;
                errorMsg = "邮箱格式不正确";
            }
        }

        // Shows a single toast even when several fields failed.
        if (!allOk) {
            ToastUtil.show(InvoiceDemandAc.this, errorMsg);
        }

        return allOk;
    }

    private void netToDemandInvoice(final ReqInvoiceBean invoiceBean) {

        HashMap<String, Object> map = new HashMap<>();
        // Sent as the double total received at launch, not recomputed from the bills.
        map.put("applyMoney", sum);
        map.put("buyTaxpayerId", invoiceBean.strNo);
        map.put("recipientPhone", invoiceBean.strReceive_phone);
        map.put("recipientName", invoiceBean.strReceiver);
        map.put("recipientAddr", invoiceBean.strReceive_address);
        map.put("buyName", invoiceBean.strTitle);
        // The bill serial string is passed through unchanged from the launching screen.
        map.put("billPayIds", billNos);
        map.put("buyEmail", invoiceBean.strReceive_mail);

        // 是否需要增值税发票
        String invoiceType = invoiceBean.isNeedAddInvoice ? "1" : "0";
        // invoiceType uses the string codes "1" and "0", while selectState below uses the integers
        // 1 and 0.
        map.put("invoiceType", invoiceType);

        // The VAT keys are added only when requested; otherwise they are absent from the request
        // rather than sent empty.
        if (invoiceBean.isNeedAddInvoice) {
            map.put("buyAddr", invoiceBean.strAddress);
            map.put("buyPhone", invoiceBean.strPhone);
            map.put("buyBank", invoiceBean.strBank_name);
            map.put("buyAcct", invoiceBean.strBank_no);

        }

        // 是否全部选中
        if (allIsChecked) {
            // Tells the server whether the caller had every bill selected, as passed in at launch.
            map.put("selectState", 1);
        } else {
            map.put("selectState", 0);
        }

        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl("/api/me/invoice/_askForInvoice/v3.0")
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {

                    @Override
                    public void succeed(Object resEntity) {

                        // Saved only after a successful request, so the next visit prefills with
                        // details the server accepted.
                        UserMsgSF.getInstance().saveUserInvoiceMsg(new Gson().toJson(invoiceBean));

                        ToastUtil.show(InvoiceDemandAc.this, InvoiceDemandAc.this.getString(R.string.askfor_invoice_succeed), R.mipmap.tip_success,"", "知道了",
                                new DialogUtil.DialogUtilCallBack() {
                                    @Override
                                    public void leftClick() {
                                        Intent intent = new Intent();
                                        // RES_CODE_TO_DEMAND_OK with an empty intent. Both
                                        // buttons return the same result and close the screen.
                                        setResult(InvoiceListAc.RES_CODE_TO_DEMAND_OK, intent);
                                        finish();
                                    }

                                    @Override
                                    public void rightClick() {
                                        Intent intent = new Intent();
                                        setResult(InvoiceListAc.RES_CODE_TO_DEMAND_OK, intent);
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onHttpError() {
                        super.onHttpError();
                        // Each failure callback calls super first to keep the base handling, then
                        // re-enables OK so the user can correct the form and retry.
                        bt_ok.setClickable(true);
                    }

                    @Override
                    public void onUnSucceedForce(int code, String errorMsg) {
                        super.onUnSucceedForce(code, errorMsg);
                        bt_ok.setClickable(true);
                    }

                    @Override
                    public void onUnSucceed(int code, String errorMsg) {
                        super.onUnSucceed(code, errorMsg);
                        bt_ok.setClickable(true);
                    }

                    @Override
                    public void onToastDismiss() {
                        super.onToastDismiss();
                        // Dismissing the base toast also re-enables OK, so the button cannot stay
                        // stuck after an error message.
                        bt_ok.setClickable(true);
                    }
                })
                .startRequest();
    }

    private void setValues(ReqInvoiceBean bean) {
        et_title.setText(bean.strTitle);
        et_no.setText(bean.strNo);
        // setChecked fires the listener registered in init, so the VAT section's visibility
        // follows the saved flag.
        ck_add_invoice.setChecked(bean.isNeedAddInvoice);
        et_address.setText(bean.strAddress);
        et_phone.setText(bean.strPhone);
        et_bank_name.setText(bean.strBank_name);
        et_bank_no.setText(bean.strBank_no);
        et_receive_address.setText(bean.strReceive_address);
        et_receiver.setText(bean.strReceiver);
        et_receive_phone.setText(bean.strReceive_phone);
        et_receive_mail.setText(bean.strReceive_mail);
    }

}
