// Stand-in for the app's backend server: wallet, check-in sign, rebate registrations and payouts, Alipay accounts.
package account.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Money per user: the wallet (check-in rewards in, withdrawals out) and the rebate balance
 * (rebates of registered offers in, withdrawals out). A withdrawal over the balance is refused.
 */
final class MoneyRoutes {


    static void register(StubServer s) {
        Store st = s.store();
        Content data = s.content();

        // ---- wallet ----
        s.user("app/wallet/balance", c -> Reply.ok(UserRoutes.map("balance", money(c.user().balance))));
        s.user("app/wallet/detail", c -> {
            List<Map<String, Object>> list = new ArrayList<>(c.user().walletRecords);
            Collections.reverse(list);
            return Reply.ok(UserRoutes.map("list", list));
        });
        // 提现到支付宝/微信
        s.user("app/trade/payToUser", c -> {
            Store.User u = c.user();
            BigDecimal amount = amount(c.need("amount"));
            // 微信提现退回最后一次支付的微信账户, 不带账号
            String account = "weixin".equals(c.get("payChannel")) ? c.get("account", "") : c.need("account");
            if (amount.compareTo(u.balance) > 0) {
                throw Reply.fail(2001, "余额不足");
            }
            // No money moves here. The wallet balance drops and the payout is only logged, whereas
            // a real payout would transfer the amount to the given Alipay or WeChat account.
            u.balance = u.balance.subtract(amount);
            String transId = st.newId();
            u.walletRecords.add(UserRoutes.map("title", "提现", "content", "提现成功 " + c.get("payChannel", "") + " " + account,
                    "amount", money(amount), "time", now(), "transId", transId, "type", 3));
            s.log().line("payout " + money(amount) + " to " + c.get("payChannel", "") + " " + account + " " + c.get("realName", "")
                    + " for user " + u.uid + " (transId " + transId + ")");
            return Reply.ok("提现成功", null);
        });

        // ---- WeChat pay results (the server stands in for the pay service's notice) ----
        // the app reports how the pay screen ended: errCode 0 paid, else not
        s.user("app/trade/payOver", c -> {
            String orderId = c.need("orderId");
            String errCode = c.get("errCode", "");
            st.orders.put(orderId, UserRoutes.map("uid", c.user().uid, "prepayId", c.get("prepayId", ""),
                    "paid", errCode.equals("0"), "errStr", c.get("errStr", ""), "time", c.getLong("time", System.currentTimeMillis())));
            s.log().line("pay over: order " + orderId + " errCode " + errCode + " by user " + c.user().uid);
            return Reply.ok("已收到", null);
        });
        // result "1" is paid; an order reported as not completed stays unpaid
        s.user("app/trade/getPayResult", c -> {
            String orderId = c.need("orderId");
            String prepayId = c.need("prepayId");
            c.need("payId");
            Map<String, Object> order = st.orders.get(orderId);
            // The pay service is never asked about the order. An order the app never reported
            // through payOver counts as paid, and is then stored as paid for later calls.
            boolean paid = order == null || Boolean.TRUE.equals(order.get("paid"));
            if (order == null) {
                st.orders.put(orderId, UserRoutes.map("uid", c.user().uid, "prepayId", prepayId, "paid", true,
                        "errStr", "", "time", System.currentTimeMillis()));
            }
            long id;
            try {
                id = Long.parseLong(orderId);
            } catch (NumberFormatException e) {
                throw Reply.fail(1001, "订单号格式不正确");
            }
            return Reply.ok(UserRoutes.map("time", System.currentTimeMillis(), "orderId", id, "result", paid ? "1" : "0",
                    "prepayId", prepayId, "errmsg", paid ? "" : "支付未完成"));
        });

        // ---- check-in sign, once a day ----
        // 打卡说明页 (钱包的[我的战绩], 在应用内网页中打开, 不带登录信息)
        s.open("app/promotion/getup/my", c -> {
            JsonObject sign = data.object("sign");
            String html = "<html><head><meta charset=\"utf-8\"><title>我的战绩</title></head><body>"
                    + "<h3>" + (sign.has("title") ? sign.get("title").getAsString() : "签到") + "</h3>"
                    + "<p>每天签到一次, 奖励 " + money(amount(sign.has("reward") ? sign.get("reward").getAsString() : "0.50"))
                    + " 元, 存入钱包, 可在[我的红包]中提现。</p></body></html>";
            return Reply.file(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        s.user("app/promotion/getup", c -> {
            boolean signed = c.user().signDays.contains(LocalDate.now().toString());
            return Reply.ok(signed ? "今日已签到" : "今日未签到", UserRoutes.map("signed", signed, "days", c.user().signDays.size()));
        });
        s.user("app/promotion/getup/sign", c -> {
            Store.User u = c.user();
            String today = LocalDate.now().toString();
            if (u.signDays.contains(today)) {
                throw Reply.fail(3001, "今天已经签到过了");
            }
            u.signDays.add(today);
            JsonObject sign = data.object("sign");
            BigDecimal reward = amount(sign.has("reward") ? sign.get("reward").getAsString() : "0.50");
            u.balance = u.balance.add(reward);
            u.walletRecords.add(UserRoutes.map("title", sign.has("title") ? sign.get("title").getAsString() : "签到",
                    "content", sign.has("content") ? sign.get("content").getAsString() : "签到奖励",
                    "amount", money(reward), "time", now(), "transId", st.newId(), "type", 1));
            return Reply.ok("签到成功", UserRoutes.map("amount", money(reward)));
        });

        // ---- rebates ----
        s.user("app/rebate/register", c -> {
            Store.User u = c.user();
            String platformId = c.need("platformId");
            String planId = c.get("planId", "");
            String mobile = c.get("mobile", u.mobile);
            if (registered(u, platformId, planId)) {
                throw Reply.fail(4001, "您已经注册过该平台");
            }
            JsonObject offer = offer(data, platformId, planId);
            if (offer == null) {
                throw Reply.fail(4002, "该活动不存在或已结束");
            }
            String name = ContentRoutes.str(offer, "name");
            String tag = ContentRoutes.str(offer, "tag");
            int type = offer.has("platformType") ? offer.get("platformType").getAsInt() : 1;
            String rebate = ContentRoutes.str(offer, "rebate_amt");
            BigDecimal amount = rebate == null ? BigDecimal.ZERO : amount(rebate);
            String now = LocalDate.now().toString();
            u.registrations.add(UserRoutes.map("platformId", Integer.parseInt(platformId), "planId", toInt(planId), "tag", tag,
                    "status", amount.signum() > 0 ? 1 : 0, "reg_time", now, "mobile", mobile, "again_flag", false,
                    "platformType", type, "name", name));
            if (amount.signum() > 0) {
                u.rebateBalance = u.rebateBalance.add(amount);
                u.rebates.add(UserRoutes.map("platformId", Integer.parseInt(platformId), "planId", toInt(planId), "again_flag", 0,
                        "platformType", type, "tag", tag, "rebate_time", now, "date", now, "name", name,
                        "amount", money(amount), "rebate_amt", money(amount)));
            }
            return Reply.ok("注册成功", null);
        });
        s.user("app/rebate/registerList", c -> Reply.ok(UserRoutes.map("list", reversed(c.user().registrations))));
        s.user("app/rebate/rebateList", c -> Reply.ok(UserRoutes.map("list", reversed(c.user().rebates))));
        s.user("app/rebate/balance", c -> Reply.ok(UserRoutes.map("balance", money(c.user().rebateBalance))));
        s.user("app/rebate/withdraw", c -> {
            Store.User u = c.user();
            BigDecimal amount = amount(c.need("amount"));
            String account = c.need("account");
            if (amount.compareTo(u.rebateBalance) > 0) {
                throw Reply.fail(-1, "余额不足");
            }
            // As with the wallet payout, the rebate balance drops and the payout is only logged.
            // The returned payId and open_trans_id come from the store's counter and belong to no
            // real transfer.
            u.rebateBalance = u.rebateBalance.subtract(amount);
            String payId = st.newId();
            String transId = st.newId();
            s.log().line("rebate payout " + money(amount) + " to " + c.get("payChannel", "") + " " + account + " "
                    + c.get("realName", "") + " for user " + u.uid + " (payId " + payId + ")");
            return Reply.ok("提现成功", UserRoutes.map("amount", money(amount), "payId", payId, "open_trans_id", transId));
        });

        // ---- Alipay accounts ----
        s.user("app/user/openPayAccount", c -> Reply.ok(UserRoutes.map("list", c.user().payAccounts)));
        s.user("app/user/addOpenPayAccount", c -> {
            Store.User u = c.user();
            String channel = c.get("payChannel", "alipay");
            String account = c.need("account");
            String name = c.need("name");
            for (Map<String, Object> a : u.payAccounts) {
                if (account.equals(a.get("account")) && channel.equals(a.get("payChannel"))) {
                    throw Reply.fail(5001, "该账号已添加");
                }
            }
            u.payAccounts.add(UserRoutes.map("userId", Integer.parseInt(u.uid), "payChannel", channel, "account", account,
                    "id", st.newIntId(), "name", name));
            return Reply.ok("添加成功", null);
        });
        s.user("app/user/delOpenPayAccount", c -> {
            String channel = c.get("payChannel");
            String account = c.need("account");
            boolean removed = c.user().payAccounts.removeIf(a -> account.equals(a.get("account"))
                    && (channel == null || channel.equals(a.get("payChannel"))));
            if (!removed) {
                throw Reply.fail(5002, "账号不存在");
            }
            return Reply.ok("删除成功", null);
        });
    }

    static boolean registered(Store.User u, String platformId, String planId) {
        for (Map<String, Object> r : u.registrations) {
            if (String.valueOf(r.get("platformId")).equals(platformId)
                    && (planId == null || planId.isEmpty() || String.valueOf(r.get("planId")).equals(planId))) {
                return true;
            }
        }
        return false;
    }

    /** the platform or card plan of the data file with this id */
    private static JsonObject offer(Content data, String platformId, String planId) {
        for (String list : new String[]{"platforms.list", "cards.list"}) {
            JsonElement e = data.element(list);
            if (e == null || !e.isJsonArray()) {
                continue;
            }
            for (JsonElement item : e.getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                if (platformId.equals(ContentRoutes.str(o, "platformId"))
                        && (planId == null || planId.isEmpty() || !o.has("planId") || planId.equals(ContentRoutes.str(o, "planId")))) {
                    return o;
                }
            }
        }
        return null;
    }

    private static List<Map<String, Object>> reversed(List<Map<String, Object>> list) {
        List<Map<String, Object>> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static BigDecimal amount(String text) {
        try {
            BigDecimal v = new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
            if (v.signum() <= 0) {
                throw Reply.fail(1001, "金额必须大于0");
            }
            return v;
        } catch (NumberFormatException e) {
            throw Reply.fail(1001, "金额格式不正确");
        }
    }

    /** a wallet record's time: seconds since 1970, as the wallet screen reads it (its type gives the sign of the amount) */
    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private MoneyRoutes() {
    }
}
