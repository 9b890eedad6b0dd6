/*
 * Collects a usage feedback report for a station, made of optional reason check boxes, free text
 * and up to three compressed photos, and posts it as JSON to the feedback endpoint. Photos come
 * from the camera or the gallery, are compressed with Luban into an external directory and added
 * to the grid adapter. On submit, if any photo is present, a Handler-driven chain uploads the
 * photos to OSS one at a time, each success posting a message that advances to the next index, and
 * netToSubmit sends the request with the collected OSS URLs only after the chain finishes. The
 * flags updataing and submiting block a second submit while either phase runs. When launched with
 * feedBackType 1, the screen also sends the order number and posts EventBus events so the order
 * list can update.
 */
package com.elnevik.xqc.main.start.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.start.adapter.FeedbackPicAdapter;
import com.elnevik.xqc.main.start.bean.FeedBackSatisfactBean;
import com.elnevik.xqc.main.start.bean.ResFeedBackPicItem;
import com.elnevik.xqc.main.tabMine._carAuth.view_holder.DialogForSelectImg;
import com.elnevik.xqc.main.tabMine.activity.OrderListFm;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewCheckBox_;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.thirdCore.ali.OnUploadListener;
import com.elnevik.xqc.util.thirdCore.ali.OssMananger;
import com.elnevik.xqc.util.thirdCore.andPermission.PermissionUtil;
import com.elnevik.xqc.util.toolsMethod.PictureUtils;
import com.elnevik.xqc.util.view.DialogUtil;
import com.elnevik.xqc.util.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 *
 * description:反馈
 */
@EActivity(R.layout.ac_feedback)
public class FeedBackAc extends BaseAc {

    /**
     * Request codes that tell the two picture sources apart in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 222;
    private static final int REQ_CAMERA               = 333;

    @ViewById
    protected EditText et_feedback_content;
    @ViewById
    protected GridView gv_feedback_photo;
    @ViewById
    protected TextView tv_station_name, tv_submit, tv_add_pic;
    @ViewById
    protected ViewCheckBox_ vcb_reason1, vcb_reason2, vcb_reason3, vcb_reason4, vcb_reason5;
    @ViewById
    protected LinearLayout ll_feedbacktip;

    private FeedbackPicAdapter mAdapter;
    private FeedBackAc mContext;
    private int feedBackType =0; //反馈来源，只有为1时才提交orderNo
    private Uri uri;
    private String imgPath;
    private String stationName;
    private String stationId;
    /**
     * feedBackContent is refreshed by checkContent and later read by netToSubmit, so checkContent
     * must run before any submission.
     */
    private String feedBackContent, orderNo;
    /**
     * Created lazily on the first upload and reused; its single listener is replaced on every
     * upload and cleared in onDestroy.
     */
    private OssMananger mananger;
    /**
     * Absolute path of the file handed to the camera app, read back when the REQ_CAMERA result
     * arrives.
     */
    private String mPublicPhotoPath;
    /**
     * Used in two places: compression success hides the add button at this count, and the upload
     * chain stops before this index.
     */
    public static final int picMaxCount = 3; //照片最大上传 3 张


    /**
     * Reads the extras written by launchAc; orderPosition defaults to -1, meaning there is no
     * order list row to update after submitting.
     */
    @AfterViews
    protected void intetView() {
        initTitle("使用反馈");
        feedBackType = getIntent().getIntExtra("feedBackType", 0);
        stationName = getIntent().getStringExtra("stationName");
        stationId = getIntent().getStringExtra("stationId");
        orderNo = getIntent().getStringExtra("orderNo");
        mOrderPosition = getIntent().getIntExtra("orderPosition", -1);

        if (1 == feedBackType) { //类型1显示提示
            ll_feedbacktip.setVisibility(View.VISIBLE);
        }else {
            // Reason 4 is hidden for other sources, but checkContent and netToSubmit still read
            // its checked state.
            vcb_reason4.setVisibility(View.GONE);
        }
        tv_station_name.setText(stationName);

        // The adapter starts empty, and its remove callback forwards the tapped position to
        // doRemove.
        mAdapter = new FeedbackPicAdapter(this, new ArrayList<ResFeedBackPicItem>(),new FeedbackPicAdapter.RemoveClickListener(){
            @Override
            public void removeClick(int pos) {
                doRemove(pos);
            }
        });
        gv_feedback_photo.setAdapter(mAdapter);

        mContext = this;
        // Each reason box gets its normal and selected backgrounds.
        vcb_reason1.setBackGroundResourceId(R.drawable.feedback_reason_nor, R.drawable.feedback_reason_down);
        vcb_reason2.setBackGroundResourceId(R.drawable.feedback_reason_nor, R.drawable.feedback_reason_down);
        vcb_reason3.setBackGroundResourceId(R.drawable.feedback_reason_nor, R.drawable.feedback_reason_down);
        vcb_reason4.setBackGroundResourceId(R.drawable.feedback_reason_nor, R.drawable.feedback_reason_down);
        vcb_reason5.setBackGroundResourceId(R.drawable.feedback_reason_nor, R.drawable.feedback_reason_down);
    }

