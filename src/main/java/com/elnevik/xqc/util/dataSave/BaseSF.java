/*
 * Wraps one Android SharedPreferences file for subclasses, which each pick a file name and expose
 * typed getters and setters over fixed keys. The constructor opens the file through the
 * application singleton. Each setter writes one key with its own commit. Each getter returns a
 * fixed default when the key is missing: null for strings, false for booleans and -1 for ints and
 * longs.
 */
package com.elnevik.xqc.util.dataSave;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnevik.xqc.XqcApp;

public class BaseSF {

    /**
     * Opened once in the constructor and used by every read and write; subclasses reach it only
     * through the protected helpers.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Package-private, so only classes in this package can create a store; name becomes the suffix
     * of the file name.
     */
    BaseSF(String name) {
        sharedPreferences = getSharedPreferences(XqcApp.getInstance(), name);
    }

    /**
     * 使用SharedPreferences保存数据
     */
    protected void setStrSetting(String key, String value) {
        // commit() writes to disk before it returns, so the value is persisted once the call ends,
        // but the calling thread blocks meanwhile; its boolean result is ignored.
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    protected void setIntSetting(String key, int value) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    protected void setLongSetting(String key, long value) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    protected void setBooSetting(String key, boolean value) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    protected String getStrSetting(String key) {
        return sharedPreferences.getString(key, null);
    }

    protected boolean getBooleanSetting(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * -1 is also the missing-value default, so a caller cannot tell a stored -1 from an absent
     * key; getLongSetting behaves the same way.
     */
    protected int getIntSetting(String key) {
        return sharedPreferences.getInt(key, -1);
    }

    protected long getLongSetting(String key) {
        return sharedPreferences.getLong(key, -1);
    }

    /**
     * 清除SharedPreferences保存的数据
     */
    protected void removeSetting(String key) {

        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * 清除SharedPreferences保存的所有
     */
    protected void clearSetting() {
        // Removes every key in this file only; the other subclasses use different file names and
        // are untouched.
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * @param context
     * @param name
     * @return SharedPreferences
     */
    private SharedPreferences getSharedPreferences(Context context,
                                                   String name) {
        String packageName = context.getPackageName();
        // The file name is prefixed with the package. For example, "com.elnevik.xqc" and "CD_SET"
        // give "com.elnevik.xqc_CD_SET", so renaming the package orphans old data.
        return context.getSharedPreferences(packageName + "_" + name,
                Context.MODE_PRIVATE);
    }
}
