/*
 * Exercises the update and download dialogs on their own inside a bare test activity, wiring them
 * as the start screen does. updateDialog shows an update dialog whose skip button is hidden unless
 * isMust is "0", and both of its buttons append their label to seen, so the tests can read which
 * clicks went through and in what order. The download test runs a real HttpDownload against a file
 * on TestBackend and feeds its callbacks into the dialog. After backend.idle() it can then check
 * the progress shown, the final text and the dismissal.
 */
package com.elnevik.xqc.main.start.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestActivity_;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.util.http.HttpDownload;
import com.elnevik.xqc.util.http.HttpDownloadCallBack;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The update and download dialogs, built and driven as StartAc builds them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogsTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private Activity host;
    /**
     * Written by the record() listeners and by the progress callback; the tests assert on its
     * order.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(TestActivity_.class).setup().get();
    }

    /**
     * Returns a listener that appends the given label to seen, which turns the click order into a
     * string the test can compare.
     */
    private View.OnClickListener record(final String what) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seen.add(what);
            }
        };
    }

    private DialogForUpdateMsg updateDialog(String isMust) {
        DialogForUpdateMsg dialog = new DialogForUpdateMsg(host);
        // Only "0" shows the skip button; any other value, "1" included, hides it, while the
        // update button is always visible; a null isMust throws.
        dialog.setBtVisiable(isMust.equals("0") ? View.VISIBLE : View.GONE, View.VISIBLE);
        dialog.setBtClick(record("skip"), record("update"));
        dialog.show();
        return dialog;
    }

    @Test
    public void anOptionalUpdateCanBeSkippedAForcedOneCannot() {
        DialogForUpdateMsg optional = updateDialog("0");
        TextView skip = optional.findViewById(R.id.tv_left);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("暂不更新", skip.getText().toString());
        skip.performClick();
        DialogForUpdateMsg forced = updateDialog("1");
        assertEquals(View.GONE, forced.findViewById(R.id.tv_left).getVisibility());
        // Back is pressed on the forced dialog to show that it cannot be dismissed this way.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        forced.findViewById(R.id.tv_right).performClick();
        // Exactly two clicks reached listeners: the optional dialog's skip and the forced dialog's
        // update.
        assertEquals("[skip, update]", seen.toString());
    }

    @Test
    public void theDownloadDialogFollowsTheDownloadUntilItEnds() throws Exception {
        // A 200000-byte file, so the download reports progress more than twice, as asserted below.
        backend.server.files.put("xqc.apk", new byte[200000]);
        final DialogForDownload dialog = new DialogForDownload(host);
        dialog.show();
        final TextView schedule = dialog.findViewById(R.id.tv_schedule);
        // The round image is already animating as soon as the dialog is shown.
        assertNotNull(dialog.findViewById(R.id.iv_round).getAnimation());
        HttpDownload.build(host).setFileUrl(backend.server.url() + "/files/xqc.apk")
                .setFileSavePath(Files.createTempDirectory("apk").toString()).setFileSaveName("xqc.apk")
                .setCallBack(new HttpDownloadCallBack() {
                    @Override
                    public void downLoadIng(int progress) {
                        // Each progress value is pushed into the dialog and the text then shown on
                        // screen is recorded, so the check covers what was displayed rather than
                        // the value passed.
                        dialog.setSchedule(progress + "");
                        seen.add(schedule.getText().toString());
                    }

                    @Override
                    public void downError(Exception ex) {
                        dialog.dismiss();
                    }

                    @Override
                    public void downSuccess(String filePath, String fileName) {
                        // Success sets the text to 100 before dismissing, so the last value shown
                        // is "100" whatever the last progress step was.
                        dialog.setSchedule("100");
                        dialog.dismiss();
                    }
                }).downLoad();
        // Back is pressed while the download is still pending, because the backend has not been
        // idled yet; the dialog must stay up.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Running the backend lets the download finish and its callbacks fire on the test thread.
        backend.idle();
        assertTrue(seen.size() > 2);
        assertEquals("100", schedule.getText().toString());
        assertFalse(dialog.isShowing());
    }
}
