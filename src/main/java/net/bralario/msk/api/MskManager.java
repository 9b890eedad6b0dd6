/*
 * Holds one process-wide manager that initialises the native library and hands out Msk objects for
 * named key databases. The first call to newMskManager runs MskJni.init with its context; later
 * calls return the same instance and ignore their context. Creation and deletion go straight to
 * MskJni, while getMsk wraps a name only after mskdb_check confirms it.
 */
package net.bralario.msk.api;

import android.content.Context;

import java.util.Map;

import net.bralario.msk.MskJni;

public class MskManager {
    private MskManager(Context context) {
        context.getFilesDir();
        MskJni.init(context);
    }

    /**
     * volatile makes the fully built instance visible to threads that skip the synchronized block
     * in newMskManager.
     */
    private static volatile MskManager manager = null;

    /**
     * @return MskManager单例
     */
    public static MskManager newMskManager(Context context) {
        if (manager == null) {
            synchronized (MskManager.class) {
                if (manager == null) {
                    manager = new MskManager(context);
                }
            }
        }
        return manager;
    }

    /**
     * @return 返回设备硬件ID
     */
    public String getDevId(Context context) {
        return MskJni.get_dev_id(context);
    }

    /**
     * 创建msk数据库文件
     *
     * @param mskDb 数据库名称
     * @param newMk 新的cv(md5大写)
     * @param curMk 当前使用的数据库中cv
     * @return {mk,cv}
     */
    public MskResponse createMsk(String mskDb, String newMk, String curMk) {
        MskResponse res = new MskResponse();

        Map map = MskJni.mskdb_new(mskDb, newMk, curMk);
        if (res.checkResult(map)) {
            res.putStringValue("mk", (String) map.get("mk"));
            res.putStringValue("cv", (String) map.get("cv"));
        }
        return res;
    }

    public MskResponse createMsk(String newMk, String curMk) {
        return createMsk(null, newMk, curMk);
    }

    /**
     * 删除msk数据库
     *
     * @param mskDb msk文件名
     * @param mk    输入数据库密码
     */
    public MskResponse deleteMsk(String mskDb, String mk) {
        int i = MskJni.mskdb_delete(mskDb, mk);

        MskResponse res = new MskResponse();
        // Only the raw code is stored, without checkResult, so no remark is set.
        res.putStringValue("code",""+i);
        return res;
    }

    public MskResponse deleteMsk(String mk) {
        return deleteMsk(null, mk);
    }

    /**
     * 获取数据库对象
     *
     * @param mskName 数据库名称
     * @return 数据库, 当返回null时,数据库不存在
     */
    public Msk getMsk(String mskName) {
        int i = MskJni.mskdb_check(mskName);
        // Any value other than 1 from mskdb_check yields null, so callers must null-check the
        // result before use.
        if(i==1) {
            return new Msk(mskName);
        } else {
            return null;
        }
    }

    /**
     * 获取数据库对象
     *
     * @return 数据库，当返回null时,数据库不存在
     */
    public Msk getMsk() {
        return getMsk(null);
    }
}
