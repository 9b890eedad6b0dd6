/*
 * Builds an AlertDialog around a DatePicker inflated from a layout, created through the
 * newInstance factories. The day and month columns can be hidden, and min and max bounds and an
 * initial date can be set. All setup runs in the private constructor, so the dialog exists before
 * show or dismiss is called. The positive button passes the picker's year, month and day to the
 * listener. That listener is read at click time, so setmDateSetListener may be called after
 * construction. The negative button only dismisses.
 */
package com.elnevik.xqc.util.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.elnevik.xqc.R;

import java.util.Calendar;

/**
 * 选择日期的dialog
 */
public class DialogDatepicker {
    private Long now;
    private Long min;
    private Long max;
    private Dialog dialog;
    private boolean isShowDay;
    private boolean isShowMon;
    private Context context;
    private DateSetListener mDateSetListener;

    private DialogDatepicker(@NonNull Context context, Long now, Long min, Long max, boolean showDay, boolean isShowMon) {
        this.now = now;
        this.min = min;
        this.max = max;
        this.isShowDay = showDay;
        this.isShowMon = isShowMon;
        this.context = context;
        initDialog();
    }

    /**
     * 创造一个dialog 注意min < 此时r < max
     *
     * @param now        默认选择的时间轴 设置为0不设置 ，长整形时间轴
     * @param min        最小选择的时间轴 设置为0不设置 ，长整形时间轴
     * @param max        最大选择的时间轴 设置为0不设置 ，长整形时间轴
     * @param isShowDay  是否显示'日'字段
     */
    public static DialogDatepicker newInstance(Context context, Long now, Long min, Long max, boolean isShowDay) {
        // With this overload the month column always stays visible.
        return new DialogDatepicker(context, now, min, max, isShowDay,true);
    }

    /**
     * 创造一个dialog 注意min < 此时r < max
     *
     * @param now        默认选择的时间轴 设置为0不设置 ，长整形时间轴
     * @param min        最小选择的时间轴 设置为0不设置 ，长整形时间轴
     * @param max        最大选择的时间轴 设置为0不设置 ，长整形时间轴
     * @param isShowDay  是否显示'日'字段
     * @param isShowMon  是否显示'月'字段
     */
    public static DialogDatepicker newInstance(Context context, Long now, Long min, Long max, boolean isShowDay, boolean isShowMon) {
        return new DialogDatepicker(context, now, min, max, isShowDay, isShowMon);
    }

    public void setmDateSetListener(DateSetListener mDateSetListener) {
        this.mDateSetListener = mDateSetListener;
    }

    private void initDialog() {
        DatePicker picker = (DatePicker) LayoutInflater.from(context).inflate(R.layout.dialog_date_pick, null, false);
        // These lines reach into the picker's child views by index. For the day, child 2 of the
        // inner group is hidden; for the month, children 1 and 2 are hidden, so hiding the month
        // also hides the day.
        if (!isShowDay){
            ((ViewGroup)((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
        if (!isShowMon){
            ((ViewGroup)((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            ((ViewGroup)((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
        // A null or 0 argument skips that setting and leaves the picker's own bound or date in
        // place.
        if (min != null && min != 0)
            picker.setMinDate(min);
        if (max != null && max != 0)
            picker.setMaxDate(max);
        if (now != null && now != 0) {
            Calendar c = Calendar.getInstance();
            // Calendar uses the default time zone, so the year, month and day are taken in that
            // zone; its 0-based MONTH matches what updateDate expects.
            c.setTimeInMillis(now);
            picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("日期选择");
        builder.setPositiveButton("确定选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mDateSetListener != null) {
                    // monthOfYear is the picker's 0-based month, so January arrives as 0.
                    mDateSetListener.onDateSet(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                }
            }
        });
        builder.setNegativeButton("取消选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null)
                    dialogInterface.dismiss();
            }
        });
        builder.setView(picker);
        dialog = builder.create();
    }

    public void show() {
        if (dialog != null)
            dialog.show();
    }
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    public interface DateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }
}
