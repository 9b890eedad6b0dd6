/*
 * Binds station detail items to list rows, showing name, power, type, an optional standard and a
 * pile status label whose background follows the status id. Each row also has a collapsible panel
 * of gun status views. Whether a row is expanded is stored in the bean's openStatus field. The
 * arrow's click listener flips that field and then rebinds every row through notifyDataSetChanged,
 * and convert redraws the arrow and panel from it. The class also supplies an Html.ImageGetter
 * that turns a resource id written as decimal text into a drawable 18dp high.
 */
package com.elnevik.xqc.main.tabNearby.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.main.tabNearby.bean.PileStatusDict;
import com.elnevik.xqc.main.tabNearby.bean.ResStationDetailGunItemBean;
import com.elnevik.xqc.main.tabNearby.bean.ResStationDetailItemBean;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewStationDetailGunStatus;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

/**
 * 描述:附近充电站详情页面的Adapter
 */
public class NearbyStationDetailAcAdapter extends CommonAdapter<ResStationDetailItemBean> {

    private final int defult = 0, oneGun = 1, twoGun = 2, fourGun = 3;

    /**
     * The list starts empty, and rows appear only after update fills it.
     */
    public NearbyStationDetailAcAdapter(Context context) {
        super(context, R.layout.ac_nearby_station_detail_item, new ArrayList<ResStationDetailItemBean>());
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole contents rather than appending. A null argument would make addAll throw a
     * NullPointerException.
     */
    public void update(ArrayList<ResStationDetailItemBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, final ResStationDetailItemBean item, final int position) {
        holder.setText(R.id.tv_name, item.name);
        holder.setText(R.id.tv_power, item.power);
        holder.setText(R.id.tv_type, item.typeDict.desc);
        // The standard text is blanked on purpose when it is missing, because a recycled row view
        // would otherwise keep the previous item's text.
        if(item.nationalStandardDict!=null&& !TextUtils.isEmpty(item.nationalStandardDict.desc)){
            holder.setText(R.id.tv_standard, item.nationalStandardDict.desc);
        }else{
            holder.setText(R.id.tv_standard,"");
        }

        TextView tvPilesStatus = holder.getView(R.id.tv_piles_status);
        PileStatusDict pileStatusDict = item.pileStatusDict;
        // With no status dictionary the label is hidden. A dictionary with a null id keeps the
        // label visible on the offline background.
        if (pileStatusDict != null) {
            tvPilesStatus.setVisibility(View.VISIBLE);
            if (item.pileStatusDict.id != null) {
                tvPilesStatus.setText(item.pileStatusDict.desc);
                // The background is chosen by string id: "0" busy, "1" free, "2" offline, "3" bad,
                // "4" nearlyok. Any other id falls back to offline.
                if ("0".equals(item.pileStatusDict.id)) {
                    tvPilesStatus.setBackgroundResource(R.drawable.pile_status_busy_bg);
                } else if ("1".equals(item.pileStatusDict.id)) {
                    tvPilesStatus.setBackgroundResource(R.drawable.pile_status_free_bg);
                } else if ("2".equals(item.pileStatusDict.id)) {
                    tvPilesStatus.setBackgroundResource(R.drawable.pile_status_offline_bg);
                } else if ("3".equals(item.pileStatusDict.id)) {
                    tvPilesStatus.setBackgroundResource(R.drawable.pile_status_bad_bg);
                } else if ("4".equals(item.pileStatusDict.id)) {
                    tvPilesStatus.setBackgroundResource(R.drawable.pile_status_nearlyok_bg);
                } else {
                    tvPilesStatus.setBackgroundResource(R.drawable.pile_status_offline_bg);
                }
            } else {
                tvPilesStatus.setBackgroundResource(R.drawable.pile_status_offline_bg);
            }
        } else {
            tvPilesStatus.setVisibility(View.GONE);
        }
        LinearLayout gunStatus = holder.getView(R.id.ll_gunstatus);
        ImageView iv_openStatus = holder.getView(R.id.iv_openstatus);
        // The position is written into the tag on every bind, so a recycled arrow view always
        // resolves the bean of the row it now shows.
        iv_openStatus.setTag(position);
        iv_openStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilMethod.updataEvent("event59");

                int index = (int) v.getTag();
                boolean openStatus = mDatas.get(index).openStatus;
                mDatas.get(index).openStatus = !openStatus;
                // Every row is rebound, not just this one, which redraws this row's arrow icon and
                // panel from the flipped flag.
                notifyDataSetChanged();
            }
        });
        if (item.openStatus) {
            holder.setImageResource(R.id.iv_openstatus, R.mipmap.up_arrow_btn);
            gunStatus.setVisibility(View.VISIBLE);
            // A null gun list counts as zero guns. If the panel still holds children, the branch
            // below removes them all and adds none.
            int count = 0;
            if (item.gunStatus != null) {
                count = item.gunStatus.size();
            }
            // The children are reused only when their count matches. For example, 4 guns and 4
            // existing children are updated in place, while 3 guns and 4 children cause a full
            // rebuild with three new rows 40dp high. Every child is cast to
            // ViewStationDetailGunStatus, so the panel must hold nothing else.
            if (count == gunStatus.getChildCount()) {
                for (int i = 0; i < count; i++) {
                    ResStationDetailGunItemBean gunStatusDetail = item.gunStatus.get(i);
                    ViewStationDetailGunStatus viewChild = (ViewStationDetailGunStatus) gunStatus.getChildAt(i);
                    // Each gun must have a non-null gunStatusDict, because its id and desc are
                    // read directly.
                    viewChild.setGunStatus(gunStatusDetail.gunNo, gunStatusDetail.gunStatusDict.id, gunStatusDetail.gunStatusDict.desc);
                }
            } else {
                gunStatus.removeAllViews();
                for (int i = 0; i < count; i++) {
                    ResStationDetailGunItemBean gunStatusDetail = item.gunStatus.get(i);
                    ViewStationDetailGunStatus viewChild = new ViewStationDetailGunStatus(mContext);
                    viewChild.setGunStatus(gunStatusDetail.gunNo, gunStatusDetail.gunStatusDict.id, gunStatusDetail.gunStatusDict.desc);
                    gunStatus.addView(viewChild, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            UtilMethod.dp2px(40f)));
                }
            }
        } else {
            holder.setImageResource(R.id.iv_openstatus, R.mipmap.down_arrow_btn);
            gunStatus.setVisibility(View.GONE);
        }

    }


    /**
     * For each gun this appends the gun number, an img tag whose src is the drawable resource id
     * as decimal text, and three non-breaking spaces. Ids "0" to "3" pick an icon, and any other
     * id keeps busy_ico. The src format is the one that getImageGetterInstance parses back.
     */
    private String descString(ArrayList<ResStationDetailGunItemBean> gunStatus) {
        StringBuilder sb = new StringBuilder();
        for (ResStationDetailGunItemBean bean : gunStatus) {
            int iconRes = R.mipmap.busy_ico;
            if (String.valueOf(0).equals(bean.gunStatusDict.id)) {
                iconRes = R.mipmap.busy_ico;
            } else if (String.valueOf(1).equals(bean.gunStatusDict.id)) {
                iconRes = R.mipmap.idle_ico;
            } else if (String.valueOf(2).equals(bean.gunStatusDict.id)) {
                iconRes = R.mipmap.offline_ico;
            } else if (String.valueOf(3).equals(bean.gunStatusDict.id)) {
                iconRes = R.mipmap.abnormal_ico;
            }
            sb.append(bean.gunNo + "<img src='" + iconRes + "'/>&#160;&#160;&#160;");

        }
        return sb.toString();
    }

    /**
     * Each call returns a new getter. It loads resources through the application instance rather
     * than the adapter's context.
     */
    public Html.ImageGetter getImageGetterInstance() {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int size = UtilMethod.dp2px(XqcApp.getInstance(), 18f);
                // The img src must be a decimal integer, or Integer.parseInt throws a
                // NumberFormatException.
                int resId = Integer.parseInt(source);
                Drawable drawable = XqcApp.getInstance().getResources().getDrawable(resId);
                // The width keeps the drawable's aspect ratio at the fixed height. For example, a
                // 36x24 drawable with a size of 54px gets a width of 36/24*54 = 81.
                int width = (int) ((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() * size);
                // If the scaled width truncates to 0, the intrinsic width is used instead, so the
                // drawable never gets zero width.
                drawable.setBounds(0, 0, width == 0 ? drawable.getIntrinsicWidth() : width, size);
                return drawable;
            }
        };
    }
}
