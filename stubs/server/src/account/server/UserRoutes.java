// Stand-in for the app's backend server: users, SMS codes (written to the log as the SMS service's stand-in), login, user info.
package account.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/** Paths of users and login. */
final class UserRoutes {

    static final String SMS_CODE = "app/user/getmobilevcodewith";
    static final String LOGIN = "app/user/captchaLogin";
    static final String USER_INFO = "app/user/requestUserInfo";

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    static void register(StubServer s) {
        Store st = s.store();

        // 短信验证码: a new code for the phone, "sent" by writing it to the log
        s.open(SMS_CODE, c -> {
            String phone = c.need("mobile");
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
            String phone = c.need("mobile");
            String code = c.get("vcode");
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

        // 修改昵称
        s.user("app/user/mNickname", c -> {
            String nick = c.get("nickname");
            if (nick == null || nick.trim().isEmpty()) {
                throw Reply.fail(1001, "昵称不能为空");
            }
            if (nick.trim().length() > 12) {
                throw Reply.fail(1004, "昵称不能超过12个字");
            }
            c.user().nickname = nick.trim();
            return Reply.ok("修改成功", null);
        });

        // 修改头像: the URL of an uploaded image
        s.user("app/user/mPhoto", c -> {
            String url = c.get("avatarurl");
            if (url == null || url.trim().isEmpty()) {
                throw Reply.fail(1001, "请选择头像");
            }
            c.user().avatarurl = url.trim();
            return Reply.ok("修改成功", null);
        });

        // 绑定/更换手机号: the code of the new phone
        s.user("app/user/bindPhoneRequest", c -> {
            Store.User u = c.user();
            String phone = c.get("mobile");
            String code = c.get("vcode");
            if (phone == null || !PHONE.matcher(phone.trim()).matches()) {
                throw Reply.fail(1002, "手机号码格式不正确");
            }
            phone = phone.trim();
            Store.User other = st.byMobile.get(phone);
            if (other != null && other != u) {
                throw Reply.fail(1005, "该手机号已被其他账号绑定");
            }
            if (!st.takeSmsCode(phone, code)) {
                throw Reply.fail(1003, "验证码错误或已过期");
            }
            st.byMobile.remove(u.mobile);
            u.mobile = phone;
            st.byMobile.put(phone, u);
            return Reply.ok("绑定成功", null);
        });

        // 取盐 (SaltEntity at the top level): the user's salt and a new one
        s.open("app/user/initlogin", c -> {
            Store.User u = st.byMobile.get(c.need("mobile"));
            if (u == null) {
                throw Reply.fail(1006, "该手机号未注册");
            }
            return Reply.ok(null).top("salt", u.salt).top("newsalt", st.newToken().substring(0, 16));
        });

        // 修改密码: the old hash must match the stored one when there is one
        s.user("app/user/updatePwd", c -> {
            Store.User u = c.user();
            String phone = c.get("mobile");
            if (phone != null && !phone.trim().equals(u.mobile)) {
                throw Reply.fail(1007, "手机号与当前账号不一致");
            }
            String old = c.get("pwd", "");
            if (!u.pwd.isEmpty() && !u.pwd.equals(old)) {
                throw Reply.fail(1008, "原密码错误");
            }
            String hash = c.get("newpwd");
            if (hash == null || hash.trim().isEmpty()) {
                throw Reply.fail(1001, "请输入新密码");
            }
            u.pwd = hash.trim();
            u.salt = c.get("newsalt", "");
            return Reply.ok("密码修改成功", null);
        });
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
