// Stand-in for the app's backend server: ads, splash, config, upgrade and rebate offers, handed out from the data file.
package account.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Paths whose answers are the data file's content. "{base}" in the content becomes the address
 * the app reached the server at, so images and pages are served by this server.
 */
final class ContentRoutes {

    static void register(StubServer s) {
        Content data = s.content();
        Store st = s.store();

        // 启动配置: the answer's msg carries the config text
        s.open("app/config", c -> {
            String msg = resolve(data.element("config.msg"), c);
            return Reply.ok(msg == null ? "" : msg, null);
        });
        // 升级检查
        s.open("app/upgrade", c -> Reply.ok(resolveTree(data.object("upgrade"), c)));
        // 闪屏配置
        s.open("app/ad/requestLAUNCH", c -> Reply.ok(resolveTree(data.object("launch"), c)));
        // 应用内广告 (账单详情)
        s.open("app/ad/requestInnerAd", c -> Reply.ok(resolveTree(data.object("innerAd"), c)));
        // 广告位: BannerBo.list of the type
        s.open("app/ad/requestComAd", c -> {
            String type = c.get("type");
            JsonElement list = type == null ? null : data.element("ads." + type);
            JsonObject bo = new JsonObject();
            bo.add("list", list != null && list.isJsonArray() ? resolveTree(list, c) : new JsonArray());
            return Reply.ok(bo);
        });
        // 发现页与各列表
        s.open("app/explore/explore", c -> Reply.ok(resolveTree(data.object("explore"), c)));
        s.open("app/explore/financelist", c -> Reply.ok(resolveTree(data.object("financelist"), c)));
        s.open("app/explore/loanlist", c -> Reply.ok(resolveTree(data.object("loanlist"), c)));
        s.open("app/explore/finance", c -> Reply.ok(resolveTree(data.object("financeDetail"), c)));
        s.open("app/explore/loan", c -> Reply.ok(resolveTree(data.object("loanDetail"), c)));

        // 返利平台列表 of one platformType (type; all without it): a platform the caller registered with shows is_rebate 2 (已注册)
        s.open("app/rebate/platformList", c -> {
            JsonObject bo = resolveTree(data.object("platforms"), c).getAsJsonObject();
            Store.User u = st.userByToken(c.token);
            String type = c.get("type");
            if (bo.has("list")) {
                bo.getAsJsonArray("list").asList().removeIf(e -> type != null && !type.equals(str(e.getAsJsonObject(), "platformType")));
                for (JsonElement e : bo.getAsJsonArray("list")) {
                    JsonObject p = e.getAsJsonObject();
                    if (u != null && MoneyRoutes.registered(u, str(p, "platformId"), str(p, "planId"))) {
                        p.addProperty("is_rebate", 2);
                    }
                }
            }
            return Reply.ok(bo);
        });
        // 信用卡返利列表: a plan the caller registered for shows is_rebate 1 (返利中)
        s.open("app/rebate/cardPlanList", c -> {
            JsonObject bo = resolveTree(data.object("cards"), c).getAsJsonObject();
            Store.User u = st.userByToken(c.token);
            if (bo.has("list")) {
                for (JsonElement e : bo.getAsJsonArray("list")) {
                    JsonObject p = e.getAsJsonObject();
                    if (u != null && MoneyRoutes.registered(u, str(p, "platformId"), str(p, "planId"))) {
                        p.addProperty("is_rebate", 1);
                    }
                }
            }
            return Reply.ok(bo);
        });
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String resolve(JsonElement e, Call c) {
        return e == null || e.isJsonNull() ? null : e.getAsString().replace("{base}", c.base);
    }

    private static JsonElement resolveTree(JsonElement e, Call c) {
        return JsonParser.parseString(StubServer.GSON.toJson(e).replace("{base}", c.base));
    }

    private ContentRoutes() {
    }
}
