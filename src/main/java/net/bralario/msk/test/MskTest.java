/*
 * Exercises the MSK API against an Android Context. test deletes any database named msk2, creates
 * it again from a fixed hex string and PIN, runs the asymmetric key checks and then deletes it
 * again. Each helper builds its own MskManager from the context. Apart from create and delete,
 * each helper opens the named database through getMsk and returns early when that yields null.
 * Every MSK call returns an MskResponse whose result code is 0 on success; outputs are then read
 * from it by name, such as result, len, pk, kv, cv or zekByPK.
 */
package net.bralario.msk.test;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import net.bralario.msk.api.Msk;
import net.bralario.msk.api.MskManager;
import net.bralario.msk.api.MskResponse;
import net.bralario.msk.data._enum.AsymmAlg;
import net.bralario.msk.data._enum.DataFillMode;
import net.bralario.msk.data._enum.KeyAttribute;
import net.bralario.msk.data._enum.SymmAlg;
import net.bralario.msk.util.MskUtil;

/**
 * 本类用于MSK框架API接口测试
 */

public class MskTest {

    /**
     * The steps run in a fixed order so that each run starts and ends with no msk2 database, and
     * the same PIN string is used for the create and both deletes. testSymm, testDataStore,
     * testOpt and testDigitalEnvelope are not called from here.
     */
    public static void test(Context context) throws UnsupportedEncodingException {

        // 1.先删除存在的Msk库，防止冲突
        testDeleteMsk(context, "msk2", "12345678");

        // 2.创建一个新的Msk库
        testCreateMsk(context, "msk2",
                "E08375F6785A7989BD3D23E28707211A6F4F109255FAD0E8D1A39BFA4ECB10B6" +
                        "E8F365992E29A43E5FC10BAD8381F790430B9CA779A2DA5EBB56544656869019",
                "12345678");

        // 3.测试非对称密钥
        testAsymm(context, "msk2");

        // 4.使用完删除Msk库，防止冲突和释放资源
        testDeleteMsk(context, "msk2", "12345678");
    }

    /**
     * 示例：创建Msk库
     */
    public static void testCreateMsk(Context context, String dbName,
                                     String mk, String verifyPin) {

        /*****************创建MSK库*******************/

        //创建msk框架引擎管理类实例
        MskManager mskManager = MskManager.newMskManager(context);

        //创建msk库
        MskResponse resCreate = mskManager.createMsk(dbName, mk, verifyPin);

        // 保存返回结果码
        int resCode = resCreate.getResCode();

        //创建msk失败
        if (resCode != 0) {
            // A non-zero code means failure. Branching stays on resCode because the remark is only
            // descriptive text, and no outputs are read from a failed response.
            String resRemark = resCreate.getResRemark();
            System.out.println("创建msk库：" + resCode + "错误原因：" + resRemark);
            return;
        }

        // 获取返参值
        String mkFsp = resCreate.getStringValue("mk");
        // Outputs are looked up by name, and mk and cv are read only after a zero result code.
        String cvFsp = resCreate.getStringValue("cv");
        System.out.println("mk:" + mkFsp + "");
        System.out.println("cv:" + cvFsp + "");
    }

    /**
     * 示例：删除Msk库
     */
    public static void testDeleteMsk(Context context, String dbName, String verifyPin){

        //创建msk框架引擎管理类实例
        MskManager mskManager = MskManager.newMskManager(context);

        // 删除msk库
        MskResponse resDel = mskManager.deleteMsk(dbName, verifyPin);

        // 保存返回结果码
        int resCode = resDel.getResCode();

        //删除msk失败
        if (resCode != 0) {
            // A failed delete is only printed and does not stop the caller, so the first delete in
            // test still lets the run go on when msk2 does not exist yet.
            String resRemark = resDel.getResRemark();
            System.out.println("删除msk库：" + resCode + "错误原因：" + resRemark);
        }
    }

