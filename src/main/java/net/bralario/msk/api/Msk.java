/*
 * Wraps the static native calls of MskJni for one named key database and turns each raw reply into
 * an MskResponse. Status-only calls pass their int result to checkResult(int). Map-returning calls
 * pass the map to checkResult(Map) and copy payload fields only when it reports success, so a
 * failed response carries just code and remark. Enum arguments travel as ordinal() values. The
 * byte and hex-string overloads differ only in how input is encoded and where the result is
 * stored. MskManager.getMsk creates instances only after mskdb_check returns 1.
 */
package net.bralario.msk.api;

import android.util.Base64;

import java.util.Map;

import net.bralario.msk.MskJni;
import net.bralario.msk.data._enum.AsymmAlg;
import net.bralario.msk.data._enum.DataFillMode;
import net.bralario.msk.data._enum.HashID;
import net.bralario.msk.data._enum.KeyAttribute;
import net.bralario.msk.data._enum.SymmAlg;
import net.bralario.msk.util.MskUtil;

public class Msk {

    /**
     * Database name handed to MskJni as the msk argument by the key, OTP, genuine-sign, data and
     * envelope methods; a null name is forwarded unchanged, as getMsk() does. The PIN methods and
     * the getCipher overloads never read it.
     */
    String name = null;

    /**
     * Package-private, so code outside this package obtains instances only through
     * MskManager.getMsk.
     */
    Msk(String name) {
        this.name = name;
    }

    /*********************************** Symm ******************************************************/
    public MskResponse symmGenKey(int index, SymmAlg symmAlg, KeyAttribute keyAttribute) {
        // The enum ordinals become the native alg_type and key_attr codes, so reordering or
        // inserting constants in SymmAlg or KeyAttribute changes what is requested; for example
        // the third SymmAlg constant is sent as 2.
        int i = MskJni.symm_gen(name, index, symmAlg.ordinal(), keyAttribute.ordinal());

        MskResponse res = new MskResponse();
        // The boolean result is not needed here; callers read the outcome through getResCode,
        // which returns the stored code, 0 on success.
        res.checkResult(i);
        return res;
    }

