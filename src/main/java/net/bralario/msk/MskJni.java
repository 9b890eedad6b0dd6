package net.bralario.msk;

import android.content.Context;

import java.util.Map;

/**
 * Static JNI bindings to the msk native library. Most operations come in pairs: one takes an msk
 * database name (null selects the default database) and one omits it. Int results use 0 for
 * success. Map results carry a "ret" entry for the status, and the payload entries are present
 * only on success. Generic value types are not checked across JNI: Msk reads some entries of the
 * byte[]-typed maps, such as "len", as String. The real entry types are therefore set by the
 * native library, not by these signatures. Renaming a native method, this class or its package, or
 * changing a parameter type changes the JNI symbol the library must export, and the call then
 * fails with UnsatisfiedLinkError. Length parameters are passed separately from their arrays;
 * every caller in Msk passes the array's own length.
 */
public class MskJni {
    /**
     * 加载加密机动态库
     */
    static {
        // Runs on first use of this class. If libmsk cannot be loaded, the UnsatisfiedLinkError
        // propagates out of class initialisation and later uses of MskJni fail with
        // NoClassDefFoundError.
        System.loadLibrary("msk");
    }

    /**
     * 返回机具id
     *
     * @return 机具id
     */
    public static native String get_dev_id(Context context);

    /**
     * 初始化加密机动态库
     *
     * @param context 上下文
     */

    public static native void init(Context context);

    /*************************************************************************************/
    /**
     * 标准防串改凭证的获取
     *
     * @param msk       指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param challenge hex string of challenge
     * @return {ret:"0",sign:}
     */
    public static native Map<String, String> get_genuine_sign(String msk, String challenge);

    /**
     * gen genuine authorization sign
     *
     * @param challenge hex string of challenge
     * @return ret is 0 return sign,
     * else return ret
     */
    public static native Map<String, String> get_genuine_sign(String challenge);

    /**
     * 加载EER2 RSA公钥信息
     *
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx Asym RSA pri key index
     * @param kv  eer2 的RSA公钥信息
     * @return kv is an hex string
     */
    public static native Map<String, String> get_eer2_cipher(String msk, int idx, String kv);

    /**
     * 加载EER2 RSA公钥信息
     *
     * @param idx Asym RSA pri key index
     * @param kv  eer2 的RSA公钥信息
     * @return kv is an hex string
     */
    public static native Map<String, String> get_eer2_cipher(int idx, String kv);

    /**
     * 生成随机密码
     *
     * @return 随机密码
     */
    public static native String get_pin_random();

    /**
     * 缓存输入的密码
     *
     * @param pin 预留
     * @return 无异常为pin长度
     */
    public static native int input_pin_char(byte[] pin);

    /**
     * 删除缓存的密码
     *
     * @return 无异常为pin长度
     */
    public static native int delete_pin_char();

    /**
     * 清空缓存的密码
     *
     * @return 0
     */
    public static native int clear_pin_char();

    /**
     * 返回密文
     *
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx Asym RSA pub key index
     * @return kv is an hex string
     */
    public static native Map<String, String> get_cipher(String msk, int idx);

    /**
     * 返回密文
     *
     * @param idx Asym RSA pub key index
     * @return kv is an hex string
     */
    public static native Map<String, String> get_cipher(int idx);


    /*************************************************************************************/

    /**
     * 检查默认的msk数据库
     *
     * @return 1:数据库存在
     */
    public static native int mskdb_check();

    /**
     * 检查msk数据库
     *
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @return 1:数据库存在
     */
    public static native int mskdb_check(String msk);

    /**
     * 创建新的Msk数据库
     *
     * @param msk     指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param new_mk  mk明文的MD5
     * @param cur_mk  Current Mk md5 "" indicate that first initial
     * @return mk: mk明文
     * cv: mk密文的MD5
     */
    public static native Map<String, String> mskdb_new(String msk, String new_mk, String cur_mk);

