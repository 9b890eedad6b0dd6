/*
 * Checks that the user-info screen saves name, email, sex and birthday to TestBackend and shows
 * them again when reopened. It also checks that an empty birthday stops the save before any
 * request is sent. Text is set on the fields directly, sex is chosen in a dialog, and the birthday
 * is set through the DatePicker found inside the latest AlertDialog.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserInfoAcTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private Activity open() {
        // Builds a fresh UserInfoAc_ each time. idle lets its loading request answer, so the
        // fields show what the server holds.
        Activity ac = Robolectric.buildActivity(UserInfoAc_.class).setup().get();
        backend.idle();
        return ac;
    }

    private static String text(Activity ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth-first for the first DatePicker and returns null if there is
     * none. The date dialog's picker is reached this way rather than by id.
     */
    private static DatePicker picker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        // The loop test checks the type on every pass, so a leaf view that is not a ViewGroup ends
        // the search at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker p = picker(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void nameEmailSexAndBirthdayAreSavedAndShownAgain() {
        backend.signIn("13800000001");
        Activity ac = open();
        ((TextView) ac.findViewById(R.id.et_name)).setText("张三");
        ((TextView) ac.findViewById(R.id.et_email)).setText("zs@example.com");
        ac.findViewById(R.id.tv_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_man).performClick();
        ac.findViewById(R.id.tv_birthday).performClick();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (1990, 4, 7) is the seventh of May.
        picker(date.getWindow().getDecorView()).updateDate(1990, 4, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.idle();
        // Straight after picking, the screen shows the date without padding: "1990-5-7".
        assertEquals("1990-5-7", text(ac, R.id.tv_birthday));
        ac.findViewById(R.id.bt_save).performClick();
        backend.idle();
        assertEquals("保存成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());

        // A new activity is built here, so these values can only come from what the server stored.
        // The birthday now comes back padded as "1990-05-07".
        ac = open();
        assertEquals("张三", text(ac, R.id.et_name));
        assertEquals("zs@example.com", text(ac, R.id.et_email));
        assertEquals("男", text(ac, R.id.tv_sex));
        assertEquals("1990-05-07", text(ac, R.id.tv_birthday));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeSaving() {
        backend.signIn("13800000002");
        Activity ac = open();
        ((TextView) ac.findViewById(R.id.et_name)).setText("李四");
        ac.findViewById(R.id.bt_save).performClick();
        Dialog toast = ShadowDialog.getLatestDialog();
        // Only the name was filled, and the refusal names the birthday.
        assertEquals("生日不能为空", ((TextView) toast.findViewById(R.id.tv_msg)).getText().toString());
        // No PUT was logged, so the empty-field check runs before any request.
        assertEquals(false, backend.server.log.contains("PUT /api/cons"));
    }
}
