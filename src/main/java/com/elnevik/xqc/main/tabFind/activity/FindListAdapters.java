/*
 * Adapter for the rows of the find list. For each ResInfoItem, convert fills the title, date line,
 * like and share counts, image and like state of an fm_find_lv_item view. The date line depends on
 * infoType, which FindListFm.handleList sets on each item before it reaches the adapter.
 */
package com.elnevik.xqc.main.tabFind.activity;

import android.content.Context;
import android.text.TextUtils;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabFind.bean.ResInfoItem;
import com.elnevik.xqc.util.appCustom.CustomAuth;
import com.elnevik.xqc.util.http.DisplayImgUtil;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public  class FindListAdapters
        extends CommonAdapter<ResInfoItem> {

    public FindListAdapters(Context context, List<ResInfoItem> datas) {
        super(context, R.layout.fm_find_lv_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ResInfoItem bean, int position) {
        //是否需要分享
        if (!CustomAuth.isNeedShare()) {holder.setVisible(R.id.tv_share_times, false);}
        holder.setText(R.id.tv_title, bean.infoHead);
        // Dynamic items show their publish date. Activity items show "start至end". Each date comes
        // from datePart.
        holder.setText(R.id.tv_time, bean.infoType == FindListFm.TYPE_DYNAMIC ? datePart(UtilMethod.longToDataTime(bean.infoPublishTime, "yyyy-MM-dd")) : "活动时间："
                + datePart(UtilMethod.longToDataTime(bean.infoStartTime, "yyyy-MM-dd")) + "至" + datePart(UtilMethod.longToDataTime(bean.infoEndTime, "yyyy-MM-dd")));
        holder.setText(R.id.tv_like_times, bean.infoBeingLiked);
        holder.setText(R.id.tv_share_times, bean.infoBeingShared);
        DisplayImgUtil.displayImg(mContext, holder.getView(R.id.iv_img), bean.infoPic);
        // Only "0" shows the like counter unselected; any other value, including null, shows it
        // selected. FindDetailAc.bindView instead treats only "1" as liked.
        if ("0".equals(bean.infoBeingLikedState)) {
            holder.getView(R.id.tv_like_times).setSelected(false);
        } else {
            holder.getView(R.id.tv_like_times).setSelected(true);
        }
    }

    /**
     * Keeps the text before the first space, so input without a space is returned whole. Null or
     * empty input gives "0-0-0".
     */
    public String datePart(String sources) {
        if (TextUtils.isEmpty(sources)) {return "0-0-0";}
        return sources.split(" ")[0];
    }

}
