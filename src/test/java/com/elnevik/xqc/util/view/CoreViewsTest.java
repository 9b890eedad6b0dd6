package com.elnevik.xqc.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestActivity_;
import com.elnevik.xqc.main.start.activity.AgreementAc_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreViewsTest {
    private Activity activity;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestActivity_.class).setup().get();
    }

    private DialogUtil.DialogUtilCallBack record() {
        return new DialogUtil.DialogUtilCallBack() {
            @Override
            public void leftClick() {
                seen.add("left");
            }

            @Override
            public void rightClick() {
                seen.add("right");
            }
        };
    }

    @Test
    public void toastShowsItsTextWithTheIconOfItsKindAndOneButton() {
        ToastUtil.show(activity, "支付成功");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(R.mipmap.tip_success, Shadows.shadowOf(((ImageView) dialog.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_left).getVisibility());
        TextView ok = dialog.findViewById(R.id.tv_right);
        assertEquals("知道了", ok.getText().toString());
        ok.performClick();
        assertFalse(dialog.isShowing());

        ToastUtil.show(activity, "再想想", R.mipmap.tip_prompt, "取消", "确定", record());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        assertEquals("[left]", seen.toString());
    }

    @Test
    public void firstRunDialogOpensTheAgreementsAndAnswersItsButtons() {
        DialogForFirstRun dialog = new DialogForFirstRun(activity);
        dialog.setCallBack(new DialogForFirstRun.DialogUtilCallBack() {
            @Override
            public void leftClick() {
                seen.add("left");
            }

            @Override
            public void rightClick() {
                seen.add("right");
            }
        });
        dialog.setLeftButton("暂时不用");
        dialog.setRightButton("同意");
        dialog.show();
        dialog.findViewById(R.id.tv_user).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementAc_.class.getName(), intent.getComponent().getClassName());
        assertEquals("register.html", intent.getStringExtra("type"));
        dialog.findViewById(R.id.tv_external).performClick();
        assertEquals("privacy.html", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals("[right]", seen.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void httpErrorDialogShowsItsStyleAndAnswersBackAndRefresh() {
        DialogForHttpError dialog = DialogForHttpError.build(activity).setClickListener(new DialogForHttpError.ClickListener() {
            @Override
            public void back() {
                seen.add("back");
            }

            @Override
            public void refresh() {
                seen.add("refresh");
            }
        }).setDialogStyle(DialogForHttpError.DIALOG_FOR_TIME_OUT).setLin2Visiable(false);
        dialog.show();
        assertEquals("连接超时", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_lin2).getVisibility());
        dialog.findViewById(R.id.tv_refresh).performClick();
        dialog.findViewById(R.id.iv_back).performClick();
        assertEquals("[refresh, back]", seen.toString());

        DialogForHttpReqLoading loading = new DialogForHttpReqLoading(activity);
        loading.showDialog();
        assertTrue(loading.isShowing());
    }

    @Test
    public void datePickerHandsTheChosenDateToItsListener() {
        Calendar c = Calendar.getInstance();
        c.set(1990, Calendar.MAY, 20);
        DialogDatepicker picker = DialogDatepicker.newInstance(activity, c.getTimeInMillis(), null, null, true);
        picker.setmDateSetListener(new DialogDatepicker.DateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                seen.add(year + "-" + monthOfYear + "-" + dayOfMonth);
            }
        });
        picker.show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[1990-4-20]", seen.toString());
    }

    @Test
    public void topSelectorSwitchesSidesAndTellsItsListener() {
        TopSelectorView selector = TopSelectorView_.build(activity);
        activity.setContentView(selector);
        selector.setOnClikckListener(new TopSelectorView.OnClikckListener() {
            @Override
            public void onLeftClick() {
                seen.add("left");
            }

            @Override
            public void onRigthClick() {
                seen.add("right");
            }
        });
        selector.findViewById(R.id.tv_right_text).performClick();
        assertTrue(selector.findViewById(R.id.tv_right_text).isSelected());
        selector.findViewById(R.id.tv_left_text).performClick();
        assertTrue(selector.findViewById(R.id.tv_left_text).isSelected());
        assertEquals("[right, left]", seen.toString());
    }

    @Test
    public void listShowsItsNoMoreFooterAndEmptyView() {
        BLankHNodataFViewListView list = new BLankHNodataFViewListView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(list);
        list.showNoDataFooter(true);
        list.showNoDataBackGround(true);
        assertEquals(2, list.getFooterViewsCount());
        TextView noMore = list.findViewById(R.id.tv_bctext);
        assertEquals(View.VISIBLE, ((View) noMore.getParent()).getVisibility());
        list.showNoDataFooter(false);
        assertEquals(View.GONE, ((View) noMore.getParent()).getVisibility());
    }

    @Test
    public void listBlankHeaderTakesItsHeightOnlyWhenShown() {
        BLankHNodataFViewListView list = new BLankHNodataFViewListView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.headerHeight, "40px").build());
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"福田中心充电站"}));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getChildAt(1).getTop());
        list.showBlankHead(true);
        ShadowLooper.idleMainLooper();
        assertEquals(40, list.getChildAt(1).getTop());
    }

    @Test
    public void checkBoxFromLayoutDrawsItsButton() {
        CheckBox box = new CheckBox(activity, Robolectric.buildAttributeSet().build());
        box.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        Drawable button = box.getButtonDrawable();
        assertEquals(button.getIntrinsicWidth(), button.getBounds().width());
    }
}
