// Stand-in for the app's backend server: categories per book (classic and new-style), their sequences and sub-categories.
package account.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Categories. Classic books (type &lt; 5) show and hide categories by moving them between the
 * Seq1 (shown) and Seq2 (hidden) sequences and may add their own; new-style books (type &gt;= 5)
 * enable and disable by used/unused sequences, delete, add primary categories from the base list
 * and keep sub-categories.
 */
final class CategoryRoutes {

    static void register(StubServer s) {
        Store st = s.store();

        // 账本分类 (NewNoteBookEntity, one entry): the book's categories in its style with their sequences
        s.user("app/book/requestCatagory", c -> {
            Store.Book b = BookRoutes.memberBook(st, c.user(), BookRoutes.bookId(c));
            return Reply.ok(UserRoutes.map("list", List.of(b.categories.listEntity(b))));
        });

        // 添加自定义分类 (classic): shown at the end of its side
        s.user("app/account/addBookCategory", c -> {
            Store.Book b = BookRoutes.writableBook(st, c.user(), BookRoutes.bookId(c));
            int rId = c.getInt("rId", -1);
            String name = c.need("cName");
            if (rId <= 0) {
                throw Reply.fail(1001, "请选择图标");
            }
            if (name.length() > 8) {
                throw Reply.fail(1401, "分类名称不能超过8个字");
            }
            int itemType = c.getInt("cType", c.getInt("itemType", String.valueOf(rId).startsWith("1")
                    ? Categories.INCOME : Categories.OUTGO));
            for (Categories.Cat other : b.categories.cats.values()) {
                if (!other.deleted && other.itemType == itemType && other.cName.equals(name)) {
                    throw Reply.fail(1402, "分类名称已存在");
                }
            }
            Categories.Cat cat = b.categories.add(st, itemType, rId, name, c.get("color"), false, true);
            String icon = c.get("icon");
            if (icon != null && !icon.trim().isEmpty()) {
                cat.icon = icon.trim();
            }
            return Reply.ok("添加成功", b.categories.classicEntity(b, cat));
        });

        // 分类排序 (classic): Seq1 shown, Seq2 hidden
        s.user("app/account/sortBookCategory", c -> {
            Store.Book b = BookRoutes.writableBook(st, c.user(), BookRoutes.bookId(c));
            b.categories.sort(c.get("incomeSeq1"), c.get("incomeSeq2"), c.get("outgoSeq1"), c.get("outgoSeq2"));
            return Reply.ok("保存成功", b.categories.listEntity(b));
        });

        // 大类排序/启用/停用 (new-style)
        s.user("app/book/sortCategory", c -> {
            Store.Book b = BookRoutes.writableBook(st, c.user(), BookRoutes.bookId(c));
            b.categories.sort(c.get("incomeUsedSeq"), c.get("incomeUnusedSeq"), c.get("outgoUsedSeq"), c.get("outgoUnusedSeq"));
            return Reply.ok("保存成功", b.categories.listEntity(b));
        });

        // 删除大类 (new-style)
        s.user("app/book/deleteBookCategory", c -> {
            int cId = c.getInt("cId", -1);
            Store.Book b = bookOfCategory(st, c.user(), cId);
            b.categories.delete(b.categories.find(cId));
            return Reply.ok("删除成功", b.categories.listEntity(b));
        });

        // 添加大类 (new-style): from the base list of the book's type
        s.user("app/book/addCategory", c -> {
            Store.Book b = BookRoutes.writableBook(st, c.user(), BookRoutes.bookId(c));
            int rId = c.getInt("rId", c.getInt("baseRid", -1));
            int base = Categories.baseType(b.aType);
            String baseName = Categories.baseName(base, rId);
            String name = c.any("cName", "baseName", "name");
            if (baseName == null && (name == null || name.trim().isEmpty())) {
                throw Reply.fail(1403, "分类不存在");
            }
            name = name == null || name.trim().isEmpty() ? baseName : name.trim();
            int itemType = c.getInt("itemType", c.getInt("cType", String.valueOf(rId).startsWith("1")
                    ? Categories.INCOME : Categories.OUTGO));
            for (Categories.Cat other : b.categories.cats.values()) {
                if (!other.deleted && other.itemType == itemType && other.cName.equals(name)) {
                    throw Reply.fail(1402, "分类已存在");
                }
            }
            Categories.Cat cat = b.categories.add(st, itemType, rId, name, null, true, true, false);
            if (baseName != null) {
                cat.cBaseName = baseName;
            }
            String icon = c.get("icon");
            if (icon != null && icon.trim().matches("\\d+")) {
                cat.iconId = Integer.parseInt(icon.trim());
            }
            Map<String, Object> out = UserRoutes.map("category", b.categories.newEntity(b, cat));
            out.put("outgoUsedSeq", Categories.join(b.categories.outgoUsed));
            out.put("outgoUnusedSeq", Categories.join(b.categories.outgoUnused));
            out.put("incomeUsedSeq", Categories.join(b.categories.incomeUsed));
            out.put("incomeUnusedSeq", Categories.join(b.categories.incomeUnused));
            return Reply.ok("添加成功", out);
        });

        // 添加子类
        s.user("app/book/addSubCategory", c -> {
            int cId = c.getInt("cId", -1);
            Store.Book b = c.has("aId") ? BookRoutes.writableBook(st, c.user(), BookRoutes.bookId(c))
                    : bookOfCategory(st, c.user(), cId);
            Categories.Cat cat = b.categories.find(cId);
            if (cat == null || cat.deleted) {
                throw Reply.fail(1403, "分类不存在");
            }
            String name = c.any("cSubName", "cName", "name");
            if (name == null || name.trim().isEmpty()) {
                throw Reply.fail(1001, "请输入子类名称");
            }
            for (Categories.Sub other : cat.subs) {
                if (!other.deleted && other.cSubName.equals(name.trim())) {
                    throw Reply.fail(1402, "子类名称已存在");
                }
            }
            int iconId = c.getInt("iconId", cat.iconId);
            Categories.Sub sub = b.categories.addSub(st, cat, name.trim(), iconId);
            return Reply.ok("添加成功", UserRoutes.map("subCategory", Categories.subEntity(b, cat, sub),
                    "subSeq", Categories.subSeq(cat)));
        });

        // 修改子类 (SubCategoryUpdateBo: data is the sub-category)
        s.user("app/book/updateSubCategory", c -> {
            int cSubId = c.getInt("cSubId", -1);
            Store.Book b = bookOfSub(st, c.user(), cSubId);
            Categories.Cat cat = b.categories.parentOf(cSubId);
            Categories.Sub sub = b.categories.findSub(cat, cSubId);
            if (sub.builtin) {
                throw Reply.fail(1405, "系统子类不能修改");
            }
            String name = c.any("cSubName", "cName", "name");
            if (name != null && !name.trim().isEmpty()) {
                sub.cSubName = name.trim();
            }
            if (c.has("iconId")) {
                sub.iconId = c.getInt("iconId", sub.iconId);
            }
            return Reply.ok("修改成功", Categories.subEntity(b, cat, sub));
        });

        // 删除子类: answers the parent's remaining sequence
        s.user("app/book/delSubCategory", c -> {
            int cSubId = c.getInt("cSubId", -1);
            Store.Book b = bookOfSub(st, c.user(), cSubId);
            Categories.Cat cat = b.categories.parentOf(cSubId);
            if (b.categories.findSub(cat, cSubId).builtin) {
                throw Reply.fail(1405, "系统子类不能删除");
            }
            b.categories.findSub(cat, cSubId).deleted = true;
            return Reply.ok("删除成功", UserRoutes.map("subSeq", Categories.subSeq(cat)));
        });
    }

    /** the user's writable book holding this category */
    private static Store.Book bookOfCategory(Store st, Store.User u, int cId) {
        for (String id : u.books) {
            Store.Book b = st.books.get(id);
            Categories.Cat cat = b == null ? null : b.categories.find(cId);
            if (cat != null && !cat.deleted) {
                return BookRoutes.writableBook(st, u, b.aId);
            }
        }
        throw Reply.fail(1403, "分类不存在");
    }

    /** the user's writable book holding this sub-category */
    private static Store.Book bookOfSub(Store st, Store.User u, int cSubId) {
        for (String id : u.books) {
            Store.Book b = st.books.get(id);
            Categories.Cat cat = b == null ? null : b.categories.parentOf(cSubId);
            if (cat != null && !b.categories.findSub(cat, cSubId).deleted) {
                return BookRoutes.writableBook(st, u, b.aId);
            }
        }
        throw Reply.fail(1404, "子类不存在");
    }

    private CategoryRoutes() {
    }
}
