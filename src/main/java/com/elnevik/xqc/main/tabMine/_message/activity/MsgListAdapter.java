/*
 * Binds message beans to msg_list_item rows: title, text, creation date as year.month.day, and an
 * icon picked by type. Its list methods change mDatas directly and redraw the list.
 */
package com.elnevik.xqc.main.tabMine._message.activity;

import android.content.Context;
import android.widget.ImageView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine._message.bean.ResMsgListItemBean;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class MsgListAdapter extends CommonAdapter<ResMsgListItemBean> {

    private Context context;

    public MsgListAdapter(Context context) {
        super(context, R.layout.msg_list_item,new ArrayList<ResMsgListItemBean>());
        this.context=context;
    }

    @Override
    protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, ResMsgListItemBean bean, int position) {
        holder.setText(R.id.tv_title,bean.title);
        holder.setText(R.id.tv_desc,bean.text);
        holder.setText(R.id.tv_date, UtilMethod.longToDataTime(bean.createTime + "", "yyyy.MM.dd"));
        ImageView imageView = holder.getView(R.id.iv_icon);
        // Types 2, 3 and 4 each have an icon; no other type sets one here.
        if(bean.type == 2){ //开始充电
            imageView.setImageResource(R.mipmap.start_charging);
        }else if(bean.type == 3){ //申请结束充电
            imageView.setImageResource(R.mipmap.stop_charging);
        }else if(bean.type == 4){ //支付完成
            imageView.setImageResource(R.mipmap.payment_success);
        }
    }

    /**
     * Returns the list the adapter draws from, not a copy.
     */
    public List<ResMsgListItemBean> getData(){
        return mDatas;
    }

    /**
     * Clearing first makes the given list the whole content.
     */
    public void updateData(List<ResMsgListItemBean> list){
        mDatas.clear();
        addData(list);
    }

    public void addData(List<ResMsgListItemBean> list){
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * position is an index into mDatas; the caller passes the swipe menu's row position.
     */
    public void deleteItem(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }
}
