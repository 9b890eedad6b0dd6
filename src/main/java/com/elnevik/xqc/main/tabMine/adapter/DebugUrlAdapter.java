/*
 * Lists selectable server addresses, each with a description and a URL, and ticks at most one row,
 * the position stored by setSelectedPos. setData swaps the list and clears the tick.
 */
package com.elnevik.xqc.main.tabMine.adapter;

import android.content.Context;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine.bean.ResDebugUrlItem;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class DebugUrlAdapter extends CommonAdapter<ResDebugUrlItem> {


    /**
     * -1 is a position no row has, so no row is ticked until one is chosen.
     */
    private int mSelectPos=-1;

    public DebugUrlAdapter(Context context, List<ResDebugUrlItem> listDatas) {
        super(context, R.layout.ac_debug_setting_lv_item, listDatas);
    }

    public void setSelectedPos(int selectPos){
        mSelectPos=selectPos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, ResDebugUrlItem resDebugUrlItem, int position) {
        if(resDebugUrlItem!=null){
            holder.setText(R.id.tv_url_desc,resDebugUrlItem.urldesc);
            holder.setText(R.id.tv_url,resDebugUrlItem.url);

            if(mSelectPos==position){
                holder.setVisible(R.id.iv_selected,true);
            }else{
                holder.setVisible(R.id.iv_selected,false);
            }

        }
    }

    /**
     * 供外界调用 获取该适配器全部内容
     * @return
     */
    public List<ResDebugUrlItem> getData(){
        // Returns the held list itself, not a copy.
        return mDatas;
    }

    /**
     * 供外界调用 更新该适配器全部内容
     */
    public void setData(List<ResDebugUrlItem> listData){
        this.mDatas = listData;
        // A kept position would tick whatever entry now sits at that place in the new list.
        mSelectPos=-1;

        notifyDataSetChanged();
    }
}