    /**
     * 示例：对称密钥测试
     */
    public static void testSymm(Context context, String dbName) throws UnsupportedEncodingException {

        /*****************加载MSK库*******************/

        //创建msk框架引擎管理类实例
        MskManager mskManager = MskManager.newMskManager(context);

        mskManager.getDevId(context);

        //获取msk库实例对象
        Msk msk = mskManager.getMsk(dbName);

        //加载msk库失败
        if (msk == null) {
            // getMsk reports a database that could not be loaded by returning null, not a response
            // code, so this null check is the only load check.
            return;
        }

        /***************************对称密钥****************************/

        MskResponse resSymmInput = msk.symmInputKey(1, SymmAlg.SM4, KeyAttribute.IN_AND_OUT,
                "1EDD2E3F1E5BE1F034DFD0A11E64F90E", "F8D06870B9EA321E");
        // Slot 1 of this database receives an SM4 key given as hex and marked with
        // KeyAttribute.IN_AND_OUT. Every later symmetric step here reuses slot 1.
        if (resSymmInput.getResCode() != 0) {
            resSymmInput.getResRemark();
            return;
        }


        //导出sm4密钥 密钥索引位置1
        MskResponse resSymmOutput = msk.symmOutputKey(1);

        //导出失败
        if (resSymmOutput.getResCode() != 0) {
            resSymmOutput.getResRemark();
            return;
        }

        //获取密钥值kv和密钥校验值cv
        String kv = resSymmOutput.getStringValue("kv");
        // The export response carries the key value under kv and its check value under cv, as
        // strings.
        String cv = resSymmOutput.getStringValue("cv");

        /* 对称密钥加解密测试 */

        String plainString = "省国土资源厅关于进一步加强国土资源安全生产工作的通知            ";
        // The string has 26 Chinese characters, each 2 bytes in GBK, plus 12 trailing spaces. That
        // gives 52 + 12 = 64 bytes, a whole number of 16-byte SM4 blocks.
        byte[] plain = plainString.getBytes("gbk");

        MskResponse resSymmEncrypt = msk.symmEncrypt(1, plain);

        //加密失败
        if (resSymmEncrypt.getResCode() != 0) {
            resSymmEncrypt.getResRemark();
            return;
        }

        //获取加密后数据
        byte[] encryptedBytes = resSymmEncrypt.getByteValue("result");

        //转16进制字符串
        String cipherString = MskUtil.bytesToHexString(encryptedBytes);
        // The ciphertext goes through hex and back to show that the bytesToHexString and
        // hexStringToBytes helpers round-trip before decryption.
        System.out.println("cipherString:"+cipherString);

        //转数组
        byte[] cipherBytes = MskUtil.hexStringToBytes(cipherString);

        //解密数据
        MskResponse resSymmDecrypt = msk.symmDecrypt(1, cipherBytes);

        //解密失败
        if (resSymmDecrypt.getResCode() != 0) {
            // Decryption uses the same slot 1 key that encrypted the data.
            return;
        }

        //获取解密的结果
        byte[] plainBytes = resSymmDecrypt.getByteValue("result");
        String plainResultString;
        // Decoding with the same gbk charset used for encoding turns the decrypted bytes back into
        // text.
        plainResultString = new String(plainBytes, "gbk");   //转码
    }

    /**
     * 示例：非对称密钥测试
     */
    public static void testAsymm(Context context, String dbName) {

        //创建msk框架引擎管理类实例
        MskManager mskManager = MskManager.newMskManager(context);

        //获取msk库实例对象
        Msk msk = mskManager.getMsk(dbName);

        //加载msk库失败
        if (msk == null) {
            return;
        }

        /*************非对称密钥 sm2测试*************/

        //生成sm2密钥对
        System.out.println("gen sm2 start");
        // The SM2 pair goes into slot 1 and serves both the encryption and the decryption below.
        MskResponse resGenSm2 =
                msk.asymmGenKeyPair(1, AsymmAlg.SM2, KeyAttribute.IN_AND_OUT);
        System.out.println("gen sm2 end");

        //生成失败
        if (resGenSm2.getResCode() != 0) {
            return;
        }

        /********非对称密钥 sm2加解密测试********/
        System.out.println("sm2 encrypt");
        byte[] plain;
        try {
            // "123456" is ASCII, so GBK gives 6 bytes. The checked exception is caught here
            // because testAsymm, unlike testSymm, declares no throws clause.
            plain = "123456".getBytes("gbk");

        } catch (UnsupportedEncodingException e) {
            System.out.println("编码方式写错了！");
            return;
        }

        // The same slot and DataFillMode.NULL are passed again to asymmDecrypt below.
        MskResponse resEncryptSm2 = msk.asymmEncrypt(1, DataFillMode.NULL, plain);
        if (resEncryptSm2.getResCode() != 0) {
            return;
        }

        //获取加密后数据
        byte[] cipher = resEncryptSm2.getByteValue("result");
        int cipherLen = cipher.length;
        String lenString = resEncryptSm2.getStringValue("len");

        //转16进制字符串
        String cipherString = MskUtil.bytesToHexString(cipher);
        System.out.println("cipherString:"+cipherString);

        //解密
        System.out.println("sm2 decrypt len = " + cipher.length);


        // The ciphertext bytes are passed straight back, without the hex round trip used in
        // testSymm.
        MskResponse resDecryptSm2 = msk.asymmDecrypt(1, DataFillMode.NULL, cipher);

        if (resDecryptSm2.getResCode() != 0) {
            resDecryptSm2.getResRemark();
            return;
        }
        //获取解密后的数据
        byte[] decipher = resDecryptSm2.getByteValue("result");
        String decipherLen = resDecryptSm2.getStringValue("len");

        String decipherString;
        try {
            decipherString = new String(decipher, "gbk");
        } catch (UnsupportedEncodingException e) {
            System.out.println("编码方式写错了！");
            return;
        }
        System.out.println("plainString:"+decipherString);

        /******************非对称密钥 rsa测试*****************/

        System.out.println("gen rsa start");
        MskResponse resGenRsa1024 =
                msk.asymmGenKeyPair(2, AsymmAlg.RSA_1024_3, KeyAttribute.IN_AND_OUT);
        System.out.println("gen rsa end");

        //生成rsa密钥对失败
        if (resGenRsa1024.getResCode() != 0) {
            resGenRsa1024.getResRemark();
            return;
        }

        //1.测试明文公钥导出/导入

        //导出索引1的公钥
        MskResponse resRsaOutputPk = msk.asymmOutputPublicKey(1);
        if (resRsaOutputPk.getResCode() != 0) {
            return;
        }

        //获取公钥
        String pkString = resRsaOutputPk.getStringValue("pk");

        //将公钥作为sm2公钥导入到索引3
        MskResponse resSm2Input = msk.asymmInputPublicKey(3, AsymmAlg.SM2, KeyAttribute.IN_AND_OUT, pkString);
        // The public key string exported from slot 1 is imported as an SM2 public key into slot 3,
        // with the same IN_AND_OUT attribute as the generated pairs.
        if (resSm2Input.getResCode() != 0) {
            return;
        }

        // Slots 1, 2 and 3 are cleared only when every earlier step succeeded. Any early return
        // above leaves those keys in the database until msk2 itself is deleted.
        msk.asymmDeleteKeyPair(1);
        msk.asymmDeleteKeyPair(2);
        msk.asymmDeleteKeyPair(3);
    }

