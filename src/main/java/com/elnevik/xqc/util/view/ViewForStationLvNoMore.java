/*
 * Footer view for the station list that shows a record count in tv_station_count, laid out from
 * view_station_lv_no_more; the ViewForStationLvNoMore_ subclass inflates that layout and binds the
 * field.
 */
package com.elnevik.xqc.util.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_station_lv_no_more)
public class ViewForStationLvNoMore extends LinearLayout{
    @ViewById protected TextView tv_station_count;
    public ViewForStationLvNoMore(Context context) {
        super(context);
    }

    public ViewForStationLvNoMore(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewForStationLvNoMore(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCount(String recordCount) {
        // A null or empty count leaves the current text unchanged; the field must already be
        // bound, which happens in the subclass's onViewChanged.
        if (!TextUtils.isEmpty(recordCount)) {
            tv_station_count.setText(recordCount);
        }
    }
}