    /**
     * 创建新的Msk数据库
     *
     * @param new_mk 新mk
     * @param cur_mk 老mk
     * @return mk: mk明文 cv: mk密文的MD5
     */
    public static native Map<String, String> mskdb_new(String new_mk, String cur_mk);

    /**
     * 删除现有的数据库
     *
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param mk  mk明文的MD5
     * @return 0：成功   1：失败
     */
    public static native int mskdb_delete(String msk, String mk);

    /**
     * 删除当前正在使用中的数据库
     *
     * @param mk mk明文的MD5
     */
    public static native int mskdb_delete(String mk);

    /**
     * 打印现有的数据库
     *
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     */
    public static native void mskdb_print(String msk);

    /**
     * 打印当前使用中的数据库
     */
    public static native void mskdb_print();

    /**
     * 将对称密钥写至数据库
     * ANS12
     * ANS24
     * ANS32
     * DES_S
     * DES_D
     *
     * @param msk      指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx      对称密钥索引
     * @param alg_type 对称密钥算法
     * @param key_attr 对称密钥属性
     * @param kv       密钥明文密钥
     * @param cv       验证值
     * @return 0：成功，其他：失败
     */
    public static native int symm_input(String msk, int idx, int alg_type, int key_attr, String kv, String cv);

    /**
     * @param idx      对称密钥索引
     * @param alg_type 对称密钥算法
     * @param key_attr 对称密钥属性
     * @param kv       密钥明文密钥
     * @param cv       验证值
     * @return 0：成功，其他：失败
     */
    public static native int symm_input(int idx, int alg_type, int key_attr, String kv, String cv);

    /**
     * 生成对称密钥写至数据库
     * ANS12
     * ANS24
     * ANS32
     * DES_S
     * DES_D
     *
     * @param msk      指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx      对称密钥索引
     * @param alg_type 对称密钥算法
     * @param key_attr 对称密钥属性
     * @return 0：成功，其他：失败
     */
    public static native int symm_gen(String msk, int idx, int alg_type, int key_attr);

    /**
     * @param idx      对称密钥索引
     * @param alg_type 对称密钥算法
     * @param key_attr 对称密钥属性
     * @return 0：成功，其他：失败
     */
    public static native int symm_gen(int idx, int alg_type, int key_attr);

    /**
     * SYMM_GEN
     * ANS
     * DES
     *
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx 对称密钥索引
     * @return 0：成功，其他：失败
     */
    public static native int symm_update(String msk, int idx);

    /**
     * @param idx 对称密钥索引
     * @return 0：成功，其他：失败
     */
    public static native int symm_update(int idx);


    /**
     * 进行对称密钥算法加密
     *
     * @param msk      指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx      对称密钥索引
     * @param dataContent 要加密的明文字节串
     * @param length   明文字节串长度
     * @return {ret:"0",len:"",result:}
     * ret:0 success
     * <0  fail
     * <p>
     * result: 密文字节串
     * len: 长度
     */
    public static native Map<String, byte[]> symm_encrypt(String msk, int idx, byte[] dataContent, int length);

    /**
     * @param idx      对称密钥索引
     * @param dataContent 要加密的明文字节串
     * @param len   明文字节串长度
     * @return {ret:"0",len:"",result:}
     * ret:0 success
     * <0  fail
     * <p>
     * result: 密文字节串
     * len: 长度
     */
    public static native Map<String, byte[]> symm_encrypt(int idx, byte[] dataContent, int len);


    /**
     * bytes[] SYMM_DECRYPT
     * ANS
     * DES
     *
     * @param msk  指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx  对称密钥索引
     * @param dataContent 要解密的密文字节串
     * @param len  要解密的密文字节串长度
     * @return {ret:"0",len:"",result:}
     * ret:0 success
     * <0  fail
     * <p>
     * result: 明文字节串
     * len: data len
     */
    public static native Map<String, byte[]> symm_decrypt(String msk, int idx, byte[] dataContent, int len);

