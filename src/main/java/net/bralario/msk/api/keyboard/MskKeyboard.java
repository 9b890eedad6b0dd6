/*
 * A bottom-anchored dialog that acts as a PIN keyboard for a bound EditText, with a digit page
 * and, unless digits-only, letter and symbol pages, each built from a layout looked up by name
 * through UR. Each key press goes through onClick to input, backspace or clearInput, which keep
 * the on-screen text in plaintext and, in cipher mode, also pass each character, XORed with a
 * character of pin_random, to the Msk fetched in initMsk so getCipher can later ask it for the
 * cipher. The constructor must run initIds before the views are built, because initViewGroup
 * compares child ids against them. show lifts the activity's content when the keyboard would cover
 * the bound view, and dismiss puts it back. MskKeyboardListener receives show, dismiss, input,
 * delete, clear, full and confirm events.
 */
package net.bralario.msk.api.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.bralario.msk.api.Msk;
import net.bralario.msk.api.MskManager;
import net.bralario.msk.api.MskResponse;
import net.bralario.msk.data._enum.ErrorCode;
import net.bralario.msk.util.DensityUtil;
import net.bralario.msk.util.MskUtil;
import net.bralario.msk.util.UR;

/**
 * 普通密码键盘
 */
public class MskKeyboard extends Dialog implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The view passed to bindEditView; show uses its bottom and height to work out how far to lift
     * the activity content, even when it is not an EditText.
     */
    private View view;

    protected Activity activity;
    /**
     * Looked up in MskManager in initMsk and passed again to getCipher together with keyIndex.
     */
    private String mskNmae;
    private int keyIndex;
    /**
     * When true only the digit page is inflated, and alphabetViewGroup and symbolViewGroup stay
     * null, so every branch that touches them checks this flag first.
     */
    private boolean pureNumKeyboard = true;// 是否纯数字键盘
    /**
     * Toggled by the shift key; the letter buttons' own text carries the case, so input picks it
     * up from the label.
     */
    private boolean isCapital = false;// 是否是大写状态下

    private ViewGroup numberViewGroup;
    private ViewGroup symbolViewGroup;

    private EditText et;
    /**
     * Number of characters the Msk reports holding, taken from its "len" value after each insert
     * or delete; input uses it as the index into pin_random.
     */
    private int pinLen;
    private Msk msk;
    /**
     * Read from the Msk in initMsk; stays null when no Msk is found, and input then stores no
     * characters in the Msk.
     */
    private String pin_random;
    private MskKeyboardListener mskKeyboardListener;

    private boolean isRandomRankNumberButtons = true;
    private boolean isRandomRankAlphabetButtons = false;
    private boolean isCipherKeyboard = true;

    private int maxInputLength = 6;

    /**
     * The ten digit buttons in id order 0 to 9, whose labels show shuffles when random ordering is
     * on.
     */
    private List<Button> numberButtons = new ArrayList<Button>();

    private int dismissViewId;
    private int spaceButtonId;
    private int alphabetButtonId;
    private int shiftButtonId;
    private int numberButtonId;
    private int symbolButtonId;
    private int confirmButtonId;
    private int backspaceButtonId;
    private int titleLayoutId;
    private int contentLayoutId;
    private int titleId;

    /**
     * Text shown in the bound field: the typed characters in plain mode, or one "*" per character
     * in cipher mode, so its length is the count of entered characters in both modes.
     */
    private String plaintext = "";

    /**
     * Suffixes of the letter button ids, in keyboard row order; initAlphabetViewGroup looks up one
     * button per entry.
     */
    private String[] alphabets = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p",
            "a", "s", "d", "f", "g", "h", "j", "k", "l",
            "z", "x", "c", "v", "b", "n", "m"};

    /**
     * How many pixels show moved the activity content up; zero means not moved, which both gates a
     * new calculation in show and tells dismiss whether to move it back.
     */
    private int offsetY = 0;

    /*
     * 确认按钮背景，有内容的时候背景会高亮
     */
    private int confirmButtonBackgroundResourceId = 0;

    /**
     * Delay before the timed task rewrites the field; it is also the worker thread's keep-alive
     * time.
     */
    private int duration = 2000;// 超过{duration}毫秒后定时执行一次任务，刷新输入框内容

    /**
     * One worker thread runs the delayed refresh; input clears its queue before each new schedule,
     * so only the last keystroke's refresh stays pending.
     */
    private ScheduledThreadPoolExecutor stpe = new ScheduledThreadPoolExecutor(1);

    // 创建消息处理器对象
    private final Handler etHandler;

    // 定时任务
    private final Runnable timedTask;

    /**
     * keyboardTheme 0 selects the layouts with suffixes _01 and _02; any other value selects the
     * unsuffixed layouts. maxInputLength caps how many characters input accepts.
     */
    public MskKeyboard(Activity activity, String mskNmae, int keyIndex, int keyboardTheme, boolean pureNumKeyboard, int maxInputLength, MskKeyboardListener mskKeyboardListener) {

        // The dialog's window style is resolved by name at runtime, so a missing style resource
        // surfaces here.
        super(activity, UR.getStyleId(activity, "msk_keyboard_transparent_dialog"));

        // Init Handler
        etHandler = new Handler() {
            // Runs on the thread that built the keyboard, which lets the worker thread's task
            // change the EditText safely; it sets the field to plaintext and puts the cursor at
            // its end.
            @Override
            public void handleMessage(Message msg) {
                // 输出明文
                if (et != null) {
                    et.setText(getPlaintext());
                    et.setSelection(getPlaintext().length());
                }
            }
        };

        // Init Task
        timedTask = new Runnable() {// 在{duration}毫秒后执行这个Runnable

            // Posts an empty message instead of touching the view, because this runs on the
            // executor's worker thread.
            @Override
            public void run() {
                if (et != null) {
                    etHandler.sendMessage(new Message());
                }
            }
        };
        // End Init Task
        // The idle worker thread ends after the wait, so a discarded keyboard leaves none behind.
        stpe.setKeepAliveTime(duration, TimeUnit.MILLISECONDS);
        stpe.allowCoreThreadTimeOut(true);

        this.activity = activity;
        this.mskNmae = mskNmae;
        this.keyIndex = keyIndex;
        this.pureNumKeyboard = pureNumKeyboard;
        this.maxInputLength = maxInputLength;
        this.mskKeyboardListener = mskKeyboardListener;

        // Ids must be known before the views are built, because initViewGroup matches backspace
        // and dismiss by id.
        initIds();

        // 主题
        if (keyboardTheme == 0) {
            initViews01();
        } else {
            initViews();
        }

        // Runs after the views exist; a missing Msk leaves msk null, and cipher input then stores
        // nothing while getCipher returns the missing-database remark.
        initMsk();
    }

    private void initMsk() {

        // Clears any characters the Msk already holds, so a new keyboard always starts from an
        // empty PIN and from the fresh pin_random read on the next line.
        msk = MskManager.newMskManager(activity).getMsk(mskNmae);
        // 开始获取随机数
        if (null != msk) {
            msk.clearPinhar();
            pin_random = msk.getPinRandom().getStringValue("pin_random");
        }
    }

    /**
     * Resolves each function key's id by name once, so onClick can dispatch with plain int
     * comparisons.
     */
    private void initIds() {
        dismissViewId = UR.getId(activity, "msk_keyboard_title_text_dismiss");

        spaceButtonId = UR.getId(activity, "msk_keyboard_btn_space");
        alphabetButtonId = UR.getId(activity, "msk_keyboard_btn_alphabet");
        shiftButtonId = UR.getId(activity, "msk_keyboard_btn_shift");
        numberButtonId = UR.getId(activity, "msk_keyboard_btn_number");
        symbolButtonId = UR.getId(activity, "msk_keyboard_btn_symbol");
        confirmButtonId = UR.getId(activity, "msk_keyboard_btn_confirm");
        backspaceButtonId = UR.getId(activity, "msk_keyboard_btn_backspace");
        titleLayoutId = UR.getId(activity, "msk_keyboard_title");
        contentLayoutId = UR.getId(activity, "msk_keyboard_content");
        titleId = UR.getId(activity, "msk_keyboard_title_text");
    }

    /**
     * Layout set for non-zero themes; both keyboard kinds open on the digit page.
     */
    private void initViews() {
        if (pureNumKeyboard) {
            numberViewGroup = getViewGroup(activity, "msk_keyboard_number_layout");
            initNumberViewGroup();

            // A digits-only keyboard has no letter page, so the letter-switch key is blanked and
            // its listener, set a moment earlier by initNumberViewGroup, is removed.
            Button alphabetButton = (Button) numberViewGroup.findViewById(alphabetButtonId);
            alphabetButton.setText("");
            alphabetButton.setClickable(false);
            alphabetButton.setOnClickListener(null);

        } else {
            alphabetViewGroup = getViewGroup(activity, "msk_keyboard_alphabet_layout");
            numberViewGroup = getViewGroup(activity, "msk_keyboard_number_layout");
            symbolViewGroup = getViewGroup(activity, "msk_keyboard_symbol_layout");
            initAlphabetViewGroup();
            initNumberViewGroup();
            initSymbolViewGroup();
        }

        setContentView(numberViewGroup);
    }

    private ViewGroup alphabetViewGroup;

    /**
     * Layout set for theme 0: digits-only uses the _02 digit layout, while the full keyboard opens
     * on the letter page.
     */
    private void initViews01() {
        if (pureNumKeyboard) {
            numberViewGroup = getViewGroup(activity, "msk_keyboard_number_layout_02");
            initNumberViewGroup();

            setContentView(numberViewGroup);

        } else {
            alphabetViewGroup = getViewGroup(activity, "msk_keyboard_alphabet_layout_01");
            numberViewGroup = getViewGroup(activity, "msk_keyboard_number_layout_01");
            symbolViewGroup = getViewGroup(activity, "msk_keyboard_symbol_layout_01");
            initAlphabetViewGroup();
            initNumberViewGroup();
            initSymbolViewGroup();

            setContentView(alphabetViewGroup);
        }
    }

    /**
     * Inflates without a parent, so the layout's root params are not applied until setContentView
     * attaches it.
     */
    private ViewGroup getViewGroup(Activity activity, String name) {
        return (ViewGroup) getLayoutInflater().inflate(UR.getLayoutId(activity, name), null);
    }

    /**
     * Expects buttons named msk_keyboard_btn_0 to msk_keyboard_btn_9 in the layout; findViewById
     * returns null for a missing one, and that null is stored in the list.
     */
    private void initNumberViewGroup() {
        initViewGroup(numberViewGroup);

        for (int i = 0; i < 10; i++) {
            String idName = "msk_keyboard_btn_" + i;
            Button number = (Button) numberViewGroup.findViewById(UR.getId(activity, idName));
            numberButtons.add(number);
        }
    }

    private List<Button> alphabetButtons = new ArrayList<Button>();

    private void initAlphabetViewGroup() {
        initViewGroup(alphabetViewGroup);

        for (String alphabet : alphabets) {
            String idName = "msk_keyboard_btn_" + alphabet;
            Button alphabetButton = (Button) alphabetViewGroup.findViewById(UR.getId(activity, idName));
            alphabetButtons.add(alphabetButton);
        }

    }

    private void initSymbolViewGroup() {
        initViewGroup(symbolViewGroup);
    }

    /**
     * Every Button or ImageButton gets this dialog as its click listener, so onClick handles all
     * keys; among TextViews only the dismiss view is wired, and only backspace also gets a
     * long-click listener.
     */
    private void initViewGroup(ViewGroup vg) {
        List<View> views = MskUtil.getAllChildViews(vg);

        for (View v : views) {
            if (v instanceof Button || v instanceof ImageButton) {
                v.setOnClickListener(this);
                if (v.getId() == backspaceButtonId) {
                    v.setOnLongClickListener(this);
                }
            } else if (v instanceof TextView) {
                if (v.getId() == dismissViewId) {
                    v.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Read by the handler, backspace, clearInput and plain-mode getCipher so all of them see the
     * same current text.
     */
    private String getPlaintext() {
        return plaintext;
    }

    /**
     * Window setup runs once, on the first show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // NOT_TOUCH_MODAL lets touches outside the keyboard reach the activity, so the bound field
        // stays usable; WATCH_OUTSIDE_TOUCH still reports them to this dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setCancelable(true);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);

        // key board height
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int mScreenHeight = dm.heightPixels;

        // The title strip gets 1/16 of the screen height and the keys 5/16; on a 1920 px screen
        // that gives 120 px and 600 px, a 720 px keyboard in all.
        int titleHeight = mScreenHeight / 16;
        int contentHeight = 5 * mScreenHeight / 16;
        setKeyboardHeight(titleHeight, contentHeight);
    }

    /**
     * A touch reported with a negative y lies above the keyboard window, so it dismisses the
     * keyboard; the event is still passed on.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getY() < 0) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 绑定输入框
     *
     * @param view 获取/失去焦点时会显示/隐藏键盘，输入的字符会显示在该输入框中
     */
    public boolean bindEditView(View view) {
        // Stored even when the view is not an EditText, so show can still lift the content for it.
        this.view = view;

        if (view instanceof EditText) {
            et = (EditText) view;
            et.setText("");

            // Stops the system keyboard from appearing: older releases clear the input type, newer
            // ones hide soft input and call setShowSoftInputOnFocus(false) by reflection.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                et.setInputType(InputType.TYPE_NULL);
            } else {
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Method method = EditText.class.getMethod(
                            "setShowSoftInputOnFocus", boolean.class);
                    method.setAccessible(true);
                    method.invoke(et, false);
                } catch (Exception e) {
                    e.printStackTrace();

                    // On reflection failure the method returns before the focus and click
                    // listeners are set, so the field is left without them.
                    return false;
                }
            }

            // Focus opens and closes the keyboard; the click listener below reopens it when the
            // field already has focus and the keyboard was dismissed.
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        MskKeyboard.this.show();
                    } else {
                        MskKeyboard.this.dismiss();
                    }
                }
            });

            et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MskKeyboard.this.show();
                }
            });
        }


        return true;
    }

    /**
     * 设置密码键盘布局。当参数等于alphabetLayout时，切换到英文字母键盘；当参数等于symbolLayout时，切换到特殊字符键盘；当参数等于numberLayout时，切换到数字键盘
     *
     * @param functionName 布局名
     */
    public void setKeyboardLayout(String functionName) {
        // Ignored on a digits-only keyboard, where the other pages were never inflated; names are
        // compared without regard to case, and unknown names change nothing.
        if (!pureNumKeyboard) {
            if ("alphabetLayout".equalsIgnoreCase(functionName)) {
                setContentView(alphabetViewGroup);
            } else if ("symbolLayout".equalsIgnoreCase(functionName)) {
                setContentView(symbolViewGroup);
            } else if ("numberLayout".equalsIgnoreCase(functionName)) {
                setContentView(numberViewGroup);
            }
        }
    }

    /**
     * 设置键盘中间显示的文字
     */
    public void setTitle(String title) {
        // Each page carries its own title view, so the title is set on every page that has one.
        for (View titleView : getViews(titleId)) {
            ((TextView) titleView).setText(title);
        }
    }

    /**
     * 设置键盘中间显示的图片
     */
    public void setTitleBackgroud(Drawable background) {

        for (View titleView : getViews(titleId)) {
            TextView textView = (TextView) titleView;
            // The title is resized to 166 by 30 dp and its text cleared, so the drawable fills it
            // without overlapping text.
            textView.getLayoutParams().width = DensityUtil.dip2px(activity, 166);
            textView.getLayoutParams().height = DensityUtil.dip2px(activity, 30);
            textView.setText("");
            textView.setGravity(Gravity.CENTER);
            textView.setBackground(background);// android:16
        }
    }

    /**
     * Each page is inflated on its own and may hold a view with the same id, so one id can yield
     * up to three views; on a digits-only keyboard only the digit page is searched.
     */
    private List<View> getViews(int id) {
        List<View> viewList = new ArrayList<View>();

        if (pureNumKeyboard) {
            View view = numberViewGroup.findViewById(id);
            if (view != null) {
                viewList.add(view);
            }
        } else {
            View view = numberViewGroup.findViewById(id);
            if (view != null) {
                viewList.add(view);
            }
            view = alphabetViewGroup.findViewById(id);
            if (view != null) {
                viewList.add(view);
            }
            view = symbolViewGroup.findViewById(id);
            if (view != null) {
                viewList.add(view);
            }
        }

        return viewList;
    }

    /**
     * 设置键盘高度
     *
     * @param titleHeight   title区域高度
     * @param contentHeight 内容区域高度
     */
    public void setKeyboardHeight(int titleHeight, int contentHeight) {

        // Applied to every inflated page, so switching pages keeps the same height.
        if (pureNumKeyboard) {
            setViewGroupHeight(numberViewGroup, titleHeight, contentHeight);
        } else {
            setViewGroupHeight(numberViewGroup, titleHeight, contentHeight);
            setViewGroupHeight(alphabetViewGroup, titleHeight, contentHeight);
            setViewGroupHeight(symbolViewGroup, titleHeight, contentHeight);
        }
    }

    /**
     * The title and content views must sit in a LinearLayout, since their layout params are cast
     * to LinearLayout.LayoutParams.
     */
    private void setViewGroupHeight(ViewGroup vg, int titleHeight, int contentHeight) {
        View titleLayout = vg.findViewById(titleLayoutId);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        titleParams.height = titleHeight;
        titleLayout.setLayoutParams(titleParams);

        View contentLayout = vg.findViewById(contentLayoutId);
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.height = contentHeight;
        contentLayout.setLayoutParams(contentParams);
    }

    @Override
    public void show() {
        super.show();
        // Repeats the full-width bottom sizing on each show, after super.show has created the
        // window.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        if (view != null) {
            // Skipped while a lift is already in effect; dismiss resets offsetY to 0, so each show
            // after a dismiss works it out again.
            if (offsetY == 0) {// 仅在尚未偏移时计算偏移量
                WindowManager wm = activity.getWindowManager();
                final Display display = wm.getDefaultDisplay();

                final View acv = activity.getWindow().findViewById(
                        android.R.id.content);
                final View dcv = this.findViewById(android.R.id.content);

                // Space in pixels between the bound view's bottom and the bottom of the display,
                // measured from the activity content's top.
                final int keyboardTop = display.getHeight()
                        - view.getBottom() - acv.getTop();
                // The dialog's height is only known after layout, so the lift is worked out in the
                // first global layout pass and the listener then removes itself so the shift is
                // applied once.
                ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Get window heights
                        int dcvHeight = dcv.getHeight();

                        if (dcvHeight > keyboardTop) {

                            // Example: a 1920 px display, view bottom 1500 and content top 0 give
                            // keyboardTop 420; a 720 px keyboard and a 100 px view give offsetY
                            // 720 + 100 - 420 = 400, so the content top moves to -400.
                            offsetY = dcvHeight + view.getHeight() - keyboardTop;
                        } else {
                            offsetY = 0;
                        }

                        acv.setTop(acv.getTop() - offsetY);
                        // Remove listener
                        dcv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                };
                dcv.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }

        // Shuffling on each show places the digits differently every time the keyboard opens.
        if (isRandomRankNumberButtons) {
            MskUtil.randomRankButtons(numberButtons);
        }

        // Letter buttons exist only on a full keyboard, so the letter shuffle is guarded by both
        // flags.
        if (!pureNumKeyboard) {
            if (isRandomRankAlphabetButtons) {
                MskUtil.randomRankButtons(alphabetButtons);
            }
        }

        if (mskKeyboardListener != null) {
            mskKeyboardListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the shift made in show by adding back the same offsetY.
        if (offsetY != 0) {
            final View acv = activity.getWindow().findViewById(android.R.id.content);
            acv.setTop(acv.getTop() + offsetY);
        }
        offsetY = 0;
        if (mskKeyboardListener != null) {
            mskKeyboardListener.onDismiss();
        }
    }

    /**
     * 设置数字是否随机，默认为true
     *
     * @param isRandomRankNumberButtons
     */
    public void setRandomRankNumberButtons(boolean isRandomRankNumberButtons) {
        this.isRandomRankNumberButtons = isRandomRankNumberButtons;
    }

    /**
     * 设置字母是否随机，默认为false
     *
     * @param isRandomRankAlphabetButtons
     */
    public void setRandomRankAlphabetButtons(boolean isRandomRankAlphabetButtons) {
        this.isRandomRankAlphabetButtons = isRandomRankAlphabetButtons;
    }

    /**
     * 选择默认为密文键盘isCipherKeyboard=true,否则为明文键盘isCipherKeyboard=false
     *
     * @param isCipherKeyboard 是否为密文键盘
     */
    public void setIsCipherKeyboard(boolean isCipherKeyboard) {
        this.isCipherKeyboard = isCipherKeyboard;
    }

    /**
     * Any clickable view whose id matches no function key is treated as a character key whose text
     * is typed; the confirm button's look is refreshed after every click.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == dismissViewId) {
            onClickDismissView();
        } else if (id == spaceButtonId) {
            onClickSpaceButton();
        } else if (id == alphabetButtonId) {
            onClickAlphabetButton();
        } else if (id == shiftButtonId) {
            onClickShiftButton(view);
        } else if (id == numberButtonId) {
            onClickNumberButton();
        } else if (id == symbolButtonId) {
            onClickSymbolButton();
        } else if (id == confirmButtonId) {
            onClickConfirmButton();
        } else if (id == backspaceButtonId) {
            onClickBackspaceButton();
        } else {
            onClickCommonButton(view);
        }

        changeConfirmButtonState();
    }

    /**
     * confirmButtonBackgroundResourceId caches the last background set, so the views are touched
     * only when the text goes from empty to non-empty or back; its starting 0 makes the first call
     * always set one.
     */
    private void changeConfirmButtonState() {

        if (plaintext.length() > 0) {// 有内容时，确认按钮高亮
            if (confirmButtonBackgroundResourceId == UR.getDrawableId(activity, "msk_keyboard_function_btn_highlight_drawable")) {
                return;
            }
            confirmButtonBackgroundResourceId = UR.getDrawableId(activity,"msk_keyboard_function_btn_highlight_drawable");
        } else {
            if (confirmButtonBackgroundResourceId == UR.getDrawableId(activity, "msk_keyboard_function_btn_drawable")) {
                return;
            }
            confirmButtonBackgroundResourceId = UR.getDrawableId(activity,"msk_keyboard_function_btn_drawable");
        }


        List<View> confirmButtons = getViews(confirmButtonId);
        if (confirmButtons.size() > 0) {
            View imageView = confirmButtons.get(0);
            // The background is applied only when the first confirm view found is an ImageButton,
            // and then to every confirm view found.
            if (imageView instanceof ImageButton) {
                for (View confirmButton : confirmButtons) {
                    confirmButton.setBackgroundResource(confirmButtonBackgroundResourceId);
                }
            }
        }
    }

    /**
     * 当点击关闭键盘的按钮时</br>
     */
    private void onClickDismissView() {
        dismiss();
    }

    /**
     * 当点击空格按钮时</br>
     */
    private void onClickSpaceButton() {

        // 0x20 is the ASCII space, sent through input like any other character key, so it counts
        // toward maxInputLength and is encrypted in cipher mode.
        byte[] b = {0x20};
        input(new String(b, 0, b.length));
    }

    /**
     * 当点击导航到字母键盘的按钮时</br>
     */
    private void onClickAlphabetButton() {
        setContentView(alphabetViewGroup);
    }

    /**
     * 当点击shift按钮时</br>
     *
     * @param shiftButton shift按钮
     */
    private void onClickShiftButton(View shiftButton) {
        // Changes the case of every letter label and the shift key's look; the next letter typed
        // takes its case from the updated label.
        if (isCapital) {
            for (Button alphabetButton : alphabetButtons) {
                alphabetButton.setText(alphabetButton.getText().toString().toLowerCase());
            }
            if (shiftButton instanceof ImageButton) {
                ((ImageButton) shiftButton).setImageResource(UR.getDrawableId(activity, "msk_keyboard_shift_btn_white_drawable"));
            }
            shiftButton.setBackgroundResource(UR.getDrawableId(activity, "msk_keyboard_function_btn_drawable"));
            isCapital = false;
        } else {
            for (Button alphabetButton : alphabetButtons) {
                alphabetButton.setText(alphabetButton.getText().toString().toUpperCase());
            }
            if (shiftButton instanceof ImageButton) {
                ((ImageButton) shiftButton).setImageResource(UR.getDrawableId(activity, "msk_keyboard_shift_btn_dark_drawable"));
            }
            shiftButton.setBackgroundResource(UR.getDrawableId(activity, "msk_keyboard_function_btn_selected_drawable"));
            isCapital = true;
        }
    }

    /**
     * 当点击导航到数字键盘的按钮时</br>
     */
    private void onClickNumberButton() {
        setContentView(numberViewGroup);
    }

    /**
     * 当点击导航到符号键盘的按钮时</br>
     */
    private void onClickSymbolButton() {
        setContentView(symbolViewGroup);
    }

    /**
     * 当点击确认按钮时</br>
     */
    private void onClickConfirmButton() {
        // The listener is told before the keyboard closes, so getCipher can still be called from
        // onConfirm.
        if (mskKeyboardListener != null) {
            mskKeyboardListener.onConfirm();
        }

        dismiss();
    }

    /**
     * 当点击退格按钮时</br>
     */
    private void onClickBackspaceButton() {
        backspace();
    }

    /**
     * 删除一个已输入的字符
     */
    public void backspace() {
        // On empty text nothing changes, but onDelete below still fires.
        if (plaintext.length() > 0) {
            plaintext = plaintext.substring(0, plaintext.length() - 1);
            if (et != null) {
                et.setText(getPlaintext());
                et.setSelection(getPlaintext().length());
            }

            if (null != msk) {
                // The Msk drops its last character and reports how many remain, which becomes
                // pinLen for the next input.
                MskResponse mskResponse = msk.deletePinChar();
                pinLen = Integer.parseInt(mskResponse.getStringValue("len"));
            }
        }
        if (mskKeyboardListener != null) {
            mskKeyboardListener.onDelete();
        }
    }

    /**
     * 当点击字符按钮时</br>
     *
     * @param buttonView 字符按钮
     */
    private void onClickCommonButton(View buttonView) {

        // The button's current label is the character typed, so shuffled positions and shift case
        // need no mapping.
        input(((Button) buttonView).getText().toString());
    }

    /**
     * 输入一个字符
     *
     * @param str 输入的字符
     */
    protected void input(String str) {
        // The limit counts characters in plaintext; once it is reached, the key press is not
        // stored, and onInputFull and then onInput are both called.
        if (plaintext.length() < maxInputLength) {
            if (isCipherKeyboard) {// 密文键盘
                // Each position uses the pin_random character at index pinLen, so pin_random must
                // hold at least maxInputLength characters; pinLen is then taken from the "len" the
                // Msk reports, not counted here. Without an Msk nothing is stored.
                if (null != msk) {
                    String stuff = "" + pin_random.charAt(pinLen);
                    byte[] inputKey = MskUtil.twoStringXor(str, stuff);
                    MskResponse mskResponse = msk.inputPinChar(inputKey);
                    if (null != mskResponse) {
                        pinLen = Integer.parseInt(mskResponse.getStringValue("len"));
                    }
                }
                // The field and plaintext receive "*", so the typed character is kept only in the
                // Msk.
                str = "*";// 密文键盘输出*字符
            }

            if (et != null) {
                et.setText(getPlaintext() + str);
                // The cursor goes after the new character; adding 1 assumes str is one character
                // long, as every key label and "*" here is.
                et.setSelection(getPlaintext().length() + 1);
            }
            plaintext = plaintext + str;

            // Dropping any pending refresh and scheduling a new one means the field is rewritten
            // once, duration ms after the last key; keys at 0 ms and 1500 ms give one refresh at
            // 3500 ms.
            stpe.getQueue().clear();
            stpe.schedule(timedTask, duration, TimeUnit.MILLISECONDS);
        } else {
            if (mskKeyboardListener != null) {
                mskKeyboardListener.onInputFull();
            }
        }

        if (mskKeyboardListener != null) {
            mskKeyboardListener.onInput();
        }
    }

    /**
     * 获取密文接口
     */
    public String getCipher() {
        // Without an Msk the missing-database remark is returned instead of a cipher, so callers
        // must tell a cipher from an error text themselves.
        if (isCipherKeyboard) {// 密文
            if (null == msk) {
                return ErrorCode.MSK_DB_NOT_EXIST.getRemark();
            }
            MskResponse mskResponse = msk.getCipher(mskNmae, keyIndex);
            // Without an Msk or on a non-zero result code the failure remark is returned in place
            // of the cipher; in plain mode the entered text is returned.
            if (mskResponse.getResCode() == 0)// 获取密文成功
            {
                return mskResponse.getStringValue("cipher");
            } else {
                // 获取失败，返回失败说明
                return mskResponse.getResRemark();
            }
        } else {// 明文
            return getPlaintext();
        }
    }

    /**
     * 获取密文接口
     *
     * @param challenge 挑战值
     */
    public String getCipher(String challenge) {
        // Same as getCipher() but asks the Msk for a cipher bound to the given challenge value;
        // the failure cases are handled the same way.
        if (isCipherKeyboard) {// 密文
            if (null == msk) {
                return ErrorCode.MSK_DB_NOT_EXIST.getRemark();
            }
            MskResponse mskResponse = msk.getCipher(mskNmae, keyIndex, challenge);
            if (mskResponse.getResCode() == 0)// 获取密文成功
            {
                return mskResponse.getStringValue("cipher");
            } else {
                // 获取失败，返回失败说明
                return mskResponse.getResRemark();
            }
        } else {// 明文
            return getPlaintext();
        }
    }

    /**
     * Returning false lets the framework also deliver the click when the finger lifts, so after a
     * long press clears the text the backspace click runs on empty input and only fires onDelete.
     */
    @Override
    public boolean onLongClick(View view) {

        if (view.getId() == backspaceButtonId) {
            onLongClickBackspaceButton();
        }

        changeConfirmButtonState();
        return false;
    }

    private void onLongClickBackspaceButton() {
        clearInput();
    }

    /**
     * 清空已输入的字符
     */
    public void clearInput() {
        plaintext = "";
        if (null != msk) {
            msk.clearPinhar();
            pinLen = 0;
        }
        if (et != null) {
            et.setText(getPlaintext());
        }
        if (mskKeyboardListener != null) {
            mskKeyboardListener.onClear();
        }
    }

}
