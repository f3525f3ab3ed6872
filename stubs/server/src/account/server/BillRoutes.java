// Stand-in for the app's backend server: bills of a book (list and sync by lastTime, add, update, delete) and fund accounts.
package account.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bills. A book's list is either whole (status 0) or the changes since the lastTime the previous
 * answer gave (status 1), deleted bills included with deleteStatus 1 so that the app drops them.
 */
final class BillRoutes {

    static void register(StubServer s) {
        Store st = s.store();

        s.user("app/account/bookItemList", c -> {
            Store.Book b = BookRoutes.memberBook(st, c.user(), BookRoutes.bookId(c));
            boolean changesOnly = c.getInt("status", 0) == 1;
            long since = c.getLong("lastTime", 0);
            long now = System.currentTimeMillis();
            List<Bill> out = new ArrayList<>();
            for (Bill bill : st.bills.values()) {
                if (!bill.aId.equals(b.aId)) {
                    continue;
                }
                if (changesOnly ? bill.modified >= since : bill.deleteStatus == 0) {
                    out.add(bill);
                }
            }
            return Reply.ok(itemList(st, out, now));
        });

        // bills of all the user's books, whole (lastType 0) or the changes since lastTime (lastType 1) as above
        s.user("app/account/userItemListRequest", c -> {
            boolean changesOnly = c.getInt("lastType", 0) == 1;
            long since = c.getLong("lastTime", 0);
            long now = System.currentTimeMillis();
            List<Bill> out = new ArrayList<>();
            for (Bill bill : st.bills.values()) {
                if (c.user().books.contains(bill.aId) && (changesOnly ? bill.modified >= since : bill.deleteStatus == 0)) {
                    out.add(bill);
                }
            }
            return Reply.ok(itemList(st, out, now));
        });

        s.user("app/account/addItem", c -> {
            Store.User u = c.user();
            Store.Book b = BookRoutes.writableBook(st, u, BookRoutes.bookId(c));
            Bill bill = new Bill();
            bill.itemId = st.newId();
            bill.aId = b.aId;
            bill.uid = u.uid;
            fill(st, u, b, bill, c, true);
            st.bills.put(bill.itemId, bill);
            return Reply.ok("记账成功", bill.entity(st));
        });

        s.user("app/account/updateItem", c -> {
            Store.User u = c.user();
            Bill bill = bill(st, c);
            Store.Book b = BookRoutes.writableBook(st, u, bill.aId);
            fill(st, u, b, bill, c, false);
            return Reply.ok("修改成功", bill.entity(st));
        });

        s.user("app/account/deleteItem", c -> {
            Store.User u = c.user();
            Bill bill = bill(st, c);
            BookRoutes.writableBook(st, u, bill.aId);
            bill.deleteStatus = 1;
            bill.modified = System.currentTimeMillis();
            bill.mtime = bill.modified / 1000;
            return Reply.ok("删除成功", bill.entity(st));
        });

        // ---- fund accounts (资金账户) per user ----
        s.user("app/fund/fundAccount", c -> Reply.ok(UserRoutes.map("list", funds(st, c.user()))));
        s.user("app/fund/addFundAccount", c -> {
            Store.User u = c.user();
            String name = c.get("accountName");
            if (name == null || name.trim().isEmpty()) {
                throw Reply.fail(1001, "请输入账户名称");
            }
            for (Map<String, Object> other : funds(st, u)) {
                if (name.trim().equals(other.get("accountName"))) {
                    throw Reply.fail(1202, "账户名称已存在");
                }
            }
            Map<String, Object> a = fundAccount(u, name.trim(), c.getInt("accountType", 1), c.get("accountNo", ""));
            return Reply.ok("添加成功", a);
        });
        s.user("app/fund/updateFundAccount", c -> {
            Store.User u = c.user();
            funds(st, u);
            Map<String, Object> a = fund(u, c.need("accountId"));
            if (a == null) {
                throw Reply.fail(1201, "账户不存在");
            }
            if (c.has("accountType")) {
                a.put("accountType", String.valueOf(c.getInt("accountType", 1)));
            }
            return Reply.ok("修改成功", a);
        });
    }

    private static Map<String, Object> itemList(Store st, List<Bill> bills, long now) {
        List<Map<String, Object>> list = new ArrayList<>();
        long lastItemId = 0;
        for (Bill bill : bills) {
            list.add(bill.entity(st));
            lastItemId = Math.max(lastItemId, Long.parseLong(bill.itemId));
        }
        return UserRoutes.map("lastTime", String.valueOf(now), "lastItemId", lastItemId, "list", list);
    }

