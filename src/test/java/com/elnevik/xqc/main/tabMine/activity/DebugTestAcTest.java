/*
 * Checks the debug address picker. With an account signed in, DebugTestAc_ shows the current
 * static HttpDefaultUrl.BASE_URL and lists five addresses. Choosing row 1 sets BASE_URL and saves
 * it in DebugSettingSF, and confirming the dialog that follows clears the user, starts StartAc_
 * and finishes the screen.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.start.activity.StartAc_;
import com.elnevik.xqc.util.dataSave.DebugSettingSF;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpDefaultUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugTestAcTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void choosingAnAddressSavesItAndSignsOut() {
        backend.signIn("13800000081");
        // The address held before the test is kept so the screen's first text can be checked
        // against it and restored at the end.
        String standIn = HttpDefaultUrl.BASE_URL;
        Activity ac = Robolectric.buildActivity(DebugTestAc_.class).setup().get();
        assertEquals(standIn, ((TextView) ac.findViewById(R.id.tv_nowUrl)).getText().toString());
        ListView urls = (ListView) ac.findViewById(R.id.lv_url);
        assertEquals(5, urls.getAdapter().getCount());
        shadowOf(urls).performItemClick(1);
        String chosen = ((TextView) ac.findViewById(R.id.tv_nowUrl)).getText().toString();
        assertEquals(chosen, HttpDefaultUrl.BASE_URL);
        assertEquals(chosen, DebugSettingSF.getInstance().getBaseUrl());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(null, UserMsgSF.getInstance().getUserId());
        assertEquals(StartAc_.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ac.isFinishing());
        // BASE_URL is static and the choice was saved, so both are reset here for later tests in
        // the same process: BASE_URL to the value kept at the start, the saved address to empty.
        HttpDefaultUrl.BASE_URL = standIn;
        DebugSettingSF.getInstance().saveBaseUrl("");
    }
}
