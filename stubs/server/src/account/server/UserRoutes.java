// Stand-in for the app's backend server: users, SMS codes (written to the log as the SMS service's stand-in), login, user info.
package account.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/** Paths of users and login. */
final class UserRoutes {

    static final String SMS_CODE = "app/user/getmobilevcodewith";
    static final String LOGIN = "app/user/login";
    static final String USER_INFO = "app/user/info";

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    static void register(StubServer s) {
        Store st = s.store();

        // 短信验证码: a new code for the phone, "sent" by writing it to the log
        s.open(SMS_CODE, c -> {
            String phone = c.need("phone");
            if (!PHONE.matcher(phone).matches()) {
                throw Reply.fail(1002, "手机号码格式不正确");
            }
            Store.Sms sms = new Store.Sms();
            sms.code = st.newSmsCode();
            sms.type = c.get("type", "login");
            sms.time = System.currentTimeMillis();
            st.sms.put(phone, sms);
            s.log().line("SMS to " + phone + " (" + sms.type + "): 验证码 " + sms.code);
            return Reply.ok("验证码已发送", null);
        });

        // 验证码登录: the first login creates the user with one default book
        s.open(LOGIN, c -> {
            String phone = c.need("phone");
            String code = c.any("vcode", "code", "captcha");
            if (code == null || code.trim().isEmpty()) {
                throw Reply.fail(1001, "请输入验证码");
            }
            if (!st.takeSmsCode(phone, code)) {
                throw Reply.fail(1003, "验证码错误或已过期");
            }
            Store.User u = st.byMobile.get(phone);
            if (u == null) {
                u = st.createUser(phone);
            }
            st.login(u);
            return userEntity(st, u, "登录成功");
        });

        // 用户信息
        s.user(USER_INFO, c -> userEntity(st, c.user(), "成功"));
    }

    /** UserEntity: data, uid, token and type at the top level */
    static Reply userEntity(Store st, Store.User u, String msg) {
        return Reply.ok(msg, st.userData(u))
                .top("uid", u.uid)
                .top("token", u.token)
                .top("type", 0);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private UserRoutes() {
    }
}