    /**
     * @param idx 对称密钥索引
     * @param dataContent 要解密的密文字节串
     * @param len 要解密的密文字节串长度
     * @return {ret:"0",len:"",result:}
     * ret:0 success
     * <0  fail
     * <p>
     * result: 明文字节串
     * len: data len
     */
    public static native Map<String, byte[]> symm_decrypt(int idx, byte[] dataContent, int len);

    /**
     * SYMM_TRANSFER_ENC
     *
     * @param msk     指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param old_idx 发送方对称密钥索引
     * @param new_idx 接收方对称密钥索引
     * @param old_key 发送方对称密钥密文
     * @param len     密钥密文长度
     * @return {ret:"0",result:}
     */
    public static native Map<String, byte[]> symm_transfer_encrypt(String msk, int old_idx, int new_idx, byte[] old_key, int len);

    /**
     * @param old_idx 发送方对称密钥索引
     * @param new_idx 接收方对称密钥索引
     * @param old_key 发送方对称密钥密文
     * @param len     密钥密文长度
     * @return {ret:"0",result:}
     */
    public static native Map<String, byte[]> symm_transfer_encrypt(int old_idx, int new_idx, byte[] old_key, int len);

    /**
     * 删除对称密钥.
     *
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx 对称密钥索引
     * @return 0：成功，其他：失败
     */
    public static native int symm_delete(String msk, int idx);

    /**
     * @param idx 对称密钥索引
     * @return 0：成功，其他：失败
     */
    public static native int symm_delete(int idx);

    /**
     * SYMM_OUTPUT
     * ANS12
     * ANS24
     * ANS32
     * DES_S
     * DES_D
     *
     * @param msk      指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx      对称密钥索引
     * @return {ret:"0",kv:"",cv:,alg_type:,key_attr}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, String> symm_output(String msk, int idx);

    /**
     * @param idx      对称密钥索引
     * @return {ret:"0",kv:"",cv:,alg_type:,key_attr}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, String> symm_output(int idx);

    /**
     * 删除数据库中对应索引上的公钥对信息
     *
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx 非对称密钥索引
     * @return 0：成功，其他：失败
     */
    public static native int asymm_delete(String msk, int idx);

    /**
     * @param idx 非对称密钥索引
     * @return 0：成功，其他：失败
     */
    public static native int asymm_delete(int idx);

    /**
     * 生成非对称密钥对写至数据库
     *
     * @param msk      指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx      非对称密钥索引
     * @param alg_type 非对称密钥算法
     * @param key_attr 非对称密钥属性
     * @return 0：成功，其他：失败
     */
    public static native int asymm_gen(String msk, int idx, int alg_type, int key_attr);

    /**
     * @param idx      非对称密钥索引
     * @param alg_type 非对称密钥算法
     * @param key_attr 非对称密钥属性
     * @return 0：成功，其他：失败
     */
    public static native int asymm_gen(int idx, int alg_type, int key_attr);

    /**
     * 更新密钥对信息
     *
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx 非对称密钥索引
     * @return 0：成功，其他：失败
     */
    public static native int asymm_update(String msk, int idx);

    /**
     * @param idx 非对称密钥索引
     * @return 0：成功，其他：失败
     */
    public static native int asymm_update(int idx);

    /**
     * 向数据库写入公钥信息
     *
     * @param msk      指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx      非对称密钥索引
     * @param alg_type 非对称密钥算法
     * @param key_attr 非对称密钥属性
     * @param pk       公钥明文
     * @return 0：成功，其他：失败
     */
    public static native int asymm_input_pk(String msk, int idx, int alg_type, int key_attr, String pk);

    /**
     * @param idx      非对称密钥索引
     * @param alg_type 非对称密钥算法
     * @param key_attr 非对称密钥属性
     * @param pk       公钥明文
     * @return 0：成功，其他：失败
     */
    public static native int asymm_input_pk(int idx, int alg_type, int key_attr, String pk);

