/*
 * Shows a verification-code or PIN entry as a set of single-character slots, fed by one hidden
 * EditText. Keyboard input goes to the text watcher. It writes each character into the slot at
 * editPosition, moves to the next slot when that one is empty, and then empties the EditText. The
 * delete key and taps on slots move editPosition through the check methods. mViewStrings is the
 * shared model, with "-1" marking an empty slot, and getEditeText, the blink runnable and every
 * jump check read it. Blinking runs only between workOnResum and sleepOnPause.
 */
package com.elnevik.xqc.main.tabMine.view_holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

public class VerificationCodeView extends RelativeLayout {
    private LinearLayout containerEt;
    private LinearLayout containerEt2;
    private LinearLayout containerEt3;
    private LinearLayout containerEt4;
    /**
     * Every keystroke lands here first. The watcher empties it after each change, so it only ever
     * holds the latest batch of input.
     */
    private EditText mCodeEt;

    /**
     * Slot views; an array index is also the slot number stored in each view's tag.
     */
    private PwdTextView[] mPwdTextViews;
    private int mEtNumber;
    private boolean mEtPwd;
    private int mEtWidth;
    private float mEtTextSize;
    private int mEtTextColor;
    private float mEtPwdRadius;
    private Drawable mEtBackgroundDrawableFocus;
    private Drawable mEtBackgroundDrawableFocus2;
    private Drawable mEtBackgroundDrawableNormal;
    private Drawable mEtDividerDrawable;
    private InputCompleteListener inputCompleteListener;
    /**
     * Stays within 0..mEtNumber-1, because it only advances when checkJumpStatus passes and only
     * steps back when checkJumpBackStatus passes.
     */
    private int editPosition = 0;//当前光标所在位置
    private MyTextWatcher myTextWatcher = new MyTextWatcher();
    private static int positiontag = 10;
    private static int stringtag = 11;
    /**
     * Model for the slots, one entry per slot. Every stored value is a single character, so the
     * two-character marker "-1" never collides with entered text.
     */
    private String[] mViewStrings;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    //闪烁时段引入的handler
    private Handler scintillationHandler;

    //闪烁时段的Runnable
    private Runnable scintillationRunnable;

