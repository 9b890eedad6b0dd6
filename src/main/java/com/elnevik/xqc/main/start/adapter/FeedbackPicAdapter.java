/*
 * List adapter for feedback pictures: each row loads an image from an item's picUrl and shows a
 * remove icon whose tap reports the row position to a listener supplied by the caller. Callers
 * grow the list with addSignleData or replace it with setData, and both refresh the view.
 */
package com.elnevik.xqc.main.start.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.start.bean.ResFeedBackPicItem;
import com.elnevik.xqc.util.http.DisplayImgUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class FeedbackPicAdapter extends CommonAdapter<ResFeedBackPicItem> {
    private RemoveClickListener mRemoveClickListener;
    public FeedbackPicAdapter(Context context, List<ResFeedBackPicItem> mDatas
            , RemoveClickListener removeClickListener) {
        super(context, R.layout.view_feedback_pic_item, mDatas);
        mRemoveClickListener = removeClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, ResFeedBackPicItem item, final int position) {
        if(item != null){
            ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
            DisplayImgUtil.displayImg(mContext , iv_pic ,item.picUrl);

            ImageView iv_remove_pic = (ImageView) holder.getView(R.id.iv_remove_pic);
            // The click handler reads the index back from this tag, and because views are reused,
            // each bind overwrites it with the current row's position.
            iv_remove_pic.setTag(position);
            iv_remove_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (Integer) v.getTag();
                    // The listener is called without a null check, so one must be passed to the
                    // constructor.
                    mRemoveClickListener.removeClick(tag);
                }
            });
        }
    }

    public interface RemoveClickListener{
        void removeClick(int position);
    }

    /**
     * Returns the adapter's own list, so changes made to it show after the next
     * notifyDataSetChanged.
     */
    public List<ResFeedBackPicItem> getData(){
        return mDatas;
    }

    public void addSignleData(String picPath){
        // With no list set, the path is dropped and nothing is refreshed.
        if(mDatas != null){
            ResFeedBackPicItem bean = new ResFeedBackPicItem();
            bean.picUrl = picPath;
            mDatas.add(bean);
            notifyDataSetChanged();
        }
    }
    public void setData(List<ResFeedBackPicItem> datas){
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if(mDatas == null)
            return 0;
        return mDatas.size();
    }
}