    private static Bill bill(Store st, Call c) {
        Bill bill = st.bills.get(c.need("itemId"));
        if (bill == null || bill.deleteStatus == 1) {
            throw Reply.fail(1301, "账单不存在");
        }
        return bill;
    }

    /** takes the bill's fields from the call; a new bill needs category, amount and date */
    private static void fill(Store st, Store.User u, Store.Book b, Bill bill, Call c, boolean isNew) {
        Categories cats = b.categories;
        String cIdText = c.get("cId");
        if (isNew || cIdText != null) {
            int cId = c.getInt("cId", -1);
            Categories.Cat cat = cats.find(cId);
            if (cat == null) {
                throw Reply.fail(1302, "分类不存在");
            }
            bill.cId = cat.cId;
            bill.cName = cat.cName;
            bill.rId = cat.rId;
            bill.color = cat.color;
            bill.cType = c.getInt("cType", c.getInt("itemType", cat.itemType));
            bill.iconId = String.valueOf(cat.iconId);
            bill.cSubId = null;
            bill.cSubName = null;
            String sub = c.get("cSubId");
            if (sub != null && !sub.trim().isEmpty() && !sub.trim().equals("null")) {
                Categories.Sub s = cats.findSub(cat, c.getInt("cSubId", -1));
                if (s == null) {
                    throw Reply.fail(1303, "子分类不存在");
                }
                bill.cSubId = String.valueOf(s.cSubId);
                bill.cSubName = s.cSubName;
                bill.iconId = String.valueOf(s.iconId);
                bill.color = s.color;
            }
        } else if (c.has("cType")) {
            bill.cType = c.getInt("cType", bill.cType);
        }
        String iconId = c.get("iconId");
        if (iconId != null && iconId.trim().matches("\\d+")) {
            bill.iconId = iconId.trim();
        }
        String amount = c.get("amount");
        if (isNew || amount != null) {
            try {
                bill.amount = Double.parseDouble(amount == null ? "" : amount.trim());
            } catch (NumberFormatException e) {
                throw Reply.fail(1304, "金额格式不正确");
            }
            if (!(bill.amount > 0)) {
                throw Reply.fail(1304, "金额必须大于0");
            }
        }
        String time = c.get("aDate");
        if (isNew || time != null) {
            LocalDate date = time == null ? LocalDate.now() : Bill.parseDate(time);
            if (date == null) {
                throw Reply.fail(1305, "日期格式不正确");
            }
            if (isNew || !date.equals(bill.date)) {
                bill.date = date;
                bill.ctime = Bill.dateSeconds(date);
            }
        }
        if (c.has("remark")) {
            bill.remark = c.get("remark");
        }
        if (c.has("virtual")) {
            bill.virtual = c.get("virtual");
        }
        if (c.has("img")) {
            String img = c.get("img");
            bill.img = img == null || img.equals("null") ? "" : img;
            bill.imgThumb = bill.img;
        }
        if (c.has("accountType")) {
            bill.accountType = c.getInt("accountType", 0);
        }
        if (c.has("accountId")) {
            bill.accountId = c.getInt("accountId", 0);
        }
        if (isNew && bill.accountId == 0) {
            bill.accountId = 1;
            bill.accountType = 1;
        }
        bill.modified = System.currentTimeMillis();
        bill.mtime = bill.modified / 1000;
    }

    static List<Map<String, Object>> funds(Store st, Store.User u) {
        if (u.fundAccounts.isEmpty()) {
            fundAccount(u, "现金", 1, "");
        }
        return u.fundAccounts;
    }

    private static Map<String, Object> fund(Store.User u, String id) {
        for (Map<String, Object> a : u.fundAccounts) {
            if (a.get("accountId").equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> fundAccount(Store.User u, String name, int type, String accountNo) {
        int next = 1;
        for (Map<String, Object> a : u.fundAccounts) {
            next = Math.max(next, Integer.parseInt((String) a.get("accountId")) + 1);
        }
        if (u.fundAccounts.isEmpty() && !name.equals("现金")) {
            fundAccount(u, "现金", 1, "");
            next = 2;
        }
        Map<String, Object> a = UserRoutes.map("accountId", String.valueOf(next), "accountName", name,
                "accountNo", accountNo == null ? "" : accountNo, "accountType", String.valueOf(type),
                "ctime", String.valueOf(System.currentTimeMillis() / 1000), "icon", "", "isChecked", false, "remark", "");
        u.fundAccounts.add(a);
        return a;
    }

    private BillRoutes() {
    }
}
