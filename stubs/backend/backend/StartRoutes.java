// Part of the backend stand-in (see Backend.java).
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StartRoutes {

    StartRoutes(final Backend b) {
        deviceKeyRoutes(b);
        signInRoutes(b);
    }

    // ---- device keys (StartAc, through SmkUtil and the msk library) ----

    /** the server's public key, 64 random bytes as hex, that /key/manage/export/pkValue answers */
    public final String publicKey = randomHex(64);
    /** by deviceId: keyByMk, checkValue, keyByWk, checkValueByWk as last uploaded */
    public final Map<String, Map<String, String>> deviceKeys = new LinkedHashMap<>();

    private void deviceKeyRoutes(Backend b) {
        b.on("GET", "/key/manage/export/pkValue", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) {
                return publicKey;
            }
        });
        b.on("GET", "/key/manage/storage", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Map<String, String> keys = new LinkedHashMap<>();
                for (String name : new String[]{"keyByMk", "checkValue", "keyByWk", "checkValueByWk", "deviceId"}) {
                    String value = call.str(name);
                    if (value == null || value.isEmpty()) {
                        throw new Backend.ApiError(-1, "参数错误:" + name);
                    }
                    keys.put(name, value);
                }
                deviceKeys.put(keys.remove("deviceId"), keys);
                return true;
            }
        });
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02X", x & 0xFF));
        }
        return hex.toString();
    }

    // ---- end of device keys ----

    // ---- sign-in, passwords, phone change, feedback ----

    /** A code sent for a phone: type 2 login, 3 forgot pwd, 4 set pwd, 6 old phone, 7 new phone; mode 1 SMS, 2 voice. */
    public static class SentCode {
        public int id, type, mode;
        public String phone, code;
        public boolean used;
    }

    /** every code sent, in order */
    public final List<SentCode> codes = new ArrayList<>();
    /** consIds whose old phone was checked, so that they may check a new one */
    public final Set<String> phoneChangeAllowed = new HashSet<>();
    /** feedback as posted, with the sender's consId */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** billPayNos that feedback was given for: their bills answer feedbackDesc "1" */
    public final Set<String> ratedBills = new HashSet<>();

    private final SecureRandom random = new SecureRandom();

    private void signInRoutes(final Backend b) {
        b.on("POST", "/api/cons/_login", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = b.accounts.get(call.str("phoneNo"));
                if (a == null || a.password == null || !a.password.equals(call.str("consPwd"))) {
                    throw new Backend.ApiError(-1, "手机号或密码错误");
                }
                return credentials(a);
            }
        });
        b.on("POST", "/api/cons/verifiyCode/_send", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                String phone = call.str("phoneNo");
                int type = call.integer("type", 0);
                if (type == 8) {
                    return b.mineOwn.cardCode.handle(call);
                }
                if (phone == null || !phone.matches("1\\d{10}")) {
                    throw new Backend.ApiError(-1, "手机号码格式不对");
                }
                boolean known = b.accounts.containsKey(phone);
                if ((type == 3 || type == 4 || type == 6) && !known) {
                    throw new Backend.ApiError(-1, "该手机号未注册");
                }
                if (type == 7 && known) {
                    throw new Backend.ApiError(-1, "该手机号已注册");
                }
                if (type != 2 && type != 3 && type != 4 && type != 6 && type != 7) {
                    throw new Backend.ApiError(-1, "参数错误:type");
                }
                SentCode c = new SentCode();
                c.id = b.newId();
                c.type = type;
                c.mode = call.integer("codeMode", 1);
                c.phone = phone;
                c.code = String.format("%06d", random.nextInt(1000000));
                codes.add(c);
                // Prints the code to standard output and sends no SMS or voice call, so it can
                // only be read from the console.
                System.out.println("verification code for " + phone + (c.mode == 2 ? " (voice): " : " (SMS): ") + c.code);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("verifiyCodeId", c.id);
                return data;
            }
        });
        b.on("POST", "/api/cons/verifiyCode/_check", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                String phone = call.str("phoneNo");
                int type = call.integer("type", 0);
                SentCode c = null;
                for (SentCode s : codes) {
                    if (s.id == call.integer("verifiyCodeId", 0)) c = s;
                }
                if (c == null || c.used || c.type != type || !c.phone.equals(phone) || !c.code.equals(call.str("verifiyCode"))) {
                    throw new Backend.ApiError(-1, "验证码错误");
                }
                Backend.Account a = b.accounts.get(phone);
                if (type == 2 && a == null) {
                    a = b.signUp(phone, null);
                } else if (type == 6) {
                    a = call.user();
                    if (!a.phone.equals(phone)) throw new Backend.ApiError(-1, "不是当前账号的手机号");
                    phoneChangeAllowed.add(a.consId);
                } else if (type == 7) {
                    a = call.user();
                    if (!phoneChangeAllowed.remove(a.consId)) throw new Backend.ApiError(-1, "请先验证原手机号");
                    if (b.accounts.containsKey(phone)) throw new Backend.ApiError(-1, "该手机号已注册");
                    b.accounts.remove(a.phone);
                    a.phone = phone;
                    b.accounts.put(phone, a);
                } else if (a == null) {
                    throw new Backend.ApiError(-1, "该手机号未注册");
                }
                c.used = true;
                return credentials(a);
            }
        });
        b.on("PUT", "/api/cons/pwd", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                String pwd = call.str("password");
                if (!a.phone.equals(call.str("phoneNo"))) {
                    throw new Backend.ApiError(-1, "手机号不符");
                }
                if (pwd == null || pwd.length() < 6 || pwd.length() > 16 || !pwd.equals(call.str("checkPwd"))) {
                    throw new Backend.ApiError(-1, "密码格式不对");
                }
                a.password = pwd;
                return null;
            }
        });
        b.on("POST", "/api/stations/feedback", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                if ("1".equals(call.str("type")) && (call.str("content") == null || call.str("content").isEmpty())) {
                    throw new Backend.ApiError(-1, "请描述一下");
                }
                JsonObject f = call.params.deepCopy();
                f.addProperty("consId", a.consId);
                feedbacks.add(f);
                String no = call.str("billPayNo");
                if (no != null) {
                    ratedBills.add(no);
                    for (JsonObject bill : b.mine.list(b.mine.bills, a)) {
                        if (no.equals(bill.get("billPayNo").getAsString())) {
                            bill.add("feedbackDesc", MineRoutes.dict("1", "已评价"));
                        }
                    }
                }
                return null;
            }
        });
    }

    private static Map<String, String> credentials(Backend.Account a) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("key", a.key);
        data.put("consId", a.consId);
        return data;
    }

    // ---- end of sign-in ----
}
