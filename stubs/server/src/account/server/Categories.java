// Stand-in for the app's backend server: a book's categories, sub-categories and their used/unused sequences.
package account.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The categories of one book. itemType 1 is income, 2 is expense (the app's cType). Each side has
 * a used sequence (shown in the record screen, in that order) and an unused one (hidden), as
 * comma-separated cIds: classic books call them incomeSeq1/incomeSeq2, outgoSeq1/outgoSeq2,
 * new-style books incomeUsedSeq/incomeUnusedSeq, outgoUsedSeq/outgoUnusedSeq.
 */
final class Categories {

    static final int INCOME = 1;
    static final int OUTGO = 2;
    /**
     * ids of the categories and sub-categories a new-style book's user adds start here (6 digits
     * or more): the app tells a built-in category by its 4-digit cId (its code) and a built-in
     * sub-category by its 5-digit cSubId, and offers no delete / edit for those
     */
    static final int CUSTOM_ID_BASE = 100000;

    static final class Sub {
        int cSubId;
        String cSubName;
        int iconId;
        String color;
        boolean deleted;
        boolean builtin;
    }

    static final class Cat {
        int cId;
        /** the base category code (e.g. 2101) */
        int rId;
        int itemType;
        String cBaseName;
        String cName;
        String color;
        int iconId;
        /** the icon name a classic book's own category was added with; else from iconId */
        String icon;
        boolean deleted;
        /** one of a new-style book's defaults: its cId is its code and it can't be deleted */
        boolean builtin;
        final List<Sub> subs = new ArrayList<>();
    }

    final Map<Integer, Cat> cats = new LinkedHashMap<>();
    final List<Integer> outgoUsed = new ArrayList<>();
    final List<Integer> outgoUnused = new ArrayList<>();
    final List<Integer> incomeUsed = new ArrayList<>();
    final List<Integer> incomeUnused = new ArrayList<>();

    // ---- default categories, by the base type of the book (11 日常 ... 16 生意) ----

    private static final Map<Integer, String[][]> BASES = new HashMap<>();
    private static final Map<Integer, String> COLORS = new HashMap<>();
    private static final Map<Integer, String[]> SUB_NAMES = new HashMap<>();

    static {
        base(11, new String[]{"1101", "1102", "1103", "1104", "1105", "1106", "1107", "1108", "1109", "1110", "1111"},
                new String[]{"工资", "奖金", "理财", "兼职", "退款", "报销", "红包", "投资收益", "利息", "意外所得", "其他收入"},
                new String[]{"2101", "2102", "2103", "2104", "2105", "2106", "2107", "2108", "2109", "2110", "2111", "2112", "2113", "2114", "2115", "2116", "2117"},
                new String[]{"餐饮", "零食烟酒", "交通", "购物", "娱乐", "住房", "通讯", "育儿", "学习", "投资", "医疗", "人情", "汽车", "旅行", "借出", "还债", "信用卡导入"});
        base(12, new String[]{"1201", "1202", "1203"},
                new String[]{"退款", "报销", "其他收入"},
                new String[]{"2201", "2202", "2203", "2204", "2205", "2206", "2207", "2208", "2209", "2210", "2211"},
                new String[]{"家居建材", "家具", "家电", "卫浴", "厨房", "水电工", "家用装饰", "人工费", "设计费", "管理费", "信用卡导入"});
        base(13, new String[]{"1301", "1302", "1303", "1304"},
                new String[]{"退款", "退税", "报销", "其他收入"},
                new String[]{"2301", "2302", "2303", "2304", "2305", "2306", "2307", "2308", "2309"},
                new String[]{"餐饮", "团费", "酒店", "交通", "娱乐", "景点门票", "旅行购物", "纪念品", "信用卡导入"});
        base(14, new String[]{"1401", "1402", "1403", "1404", "1405", "1406"},
                new String[]{"生活费", "奖学金", "兼职", "实习", "红包", "其他收入"},
                new String[]{"2401", "2402", "2403", "2404", "2405", "2406", "2407", "2408", "2409"},
                new String[]{"餐饮", "交通", "通讯", "服饰鞋包", "化妆护肤", "网费", "学费", "班费", "信用卡导入"});
        base(15, new String[]{"1501", "1502", "1503", "1504"},
                new String[]{"理财收入", "投资收入", "保险理赔", "其他收入"},
                new String[]{"2501", "2502", "2503", "2504", "2505", "2506", "2507"},
                new String[]{"理财产品", "股票", "股权", "保险", "房地产", "收藏品", "信用卡导入"});
        base(16, new String[]{"1601", "1602", "1603", "1604", "1605", "1606", "1607"},
                new String[]{"营业收入", "贷款", "融资", "理财", "退税", "公司预支", "其他收入"},
                new String[]{"2601", "2602", "2603", "2604", "2605", "2606", "2607", "2608", "2609", "2610", "2611", "2612"},
                new String[]{"员工薪资", "办公用品", "房租", "垫付", "市场营销", "税费", "运费", "进货", "差旅", "固定资产", "团建活动", "信用卡导入"});

        String colors = "1101#FF7171 1102#FAC647 1103#FFA269 1104#BBD86A 1105#95B6FE 1106#94DD66 1107#FF6A6A 1108#FFA2D7 "
                + "1109#FF7EA0 1110#8FD0F6 1111#FFB65F 2101#FFB848 2102#73DEEF 2103#ACAFFF 2104#FF85BF 2105#FFCD45 "
                + "2106#7FA1FB 2107#6FC2FD 2108#FF7687 2109#5AD8A7 2110#6BCB89 2111#6FC2FD 2112#FF7A7A 2113#C7AEF0 "
                + "2114#79CEFF 2115#FFA06F 2116#E5BE8E 2117#868DED 21011#FCCD4C 21012#FCAA4C 21013#FC774C 21014#DEBA8E "
                + "21015#89D65A 21021#FF6B6B 21022#FF7CA3 21023#73E66E 21024#FF9C6D 21025#FABA47 21026#89B4FF 21031#FF9F71 "
                + "21032#7AD1FE 21033#AF9CF8 21034#91B3FF 21035#FF5B70 21041#50DC7C 21042#FF8FCD 21043#AB97F7 21044#83CBFF "
                + "21045#FFBC44 21046#839EFF 21047#7EDFFF 21051#FF8FCD 21052#839EFF 21053#FFDD5B 21054#AB97F7 21055#41D8DC "
                + "21061#FFAB45 21062#FF87AB 21063#7CCAFF 21064#5EDFA8 21065#72A5FD 21071#839EFF 21072#80CCFF 21081#FF9E70 "
                + "21082#FF7676 21083#8AC5FF 21084#FF6A99 21085#F788CA 21086#FABA47 21087#BBD86A 21091#72A5FD 21092#75E070 "
                + "21093#79CEFF 21094#FF899D 21095#AB97F7 21101#7AD1FE 21102#FF7676 21103#FABA47 21111#BDA9FF 21112#FF8897 "
                + "21113#5CDCA5 21114#6FC2FD 21121#FF7676 21122#DD88F7 21123#51DABD 21131#FB98E2 21132#72A5FD 21133#FF7A90 "
                + "21134#DEBA8E 21135#7BC8FF 21136#FFC063 21141#6EDE95 21142#79CEFF 21143#ACAFFF 21144#7FA1FB 21145#FFAF7E "
                + "1301#95B6FE 1302#FAC647 1303#94DD66 1304#FFB65F 2301#FFB848 2302#81DE7D 2303#7FA1FB 2304#ACAFFF "
                + "2305#FFCD45 2306#79CEFF 2307#DD88F7 2308#FFAF7E 2309#868DED 1201#95B6FE 1202#94DD66 1203#FFB65F "
                + "2201#FF7D50 2202#FFAB45 2203#83CBFF 2204#72A5FD 2205#89D65A 2206#7ADDFE 2207#FF80C2 2208#41D8DC "
                + "2209#DD88F7 2210#A3A3FF 2211#868DED 22011#EDC36F 22012#FF8FCD 22013#41D8DC 22014#7AD1FE 22021#FF7676 "
                + "22022#FFA279 22023#FF87AB 22024#BBD86A 22031#70D7F8 22032#839EFF 22033#DD88F7 22034#5FDC86 22041#99B9FF "
                + "22042#FF87AB 22051#FABA47 22052#72A5FD 22061#FF8897 22062#FFDD5B 22063#BDA9FF 22064#F4CB75 1401#72A5FD "
                + "1402#FFBA43 1403#BBD86A 1404#81DE7D 1405#FF6A6A 1406#FFB65F 2401#FFB848 2402#ACAFFF 2403#6FC2FD "
                + "2404#DD88F7 2405#FF8897 2406#868DED 2407#50DC7C 2408#FFC753 2409#868DED 1501#FFA269 1502#FEC844 "
                + "1503#72A5FD 1504#FFB65F 2501#FF7676 2502#FABA47 2503#8B8FFF 2504#7AD1FE 2505#BBD86A 2506#AB97F7 "
                + "2507#868DED 1601#FF7676 1602#AB97F7 1603#75E070 1604#FFA269 1605#FAC647 1606#83CBFF 1607#FFB65F "
                + "2601#FF7676 2602#FF90DB 2603#72A5FD 2604#FABA47 2605#9CBBFF 2606#FF8FCD 2607#8EA2F4 2608#FFA279 "
                + "2609#8EE3FF 2610#FF9F71 2611#6EDE95 2612#868DED";
        for (String pair : colors.split(" ")) {
            int hash = pair.indexOf('#');
            COLORS.put(Integer.parseInt(pair.substring(0, hash)), pair.substring(hash));
        }

        // sub-categories of new-style books: code = base code * 10 + n
        SUB_NAMES.put(2101, new String[]{"早餐", "午餐", "晚餐", "夜宵", "食材"});
        SUB_NAMES.put(2102, new String[]{"零食", "饮料", "水果", "香烟", "酒水", "茶叶"});
        SUB_NAMES.put(2103, new String[]{"公交地铁", "打车", "加油", "停车", "火车飞机"});
        SUB_NAMES.put(2104, new String[]{"服饰", "鞋包", "日用品", "数码", "家电", "化妆品", "母婴用品"});
        SUB_NAMES.put(2105, new String[]{"电影", "游戏", "运动", "唱歌", "聚会"});
        SUB_NAMES.put(2106, new String[]{"房租", "房贷", "水电燃气", "物业", "维修"});
        SUB_NAMES.put(2107, new String[]{"话费", "网费"});
        SUB_NAMES.put(2108, new String[]{"奶粉", "尿布", "玩具", "早教", "衣物", "医护", "零用钱"});
        SUB_NAMES.put(2109, new String[]{"书籍", "培训", "考试", "文具", "网课"});
        SUB_NAMES.put(2110, new String[]{"股票", "基金", "其他投资"});
        SUB_NAMES.put(2111, new String[]{"挂号", "药品", "体检", "保险"});
        SUB_NAMES.put(2112, new String[]{"礼金", "请客", "孝敬"});
        SUB_NAMES.put(2113, new String[]{"保养", "维修", "车险", "洗车", "违章", "路费"});
        SUB_NAMES.put(2114, new String[]{"机票", "住宿", "门票", "当地美食", "纪念品"});
        SUB_NAMES.put(2201, new String[]{"瓷砖", "地板", "油漆", "五金"});
        SUB_NAMES.put(2202, new String[]{"沙发", "床", "柜子", "桌椅"});
        SUB_NAMES.put(2203, new String[]{"冰箱", "洗衣机", "空调", "电视"});
        SUB_NAMES.put(2204, new String[]{"洁具", "花洒"});
        SUB_NAMES.put(2205, new String[]{"橱柜", "灶具"});
        SUB_NAMES.put(2206, new String[]{"电线", "水管", "开关插座", "灯具"});
    }

    private static void base(int type, String[] in, String[] inNames, String[] out, String[] outNames) {
        BASES.put(type, new String[][]{in, inNames, out, outNames});
    }

    /** the base type (11-16) whose defaults a book of this type gets: classic 1-4 map to 11-14 */
    static int baseType(int aType) {
        if (aType >= 11 && aType <= 16) {
            return aType;
        }
        if (aType >= 1 && aType <= 4) {
            return aType + 10;
        }
        return aType == 5 ? 16 : 11;
    }

    static String color(int code) {
        String c = COLORS.get(code);
        return c == null ? "#868DED" : c;
    }

    /** the base name of a code in a base type, or null */
    static String baseName(int baseType, int code) {
        String[][] t = BASES.get(baseType);
        if (t == null) {
            return null;
        }
        for (int side = 0; side <= 2; side += 2) {
            for (int i = 0; i < t[side].length; i++) {
                if (Integer.parseInt(t[side][i]) == code) {
                    return t[side + 1][i];
                }
            }
        }
        return null;
    }

    /** fills a new book with its type's default categories, all used; new-style books get sub-categories */
    static void fillDefaults(Store st, Store.Book b) {
        String[][] t = BASES.get(baseType(b.aType));
        boolean subs = b.aType >= 5;
        for (int i = 0; i < t[0].length; i++) {
            b.categories.add(st, INCOME, Integer.parseInt(t[0][i]), t[1][i], color(Integer.parseInt(t[0][i])), subs, true, subs);
        }
        for (int i = 0; i < t[2].length; i++) {
            b.categories.add(st, OUTGO, Integer.parseInt(t[2][i]), t[3][i], color(Integer.parseInt(t[2][i])), subs, true, subs);
        }
    }

    /** adds a category at the end of its side's used (or unused) sequence */
    Cat add(Store st, int itemType, int rId, String name, String color, boolean withSubs, boolean used) {
        return add(st, itemType, rId, name, color, withSubs, used, false);
    }

    /**
     * builtin: a new-style book's default, with its code as cId and its sub-categories' codes as
     * cSubIds; a category added in a new-style book (withSubs) gets an id from CUSTOM_ID_BASE
     */
    Cat add(Store st, int itemType, int rId, String name, String color, boolean withSubs, boolean used, boolean builtin) {
        Cat c = new Cat();
        c.cId = builtin ? rId : withSubs ? CUSTOM_ID_BASE + st.newIntId() : st.newIntId();
        c.builtin = builtin;
        c.rId = rId;
        c.itemType = itemType;
        c.cBaseName = name;
        c.cName = name;
        c.color = color == null || color.isEmpty() ? color(rId) : color;
        c.iconId = rId;
        String[] names = withSubs ? SUB_NAMES.get(rId) : null;
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                Sub sub = addSub(st, c, names[i], rId * 10 + i + 1);
                if (builtin) {
                    sub.cSubId = sub.iconId;
                    sub.builtin = true;
                }
            }
        }
        cats.put(c.cId, c);
        (used ? used(itemType) : unused(itemType)).add(c.cId);
        return c;
    }

    Sub addSub(Store st, Cat parent, String name, int iconId) {
        Sub s = new Sub();
        s.cSubId = CUSTOM_ID_BASE + st.newIntId();
        s.cSubName = name;
        s.iconId = iconId;
        s.color = COLORS.containsKey(iconId) ? COLORS.get(iconId) : parent.color;
        parent.subs.add(s);
        return s;
    }

    List<Integer> used(int itemType) {
        return itemType == INCOME ? incomeUsed : outgoUsed;
    }

    List<Integer> unused(int itemType) {
        return itemType == INCOME ? incomeUnused : outgoUnused;
    }

    Cat find(int cId) {
        return cats.get(cId);
    }

    /** the category holding this sub-category, or null */
    Cat parentOf(int cSubId) {
        for (Cat c : cats.values()) {
            for (Sub s : c.subs) {
                if (s.cSubId == cSubId) {
                    return c;
                }
            }
        }
        return null;
    }

    Sub findSub(Cat c, int cSubId) {
        for (Sub s : c.subs) {
            if (s.cSubId == cSubId) {
                return s;
            }
        }
        return null;
    }

    /** removes a category from the sequences and marks it deleted (bills keep their cId) */
    void delete(Cat c) {
        if (c.builtin) {
            throw Reply.fail(1405, "系统分类不能删除");
        }
        c.deleted = true;
        used(c.itemType).remove(Integer.valueOf(c.cId));
        unused(c.itemType).remove(Integer.valueOf(c.cId));
    }

    /**
     * takes a new order from the app: each side's used and unused sequences. Unknown ids are
     * dropped; categories the app left out keep their place at the end of the unused sequence.
     */
    void sort(String incomeUsedSeq, String incomeUnusedSeq, String outgoUsedSeq, String outgoUnusedSeq) {
        reorder(INCOME, incomeUsedSeq, incomeUnusedSeq);
        reorder(OUTGO, outgoUsedSeq, outgoUnusedSeq);
    }

    private void reorder(int itemType, String usedSeq, String unusedSeq) {
        if (blank(usedSeq) && blank(unusedSeq)) {
            return; // nothing sent for this side: it stays as it is
        }
        List<Integer> before = new ArrayList<>(used(itemType));
        before.addAll(unused(itemType));
        List<Integer> newUsed = ids(usedSeq, itemType, new ArrayList<>());
        List<Integer> newUnused = ids(unusedSeq, itemType, newUsed);
        for (Integer id : before) {
            if (!newUsed.contains(id) && !newUnused.contains(id)) {
                (blank(usedSeq) ? newUsed : newUnused).add(id);
            }
        }
        used(itemType).clear();
        used(itemType).addAll(newUsed);
        unused(itemType).clear();
        unused(itemType).addAll(newUnused);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private List<Integer> ids(String seq, int itemType, List<Integer> taken) {
        List<Integer> out = new ArrayList<>();
        if (seq == null) {
            return out;
        }
        for (String part : seq.split(",")) {
            try {
                Integer id = Integer.valueOf(part.trim());
                Cat c = cats.get(id);
                if (c != null && !c.deleted && c.itemType == itemType && !out.contains(id) && !taken.contains(id)) {
                    out.add(id);
                }
            } catch (NumberFormatException ignored) {
                // an empty sequence
            }
        }
        return out;
    }

    static String join(List<Integer> ids) {
        StringBuilder s = new StringBuilder();
        for (Integer id : ids) {
            if (s.length() > 0) {
                s.append(',');
            }
            s.append(id);
        }
        return s.toString();
    }

    /** the used sub-categories of a category, in order, as a comma-separated seq */
    static String subSeq(Cat c) {
        List<Integer> ids = new ArrayList<>();
        for (Sub s : c.subs) {
            if (!s.deleted) {
                ids.add(s.cSubId);
            }
        }
        return join(ids);
    }

    /** a classic book's category (the app's CategoryEntity) */
    Map<String, Object> classicEntity(Store.Book b, Cat c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cId", c.cId);
        m.put("aId", b.aId);
        m.put("rId", c.rId);
        m.put("cType", c.itemType);
        m.put("itemType", c.itemType);
        m.put("bType", baseType(b.aType));
        m.put("cName", c.cName);
        m.put("cBaseName", c.cBaseName);
        m.put("color", c.color);
        m.put("icon", c.icon != null ? c.icon : "icon_" + c.iconId + ".png");
        m.put("iconId", c.iconId);
        m.put("level", 1);
        m.put("deleteStatus", c.deleted ? "1" : "0");
        return m;
    }

    /** a new-style book's category (the app's NewCategaryEntity) with its sub-categories */
    Map<String, Object> newEntity(Store.Book b, Cat c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("aId", b.aId);
        m.put("cId", c.cId);
        m.put("rId", c.rId);
        m.put("bType", baseType(b.aType));
        m.put("cBaseName", c.cBaseName);
        m.put("cName", c.cName);
        m.put("itemType", c.itemType);
        m.put("color", c.color);
        m.put("iconId", c.iconId);
        m.put("icon", "icon_" + c.iconId + ".png");
        m.put("level", 1);
        m.put("subSeq", subSeq(c));
        m.put("deleteStatus", c.deleted ? "1" : "0");
        List<Map<String, Object>> subs = new ArrayList<>();
        for (Sub s : c.subs) {
            subs.add(subEntity(b, c, s));
        }
        m.put("subCategory", subs);
        return m;
    }

    /** a sub-category (the app's SubCategoryBo) */
    static Map<String, Object> subEntity(Store.Book b, Cat c, Sub s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cSubId", String.valueOf(s.cSubId));
        m.put("iconId", s.iconId);
        m.put("cSubName", s.cSubName);
        m.put("itemType", c.itemType);
        m.put("color", s.color);
        m.put("level", 2);
        m.put("deleteStatus", s.deleted ? "1" : "0");
        m.put("aId", b.aId);
        m.put("cId", c.cId);
        return m;
    }

    /**
     * the book's category list entry, with the sequences under both names (classic ATypeListEntity,
     * new-style ATypeBookListEntity) and the categories in the book's style
     */
    Map<String, Object> listEntity(Store.Book b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("aId", b.aId);
        m.put("aType", b.aType);
        m.put("aname", b.aname);
        m.put("incomeUsedSeq", join(incomeUsed));
        m.put("incomeUnusedSeq", join(incomeUnused));
        m.put("outgoUsedSeq", join(outgoUsed));
        m.put("outgoUnusedSeq", join(outgoUnused));
        m.put("incomeSeq1", join(incomeUsed));
        m.put("incomeSeq2", join(incomeUnused));
        m.put("outgoSeq1", join(outgoUsed));
        m.put("outgoSeq2", join(outgoUnused));
        List<Map<String, Object>> list = new ArrayList<>();
        if (b.aType >= 5) {
            for (Cat c : cats.values()) {
                list.add(newEntity(b, c));
            }
        } else {
            for (Cat c : cats.values()) {
                if (!c.deleted) {
                    list.add(classicEntity(b, c));
                }
            }
        }
        m.put("category", list);
        return m;
    }
}