    /**
     * 输出公钥信息
     *
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx 非对称密钥索引
     * @return {ret:"0",pk:"",alg_type:,key_attr:}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, String> asymm_output_pk(String msk, int idx);

    /**
     * @param idx 非对称密钥索引
     * @return {ret:"0",pk:"",alg_type:,key_attr:}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, String> asymm_output_pk(int idx);

    /**
     * bytes[] ASYMM_ENCRYPT
     *
     * @param msk         指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx         非对称密钥索引
     * @param padding     asymm_flag
     * @param dataContent 加密字节串
     * @param len         字节串长度
     * @return {ret:"0",result:,len:}
     * ret:0 success
     * <0  fail
     * result:密文字节串
     * len :密文长度
     */
    public static native Map<String, byte[]> asymm_encrypt(String msk, int idx, int padding, byte[] dataContent, int len);

    /**
     * @param idx         非对称密钥索引
     * @param asymm_flag     asymm_flag
     * @param dataContent 加密字节串
     * @param len         字节串长度
     * @return {ret:"0",result:,len:}
     * ret:0 success
     * <0  fail
     * result:密文字节串
     * len :密文长度
     */
    public static native Map<String, byte[]> asymm_encrypt(int idx, int asymm_flag, byte[] dataContent, int len);

    /**
     * bytes DECRYPT
     *
     * @param msk         指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx         非对称密钥索引
     * @param padding     填充模式
     * @param dataContent 解密字节串
     * @param len         解密字节串长度
     * @return {ret:"0",result:,len:}
     * ret:0 success
     * <0  fail
     * result:明文字节串
     * len :明文长度
     */
    public static native Map<String, byte[]> asymm_decrypt(String msk, int idx, int padding, byte[] dataContent, int len);

    /**
     * @param idx         非对称密钥索引
     * @param asymm_flag     填充模式
     * @param dataContent 解密字节串
     * @param len         解密字节串长度
     * @return {ret:"0",result:,len:}
     * ret:0 success
     * <0  fail
     * result:明文字节串
     * len :明文长度
     */
    public static native Map<String, byte[]> asymm_decrypt(int idx, int asymm_flag, byte[] dataContent, int len);

    /**
     * APP_SIGN
     *
     * @param msk         指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx         非对称密钥索引
     * @param asymm_flag  asymm_flag
     * @param hash_id     hash_id
     * @param extra       附加参数
     * @param len         加签字节串长度
     * @param dataContent 加签字节串
     * @return {ret:"0",result:签名signature, len:}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, String> asymm_sign(String msk, int idx, int asymm_flag,
                                                        String hash_id, String extra, int len, byte[] dataContent);

    /**
     * @param idx         非对称密钥索引
     * @param asymm_flag  asymm_flag
     * @param hash_id     hash_id
     * @param extra       附加参数
     * @param len         加签字节串长度
     * @param dataContent 加签字节串
     * @return {ret:"0",result:签名signature, len:}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, String> asymm_sign(int idx, int asymm_flag,
                                                        String hash_id, String extra, int len, byte[] dataContent);

    /**
     * APP_VERIFY
     *
     * @param msk         指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx         非对称密钥索引
     * @param asymm_flag  asymm_flag
     * @param hash_id     hash_id
     * @param extra       附加参数
     * @param len         验签字节串长度
     * @param dataContent 验签字节串
     * @param signature   签名signature
     * @return 0：成功，其他：失败
     */
    public static native int asymm_verify(String msk, int idx, int asymm_flag, String hash_id,
                                          String extra, int len, byte[] dataContent, String signature);

    /**
     * @param idx         非对称密钥索引
     * @param asymm_flag  asymm_flag
     * @param hash_id     hash_id
     * @param extra       附加参数
     * @param len         验签字节串长度
     * @param dataContent 验签字节串
     * @param signature   签名signature
     * @return 0：成功，其他：失败
     */
    public static native int asymm_verify(int idx, int asymm_flag, String hash_id,
                                          String extra, int len, byte[] dataContent, String signature);

