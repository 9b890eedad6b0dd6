/*
 * Parses an Alipay result string into resultStatus and memo. It splits the string on "};", then
 * takes each part's key from before "={" and its value from after it; other keys are ignored.
 */
package com.elnevik.xqc.util.pay;

/**
 * 支付宝返回的结果串: resultStatus={9000};memo={...};result={...}
 * resultStatus: 9000成功, 8000处理中, 6001用户取消, 其他失败; 缺少的项为null
 */
public class ZFBPayResult {
    private String resultStatus;
    private String memo;

    public ZFBPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        String[] parts = rawResult.split("\\};");
        for (int i = 0; i < parts.length; i++) {
            int start = parts[i].indexOf("={");
            if (start < 0) {
                continue;
            }
            String value = parts[i].substring(start + 2);
            // Only the last part keeps its closing brace after the split. For example,
            // "resultStatus={9000};memo={ok}" splits into "resultStatus={9000" and "memo={ok}", so
            // memo's trailing brace is removed here.
            if (i == parts.length - 1 && value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            String key = parts[i].substring(0, start).trim();
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