    //当前位置
    private int position = 0;

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.view_identifying_code, this);
        containerEt = (LinearLayout)this.findViewById(R.id.container_et);
        containerEt2 = (LinearLayout)this.findViewById(R.id.container_et2);
        containerEt3 = (LinearLayout)this.findViewById(R.id.container_et3);
        containerEt4 = (LinearLayout)this.findViewById(R.id.container_et4);
        mCodeEt = (EditText) this.findViewById(R.id.et_code_single);

        // Defaults when an attribute is absent: one slot, 42 px width, 16 dp text, black text, no
        // password mode, radius 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView, defStyleAttr, 0);
        mEtNumber = typedArray.getInteger(R.styleable.VerificationCodeView_et_number, 1);
        mEtWidth = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeView_et_width, 42);
        mEtDividerDrawable = typedArray.getDrawable(R.styleable.VerificationCodeView_et_divider_drawable);
        mEtTextSize = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeView_et_text_size, (int) dp2px(16, context));
        mEtTextColor = typedArray.getColor(R.styleable.VerificationCodeView_et_text_color, Color.BLACK);
        mEtBackgroundDrawableFocus = typedArray.getDrawable(R.styleable.VerificationCodeView_et_bg_focus);
        mEtBackgroundDrawableFocus2 = typedArray.getDrawable(R.styleable.VerificationCodeView_et_bg_focus2);
        mEtBackgroundDrawableNormal = typedArray.getDrawable(R.styleable.VerificationCodeView_et_bg_normal);
        mEtPwd = typedArray.getBoolean(R.styleable.VerificationCodeView_et_pwd, false);
        mEtPwdRadius = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeView_et_pwd_radius, 0);
        typedArray.recycle();

        // Fallbacks for the divider, focus and normal drawables; the second focus drawable has no
        // fallback.
        if (mEtDividerDrawable == null) {
            mEtDividerDrawable = context.getResources().getDrawable(R.drawable.shape_divider_identifying);
        }
        if (mEtBackgroundDrawableFocus == null) {
            mEtBackgroundDrawableFocus = context.getResources().getDrawable(R.drawable.shape_icv_et_bg_focus);
        }
        if (mEtBackgroundDrawableNormal == null) {
            mEtBackgroundDrawableNormal = context.getResources().getDrawable(R.drawable.shape_icv_et_bg_normal);
        }
        // Must follow the drawable setup, since initTextViews assigns these backgrounds to the new
        // slots.
        initUI();

        // The Handler is bound to the looper of the thread that builds the view, so the runnable
        // touches the slot views on that thread.
        scintillationHandler = new Handler();
        scintillationRunnable = new Runnable() {
            @Override
            public void run() {
                boolean isFilled = true;
                // Decodes getEditePosition: with 4 slots and slot 2 empty it returns 6, so p = 6 -
                // 4 = 2 and isFilled is false; a filled slot 2 returns 2 directly.
                if (getEditePosition() >= mEtNumber) {
                    int p = getEditePosition() - mEtNumber;
                    if (p != position) {
                        mPwdTextViews[p].setBackgroundDrawable(mEtBackgroundDrawableNormal);
                        position = p;
                        blinkOn = false;
                    }
                    isFilled = false;
                } else {
                    int p = getEditePosition();
                    if (p != position) {
                        mPwdTextViews[p].setBackgroundDrawable(mEtBackgroundDrawableNormal);
                        position = p;
                        blinkOn = false;
                    }
                    isFilled = true;
                }
                // Alternates each run: the normal background, then the focus drawable for an empty
                // slot or the second focus drawable for a filled one.
                if (blinkOn) {
                    blinkOn = false;
                    mPwdTextViews[position].setBackgroundDrawable(mEtBackgroundDrawableNormal);
                } else {
                    blinkOn = true;
                    mPwdTextViews[position].setBackgroundDrawable(isFilled ? mEtBackgroundDrawableFocus2 : mEtBackgroundDrawableFocus);
                }

                // Reschedules itself every 500 ms until sleepOnPause removes it.
                scintillationHandler.postDelayed(scintillationRunnable, 500);
            }
        };
    }


    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the press is handled; the tag read here is the slot index set in
            // initEtContainer.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int position = (Integer) v.getTag();
                int oldEditPosition = editPosition;
                // A tap selects the first empty slot, not the tapped one. For example, with 4
                // slots and "12" entered, tapping slot 3 gives editPosition 2. The tapped slot is
                // chosen only when every slot is filled.
                editPosition = checkEarlyEmpty(position);
                if (oldEditPosition != editPosition) {
                    setEditPositionTextStatus(oldEditPosition, false);
                    setEditPositionTextStatus(editPosition, true);
                }
            }
            // Returning false leaves the touch unconsumed for the rest of the view's handling.
            return false;
        }
    };


    private void initUI() {
        initTextViews(getContext(), mEtNumber, mEtWidth, mEtDividerDrawable, mEtTextSize, mEtTextColor);
        initEtContainer(mPwdTextViews);
        setListener();

    }


    /**
     * 高度为AT_MOST时固定为50dp
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A wrap_content height becomes an exact 50 dp, for example 150 px at a density of 3.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            float height = dp2px(50, getContext());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 开始闪烁
     */
    public void workOnResum() {
        // The first blink frame runs on the next pass of the looper, then the runnable keeps
        // reposting itself.
        scintillationHandler.post(scintillationRunnable);
    }

    public void sleepOnPause() {
        // Drops the pending repost, which ends the blink loop; the slot keeps whichever background
        // it last had.
        scintillationHandler.removeCallbacks(scintillationRunnable);
    }

    /**
     * 当前位置为空时返回位置加输入框数目
     */
    private int getEditePosition() {
        // Encodes "current slot is empty" by adding the slot count, so one int carries both the
        // index and the empty flag.
        if ("-1".equals(mViewStrings[editPosition])) {
            return editPosition + mEtNumber;
        } else {
            return editPosition;
        }
    }


    private void initTextViews(Context context, int etNumber, int etWidth, Drawable etDividerDrawable, float etTextSize, int etTextColor) {

        mCodeEt.setCursorVisible(false);
        // Caps one change of the hidden EditText at etNumber characters, so a paste can never hold
        // more characters than there are slots.
        mCodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etNumber)});
        // 生成分割线
        if (etDividerDrawable != null) {
            // Sizes the divider to its minimum width and height before the containers draw it.
            etDividerDrawable.setBounds(0, 0, etDividerDrawable.getMinimumWidth(), etDividerDrawable.getMinimumHeight());
            containerEt.setDividerDrawable(etDividerDrawable);
            containerEt2.setDividerDrawable(etDividerDrawable);
            containerEt3.setDividerDrawable(etDividerDrawable);
            containerEt4.setDividerDrawable(etDividerDrawable);
        }
        mPwdTextViews = new PwdTextView[etNumber];
        mViewStrings = new String[etNumber];
        for (int i = 0; i < mPwdTextViews.length; i++) {
            PwdTextView pwdTextView = new PwdTextView(context);
            pwdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize);
            pwdTextView.setTextColor(etTextColor);
            // Each slot is half as wide as et_width and as tall as et_width; 84 px gives 42 by 84
            // px.
            pwdTextView.setWidth(etWidth / 2);
            pwdTextView.setHeight(etWidth);

             /*设置背景*/
            if (i == 0) {
                // The first slot starts highlighted, matching editPosition 0.
                pwdTextView.setBackgroundDrawable(mEtBackgroundDrawableFocus);
            } else {
                pwdTextView.setBackgroundDrawable(mEtBackgroundDrawableNormal);
            }
            pwdTextView.setGravity(Gravity.CENTER);
            // Slots never take focus, so keyboard input keeps going to mCodeEt.
            pwdTextView.setFocusable(false);

            // 保存view，内容初始为空
            mPwdTextViews[i] = pwdTextView;
            mViewStrings[i] = "-1";
        }
    }


    /**
     * 加载容器，每行最多4个
     */
    private void initEtContainer(TextView[] etViews) {
        int length = etViews.length;
        for (int index = 0; index < length; index++) {
            TextView view = etViews[index];

            // Slots 0–3 fill the first row, 4–7 the second, 8–11 the third, and every slot from 12
            // on goes to the fourth container.
            if (index < 4) {
                containerEt.addView(view);
            } else if (index < 8 && index >= 4) {
                containerEt2.addView(view);
            } else if (index < 12 && index >= 8) {
                containerEt3.addView(view);
            } else {
                containerEt4.addView(view);
            }
            // The tag is what onTouch reads to learn which slot was pressed.
            view.setTag(index);
            view.setOnTouchListener(onTouchListener);
        }
    }

    private boolean blinkOn = false;

    private void setListener() {
        mCodeEt.addTextChangedListener(myTextWatcher);
        //按键监听
        mCodeEt.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-down, so one press deletes once; returning true consumes the
                // event.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onKeyDelete();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 设置某个position的et的背景
     *
     * @param position
     * @param focus
     */
    private void setEditPositionTextStatus(int position, boolean focus) {
        // Indexes outside 0..mEtNumber-1 are ignored, so callers need no bounds check of their
        // own.
        if (position >= 0 && position < mEtNumber) {
            if (focus) {
                mPwdTextViews[position].setBackgroundDrawable(mEtBackgroundDrawableFocus);
            } else {
                mPwdTextViews[position].setBackgroundDrawable(mEtBackgroundDrawableNormal);
            }
        }
    }

    /**
     * 往当前position的et填内容
     *
     * @param text
     */
    private void setText(String text) {

        // The model always gets the real character. In password mode the view gets drawPwd instead
        // of the visible text.
        mViewStrings[editPosition] = text;

        if (mEtPwd) {
            mPwdTextViews[editPosition].drawPwd(mEtPwdRadius);
        } else {
            mPwdTextViews[editPosition].setText(text);
        }

    }

    /**
     * 删除时，某个index的position是否可以退回上个position
     *
     * @param index
     * @return
     */
    public boolean checkJumpBackStatus(int index) {
        // Stepping back is allowed from any slot after the first when it is the last slot or the
        // slot after it is empty. With 4 slots, index 2 passes only if slot 3 is empty.
        if (index > 0) {
            if (index == mEtNumber - 1) {
                return true;
            } else if (index < mEtNumber - 1) {
                return "-1".equals(mViewStrings[index + 1]);
            }
        }
        return false;
    }

    /**
     * 某个index的position填入内容后，是否可以进入下个position填内容
     *
     * @param index
     * @return
     */
    public boolean checkJumpStatus(int index) {
        // The last slot always returns false, so input there overwrites it rather than advancing.
        if (index >= 0 && index < mEtNumber - 1) {
            return "-1".equals(mViewStrings[index + 1]);
        }
        return false;
    }


    /**
     * 查找最先空的et
     *
     * @return 最先空的位置；都不为空时返回有效的position，否则返回最后一个位置
     */
    public int checkEarlyEmpty(int position) {
        // Scans from slot 0, so the earliest gap wins whatever position was passed in.
        for (int i = 0; i < mEtNumber; i++) {
            if ("-1".equals(mViewStrings[i])) {
                return i;
            }
        }
        if (position >= 0 && position < mEtNumber) {
            return position;
        }
        return mEtNumber - 1;
    }

    /**
     * 填充内容
     *
     * @param editeText
     */
    public void setEditeText(String editeText) {
        // Null or empty text changes nothing. Character i goes to slot i from slot 0, and
        // editPosition and the backgrounds are left as they were.
        if (!TextUtils.isEmpty(editeText)) {
            int length = editeText.length();
            for (int i = 0; i < length; i++) {
                String value = editeText.charAt(i) + "";
                mViewStrings[i] = value;
                if (mEtPwd) {
                    mPwdTextViews[i].drawPwd(mEtPwdRadius);
                } else {
                    mPwdTextViews[i].setText(value);
                }
            }
        }
    }

    /**
     * 获取输入的内容 (有空位时返回空串)
     *
     * @return
     */
    public String getEditeText() {

        int length = mViewStrings.length;
        StringBuilder builder = new StringBuilder();
        for (String value : mViewStrings) {
            // Any empty slot makes the whole result "", so a partial code is never returned.
            if ("-1".equals(value)) {
                return "";
            } else {
                builder.append(value);
            }
        }
        return builder.toString();
    }


    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            if (!TextUtils.isEmpty(string)) {
                // Moves to the next slot only when that slot is still empty. On the last slot the
                // cursor stays, so further input overwrites it. Several characters at once (a
                // paste) go one to a slot.
                for (int i = 0; i < string.length(); i++) {
                    // Pasting "1234" into 4 empty slots from slot 0 fills slots 0–2 while
                    // advancing. At slot 3 the check fails, so the fourth character is written in
                    // place and editPosition ends at 3.
                    if (checkJumpStatus(editPosition)) {
                        setText(string.substring(i, i + 1));
                        setEditPositionTextStatus(editPosition, false);
                        editPosition++;
                        setEditPositionTextStatus(editPosition, true);
                    } else {
                        //不需要跳转
                        setText(string.substring(i, i + 1));
                    }
                }
                // Emptying the field calls afterTextChanged again with "", which the isEmpty check
                // skips, so this does not recurse.
                mCodeEt.setText("");
            }
        }
    }

    private void onKeyDelete() {

        // With 4 slots, "12" entered and editPosition 2 empty, delete steps back to slot 1 and
        // clears it. When the current slot is filled, it is cleared and the cursor stays.
        if ("-1".equals(mViewStrings[editPosition])) {
            int oldPosition = editPosition;
            if (checkJumpBackStatus(oldPosition)) {
                --editPosition;
                setEditPositionTextStatus(oldPosition, false);
                setEditPositionTextStatus(editPosition, true);
            }
        }
        // Clears whichever slot editPosition points to after any step back.
        mViewStrings[editPosition] = "-1";
        //清空当前位置
        mPwdTextViews[editPosition].setText("");
        // Sets the same index tag that initEtContainer gave this slot.
        mPwdTextViews[editPosition].setTag(editPosition);
    }

    /**
     * 获取当前输入的信息
     *
     * @return
     */
    public String getInputContent() {
        // Reads the views' displayed text rather than mViewStrings, so a slot with no shown text
        // adds nothing.
        StringBuilder mEditeText = new StringBuilder();
        for (TextView pwdTextView : mPwdTextViews) {
            mEditeText.append(pwdTextView.getText().toString().trim());
        }
        return mEditeText.toString();
    }

    public void clearInputContent() {
        int index = 0;
        // Restores the initial state: first slot highlighted, all others normal, text and password
        // marks cleared, and every model entry set back to "-1".
        for (PwdTextView pwdTextView : mPwdTextViews) {
            if (index == 0) {
                pwdTextView.setBackgroundDrawable(mEtBackgroundDrawableFocus);
            } else {
                pwdTextView.setBackgroundDrawable(mEtBackgroundDrawableNormal);
            }
            if (mEtPwd) {
                mPwdTextViews[index].clearPwd();
            }
            mPwdTextViews[index].setText("");
            pwdTextView.setTag(index);
            index++;
        }
        for (int i = 0; i < mViewStrings.length; i++) {
            mViewStrings[i] = "-1";
        }
        editPosition = 0;

    }

    /**
     * 完成监听
     */
    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    /**
     * 获取输入框数目
     */
    public int getEtNumber() {
        return mEtNumber;
    }

    /**
     * 设置输入框数目
     */
    public void setEtNumber(int etNumber) {
        // The new slots start empty, so the earlier contents are dropped.
        mEtNumber = etNumber;
        // The new slots are all empty, so the cursor goes back to the first.
        editPosition = 0;
        // initUI calls setListener, which adds the watcher again. Without this removal every
        // character would be handled twice.
        mCodeEt.removeTextChangedListener(myTextWatcher);
        containerEt.removeAllViews();
        containerEt2.removeAllViews();
        containerEt3.removeAllViews();
        containerEt4.removeAllViews();
        initUI();
    }

    /**
     * 是否是密码样式
     *
     * @param pwd
     */
    public void setPwdMode(boolean pwd) {
        // Only the flag changes; slots that are already filled keep their look until they are
        // rewritten.
        mEtPwd = pwd;
    }


    public EditText getEditText() {
        return mCodeEt;
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public float dp2px(float dp, Context context) {
        // Scales by screen density; at a density of 2.0, 16 dp gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public float sp2px(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

}