    @Click({R.id.tv_submit, R.id.tv_add_pic})
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.tv_submit://提交
                // checkContent also caches the typed text that netToSubmit appends to the content.
                if (checkContent()) {
                    // Ignores the tap while a photo upload chain or a request is already running,
                    // so a double tap cannot send twice.
                    if (!submiting && !updataing) { //未提交并且未上传
                        // With photos, the handler chain uploads them first and calls netToSubmit
                        // itself when it finishes.
                        if(mAdapter.getCount()>0){ //先上传图片后才提交
                            sendFirstMsg();
                        }else{ //没有图片，直接提交
                            netToSubmit();
                        }
                    }
                } else {
                    Toast.makeText(XqcApp.getInstance(), "请描述一下", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_add_pic:
                addPhoto();
                break;
        }
    }

    @ItemClick(R.id.gv_feedback_photo)
    protected void itemClick(ResFeedBackPicItem picItem){
        // picUrl holds a local file path, so it is wrapped in a file URI and handed to any app
        // that can view images.
        if(picItem!=null && !TextUtils.isEmpty(picItem.picUrl)){
            File file = new File(picItem.picUrl);
            Intent intentImg = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://"+file.getPath());
            intentImg.setDataAndType(uri,"image/*");
            startActivity(intentImg);
        }
    }
    /**
     * 添加照片
     */
    private void addPhoto() {
        // The picker dialog appears only after camera and storage permissions are granted; choice
        // 0 opens the camera and 1 opens the gallery.
        PermissionUtil.requestPermission(mContext, new PermissionUtil.SettingPermissionCallBack() {
            @Override
            public void success() {
                new DialogForSelectImg(mContext).setSelectCallBack(new DialogForSelectImg.DialogForSelectSecCallBack() {
                    @Override
                    public void selectCallBack(int state) {
                        if (state == 0) {//拍照
                            startTake();
                        } else if (state == 1) {
                            getImageFromAlbum();
                        }
                    }
                }).show();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 启动相机
     */
    private void startTake() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no camera app can handle the intent; if creating the target file
        // throws, photoFile stays null and the camera is not started.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = PictureUtils.createPublicImageFile();
                mPublicPhotoPath = photoFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (photoFile != null) {

                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The output target is passed as a FileProvider content URI so the camera app can
                // write into this app's file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.clou.glt.fileprovider", photoFile));
                startActivityForResult(intent, REQ_CAMERA);
            }
        }
    }

    /**
     * 删除照片
     *
     */
    public void doRemove(int actionpos) {
        // Removes by index, then restores controls: at zero photos the grid is hidden; below the
        // maximum the add button returns, e.g. removing one of three photos leaves two and shows
        // it again.
        mAdapter.getData().remove(actionpos);
        if(mAdapter.getCount()<=0){
            gv_feedback_photo.setVisibility(View.GONE);
            tv_add_pic.setVisibility(View.VISIBLE);
        }else if(mAdapter.getCount()<picMaxCount){
            tv_add_pic.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 从相册获取相片
     */
    public void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch only checks for missing data, while the camera branch needs
        // RESULT_OK, because a cancelled camera still leaves mPublicPhotoPath set.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE://相册
                if (data == null) {
                    return;
                }
                uri = data.getData();
                // Content URIs are resolved to a file path differently on API 19 and above than
                // below it, and both routes end in compressPic.
                if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.KITKAT) {
                    imgPath = uri.getPath();
                    imgPath = PictureUtils.getPath_above19(mContext, uri);
                }else{
                    imgPath = PictureUtils.getFilePath_below19(mContext, uri);
                }
                compressPic();
                break;
            case REQ_CAMERA: //拍照
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // mPublicPhotoPath is a plain path, so parsing it and taking getPath yields the
                // same path for compression.
                uri = Uri.parse(mPublicPhotoPath);
                imgPath = uri.getPath();
                compressPic();
                break;
        }
    }

    /**
     * 压缩相片
     */
    private void compressPic() {
        File file1 = new File(imgPath);
        // Files of 100 KB or less are passed through as they are, GIFs and empty paths are
        // excluded by the filter, and results are written under getPath.
        Luban.with(mContext).load(file1).ignoreBy(100).setTargetDir(getPath()).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                String compresspath = file.getAbsolutePath();
                mAdapter.addSignleData(compresspath);
                if(mAdapter.getCount()>0){
                    gv_feedback_photo.setVisibility(View.VISIBLE);
                    if(mAdapter.getCount()>= picMaxCount){
                        tv_add_pic.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(mContext, "图片压缩失败");
            }
        }).launch();
    }
    /**
     * Creates the target directory if needed and returns the same path whether or not mkdirs had
     * anything to create.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }
    /**
     * On success the OSS URL is stored on the item at position and upDateNextPic is posted with
     * that same position, which the handler turns into position plus one; on failure the chain is
     * stopped.
     */
    private void ossUploadFile(String str_img_path, final int position){
        if(mananger == null){
            mananger = OssMananger.build();
        }
        mananger.setOnUploadListener(new OnUploadListener() {
            @Override
            public void onUploadSucced(String ossUrl) {
                mAdapter.getData().get(position).picOssUrl = ossUrl;
                Message message = Message.obtain();
                message.what = upDateNextPic;
                message.arg1 = position;
                handler.sendMessage(message);
            }

            @Override
            public void onFail() {
                Message message = Message.obtain();
                message.what = upDatePicStop;
                handler.sendMessage(message);
            }
        }).uploadFilePath(str_img_path);
    }

