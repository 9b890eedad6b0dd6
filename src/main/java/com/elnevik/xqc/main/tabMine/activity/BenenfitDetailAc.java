/*
 * Shows one coupon's details, taken from the ResBenefitItem that launchAc puts in the intent under
 * the key resBenefitItem. initView closes the screen when that extra is absent. It then fills in
 * the station description, the amount with a yuan suffix, the usage terms followed by fixed extra
 * conditions, and a validity range. Each field is shown empty when its source text is empty.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.main.tabMine.bean.ResBenefitItem;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ac_benefit_detail)
public class BenenfitDetailAc extends BaseAc {

    private ResBenefitItem resBenefitItem;

    @ViewById protected TextView tv_stationdesc;
    @ViewById protected TextView tv_money;
    @ViewById protected TextView tv_min_money;
    @ViewById protected TextView tv_time;

    @AfterViews
    protected void initView(){

        initTitle("优惠券详情");

        Intent intent = getIntent();

        // An intent with no extras ends the screen; resBenefitItem then stays null, so the check
        // below returns before any view is touched.
        if (intent==null||intent.getExtras()==null){
            finish();
        }else {
            resBenefitItem = (ResBenefitItem) intent.getSerializableExtra("resBenefitItem");
        }

        if (resBenefitItem==null){
            finish();
            return;
        }

        if (TextUtils.isEmpty(resBenefitItem.stationAllDesc)){
            tv_stationdesc.setText("");
        }else {
            tv_stationdesc.setText(resBenefitItem.stationAllDesc);
        }

        if (TextUtils.isEmpty(resBenefitItem.money)){
            tv_money.setText("");
        }else {
            tv_money.setText(resBenefitItem.money + "元");
        }

        if (TextUtils.isEmpty(resBenefitItem.useDesc)){
            tv_min_money.setText("");
        }else {
            tv_min_money.setText(resBenefitItem.useDesc + "，\n不可拆分使用，\n不可和其他优惠券同时使用");
        }

        // The range needs both dates. Each is formatted as yyyy.MM.dd by longToDataTime, and the
        // two are joined with a spaced hyphen.
        if (TextUtils.isEmpty(resBenefitItem.valibStartDate)||TextUtils.isEmpty(resBenefitItem.valibEndDate)){
            tv_time.setText("");
        }else {
            String start = UtilMethod.longToDataTime(resBenefitItem.valibStartDate,"yyyy.MM.dd");
            String end = UtilMethod.longToDataTime(resBenefitItem.valibEndDate,"yyyy.MM.dd");
            tv_time.setText(String.format("%1$s - %2$s", start, end));
        }

    }

    public static void launchAc(Activity ac,ResBenefitItem resBenefitItem){
        Intent i = new Intent(ac,BenenfitDetailAc_.class);
        // This key must match the one initView reads back with getSerializableExtra.
        i.putExtra("resBenefitItem", resBenefitItem);
        ac.startActivity(i);

    }
}
