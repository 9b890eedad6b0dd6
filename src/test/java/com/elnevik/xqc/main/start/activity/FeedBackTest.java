/*
 * Robolectric tests of the charge-feedback flow against the per-test Backend. Feedback begins at
 * DialogForFeedBack, opened from an order-list row, after paying on the order screen, or built
 * directly. The satisfied choice sends at once. The unsatisfied choice opens FeedBackAc_, whose
 * reasons, text and photos are sent as one JSON object that the server keeps in start.feedbacks.
 * The helpers build the order list, tap the row button and replay the started intent into a real
 * form screen. sent() checks that exactly one feedback arrived.
 */
package com.elnevik.xqc.main.start.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.start.dialog.DialogForFeedBack;
import com.elnevik.xqc.main.tabMine.OwnScreens;
import com.elnevik.xqc.main.tabMine.activity.OrderListAc_;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;
import com.elnevik.xqc.main.tabScan.activity.OrderAc;
import com.elnevik.xqc.main.tabScan.activity.OrderAc_;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;
import backend.MineRoutes;
import backend.ScanRoutes;

import static com.elnevik.xqc.main.tabMine.OwnScreens.click;
import static com.elnevik.xqc.main.tabMine.OwnScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    @Rule
    public TestBackend backend = new TestBackend();
    /**
     * The list and form controllers are kept so tearDown and the tests can destroy them.
     * Destroying the form lets the list reload.
     */
    private ActivityController<OrderListAc_> list;
    private ActivityController<FeedBackAc_> formScreen;

    private OrderAc_ order;

    @After
    public void tearDown() {
        if (list != null) {
            list.destroy();
        }
        // the order screen listens for pay results; later tests pay too
        if (order != null) {
            EventBus.getDefault().unregister(order);
        }
    }

    /** the order list with one paid bill open to feedback */
    private ListView orderList() {
        // The row is written straight into the server's bill list for this user. feedbackDesc "0"
        // is what makes its feedback button open the dialog.
        Backend.Account user = backend.signIn("13800000071");
        JsonObject b = new JsonObject();
        b.addProperty("billPayNo", "B1");
        b.addProperty("stationId", "101");
        b.addProperty("stationName", "福田中心充电站");
        b.addProperty("payAmount", "12.50");
        b.addProperty("startTime", "1700000000000");
        b.add("payTypeDict", MineRoutes.dict("01", "钱包"));
        b.add("payStateDict", MineRoutes.dict("3", "已支付"));
        b.add("feedbackDesc", MineRoutes.dict("0", "评价"));
        backend.server.mine.list(backend.server.mine.bills, user).add(b);
        list = Robolectric.buildActivity(OrderListAc_.class).setup();
        backend.idle();
        // This returns the list from the first fragment that is not hidden, or null when every
        // fragment is hidden.
        for (Fragment f : list.get().getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return ((RequestRefreshListView) f.getView().findViewById(R.id.rrlistview)).getListView();
            }
        }
        return null;
    }

    /** taps the row's feedback button: the dialog it shows, or null with a toast */
    private static DialogForFeedBack feedbackButton(ListView lv) {
        // After the reset, getLatestDialog() returns null when the tap shows only a toast, which
        // is the row state after feedback.
        ShadowDialog.reset();
        // A fresh row view is built from the adapter's current data, so the click sees the row's
        // present feedback state.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_evaluation).performClick();
        return (DialogForFeedBack) ShadowDialog.getLatestDialog();
    }

    private static DialogForFeedBack shownFeedbackDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogForFeedBack && d.isShowing()) {
                return (DialogForFeedBack) d;
            }
        }
        return null;
    }

    /** 不满意: the form opened from the dialog */
    private FeedBackAc_ unsatisfied(Activity from, DialogForFeedBack dialog) {
        // 不满意 dismisses the dialog and starts FeedBackAc_ from `from`. The intent is then built
        // into a real activity so its fields are read from the extras.
        dialog.findViewById(R.id.tv_unsatisfaction).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(FeedBackAc_.class.getName(), intent.getComponent().getClassName());
        formScreen = Robolectric.buildActivity(FeedBackAc_.class, intent).setup();
        return formScreen.get();
    }

    private JsonObject sent() {
        // This fails when no feedback or more than one was sent, so each test sends exactly one.
        assertEquals(1, backend.server.start.feedbacks.size());
        return backend.server.start.feedbacks.get(0);
    }

    @Test
    public void satisfiedOnTheOrderListMarksTheRow() {
        ListView lv = orderList();
        DialogForFeedBack dialog = feedbackButton(lv);
        // 满意 sends type "0" at once without opening the form. source "0" and the row's bill and
        // station ids go with it.
        dialog.findViewById(R.id.tv_satisfaction).performClick();
        backend.idle();
        assertFalse(dialog.isShowing());
        JsonObject f = sent();
        assertEquals("0", f.get("type").getAsString());
        assertEquals("0", f.get("source").getAsString());
        assertEquals("B1", f.get("billPayNo").getAsString());
        assertEquals("101", f.get("stationId").getAsString());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // the row, reloaded too, is no longer open to feedback
        assertNull(feedbackButton(lv));
        assertEquals("已评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsatisfiedAfterPayingOpensTheFormThatSendsReasonsAndText() {
        Backend.Account user = backend.signIn("13800000072");
        user.balance = 100;
        // The wallet balance of 100 covers the 12.5 bill, so bt_submit pays it. The feedback
        // dialog appears only after the payment, not when the order opens.
        backend.server.scan.userType = "0";
        ScanRoutes.Order o = new ScanRoutes.Order();
        o.billPayNo = "B2";
        o.consId = user.consId;
        o.stationId = "102";
        o.stationName = "南山科技园充电站";
        o.status = 2;
        o.cost = 12.5;
        o.billStatus = "2";
        backend.server.scan.orders.put(o.billPayNo, o);
        Activity host = OwnScreens.host();
        OrderAc.launchAc(host, "B2");
        order = OwnScreens.next(host, OrderAc_.class);
        backend.idle();
        assertNull(shownFeedbackDialog());
        click(order, R.id.bt_submit);
        backend.idle();

        FeedBackAc_ form = unsatisfied(order, shownFeedbackDialog());
        assertEquals("使用反馈", text(form, R.id.tv_center));
        assertEquals("南山科技园充电站", text(form, R.id.tv_station_name));
        assertEquals(View.VISIBLE, form.ll_feedbacktip.getVisibility());
        assertEquals(View.VISIBLE, form.vcb_reason4.getVisibility());
        click(form, R.id.vcb_reason1);
        click(form, R.id.vcb_reason3);
        form.et_feedback_content.setText("插头松动");
        click(form, R.id.tv_submit);
        backend.idle();
        JsonObject f = sent();
        // Chosen reasons are joined with "," and the text follows after ".". Reasons 1 and 3 plus
        // the text give "位置不好找,设备故障.插头松动".
        assertEquals("位置不好找,设备故障.插头松动", f.get("content").getAsString());
        assertEquals("1", f.get("type").getAsString());
        assertEquals("0", f.get("source").getAsString());
        assertEquals("B2", f.get("billPayNo").getAsString());
        assertEquals("102", f.get("stationId").getAsString());
        // With no photos, picUrls is absent rather than empty.
        assertNull(f.get("picUrls"));
        assertEquals("提交成功", OwnScreens.toast());
        // Confirming the success message finishes the form.
        OwnScreens.confirm();
        assertTrue(form.isFinishing());
    }

    /** a plain picture file that the camera or the album would give */
    private static void photo(File file) throws Exception {
        // mkdirs creates the folder the camera output or the picked file points into. The picture
        // is 2048 zero bytes.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[2048]);
    }

    private static void addPhoto(FeedBackAc_ form, int source) {
        click(form, R.id.tv_add_pic);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
    }

    @Test
    public void upToThreePhotosTakenOrPickedAreUploadedWithTheForm() throws Exception {
        backend.signIn("13800000073");
        File pictures = OwnScreens.camera();
        Activity host = OwnScreens.host();
        // The dialog is built directly with a station, a bill and the host, so the form opens with
        // no order screen behind it.
        DialogForFeedBack dialog = new DialogForFeedBack(host, 1, "福田中心充电站", "101", "B3", -1);
        dialog.show();
        FeedBackAc_ form = unsatisfied(host, dialog);

        // taken: the camera writes into the file it was handed
        addPhoto(form, R.id.tv_camare);
        Intent take = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // The app hands the camera a content URI for a file it made. The test writes that file
        // itself, and the result comes back with null data, so the app must use the file it handed
        // out.
        Uri out = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(out.toString().startsWith("content://com.clou.glt.fileprovider/"));
        photo(new File(pictures, out.getLastPathSegment()));
        shadowOf(form).receiveResult(take, Activity.RESULT_OK, null);
        backend.idle();
        assertEquals(View.VISIBLE, form.gv_feedback_photo.getVisibility());
        // picked twice from the album: the third hides the add button
        File[] picked = {new File(pictures, "a.jpg"), new File(pictures, "b.jpg")};
        for (File p : picked) {
            photo(p);
            addPhoto(form, R.id.tv_grally);
            Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals(View.VISIBLE, form.tv_add_pic.getVisibility());
            // An album pick returns the chosen file's URI as the result data. The add button stays
            // visible until the third photo.
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(p)));
            backend.idle();
        }
        assertEquals(3, form.gv_feedback_photo.getAdapter().getCount());
        assertEquals(View.GONE, form.tv_add_pic.getVisibility());

        // a photo opens in a viewer; the first is removed
        form.gv_feedback_photo.performItemClick(null, 1, 1);
        Intent view = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(picked[0]), view.getData());
        // Removing position 0 drops the camera photo. Two remain and the add button shows again.
        form.gv_feedback_photo.getAdapter().getView(0, null, form.gv_feedback_photo).findViewById(R.id.iv_remove_pic).performClick();
        assertEquals(2, form.gv_feedback_photo.getAdapter().getCount());
        assertEquals(View.VISIBLE, form.tv_add_pic.getVisibility());

        // a failed upload stops before sending; the next submit uploads only what is left
        assertTrue(picked[1].delete());
        form.et_feedback_content.setText("车位地锁坏了");
        click(form, R.id.tv_submit);
        backend.idle();
        assertEquals("上传图片出现错误请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.start.feedbacks.isEmpty());
        photo(picked[1]);
        click(form, R.id.tv_submit);
        backend.idle();
        assertEquals(2, sent().getAsJsonArray("picUrls").size());
        // The upload stores pictures under the app's files folder, and after both submits it holds
        // exactly two.
        File bucket = new File(form.getFilesDir(), "oss/img");
        assertEquals(2, bucket.list().length);
        for (int i = 0; i < 2; i++) {
            assertTrue(sent().getAsJsonArray("picUrls").get(i).getAsString().startsWith("file:"));
        }
        assertEquals("提交成功", OwnScreens.toast());
    }

    @Test
    public void anEmptyFormIsRefusedAndTheSentOneMarksItsOrderRow() {
        ListView lv = orderList();
        FeedBackAc_ form = unsatisfied(list.get(), feedbackButton(lv));
        // An empty form shows 请描述一下 and sends nothing.
        click(form, R.id.tv_submit);
        assertEquals("请描述一下", ShadowToast.getTextOfLatestToast());
        // 其他 needs a text
        click(form, R.id.vcb_reason5);
        // The reset makes the next check see a toast raised by this submit, not the one left by
        // the previous submit.
        ShadowToast.reset();
        click(form, R.id.tv_submit);
        assertEquals("请描述一下", ShadowToast.getTextOfLatestToast());
        backend.idle();
        assertTrue(backend.server.start.feedbacks.isEmpty());

        // The log size is marked so that only requests made after this point are searched.
        int served = backend.server.log.size();
        form.et_feedback_content.setText("屏幕不亮");
        click(form, R.id.tv_submit);
        backend.idle();
        // The reason's name comes first, then "." and the text.
        assertEquals("其他.屏幕不亮", sent().get("content").getAsString());
        OwnScreens.confirm();
        assertTrue(form.isFinishing());
        // the row is marked at once; the list reloads when the form is gone
        assertNull(feedbackButton(lv));
        assertEquals("已评价", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.server.log.subList(served, backend.server.log.size()).contains("GET /api/bill/list"));
        formScreen.destroy();
        backend.idle();
        assertTrue(backend.server.log.subList(served, backend.server.log.size()).contains("GET /api/bill/list"));
        assertNull(feedbackButton(lv));
    }
}
