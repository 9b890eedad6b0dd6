/*
 * Progress dialog for downloads that cannot be cancelled: a ring image spins without end while
 * callers push status text through setSchedule.
 */
package com.elnevik.xqc.main.start.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

public class DialogForDownload extends Dialog {
    private TextView tv_schedule;
    private ImageView iv_round;
    public DialogForDownload(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A BitmapDrawable with no bitmap draws nothing, so it replaces the dialog's default
        // window background with an empty one.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_for_download);
        // Back and outside taps do not close it, so the caller must dismiss it when the download
        // ends.
        setCancelable(false);

        iv_round = (ImageView) findViewById(R.id.iv_round);
        tv_schedule = (TextView) findViewById(R.id.tv_schedule);

        //设置动画
        RotateAnimation rotateAnimation=new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);//这个是设置动画的角度
        // Pivots at half the view's own width and height turn the ring about its centre, one full
        // turn every 1500 ms.
        rotateAnimation.setInterpolator(new LinearInterpolator());    //播放的速率为匀速
        rotateAnimation.setDuration(1500);    //设置动画执行的时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);   //设置重复次数
        rotateAnimation.setFillAfter(true);//动画执行完后,是否停留在执行完的状态
        rotateAnimation.setStartOffset(10);    //执行前的等待时间
        iv_round.setAnimation(rotateAnimation);    //把设置的动画放入要执行动画的imageview中
    }


    public void setSchedule(String msg){
        // The text is shown exactly as given, with no formatting.
        tv_schedule.setText(msg);
    }
}
