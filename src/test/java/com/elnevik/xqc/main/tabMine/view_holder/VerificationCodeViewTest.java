/*
 * Robolectric tests that type into VerificationCodeView's inner EditText one character per setText
 * and read back what the boxes hold. getEditeText returns the whole code only once every box is
 * filled. getInputContent stays empty while password mode shows dots.
 */
package com.elnevik.xqc.main.tabMine.view_holder;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.elnevik.xqc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** code boxes as a layout would declare them: four boxes in password mode */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeViewTest {

    @Test
    public void typedDigitsFillTheBoxesAndDeleteEmptiesThem() {
        Activity ac = Robolectric.setupActivity(Activity.class);
        // The box count, password mode and dot radius come from these attributes when the view is
        // built.
        VerificationCodeView view = new VerificationCodeView(ac, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.et_number, "4")
                .addAttribute(R.attr.et_pwd, "true")
                .addAttribute(R.attr.et_pwd_radius, "4dp").build());
        ac.setContentView(view);
        EditText input = view.getEditText();
        for (String digit : new String[]{"1", "2", "3"}) {
            input.setText(digit);
        }
        // Three of four boxes are filled, so the code is incomplete and reads as empty.
        assertEquals("", view.getEditeText());
        input.setText("4");
        assertEquals("1234", view.getEditeText());
        // password mode: the boxes show dots, not the digits
        assertEquals("", view.getInputContent());

        // One delete empties only the last box, so the code is incomplete again; the next digit
        // refills that box, giving 1239.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", view.getEditeText());
        input.setText("9");
        assertEquals("1239", view.getEditeText());
    }

    @Test
    public void aPastedCodeFillsOneBoxACharacterAndFewerBoxesStartAtTheFirst() {
        Activity ac = Robolectric.setupActivity(Activity.class);
        VerificationCodeView view = new VerificationCodeView(ac, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.et_number, "4").build());
        ac.setContentView(view);
        // A four-character text spreads one character per box and completes the code at once.
        view.getEditText().setText("1234");
        assertEquals("1234", view.getEditeText());
        assertEquals("1234", view.getInputContent());

        // After shrinking to two boxes, typing starts again at the first box, so the earlier 1234
        // does not carry over and 5 then 6 read as 56.
        view.setEtNumber(2);
        view.getEditText().setText("5");
        view.getEditText().setText("6");
        assertEquals("56", view.getEditeText());
    }
}