    public MskResponse symmUpdateKey(int index) {
        int i = MskJni.symm_update(name, index);

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    public MskResponse symmDeleteKey(int index) {
        int i = MskJni.symm_delete(name, index);

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    /**
     * 向数据库写入对称密钥信息
     *
     * @param index    对称密钥索引
     * @param symmAlg  对称密钥算法
     * @param keyAttr  对称密钥属性
     * @param kv       密钥明文
     * @param cv       验证值
     * @return 0:成功, 其他:失败
     */
    public MskResponse symmInputKey(int index, SymmAlg symmAlg, KeyAttribute keyAttr, String kv, String cv) {
        // kv and cv go to the library exactly as given, with no check or conversion in Java.
        int i = MskJni.symm_input(name, index, symmAlg.ordinal(), keyAttr.ordinal(), kv, cv);

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    /**
     * 根据密钥索引, 输出对称密钥信息
     *
     * @param index 对称密钥索引
     * @return 成功:0, 其他:失败
     */
    public MskResponse symmOutputKey(int index) {
        Map map = MskJni.symm_output(name, index);

        MskResponse res = new MskResponse();

        // On failure none of kv, cv, alg_type or key_attr is stored, so getStringValue returns
        // null for each of them.
        if (res.checkResult(map)) {
            res.putStringValue("kv", (String) map.get("kv"));
            res.putStringValue("cv", (String) map.get("cv"));
            res.putStringValue("alg_type", (String) map.get("alg_type"));
            res.putStringValue("key_attr", (String) map.get("key_attr"));
        }
        return res;
    }

    /*********************************** Asymm *****************************************************/
    /**
     * 使用模长和用途生成密钥, 并写入到数据库
     *
     * @param index 索引
     * @param alg   模长
     * @param attr   用途
     * @return 成功:0, 其他:失败
     */
    public MskResponse asymmGenKeyPair(int index, AsymmAlg alg, KeyAttribute attr) {
        // Same ordinal mapping as symmGenKey, here for AsymmAlg and KeyAttribute, so enum order
        // must stay in step with the native codes.
        int i = MskJni.asymm_gen(name, index, alg.ordinal(), attr.ordinal());

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    /**
     * @param index 索引
     * @return 成功:0, 其他:失败
     */
    public MskResponse asymmUpdateKeyPair(int index) {
        int i = MskJni.asymm_update(name, index);

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    /**
     * @param index 索引
     * @return 成功:0, 其他:失败
     */
    public MskResponse asymmDeleteKeyPair(int index) {
        int i = MskJni.asymm_delete(name, index);

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    /**
     * 将公钥写入数据库
     *
     * @param index 索引
     * @param alg   模长
     * @param attr   用途
     * @param pk    公钥
     * @return 成功:0, 其他:失败
     */
    public MskResponse asymmInputPublicKey(int index, AsymmAlg alg, KeyAttribute attr, String pk) {
        int i = MskJni.asymm_input_pk(name, index, alg.ordinal(), attr.ordinal(), pk);

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    /**
     * 输出公钥
     *
     * @param index 索引
     * @return 成功:公钥, 其他:失败{@link ErrorCode}
     */
    public MskResponse asymmOutputPublicKey(int index) {
        MskResponse res = new MskResponse();

        Map map = MskJni.asymm_output_pk(name, index);

        // alg_type and key_attr stay strings holding the native codes; they are not turned back
        // into enum values.
        if (res.checkResult(map)) {
            res.putStringValue("key_attr", (String) map.get("key_attr"));
            res.putStringValue("alg_type", (String) map.get("alg_type"));
            res.putStringValue("pk", (String) map.get("pk"));
        }
        return res;
    }

    /**
     * 使用对称密钥索引加密数据
     *
     * @param index   密钥索引
     * @param content 需要加密的数据
     * @return 成功:加密后的数据, 其他:失败{@link ErrorCode}
     */
    public MskResponse symmEncrypt(int index, byte[] content) {
        MskResponse res = new MskResponse();

        // content.length is read before the native call, so a null array throws
        // NullPointerException in Java, while an empty array is sent with length 0.
        Map map = MskJni.symm_encrypt(name, index, content, content.length);

        if (res.checkResult(map)) {
            // The byte[] overload keeps the ciphertext in the byte map, so read it with
            // getByteValue("result").
            res.putByteValue("result", (byte[]) map.get("result"));
        }
        return res;
    }

    /**
     * Hex-string variant: the input goes through MskUtil.hexStringToBytes and the ciphertext comes
     * back through bytesToHexString as a string, so read it with getStringValue("result");
     * getByteValue("result") returns null here.
     */
    public MskResponse symmEncrypt(int index, String content) {
        MskResponse res = new MskResponse();

        byte[] contentBytes = MskUtil.hexStringToBytes(content);
        Map map = MskJni.symm_encrypt(name, index, contentBytes, contentBytes.length);

        if (res.checkResult(map)) {
            byte[] result = (byte[]) map.get("result");
            res.putStringValue("result", MskUtil.bytesToHexString(result));
        }
        return res;
    }


    public MskResponse symmDecrypt(int index, byte[] content) {
        MskResponse res = new MskResponse();

        Map map = MskJni.symm_decrypt(name, index, content, content.length);

        if (res.checkResult(map)) {
            res.putByteValue("result", (byte[]) map.get("result"));
        }
        return res;
    }

    /**
     * Mirrors symmEncrypt: byte input gives a byte result, and hex-string input gives a hex-string
     * result under the same "result" key.
     */
    public MskResponse symmDecrypt(int index, String content) {
        MskResponse res = new MskResponse();

        byte[] contentBytes = MskUtil.hexStringToBytes(content);
        Map map = MskJni.symm_decrypt(name, index, contentBytes, contentBytes.length);

        if (res.checkResult(map)) {
            byte[] result = (byte[]) map.get("result");
            res.putStringValue("result", MskUtil.bytesToHexString(result));
        }
        return res;
    }

    /**
     * indexIn fills the native old_idx (sender) slot and indexOut the new_idx (receiver) slot, so
     * the argument order decides which key the content is taken from and which it is moved to.
     */
    public MskResponse symmTransferEncrypt(int indexIn, int indexOut, byte[] content) {
        MskResponse res = new MskResponse();

        Map map = MskJni.symm_transfer_encrypt(name, indexIn, indexOut, content, content.length);

        if (res.checkResult(map)) {
            res.putByteValue("result", (byte[]) map.get("result"));
        }
        return res;
    }

    /**
     * Same hex handling as the string form of symmEncrypt: the input is decoded to bytes, and the
     * result is re-encoded and stored in the string map.
     */
    public MskResponse symmTransferEncrypt(int indexIn, int indexOut, String content) {
        MskResponse res = new MskResponse();

        byte[] contentBytes = MskUtil.hexStringToBytes(content);
        Map map = MskJni.symm_transfer_encrypt(name, indexIn,indexOut, contentBytes, contentBytes.length);

        if (res.checkResult(map)) {
            byte[] result = (byte[]) map.get("result");
            res.putStringValue("result", MskUtil.bytesToHexString(result));
        }
        return res;
    }

    /**
     * @param index    密钥索引
     * @param fillMode 填充模式
     * @param hashId   Hash算法
     * @param extra    附加参数
     * @param content  需要签名的数据字节数组
     * @return 成功:签名, 其他:失败{@link ErrorCode}
     */
    public MskResponse asymmSign(int index, DataFillMode fillMode, HashID hashId, String extra, byte[] content) {
        MskResponse res = new MskResponse();

        // The size sent is content.length. HashID is sent as toString(), so renaming a constant or
        // overriding toString changes the value the library receives.
        Map map = MskJni.asymm_sign(name, index, fillMode.ordinal(),
                hashId.toString(), extra, content.length, content);
        // The signature goes to the byte map under result, and the library's len goes to the
        // string map unparsed.
        if (res.checkResult(map)) {
            res.putByteValue("result", (byte[]) map.get("result"));
            res.putStringValue("len", (String) map.get("len"));
        }
        return res;
    }

    /**
     * @param index    密钥索引
     * @param fillMode 填充模式
     * @param hashId   Hash算法
     * @param extra    附加参数
     * @param content  需要验证的数据字节数组
     * @param sign     签名
     * @return 成功:0, 其他:失败{@link ErrorCode}
     */
    public MskResponse asymmVerify(int index, DataFillMode fillMode, HashID hashId, String extra, byte[] content, String sign) {
        // Same argument mapping as asymmSign: content.length is the size.
        int i = MskJni.asymm_verify(name, index, fillMode.ordinal(), hashId.toString(),
                extra, content.length, content, sign);

        // Only the int status is returned, so success of verification is read as getResCode() ==
        // 0.
        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    public MskResponse asymmEncrypt(int index, DataFillMode fillMode, byte[] content) {
        MskResponse res = new MskResponse();

        // The DataFillMode ordinal is sent as the padding flag, the same mapping sign and verify
        // use, so reordering DataFillMode shifts the padding requested here too.
        Map map = MskJni.asymm_encrypt(name, index, fillMode.ordinal(), content, content.length);

        if (res.checkResult(map)) {
            res.putByteValue("result", (byte[]) map.get("result"));
            res.putStringValue("len", (String) map.get("len"));
        }
        return res;
    }

    public MskResponse asymmDecrypt(int index, DataFillMode fillMode, byte[] content) {
        MskResponse res = new MskResponse();

        Map map = MskJni.asymm_decrypt(name, index, fillMode.ordinal(), content, content.length);

        // result holds the plaintext bytes and len the library's length string; the two are stored
        // in separate maps.
        if (res.checkResult(map)) {
            res.putByteValue("result", (byte[]) map.get("result"));
            res.putStringValue("len", (String) map.get("len"));
        }
        return res;
    }

    /***************************************** otp ***************************************************/

    /**
     * 写入OTP种子<br>
     * 指定口令位数、验证延迟、验证范围和种子值.<br>
     *
     * @param idx         种子索引
     * @param phase       口令位数
     * @param adjustTime  验证延迟
     * @param timeRange   验证范围
     * @param timeSeedVal 种子值
     * @return 0:成功, 其他:失败
     */
    public MskResponse otpInputSeed(int idx, int phase, int adjustTime, int timeRange, String timeSeedVal) {
        // phase fills the otp_bit argument, whose declared values are 1 for six-digit and 2 for
        // eight-digit codes; adjustTime, timeRange and the seed pass through unchanged.
        int i = MskJni.otp_input_seed(name, idx, phase, adjustTime, timeRange, timeSeedVal);

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    /**
     * 签名MD5认证防串改
     *
     * @param challengeMd5 32位长度的challengeMd5
     * @return 防串改口令
     */
    public MskResponse getGenuineSign(String challengeMd5) {
        MskResponse res = new MskResponse();

        // challengeMd5 is passed unchanged, and on success only the sign field is copied out.
        Map map = MskJni.get_genuine_sign(name, challengeMd5);

        if (res.checkResult(map)) {
            res.putStringValue("sign", (String) map.get("sign"));
        }
        return res;
    }

    /**
     * 生成动态OTP口令<br>
     * 需要先写入种子,使用种子生成动态口令<br>
     *
     * @param seedIdx 种子索引
     * @return 6或8位字符串
     */
    public MskResponse otpGen(String seedIdx) {
        MskResponse res = new MskResponse();

        // seedIdx fills the key argument of otp_gen as given, with no conversion to a number.
        Map map = MskJni.otp_gen(name, seedIdx);

        if(res.checkResult(map)) {
            res.putStringValue("otp", (String) map.get("otp"));
        }
        return res;
    }

    /**
     * 验证OTP口令
     *
     * @param otp   校验的口令
     * @param seed  种子值
     * @return 口令偏移量(offset)
     */
    public MskResponse otpVerify(String otp, String seed) {
        MskResponse res = new MskResponse();

        Map map = MskJni.otp_verify(name, otp, seed);

        if (res.checkResult(map)) {
            // offset is kept as the string the library returns, with no parsing in Java.
            res.putStringValue("offset", (String) map.get("offset"));
        }
        return res;
    }

    /******************************** 抽取数据 **********************************************************/
    /**
     * 向对应索引的数据区中写入数据
     *
     * @param idx  数据索引
     * @param data 待存放的数据
     * @return 0:成功, 其他:失败
     */
    public MskResponse dataStore(int idx, byte[] data) {
        // data.length supplies the native len, so the whole array is stored; to store part of a
        // buffer, copy that range into a new array first.
        int i = MskJni.data_store(name, idx, data, data.length);

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    /**
     * 读取索引上的数据
     *
     * @param idx 数据索引
     * @return 存储的数据(data), 数据长度(len)
     */
    public MskResponse dataRead(int idx) {
        MskResponse res = new MskResponse();

        Map map = MskJni.data_read(name, idx);

        // data goes to the byte map and len to the string map, so the two are read with different
        // getters.
        if (res.checkResult(map)) {
            res.putByteValue("data", (byte[]) map.get("data"));
            res.putStringValue("len", (String) map.get("len"));
        }
        return res;
    }

    /**
     * 删除索引上的数据
     *
     * @param idx 数据索引
     * @return 0:成功, 其他:失败
     */
    public MskResponse dataDelete(int idx) {
        int i = MskJni.data_delete(name, idx);

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    /**
     * 清空所有的数据
     *
     * @return 0:成功, 其他:失败
     */
    public MskResponse dataClear() {
        int i = MskJni.data_clear(name);

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    /*********************************** 数字信封 ***********************************************************/

    /**
     * 使用某一索引下的公钥加密执行AES加密产生的密钥,再使用该密钥加密传入的数据
     *
     * @param index 密钥索引
     * @param data  需要加密的数据
     * @return 成功:zekByPK & result加密结果, 其他:失败{@link ErrorCode}
     */
    public MskResponse digitalEnvelopeEncrypt(int index, byte[] data) {
        MskResponse res = new MskResponse();

        Map map = MskJni.digital_envelope_encrypt(name, index, data, data.length);

        if (res.checkResult(map)) {
            res.putByteValue("result", (byte[]) map.get("result"));
            // The native field zek_by_pk is renamed zekByPK here; digitalEnvelopeDecrypt takes
            // that same string as its zekByPk argument, together with these result bytes.
            res.putStringValue("zekByPK", (String) map.get("zek_by_pk"));
        }
        return res;
    }

    /**
     * 使用指定索引的私钥解密加密的密钥, 并使用该密钥解密加密的数据
     *
     * @param index       密钥索引
     * @param zekByPk     加密的密钥
     * @param encryptData 加密的数据
     * @return 成功:解密后的数据, 其他:失败{@link ErrorCode}
     */
    public MskResponse digitalEnvelopeDecrypt(int index, String zekByPk, byte[] encryptData) {
        MskResponse res = new MskResponse();

        // encryptData.length is read first, so a null array throws NullPointerException before the
        // native call.
        Map map = MskJni.digital_envelope_decrypt(name, index,
                zekByPk, encryptData, encryptData.length);
        if (res.checkResult(map)) {
            res.putByteValue("result", (byte[]) map.get("result"));
        }
        return res;
    }


    /********************************** PIN *****************************************************/

    /**
     * 生成随机的密码，并输出随机密码值
     *
     * @return 随机密码
     */
    public MskResponse getPinRandom(){
        // checkResult is never called here, so the response holds only pin_random, with no code or
        // remark from this call.
        String pinRandom = MskJni.get_pin_random();
        MskResponse res = new MskResponse();
        res.putStringValue("pin_random",pinRandom);
        return res;
    }

    /**
     * 血压计、手环等无显示屏、键盘的设备，暂存输入的密码
     *
     * @param value 输入的密码字符
     * @return 返回输入的密码字节串长度
     */
    public MskResponse inputPinChar(byte[] value) {
        // The native int is stored as the len string without checkResult, so a negative value is
        // not mapped to an error code; a return of 4 yields len "4".
        int i = MskJni.input_pin_char(value);

        MskResponse res = new MskResponse();
        res.putStringValue("len",i+"");
        return res;
    }

    /**
     * 删除一位密码
     *
     * @return 返回剩余密码字节串长度 int
     */
    public MskResponse deletePinChar() {
        // Like inputPinChar, the remaining length is stored as len and no code is set.
        int i = MskJni.delete_pin_char();

        MskResponse res = new MskResponse();
        res.putStringValue("len",i+"");
        return res;
    }

    /**
     * 清空已输入的密码
     *
     * @return 0：成功，其他：失败
     */
    public MskResponse clearPinhar() {
        // Unlike the other PIN methods, the result goes through checkResult, so code and remark
        // are set.
        int i = MskJni.clear_pin_char();

        MskResponse res = new MskResponse();
        res.checkResult(i);
        return res;
    }

    /********************************** Cipher *****************************************************/

    /**
     * 对缓存的pin，使用指定数据库指定索引上的公钥加密
     *
     * @param mskdb 数据库
     * @param index 公密索引
     * @return 加密密码字节串，密码长度
     */
    public MskResponse getCipher(String mskdb, int index) {
        MskResponse res = new MskResponse();

        // Uses the mskdb argument instead of this instance's name, so any database can be
        // addressed from any Msk object.
        Map map = MskJni.get_cipher(mskdb, index);
        if(res.checkResult(map)) {
            res.putStringValue("cipher", (String) map.get("cipher"));
            res.putStringValue("pin_len", (String) map.get("pin_len"));
        }
        return res;
    }

    /**
     * 对缓存的pin，使用当前使用的数据库指定索引上的公钥加密
     *
     * @param index 公密索引
     * @return 加密密码字节串，密码长度
     */
    public MskResponse getCipher(int index) {
        MskResponse res = new MskResponse();
        // Calls the overload that takes no database argument, so this instance's name is not
        // forwarded.
        Map map = MskJni.get_cipher(index);

        if (res.checkResult(map)) {
            res.putStringValue("cipher", (String) map.get("cipher"));
            res.putStringValue("pin_len", (String) map.get("pin_len"));
        }
        return res;
    }

    /**
     * 使用指定索引的公钥加密传入的密钥
     *
     * @param index 公钥索引
     * @param key   Base64编码的密钥
     * @return 成功:Base64编码的"rc|cipher", 其他:失败{@link ErrorCode}
     */
    public MskResponse getCipher(int index, String key) {
        MskResponse res = new MskResponse();

        // The Base64 key is decoded to raw bytes and passed through MskUtil.bytesToHexString,
        // since get_eer2_cipher takes its kv as a string; malformed Base64 makes Base64.decode
        // throw IllegalArgumentException before any native call.
        byte[] decode = Base64.decode(key, Base64.DEFAULT);
        // This overload also takes no database argument, so name is not forwarded.
        Map map = MskJni.get_eer2_cipher(index, MskUtil.bytesToHexString(decode));

        if (res.checkResult(map)) {
            // Both reply fields are hex strings turned back into bytes and then Base64-encoded;
            // Base64.DEFAULT wraps lines and ends the output with a newline, so each part of the
            // combined value carries that newline.
            byte[] cipher_hex = MskUtil.hexStringToBytes((String) map.get("cipher"));
            String cipher = new String(Base64.encode(cipher_hex,Base64.DEFAULT));
            byte[] rc_hex = MskUtil.hexStringToBytes((String) map.get("rc"));
            String rc = new String(Base64.encode(rc_hex,Base64.DEFAULT));
            // rc comes first, then a pipe, then cipher; since | is not in the Base64 alphabet,
            // splitting on it recovers the two parts.
            res.putStringValue("cipher",rc+"|"+cipher);
        }
        return res;
    }

    /**
     * 使用指定数据库、指定公钥索引加密传入的密钥
     *
     * @param mskdb       数据库
     * @param index       公钥索引
     * @param encodeValue Base64编码的key
     * @return 成功:Base64编码的"rc|cipher", 其他:失败{@link ErrorCode}
     */
    public MskResponse getCipher(String mskdb, int index, String encodeValue) {
        MskResponse res = new MskResponse();

        byte[] decode = Base64.decode(encodeValue, Base64.DEFAULT);
        // Same conversion as getCipher(int, String), but mskdb is forwarded as the database name.
        Map map = MskJni.get_eer2_cipher(mskdb, index, MskUtil.bytesToHexString(decode));

        if (res.checkResult(map)) {
            byte[] cipher_hex = MskUtil.hexStringToBytes((String) map.get("cipher"));
            String cipher = new String(Base64.encode(cipher_hex,Base64.DEFAULT));
            byte[] rc_hex = MskUtil.hexStringToBytes((String) map.get("rc"));
            String rc = new String(Base64.encode(rc_hex,Base64.DEFAULT));
            res.putStringValue("cipher",rc+"|"+cipher);
        }
        return res;
    }
}