    /**
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param key 20bytes base32 encoded seed
     * @return {ret:"0",otp:}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, String> otp_gen(String msk, String key);

    /**
     * @param key 20bytes base32 encoded seed
     * @return {ret:"0",otp:}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, String> otp_gen(String key);

    /**
     * @param msk  指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param otp  6-8位动态口令
     * @param seed 所需的Time-base seed
     * @return {ret:"0",offset:otp正向偏移量}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, String> otp_verify(String msk, String otp, String seed);

    /**
     * @param otp   otp口令
     * @param seed  所需的Time-base seed
     * @return {ret:"0",offset:otp正向偏移量}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, String> otp_verify(String otp, String seed);

    /**
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx seed 写入索引
     * @param otp_bit 1:6位口令     2:8位口令
     * @param adjust_time 可自行设定校准偏移时间
     * @param time_range 可自行设定时间误差范围
     * @param seed 所需的Time-base seed
     * @return 0：成功，其他：失败
     */
    public static native int otp_input_seed(String msk, int idx, int otp_bit, int adjust_time,
                                            int time_range, String seed);

    /**
     * @param idx   seed 写入索引
     * @param otp_bit 1:6位口令     2:8位口令
     * @param adjust_time 可自行设定校准偏移时间
     * @param time_range 可自行设定时间误差范围
     * @param seed 所需的Time-base seed
     * @return 0：成功，其他：失败
     */
    public static native int otp_input_seed(int idx, int otp_bit, int adjust_time,
                                            int time_range, String seed);
    /**
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx 数据索引
     * @param dataContent 待存放的数据
     * @param len 数据长度
     * @return 0：成功，其他：失败
     */
    public static native int data_store(String msk, int idx, byte[] dataContent, int len);
    /**
     * @param idx 数据索引
     * @param dataContent 待存放的数据
     * @param len 数据长度
     * @return 0：成功，其他：失败
     */
    public static native int data_store(int idx, byte[] dataContent, int len);
    /**
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx 数据索引
     * @return {ret:"0",data:数据,len:长度}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, byte[]> data_read(String msk, int idx);
    /**
     * @param idx 数据索引
     * @return {ret:"0",data:数据,len:长度}
     * ret:0 success
     * <0  fail
     */
    public static native Map<String, byte[]> data_read(int idx);

    /**
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx 数据索引
     * @return 0：成功，其他：失败
     */
    public static native int data_delete(String msk,int idx);

    /**
     * @param idx 数据索引
     * @return 0：成功，其他：失败
     */
    public static native int data_delete(int idx);

    /**
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @return 0：成功，其他：失败
     */
    public static native int data_clear(String msk);

    /**
     * @return 0：成功，其他：失败
     */
    public static native int data_clear();


    /**
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx 密钥索引
     * @param dataBytes 待加密的数据
     * @param len 数据长度
     * @return {ret:"0",result:,zek_by_pk:}
     */
    public static native Map<String, byte[]> digital_envelope_encrypt(String msk,int idx, byte[] dataBytes, int len);
    /**
     * @param idx 密钥索引
     * @param dataBytes 待加密的数据
     * @param len 数据长度
     * @return {ret:"0",result:,zek_by_pk:}
     */
    public static native Map<String, byte[]> digital_envelope_encrypt(int idx, byte[] dataBytes, int len);
    /**
     * @param msk 指定对应的msk数据库，如果是NULL，则使用默认的msk数据库
     * @param idx 密钥索引
     * @param ZEKByPk 加密的zek密钥
     * @param dataBytes 密文
     * @param len 密文长度
     * @return {ret:"0",result:}
     */
    public static native Map<String, byte[]> digital_envelope_decrypt(String msk,int idx, String ZEKByPk, byte[] dataBytes, int len);
    /**
     * @param idx 密钥索引
     * @param ZEKByPk 加密的zek密钥
     * @param dataBytes 密文
     * @param len 密文长度
     * @return {ret:"0",result:}
     */
    public static native Map<String, byte[]> digital_envelope_decrypt(int idx,String ZEKByPk, byte[] dataBytes, int len);

}