    /**
     * Items that already have an OSS URL are skipped, so a retry after a failed upload only sends
     * the missing ones, e.g. photo 1 done and photo 2 failed means the next submit jumps from
     * index 0 straight to uploading index 1.
     */
    private void checkOSSUrl(int position){
        ResFeedBackPicItem picItem = mAdapter.getData().get(position);
        if(TextUtils.isEmpty(picItem.picOssUrl) && !TextUtils.isEmpty(picItem.picUrl)){
            Toast.makeText(XqcApp.getInstance(), "正在上传第"+(position+1)+"张图片", Toast.LENGTH_LONG).show();
            ossUploadFile(picItem.picUrl, position);
        }else{
            sendNextMsg(position);
        }
    }

    /**
     * Message codes for the upload chain; arg1 carries the index of the photo just handled.
     */
    private final int upDateFirstPic = 0, upDateNextPic = 1, upDatePicStop = 2, upDatePicFinish = 3;

    /**
     * Starts the chain at index 0; after onDestroy the handler is null and the message is dropped.
     */
    private void sendFirstMsg(){
        Message message = Message.obtain();
        message.what = upDateFirstPic;
        message.arg1 = 0;
        if(handler!=null){
            handler.sendMessage(message);
        }
    }
    /**
     * Posting index i means photo i is done, and the handler moves on to i plus one.
     */
    private void sendNextMsg(int i){
        Message message = Message.obtain();
        message.what = upDateNextPic;
        message.arg1 = i;
        if(handler!=null){
            handler.sendMessage(message);
        }
    }
    private void sendFinishMsg(){
        Message message = Message.obtain();
        message.what = upDatePicFinish;
        if(handler!=null){
            handler.sendMessage(message);
        }
    }