    /**
     * 示例：操作类相关测试
     */
    public static void testOpt(Context context, String dbName) {
        MskManager mskManager = MskManager.newMskManager(context);
        Msk msk = mskManager.getMsk(dbName);
        // Only checks that the database loads, and nothing follows.
        if (msk == null) {
            return;
        }
    }

    /**
     * 示例：数据存储测试
     */
    public static void testDataStore(Context context, String dbName) {

        MskManager mskManager = MskManager.newMskManager(context);
        Msk msk = mskManager.getMsk(dbName);
        if (msk == null) {
            return;
        }

        // getBytes() with no argument uses the platform default charset; for these 16 ASCII digits
        // that gives 16 bytes. They are stored at data slot 1, read back and deleted, and none of
        // the three responses is checked.
        byte[] testData = "1234567890123456".getBytes();

        //保存数据
        msk.dataStore(1, testData);

        //读数据
        msk.dataRead(1);

        //删除数据
        msk.dataDelete(1);
    }

    /**
     * 测试数字信封加解密功能
     *
     * @param context 应用程序上下文对象
     * @param dbName msk库名
     */
    public static void testDigitalEnvelope(Context context, String dbName) throws UnsupportedEncodingException {
        MskManager mskManager = MskManager.newMskManager(context);
        Msk msk = mskManager.getMsk(dbName);
        if (msk == null) {
            return;
        }

        //生成sm2密钥对
        System.out.println("gen sm2 start");
        // The SM2 pair at slot 1 is what digitalEnvelopeEncrypt and digitalEnvelopeDecrypt use
        // below; nothing in this method deletes it afterwards.
        MskResponse resGenSm2 =
                msk.asymmGenKeyPair(1, AsymmAlg.SM2, KeyAttribute.IN_AND_OUT);
        System.out.println("gen sm2 end");
        //生成失败
        if (resGenSm2.getResCode() != 0) {
            return;
        }

        //原始明文数据
        String source = "省国土资源厅关于进一步加强国土资源安全生产工作的通知            ";

        //转成gbk编码的字节数组
        byte[] plain = source.getBytes("gbk");


        //***********数字信封加密*********//
        MskResponse resDigEnvEnc = msk.digitalEnvelopeEncrypt(1, plain);
        if (resDigEnvEnc.getResCode() != 0) {
            return;
        }

        //获取加密后数据
        byte[] cipherArr = resDigEnvEnc.getByteValue("result");  // ZEK加密后的源数据
        String encZEK = resDigEnvEnc.getStringValue("zekByPK");    // PK加密的ZEK


        //***********数字信封解密*********//
        // Decryption needs both the PK-encrypted ZEK and the ciphertext, together with the same
        // key index 1.
        MskResponse resDigEnvDec = msk.digitalEnvelopeDecrypt(1, encZEK, cipherArr);
        if (resDigEnvDec.getResCode() != 0) {
            return;
        }

        //获取解密后数据
        byte[] decZEKArr = resDigEnvDec.getByteValue("result");
        // The bytes are decoded as GBK to match how source was encoded. The brackets in the
        // printout keep the 12 trailing spaces visible.
        String plain1 = new String(decZEKArr, "gbk");
        System.out.println("plainString: [" + plain1 + "]");
    }
}
