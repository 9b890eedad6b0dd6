package com.elnevik.xqc.util.thirdCore.smk;

import android.content.Context;

import java.security.MessageDigest;

import net.bralario.msk.api.Msk;
import net.bralario.msk.api.MskManager;
import net.bralario.msk.api.MskResponse;
import net.bralario.msk.data._enum.AsymmAlg;
import net.bralario.msk.data._enum.DataFillMode;
import net.bralario.msk.data._enum.KeyAttribute;
import net.bralario.msk.data._enum.SymmAlg;
import net.bralario.msk.util.MskUtil;

/**
 * 功能：设备密钥（msk加密机）：主密钥、工作密钥的生成
 */
public class SmkUtil {

    // 加密机中的索引：服务器公钥（非对称），主密钥、工作密钥（对称）
    static final int PK_INDEX = 1;
    static final int MK_INDEX = 1;
    static final int WK_INDEX = 2;

    /**
     * 生成新的主密钥，用服务器公钥加密
     *
     * @return [0]公钥加密的主密钥 [1]主密钥检查值 [2]设备id
     */
    public static String[] creatMainKey(Context context, String publicKey) {
        MskManager manager = MskManager.newMskManager(context);
        String devId = manager.getDevId(context);
        Msk msk = manager.getMsk();
        if (msk == null) {
            // 第一次使用：创建msk库
            manager.createMsk(md5(devId), "");
            msk = manager.getMsk();
        }

        // 索引上已有的密钥要先删除才能写入
        msk.asymmDeleteKeyPair(PK_INDEX);
        msk.asymmInputPublicKey(PK_INDEX, AsymmAlg.SM2, KeyAttribute.IN_AND_OUT, publicKey);

        MskResponse mk = newSymmKey(msk, MK_INDEX);
        byte[] mkByPk = msk.asymmEncrypt(PK_INDEX, DataFillMode.NULL, MskUtil.hexStringToBytes(mk.getStringValue("kv"))).getByteValue("result");
        return new String[]{MskUtil.bytesToHexString(mkByPk), mk.getStringValue("cv"), devId};
    }

    /**
     * 生成新的工作密钥，用主密钥加密
     *
     * @return [0]主密钥加密的工作密钥 [1]工作密钥检查值
     */
    public static String[] creatWorkKey(Context context) {
        Msk msk = MskManager.newMskManager(context).getMsk();
        MskResponse wk = newSymmKey(msk, WK_INDEX);
        String wkByMk = msk.symmEncrypt(MK_INDEX, wk.getStringValue("kv")).getStringValue("result");
        return new String[]{wkByMk, wk.getStringValue("cv")};
    }

    // 在索引上生成新的SM4密钥，返回kv、cv
    private static MskResponse newSymmKey(Msk msk, int index) {
        msk.symmDeleteKey(index);
        msk.symmGenKey(index, SymmAlg.SM4, KeyAttribute.IN_AND_OUT);
        return msk.symmOutputKey(index);
    }

    // md5（大写）
    private static String md5(String str) {
        try {
            return MskUtil.bytesToHexString(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