    /**
     * 检测内容格式
     */
    private boolean checkContent(){
        // With other checked, text is required; otherwise text is required only when none of
        // reasons 1 to 4 are checked, e.g. reason 2 checked with empty text passes.
        Boolean checked5 = vcb_reason5.getChecked();
        feedBackContent = et_feedback_content.getText().toString();
        if(checked5 && vcb_reason5.getVisibility()==View.VISIBLE){ //勾选其他，那么必须填写具体内容
            return !TextUtils.isEmpty(feedBackContent);
        }else{ //未勾选其他
            Boolean checked1 = vcb_reason1.getChecked();
            Boolean checked2 = vcb_reason2.getChecked();
            Boolean checked3 = vcb_reason3.getChecked();
            Boolean checked4 = vcb_reason4.getChecked();
            if(!checked1 && !checked2 && !checked3 && !checked4){ //4个都未选
                return !TextUtils.isEmpty(feedBackContent);
            }else{
                return true;
            }
        }
    }
    private boolean updataing = false; //表示是否正在上传图片
    /**
     * Set at the start of netToSubmit and cleared by each failure callback or when the success
     * dialog is dismissed.
     */
    private boolean submiting = false;

    private void netToSubmit(){
        submiting = true;
        Boolean checked1 = vcb_reason1.getChecked();
        Boolean checked2 = vcb_reason2.getChecked();
        Boolean checked3 = vcb_reason3.getChecked();
        Boolean checked4 = vcb_reason4.getChecked();
        Boolean checked5 = vcb_reason5.getChecked();
        // Each checked reason label is followed by a comma and other by a period, e.g. reasons 1
        // and 3 give two labels joined by a comma, then the trailing comma becomes a period before
        // the free text is appended.
        StringBuilder rBuilder = new StringBuilder();
        if (checked1){
            rBuilder.append("位置不好找,");
        }
        if (checked2){
            rBuilder.append("车位被燃油车占用,");
        }
        if (checked3){
            rBuilder.append("设备故障,");
        }
        if (checked4){
            rBuilder.append("订单结算时间太久,");
        }
        if (checked5) { //其他
            rBuilder.append("其他.");
        }
        int rLength = rBuilder.length();
        // Only a final comma is replaced; when other is checked the text already ends in a period
        // and is left alone.
        if(rLength>0 && ",".equals(rBuilder.substring(rLength-1,rLength))){ //去除尾部的’逗号‘
            rBuilder = rBuilder.replace(rLength-1,rLength,".");
        }
        if(!TextUtils.isEmpty(feedBackContent)) {
            rBuilder.append(feedBackContent);
        }

        // The source value is inverted from feedBackType: type 0 sends "1" and any other type
        // sends "0".
        HashMap<String,Object> params = new HashMap<>();
        // 站Id
        params.put("stationId", stationId);
        // 站名
        params.put("stationName", stationName);
        // 反馈内容
        params.put("content", rBuilder);
        // 反馈类型
        params.put("type", "1");

        //反馈来源
        params.put("source",feedBackType ==0?"1":"0");
        // The order number is sent only for source type 1 and only when one was passed in.
        if(feedBackType ==1 && !TextUtils.isEmpty(orderNo)) { //需要加上订单号
            params.put("billPayNo",orderNo);
        }
        // Only photos that received an OSS URL are sent, and picUrls is left out entirely when
        // there are none.
        int count = mAdapter.getCount();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ResFeedBackPicItem picItem = mAdapter.getData().get(i);
            if(picItem!=null && !TextUtils.isEmpty(picItem.picOssUrl)){
                urls.add(picItem.picOssUrl);
            }
        }
        if(urls.size()>0){
            params.put("picUrls",urls);
        }

