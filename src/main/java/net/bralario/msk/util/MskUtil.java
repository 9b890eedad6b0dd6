package net.bralario.msk.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MskUtil {

    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * "1EDD2E" → {0x1E, 0xDD, 0x2E}
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * 大写16进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 所有子孙view（按键在嵌套的行里）
     */
    public static List<View> getAllChildViews(ViewGroup vg) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) {
                views.addAll(getAllChildViews((ViewGroup) child));
            }
        }
        return views;
    }

    /**
     * 打乱按键上的字符
     */
    public static void randomRankButtons(List<Button> buttons) {
        List<CharSequence> texts = new ArrayList<CharSequence>();
        for (Button button : buttons) {
            texts.add(button.getText());
        }
        Collections.shuffle(texts);
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setText(texts.get(i));
        }
    }

    /**
     * 两个字符串的字节按位异或（长度取第一个）
     */
    public static byte[] twoStringXor(String a, String b) {
        byte[] x = a.getBytes();
        byte[] y = b.getBytes();
        byte[] result = new byte[x.length];
        for (int i = 0; i < x.length; i++) {
            result[i] = (byte) (x[i] ^ y[i % y.length]);
        }
        return result;
    }
}
