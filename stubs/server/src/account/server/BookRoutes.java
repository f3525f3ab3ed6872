// Stand-in for the app's backend server: books, their members, share links and permissions.
package account.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Books. The owner may rename, delete, share and set permissions; members may leave. A share
 * link holds a token valid for a day; whoever opens it (with their login token) joins the book.
 */
final class BookRoutes {

    static final long SHARE_VALID_MILLIS = 24 * 60 * 60 * 1000L;
    /** the invite link's path: opened with a login token, it makes the opener a member */
    static final String JOIN = "app/account/joinBook";

    static void register(StubServer s) {
        Store st = s.store();

        s.user("app/account/addBook", c -> {
            int aType = c.getInt("aType", c.getInt("type", 1));
            String name = c.any("aname", "name", "aName");
            if (name == null || name.trim().isEmpty()) {
                name = defaultName(aType);
            }
            Store.Book b = st.createBook(c.user(), aType, name.trim(), c.get("remark", name.trim()));
            return Reply.ok("创建成功", st.bookEntity(b, c.user()));
        });

        s.user("app/account/updateBook", c -> {
            Store.Book b = ownBook(st, c.user(), bookId(c));
            String name = c.any("aname", "name", "aName");
            if (name != null) {
                if (name.trim().isEmpty()) {
                    throw Reply.fail(1001, "账本名称不能为空");
                }
                b.aname = name.trim();
            }
            if (c.has("remark")) {
                b.remark = c.get("remark");
            }
            return Reply.ok("修改成功", st.bookEntity(b, c.user()));
        });

        s.user("app/account/deleteBook", c -> {
            Store.User u = c.user();
            Store.Book b = memberBook(st, u, bookId(c));
            if (!b.owner.equals(u.uid)) {
                // a member deleting a shared book leaves it
                leave(st, b, u);
                return Reply.ok("已退出账本", null);
            }
            if (u.books.size() <= 1) {
                throw Reply.fail(1101, "至少保留一个账本");
            }
            for (String uid : new ArrayList<>(b.members.keySet())) {
                Store.User m = st.users.get(uid);
                if (m != null) {
                    m.books.remove(b.aId);
                }
            }
            st.books.remove(b.aId);
            st.bills.values().removeIf(bill -> bill.aId.equals(b.aId));
            st.shares.values().removeIf(id -> id.equals(b.aId));
            return Reply.ok("删除成功", null);
        });

        s.user("app/account/quitBook", c -> {
            Store.User u = c.user();
            Store.Book b = memberBook(st, u, bookId(c));
            if (b.owner.equals(u.uid)) {
                throw Reply.fail(1102, "创建者不能退出账本");
            }
            leave(st, b, u);
            return Reply.ok("已退出账本", null);
        });

        s.user("app/account/sortBook", c -> {
            Store.User u = c.user();
            String seq = c.any("seq", "aIds", "sort", "ids");
            if (seq == null) {
                throw Reply.fail(1001, "参数错误: seq");
            }
            List<String> order = new ArrayList<>();
            for (String id : seq.split(",")) {
                String t = id.trim();
                if (u.books.contains(t) && !order.contains(t)) {
                    order.add(t);
                }
            }
            for (String id : u.books) {
                if (!order.contains(id)) {
                    order.add(id);
                }
            }
            u.books.clear();
            u.books.addAll(order);
            return Reply.ok("排序成功", UserRoutes.map("list", st.bookList(u)));
        });

        s.user("app/account/members", c -> {
            Store.Book b = memberBook(st, c.user(), bookId(c));
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map.Entry<String, Integer> m : b.members.entrySet()) {
                if (!m.getKey().equals(b.owner)) {
                    members.add(member(st, b, m.getKey()));
                }
            }
            return Reply.ok(UserRoutes.map("owner", member(st, b, b.owner), "members", members,
                    "own", b.owner.equals(c.user().uid)));
        });

