/*
 * Collects the outcome of one native call: a status code and remark, plus payload fields kept in a
 * string map and a separate byte-array map. The Msk and MskManager methods fill it through
 * checkResult and the put methods. Callers read it back with getResCode, getResRemark and the get
 * methods.
 */
package net.bralario.msk.api;

import java.util.HashMap;
import java.util.Map;

import net.bralario.msk.data._enum.ErrorCode;
import net.bralario.msk.util.MskUtil;

public class MskResponse {
    private Map<String, String> map = new HashMap<>();
    /**
     * Kept apart from map, so the same key can hold both a string value and a byte value.
     */
    private Map<String, byte[]> btyeMap = new HashMap<>();

    public void putStringValue(String key, String value) {
        map.put(key, value);
    }
    public String getStringValue(String key) {
        return map.get(key);
    }

    public void putByteValue(String key, byte[] value) {
        btyeMap.put(key, value);
    }
    public byte[] getByteValue(String key) {
        return btyeMap.get(key);
    }

    /**
     * 检查map中的ret字段,并返回成功或失败
     *
     * @param result 通过jni交互返回的结果集
     * @return 成功:true,失败:false
     */
    public boolean checkResult(Map<String, Object> result) {
        Object retObject = result.get("ret");
        // ret may arrive as a String or as bytes; any other type, or a missing ret, becomes an
        // empty string, which makes Integer.valueOf throw NumberFormatException.
        String ret = retObject instanceof String ? (String) retObject :
                retObject instanceof byte[] ? new String((byte[])retObject) : "";

        ErrorCode rs = ErrorCode.valueOf(Integer.valueOf(ret));

        int code = rs.getCode();
        // The code comes from the ErrorCode object, whereas checkResult(int) stores the raw ret.
        this.putStringValue("code", code + "");
        this.putStringValue("remark", rs.getRemark());
        return code == 0;
    }

    /**
     * 检查ret结果,并返回成功或失败
     *
     * @param ret 通过jni交互返回的结果
     * @return 成功:true,失败:false
     */
    public boolean checkResult(int ret) {
        ErrorCode rs = ErrorCode.valueOf(ret);
        this.putStringValue("code", ret + "");
        this.putStringValue("remark", rs.getRemark());

        return ret == 0;
    }

    /**
     * 获取响应码
     *
     * @return 响应码(成功:0, 其他:失败)
     */
    public int getResCode() {
        String code = this.getStringValue("code");
        if (MskUtil.isEmptyStr(code)) {
            code = "-1";
        }
        try {
            return Integer.valueOf(code);
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * 获取响应码信息
     *
     * @return 响应码信息
     */
    public String getResRemark() {
        String remark = this.getStringValue("remark");
        return MskUtil.isEmptyStr(remark) ? null : remark;
    }
}
