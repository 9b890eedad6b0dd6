package com.elnevik.xqc.util.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elnevik.xqc.util.toolsMethod.UtilMethod;

/**
 * 银行卡号输入框:每4位数字之间显示一个空格,取值用UtilMethod.getTextTrim
 */
public class SpaceEditText extends EditText {

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String spaced = UtilMethod.addSpeaceByCredit(s.toString());
                if (!spaced.equals(s.toString())) {
                    removeTextChangedListener(this);
                    setText(spaced);
                    setSelection(spaced.length());
                    addTextChangedListener(this);
                }
            }
        });
    }
}
