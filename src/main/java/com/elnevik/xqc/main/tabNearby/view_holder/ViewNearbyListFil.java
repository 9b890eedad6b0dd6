/*
 * Drop-down filter panel with toggles for free stations, station type, charging speed and
 * protocol, plus save, reset and confirm controls. setFilValues paints a ReqStationFilAndSortBean
 * onto the toggles. Confirming with bt_ok reads the toggles back into the static
 * NearbyFm.filAndSortBean, calls toFilOk on the host callback and hides the panel. Each pair of
 * ViewCheckBoxes encodes one field, and having both or neither checked means no filter on it.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabNearby.activity.NearbyFm;
import com.elnevik.xqc.main.tabNearby.bean.ReqStationFilAndSortBean;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_fm_nearby_list_fil)
public class ViewNearbyListFil extends FrameLayout {

    @ViewById
    protected CheckBox ck_free;
    @ViewById
    protected ViewCheckBox v_ck_public;
    @ViewById
    protected ViewCheckBox v_ck_private;
    @ViewById
    protected ViewCheckBox v_ck_fast;
    @ViewById
    protected ViewCheckBox v_ck_slow;
    @ViewById
    protected ViewCheckBox v_ck_2011;
    @ViewById
    protected ViewCheckBox v_ck_2015;
    @ViewById
    protected CheckBox ck_save_fil;
    @ViewById
    protected TextView tv_reset_fil;
    @ViewById
    protected Button bt_ok;
    @ViewById
    protected View v_fil_bg;// 背景
    /**
     * Set by ViewNearbyList.setClickCallBack. bt_ok dereferences it, so it must be set before the
     * user confirms.
     */
    private ViewNearbyListClickCallBack clickCallBack;

    public ViewNearbyListFil(@NonNull Context context) {
        super(context);
    }

    public ViewNearbyListFil(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewNearbyListFil(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 子视图绑定后再设置埋点事件
    @AfterViews
    protected void init() {
        // Runs after binding, so every ViewCheckBox field is already present when its tracking
        // event is attached.
        v_ck_public.setEvent("event45");
        v_ck_private.setEvent("event46");
        v_ck_fast.setEvent("event47");
        v_ck_slow.setEvent("event48");
        v_ck_2011.setEvent("event49");
        v_ck_2015.setEvent("event50");
    }

    protected void setClickCallBack(ViewNearbyListClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Click({R.id.tv_reset_fil, R.id.bt_ok, R.id.ck_free})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset_fil:
                UtilMethod.updataEvent("event51");
                // Reset repaints the toggles from a new default bean. NearbyFm.filAndSortBean
                // itself changes only when bt_ok is pressed.
                setFilValues(new ReqStationFilAndSortBean());
                break;
            case R.id.ck_save_fil:
                UtilMethod.updataEvent("event52");
                break;
            case R.id.bt_ok:
                UtilMethod.updataEvent("event53");
                // The shared bean is written before toFilOk so that the callback sees the new
                // values.
                getFilData();
                clickCallBack.toFilOk();
                this.setVisibility(GONE);
                break;
            case R.id.ck_free:
                UtilMethod.updataEvent("event44");
                break;
        }
    }

    // 设置背景点击事件
    public void setVhFilBgClick(OnClickListener onClickListener) {
        v_fil_bg.setOnClickListener(onClickListener);
    }

    /**
     * Mapping: stationType is "1" for public, "2" for private and "" otherwise. fastCharge is 0
     * for fast, 1 for slow and -1 otherwise. protocol is 1 for v_ck_2011, 2 for v_ck_2015 and -1
     * otherwise. For example, with fast and slow both checked, fastCharge becomes -1.
     */
    private void getFilData() {
        NearbyFm.filAndSortBean.isSave = ck_save_fil.isChecked();
        NearbyFm.filAndSortBean.free = ck_free.isChecked();
        // != is true only when exactly one box of the pair is checked, so exactly one inner branch
        // assigns a value.
        if (v_ck_public.getChecked() != v_ck_private.getChecked()) {
            if (v_ck_public.getChecked()) {
                NearbyFm.filAndSortBean.stationType = "1";
            }
            if (v_ck_private.getChecked()) {
                NearbyFm.filAndSortBean.stationType = "2";
            }
        } else {
            NearbyFm.filAndSortBean.stationType = "";
        }
        if (v_ck_fast.getChecked() != v_ck_slow.getChecked()) {
            if (v_ck_fast.getChecked()) {
                NearbyFm.filAndSortBean.fastCharge = 0;
            }
            if (v_ck_slow.getChecked()) {
                NearbyFm.filAndSortBean.fastCharge = 1;
            }
        } else {
            NearbyFm.filAndSortBean.fastCharge = -1;
        }
        if (v_ck_2011.getChecked() != v_ck_2015.getChecked()) {
            if (v_ck_2011.getChecked()) {
                NearbyFm.filAndSortBean.protocol = 1;
            }
            if (v_ck_2015.getChecked()) {
                NearbyFm.filAndSortBean.protocol = 2;
            }
        } else {
            NearbyFm.filAndSortBean.protocol = -1;
        }
    }

    /**
     * The reverse of getFilData. Each pair is cleared, then at most one box is checked from the
     * bean; unknown values such as stationType "3" or fastCharge 5 leave both unchecked.
     * setChecked reports no tracking events. The bean must be non-null, but a null stationType
     * counts as empty.
     */
    public void setFilValues(ReqStationFilAndSortBean filAndSortBean) {
        ck_free.setChecked(filAndSortBean.free);
        v_ck_public.setChecked(false);
        v_ck_private.setChecked(false);
        if (!TextUtils.isEmpty(filAndSortBean.stationType)) {
            if (String.valueOf(1).equals(filAndSortBean.stationType)) {
                v_ck_public.setChecked(true);
            } else if (String.valueOf(2).equals(filAndSortBean.stationType)) {
                v_ck_private.setChecked(true);
            }
        }
        v_ck_slow.setChecked(false);
        v_ck_fast.setChecked(false);
        // A negative value, such as the -1 written by getFilData, means no filter, so both boxes
        // stay unchecked.
        if (filAndSortBean.fastCharge >= 0) {
            if (filAndSortBean.fastCharge == 1) {
                v_ck_slow.setChecked(true);
            } else if (filAndSortBean.fastCharge == 0) {
                v_ck_fast.setChecked(true);
            }
        }
        v_ck_2011.setChecked(false);
        v_ck_2015.setChecked(false);
        if (filAndSortBean.protocol >= 0) {
            if (filAndSortBean.protocol == 1) {
                v_ck_2011.setChecked(true);
            }
            if (filAndSortBean.protocol == 2) {
                v_ck_2015.setChecked(true);
            }
        }
    }
}
