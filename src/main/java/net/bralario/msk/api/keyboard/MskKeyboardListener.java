package net.bralario.msk.api.keyboard;

/**
 * 安全键盘事件
 */
public interface MskKeyboardListener {
    void onShow();

    void onDismiss();

    void onConfirm();

    void onDelete();

    void onInput();

    void onInputFull();

    void onClear();
}
