/*
 * Lists bank names and shows a tick on at most one row, the one whose position matches the stored
 * selection. setSelectedPos and setData redraw the list.
 */
package com.elnevik.xqc.main.tabMine.adapter;

import android.content.Context;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine.bean.ResBankNameItem;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class BankAdapter extends CommonAdapter<ResBankNameItem> {


    /**
     * -1 matches no row, since positions start at 0, so nothing is ticked.
     */
    private int mSelectPos=-1;

    public BankAdapter(Context context, List<ResBankNameItem> listDatas) {
        super(context, R.layout.my_wallet_bankname_lv_item, listDatas);
    }

    public void setSelectedPos(int selectPos){
        mSelectPos=selectPos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, ResBankNameItem bankNameItem, int position) {
        if(bankNameItem!=null){
            holder.setText(R.id.tv_bankname,bankNameItem.bankName);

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
    public List<ResBankNameItem> getData(){
        // Hands back the adapter's own list rather than a copy.
        return mDatas;
    }

    /**
     * 供外界调用 更新该适配器全部内容
     */
    public void setData(List<ResBankNameItem> listData){
        this.mDatas = listData;
        // The old position would point at a different bank in the new list, so the selection is
        // cleared.
        mSelectPos=-1;

        notifyDataSetChanged();
    }
}
