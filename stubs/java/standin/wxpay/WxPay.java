// Stand-in for the WeChat pay SDK and the WeChat app behind it: a pay request is answered as WeChat
// does, by opening the app's <package>.wxapi.WXPayEntryActivity with the result code. It answers
// unpaid (-2, the user cancelled; -1 for a request without prepayId or sign); only a test's own
// call may set nextPaid.
package standin.wxpay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class WxPay {
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;
    private static final String EXTRA_ERR_CODE = "wxpay_err_code";

    /** Set by tests only: the next pay request is paid. */
    public static boolean nextPaid;

    public static class Req {
        public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
    }

    public static void sendReq(Context context, Req req) {
        // Only prepayId and sign are checked, and only for being empty, while WeChat verifies the
        // signature over the request's fields.
        int errCode = TextUtils.isEmpty(req.prepayId) || TextUtils.isEmpty(req.sign) ? ERR_COMM
                : nextPaid ? ERR_OK : ERR_USER_CANCEL;
        nextPaid = false;
        Intent answer = new Intent().setClassName(context.getPackageName(),
                context.getPackageName() + ".wxapi.WXPayEntryActivity");
        answer.putExtra(EXTRA_ERR_CODE, errCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(answer);
    }

    /** the result code WeChat put in the intent that opened the pay entry page */
    public static int getErrCode(Intent intent) {
        return intent.getIntExtra(EXTRA_ERR_CODE, ERR_COMM);
    }
}
