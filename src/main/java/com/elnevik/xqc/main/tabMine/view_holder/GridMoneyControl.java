/*
 * Turns a GridLayout of amount cells into a single-choice group in which selecting a cell reports
 * its amount. Each child is expected to be a FrameLayout whose first child is a TextView showing
 * an amount. setListener must run after the cells exist, and the money listener must be set before
 * a cell can be selected.
 */
package com.elnevik.xqc.main.tabMine.view_holder;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GridMoneyControl {

    private GridLayout mGrideLayout;

    public GridMoneyControl(GridLayout grideLayout) {
        mGrideLayout = grideLayout;
    }
    /**
     * Casts every grid child to FrameLayout and its first child to TextView; any other structure
     * throws ClassCastException.
     */
    public void setListener(){
        mGrideLayout.getChildCount();
        for(int i=0;i<mGrideLayout.getChildCount();i++){
            FrameLayout item = (FrameLayout) mGrideLayout.getChildAt(i);
            TextView textView = (TextView) item.getChildAt(0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles this cell and clears all the others. Tapping a cell that is already
                    // selected deselects it and reports nothing.
                    textView.setSelected(!textView.isSelected());
                    setOtherChecked(textView);
                    if(textView.isSelected()){
                        // Strips the 元 suffix before parsing, so "50元" gives 50.0; text that still
                        // is not numeric makes parseDouble throw NumberFormatException.
                        double money = Double.parseDouble(textView.getText().toString().replace("元",""));
                        onMoneyCheckListener.onCheckMoney(money);
                    }
                }

            });
        }
    }

    private OnMoneyCheckListener onMoneyCheckListener;
    public void setOnMoneyCheckListener(OnMoneyCheckListener onMoneyCheckListener){
        this.onMoneyCheckListener = onMoneyCheckListener;
    }

    /**
     * Compares by reference, so only the passed TextView keeps its state and at most one cell
     * stays selected.
     */
    private void setOtherChecked(TextView text){
        for(int i=0;i<mGrideLayout.getChildCount();i++){
            FrameLayout item = (FrameLayout) mGrideLayout.getChildAt(i);
            TextView textView = (TextView) item.getChildAt(0);
            if(textView!=text) textView.setSelected(false);
        }
    }

    public interface OnMoneyCheckListener{
        void onCheckMoney(double money);
    }
}
