// Stand-in for the Alipay SDK's pay call and the Alipay app behind it: a pay request is answered
// with Alipay's raw result string, resultStatus={..};memo={..};result={..}. It answers unpaid (6001,
// the user left the payment); only a test's own call may set nextPaid.
package standin.alipay;

public class AliPay {
    /** Set by tests only: the next pay request is paid (9000). */
    public static boolean nextPaid;

    /** Blocks like the SDK does, so it is called off the main thread. */
    public static String pay(String orderInfo) {
        String status;
        String memo;
        String result = "";
        if (orderInfo == null || orderInfo.isEmpty()) {
            status = "4000";
            memo = "订单信息错误";
        } else if (nextPaid) {
            status = "9000";
            memo = "";
            // A paid answer echoes the order info as its result, while Alipay puts its own signed
            // response there.
            result = orderInfo;
        } else {
            status = "6001";
            memo = "用户中途取消";
        }
        nextPaid = false;
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