        //提交数据
        HttpReq.build(this).setHttpMode(HttpReq.MODE_POST_JSON).setUrl("/api/stations/feedback").setParamMap(params)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    @Override
                    public void succeed(Object resBaseBean) {
                        // Tells the order list which row to update, only when the screen was
                        // opened from an order with a valid position.
                        if(feedBackType==1 && mOrderPosition != -1){ //需要更新数据
                            FeedBackSatisfactBean satisfactBean = new FeedBackSatisfactBean();
                            satisfactBean.position = mOrderPosition;
                            EventBus.getDefault().post(satisfactBean);
                        }
                        // submiting stays true until a dialog button is pressed, so the submit
                        // button does nothing while the dialog is open.
                        ToastUtil.show(mContext, "提交成功",R.mipmap.tip_success, "", "确定", new DialogUtil.DialogUtilCallBack() {
                            @Override
                            public void leftClick() {
                                finish();
                                submiting = false;
                            }
                            @Override
                            public void rightClick() {
                                finish();
                                submiting = false;
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // Each failure path clears the flag so the user can submit again.
                        super.onFailure(errMsg);
                        submiting = false;
                    }
                    @Override
                    public void onUnSucceed(int errCode, String errMsg) {
                        super.onUnSucceed(errCode, errMsg);
                        submiting = false;
                    }
                    @Override
                    public void onUnSucceedForce(int errCode, String errMsg) {
                        super.onUnSucceedForce(errCode, errMsg);
                        submiting = false;
                    }
                }).startRequest();
    }

    /**
     * -1 means no order list row is tied to this feedback.
     */
    public int mOrderPosition = -1;
    /**
     * Created without a Looper, so it runs on the thread that built the activity, and upload
     * listener results are handled there.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case upDateFirstPic:
                    // A repeated start message is ignored while a chain is running.
                    if(!updataing){ //第一次上传
                        updataing = true;
                        if(mAdapter!=null && mAdapter.getData()!=null && mAdapter.getCount()>0){
                            checkOSSUrl(0);
                        }
                    }
                    break;
                case upDateNextPic:
                    // After a stop has cleared updataing, stray next messages are ignored.
                    if(updataing && mAdapter!=null && mAdapter.getData()!=null && mAdapter.getCount()>0){
                        int index = msg.arg1;
                        int next = index+1;
                        // Example: with 2 pictures, index 1 gives next 2, which is at least the
                        // size, so submission starts.
                        if(next >= mAdapter.getData().size()){ //说明图片上传完成
                            sendFinishMsg();
                            return;
                        }
                        // Caps the chain at three photos: index 2 gives next 3, which ends the
                        // chain even if more items exist.
                        if(next<picMaxCount){
                            checkOSSUrl(next);
                        }else{
                            sendFinishMsg();
                        }
                    }
                    break;
                case upDatePicFinish:
                    Toast.makeText(XqcApp.getInstance(), "上传图片完成，正在提交资料", Toast.LENGTH_SHORT).show();
                    // The flag is cleared before netToSubmit so a later submit is not blocked.
                    updataing = false;
                    netToSubmit();
                    break;
                case upDatePicStop:
                    Toast.makeText(XqcApp.getInstance(), "上传图片出现错误请稍后重试", Toast.LENGTH_SHORT).show();
                    // Pending messages are dropped so the chain halts; URLs already stored are
                    // kept for the next attempt.
                    updataing = false;
                    handler.removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    @Override
    public void finish() {
        // Dropping queued messages here stops a pending upload step from running after the screen
        // closes.
        super.finish();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // A null handler makes the send helpers skip posting; clearing the listener detaches late
        // upload results from this screen.
        handler = null;
        if(mananger!=null){
            mananger.setOnUploadListener(null);
        }
        if(feedBackType==1){ //返回时需要刷新订单列表
            // Source type 1 refreshes the order list whenever the screen is destroyed, whether or
            // not feedback was sent.
            EventBus.getDefault().post(OrderListFm.EventForRefresmEnum.REFRESH_ORDERLIST);
        }
        super.onDestroy();
    }

    //启动反馈界面
    public static void launchAc(Activity ac,int feedBackType,String stationName,String stationId,String orderNo,int orderPosition) {
        // Starts FeedBackAc_, the subclass that AndroidAnnotations builds from this class, with
        // the extras that intetView reads; pass -1 as orderPosition when no list row should be
        // updated.
        Intent intent = new Intent(ac, FeedBackAc_.class);
        intent.putExtra("feedBackType", feedBackType);
        intent.putExtra("stationName", stationName);
        intent.putExtra("stationId", stationId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderPosition", orderPosition);
        ac.startActivity(intent);
    }

}