        s.user("app/account/shareBook", c -> {
            Store.Book b = memberBook(st, c.user(), bookId(c));
            if (!b.owner.equals(c.user().uid)) {
                throw Reply.fail(1103, "只有创建者可以邀请成员");
            }
            String stoken = st.newToken();
            long now = System.currentTimeMillis();
            st.shares.put(stoken, b.aId);
            st.shareTimes.put(stoken, now);
            String url = c.base + JOIN + "?stoken=" + stoken;
            return Reply.ok(UserRoutes.map("stoken", stoken, "stime", now, "url", url));
        });

        // opening the share link: the opener (by login token) joins the book
        s.user(JOIN, c -> {
            Store.User u = c.user();
            String stoken = c.need("stoken");
            String aId = st.shares.get(stoken);
            Long time = st.shareTimes.get(stoken);
            Store.Book b = aId == null ? null : st.books.get(aId);
            if (b == null || time == null || System.currentTimeMillis() - time > SHARE_VALID_MILLIS) {
                throw Reply.fail(1104, "邀请链接已失效");
            }
            if (!b.members.containsKey(u.uid)) {
                b.members.put(u.uid, 1);
                b.joined.put(u.uid, System.currentTimeMillis() / 1000);
                u.books.add(b.aId);
            }
            return Reply.ok("已加入账本《" + b.aname + "》", st.bookEntity(b, u));
        });

        // 成员权限: perm 0 takes the member out of the book
        s.user("app/account/permission", c -> {
            Store.Book b = ownBook(st, c.user(), bookId(c));
            String uid = c.need("uid");
            Store.User m = st.users.get(uid);
            if (m == null || !b.members.containsKey(uid) || uid.equals(b.owner)) {
                throw Reply.fail(1105, "该用户不是账本成员");
            }
            if (c.getInt("perm", 1) == 0) {
                leave(st, b, m);
                return Reply.ok("已移出账本", null);
            }
            b.members.put(uid, 1);
            return Reply.ok("设置成功", member(st, b, uid));
        });
    }

    static String bookId(Call c) {
        return c.need("aId");
    }

    /** a book the user is a member of */
    static Store.Book memberBook(Store st, Store.User u, String aId) {
        Store.Book b = aId == null ? null : st.books.get(aId.trim());
        if (b == null) {
            throw Reply.fail(1100, "账本不存在");
        }
        if (!b.members.containsKey(u.uid)) {
            throw Reply.fail(6001, "您不是该账本的成员");
        }
        return b;
    }

    /** a book the user owns */
    static Store.Book ownBook(Store st, Store.User u, String aId) {
        Store.Book b = memberBook(st, u, aId);
        if (!b.owner.equals(u.uid)) {
            throw Reply.fail(1107, "只有账本创建者可以操作");
        }
        return b;
    }

    /** a book the user may write to (owner, or member with permission 1) */
    static Store.Book writableBook(Store st, Store.User u, String aId) {
        Store.Book b = memberBook(st, u, aId);
        Integer perm = b.members.get(u.uid);
        if (perm == null || perm == 0) {
            throw Reply.fail(1108, "您没有该账本的记账权限");
        }
        return b;
    }

    private static void leave(Store st, Store.Book b, Store.User u) {
        b.members.remove(u.uid);
        b.joined.remove(u.uid);
        u.books.remove(b.aId);
    }

    private static Map<String, Object> member(Store st, Store.Book b, String uid) {
        Store.User u = st.users.get(uid);
        return UserRoutes.map("uid", uid, "nickname", u == null ? "" : u.nickname,
                "avatarurl", u == null ? "" : u.avatarurl, "mobile", u == null ? "" : u.mobile,
                "perm", b.members.getOrDefault(uid, 0), "own", uid.equals(b.owner),
                "ctime", b.joined.getOrDefault(uid, b.ctime));
    }

    static String defaultName(int aType) {
        switch (aType) {
            case 2: return "装修账本";
            case 3: return "旅行账本";
            case 4: return "校园账本";
            case 12: return "房屋装修";
            case 13: return "旅行时光";
            case 14: return "校园时代";
            case 15: return "投资理财";
            case 16: return "生意兴隆";
            case 11: return "日常生活";
            default: return "日常账本";
        }
    }

    private BookRoutes() {
    }
}
