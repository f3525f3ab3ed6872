/*
 * Maps small integer codes to display resources: book names, drawable ids for icons and for header
 * and asset backgrounds, a fallback category entity, and hex colours keyed by category icon id.
 * Each method is static, works only on its arguments and shares no state, so calls can come in any
 * order. Book type codes 1–4 and 11–16 recur across the switches, and the background methods also
 * handle 5. Most methods return a fixed default for an unlisted code instead of failing.
 */
package cn.galdalix.account.android.utils;

import cn.galdalix.account.android.R;

import com.component.model.db.NewCategaryEntity;
import com.component.util.StringUtil;

import java.util.HashMap;

public class ResourceManager {


    /**
     * Returns the book name for a type code; 1–4 and 11–16 each have a name of their own.
     */
    public static String getResValuByIndex(int index) {

        // With no default branch, this starting value is the result for every unlisted code, such
        // as 0, 5 or 17, and it matches what code 1 returns.
        String defaultres = "日常账本";
        switch (index) {
            case 1:
                defaultres = "日常账本";
                break;
            case 2:
                defaultres = "装修账本";
                break;
            case 3:
                defaultres = "旅行账本";
                break;
            case 4:
                defaultres = "校园账本";
                break;
            // The 11–16 names are a separate set; code 11 does not reuse the text of code 1.
            case 11:
                defaultres = "日常生活";
                break;
            case 12:
                defaultres = "房屋装修";
                break;
            case 13:
                defaultres = "旅行时光";
                break;
            case 14:
                defaultres = "校园时代";
                break;
            case 15:
                defaultres = "投资理财";
                break;
            case 16:
                defaultres = "生意兴隆";
                break;
        }

        return defaultres;


    }

    /**
     * Returns the small icon drawable for a book type and covers the same codes as
     * getResValuByIndex.
     */
    public static int getResbyIndexSmall(int index) {

        // Unlisted codes keep icon_rc, the same drawable as code 1; for example,
        // getResbyIndexSmall(6) returns R.drawable.icon_rc.
        int defaultres = R.drawable.icon_rc;
        switch (index) {
            case 1:
                defaultres = R.drawable.icon_rc;
                break;
            case 2:
                defaultres = R.drawable.icon_zx;
                break;
            case 3:
                defaultres = R.drawable.icon_lx;
                break;
            case 4:
                defaultres = R.drawable.icon_xy;
                break;
            // Codes 11–14 use the n-prefixed counterparts of the 1–4 drawables, while 15 and 16
            // have icons that appear nowhere in the 1–4 range.
            case 11:
                defaultres = R.drawable.icon_nrc;
                break;
            case 12:
                defaultres = R.drawable.icon_nzx;
                break;
            case 13:
                defaultres = R.drawable.icon_nlx;
                break;
            case 14:
                defaultres = R.drawable.icon_nxy;
                break;
            case 15:
                defaultres = R.drawable.icon_tz;
                break;
            case 16:
                defaultres = R.drawable.icon_sy;
                break;
        }

        return defaultres;


    }


    /**
     * Picks the large header background for a book type. The pairs 1 and 11, 2 and 12, 3 and 13,
     * and 4 and 14 each share a drawable, 5 and 16 share home_bg_n_sy_max, and only 15 gives
     * home_bg_n_lc_max.
     */
    public static int getBookBgOfTop(int bookType) {

        int bgId = R.drawable.home_bg_n_sy_max;
        // An unlisted code such as 0 or 7 reaches the default branch and gets home_bg_n_rc_max,
        // the same as code 1.
        switch (bookType) {
            case 1:
                bgId = R.drawable.home_bg_n_rc_max;
                break;
            case 2:
                bgId = R.drawable.home_bg_n_zx_max;
                break;
            case 3:
                bgId = R.drawable.home_bg_n_lx_max;
                break;
            case 4:
                bgId = R.drawable.home_bg_n_xy_max;
                break;
            case 5:
                bgId = R.drawable.home_bg_n_sy_max;
                break;
            case 11:
                bgId = R.drawable.home_bg_n_rc_max;
                break;
            case 12:
                bgId = R.drawable.home_bg_n_zx_max;
                break;
            case 13:
                bgId = R.drawable.home_bg_n_lx_max;
                break;
            case 14:
                bgId = R.drawable.home_bg_n_xy_max;
                break;
            case 15:
                bgId = R.drawable.home_bg_n_lc_max;
                break;
            case 16:
                bgId = R.drawable.home_bg_n_sy_max;
                break;
            default:
                bgId = R.drawable.home_bg_n_rc_max;
                break;
        }

        return bgId;
    }

    /**
     * Smaller counterpart of getBookBgOfTop, built on the home_bg_n_* drawables without the _max
     * suffix; codes 3 and 13 use the lv drawable here.
     */
    public static int getAccountTypeBgOfTop(int bookType) {

        int bgId = R.drawable.home_bg_n_sy;
        // There is no case 11, so code 11 reaches the default branch and gets home_bg_n_rc, the
        // same result as code 1.
        switch (bookType) {
            case 1:
                bgId = R.drawable.home_bg_n_rc;
                break;
            case 2:
                bgId = R.drawable.home_bg_n_zx;
                break;
            case 3:
                bgId = R.drawable.home_bg_n_lv;
                break;
            case 4:
                bgId = R.drawable.home_bg_n_xy;
                break;
            case 5:
                bgId = R.drawable.home_bg_n_sy;
                break;
            case 12:
                bgId = R.drawable.home_bg_n_zx;
                break;
            case 13:
                bgId = R.drawable.home_bg_n_lv;
                break;
            case 14:
                bgId = R.drawable.home_bg_n_xy;
                break;
            case 15:
                bgId = R.drawable.home_bg_n_lc;
                break;
            case 16:
                bgId = R.drawable.home_bg_n_sy;
                break;
            default:
                bgId = R.drawable.home_bg_n_rc;
                break;
        }

        return bgId;
    }

    /**
     * Picks the trend header background with the same pairing: 2/12, 3/13 and 4/14 share
     * drawables, 5 and 16 give home_bg_tend_nsy, and 15 gives home_bg_tend_nlc.
     */
    public static int getTrendBgOfTop(int trendType) {

        int bgTrendId = R.drawable.home_bg_tend_nsy;
        switch (trendType) {
            case 1:
                bgTrendId = R.drawable.home_bg_tend_nrc;
                break;
            case 2:
                bgTrendId = R.drawable.home_bg_tend_nzx;
                break;
            case 3:
                bgTrendId = R.drawable.home_bg_tend_nlx;
                break;
            case 4:
                bgTrendId = R.drawable.home_bg_tend_nxy;
                break;
            case 5:
                bgTrendId = R.drawable.home_bg_tend_nsy;
                break;
            case 12:
                bgTrendId = R.drawable.home_bg_tend_nzx;
                break;
            case 13:
                bgTrendId = R.drawable.home_bg_tend_nlx;
                break;
            case 14:
                bgTrendId = R.drawable.home_bg_tend_nxy;
                break;
            case 15:
                bgTrendId = R.drawable.home_bg_tend_nlc;
                break;
            case 16:
                bgTrendId = R.drawable.home_bg_tend_nsy;
                break;
            // Code 11 has no case of its own; it arrives here and gets home_bg_tend_nrc, the same
            // as code 1.
            default:
                bgTrendId = R.drawable.home_bg_tend_nrc;
                break;
        }

        return bgTrendId;
    }

    /**
     * Returns the card background for an asset type; types 2 to 5 each have their own drawable.
     */
    public static int getAssertBgbyType(int assertype) {


        int assert_bg = R.drawable.bg_assert_waller;
        // There is no default branch, so type 1 and any other unlisted value, such as 0 or 6, keep
        // bg_assert_waller.
        switch (assertype) {
            case 2:
                assert_bg = R.drawable.bg_assert_cx;
                break;
            case 3:
                assert_bg = R.drawable.bg_assert_xy;
                break;
            case 4:
                assert_bg = R.drawable.bg_assert_wechat;
                break;
            case 5:
                assert_bg = R.drawable.bg_assert_alipay;
                break;

        }

        return assert_bg;
    }

    /**
     * Icon counterpart of getAssertBgbyType over the same codes 2 to 5; keep the two switches in
     * step when adding a type, so that a card's icon and background agree.
     */
    public static int getAssertIconbyType(int assertype) {


        int assert_icon = R.drawable.icon_assert_xj;
        // Unlisted types, including 1, keep icon_assert_xj; for example, getAssertIconbyType(9)
        // returns R.drawable.icon_assert_xj.
        switch (assertype) {
            case 2:
                assert_icon = R.drawable.icon_assert_cx;
                break;
            case 3:
                assert_icon = R.drawable.icon_assert_xy;
                break;
            case 4:
                assert_icon = R.drawable.icon_assert_wechat;
                break;
            case 5:
                assert_icon = R.drawable.icon_assert_alipay;
                break;

        }

        return assert_icon;
    }

    /**
     * Builds a fallback category for a book type code in 11–16. flag == 2 picks the name 信用卡导入 and
     * an id starting with 2; any other flag picks the name 其他收入 and an id starting with 1.
     */
    public static NewCategaryEntity getPravityComType(int comtype, int flag) {

        NewCategaryEntity cateinfo = new NewCategaryEntity();
        // The name is set before the switch, so it is filled in even when comtype matches no case.
        cateinfo.cBaseName = flag == 2 ? "信用卡导入" : "其他收入";
        // Only cases 11–16 set iconId; for other codes, such as 1 to 4, it keeps whatever value a
        // new NewCategaryEntity holds.
        switch (comtype) {
            case 11: {

                // The id's hundreds digit follows comtype's last digit. Every id chosen here is a
                // findColorValue key: the flag-2 ids map to #868DED and the others map to #FFB65F.
                cateinfo.iconId = flag == 2 ? 2117 : 1111;

                break;
            }
            case 12: {
                cateinfo.iconId = flag == 2 ? 2211 : 1203;

                break;
            }
            case 13: {


                // Example: getPravityComType(13, 2) yields cBaseName 信用卡导入 with iconId 2309, while
                // getPravityComType(13, 0) yields 其他收入 with 1304.
                cateinfo.iconId = flag == 2 ? 2309 : 1304;

                break;
            }
            case 14: {


                cateinfo.iconId = flag == 2 ? 2409 : 1406;

                break;
            }

            case 15: {

                cateinfo.iconId = flag == 2 ? 2507 : 1504;

                break;
            }
            case 16: {


                // Each chosen id is the highest id of its four-digit group in findColorValue; for
                // example, 2612 closes the 26xx run and 1607 closes the 16xx run.
                cateinfo.iconId = flag == 2 ? 2612 : 1607;

                break;
            }

        }

        return cateinfo;
    }


    /**
     * Returns the #RRGGBB colour for a category icon id. Four-digit keys read as a leading 1 or 2,
     * then the book digit 1–6, then a two-digit index; five-digit keys appear only under the 21
     * and 22 prefixes.
     */
    public static String findColorValue(int iconId) {

        // The map is built fresh on every call and nothing else holds it, so adding or changing an
        // entry here affects only this method's results.
        HashMap<Integer, String> mcolmap = new HashMap<>();
        // Keys must stay unique, because a later put with an existing key silently replaces the
        // earlier colour; check for the id before adding one.
        mcolmap.put(1101, "#FF7171");
        mcolmap.put(1102, "#FAC647");
        mcolmap.put(1103, "#FFA269");
        mcolmap.put(1104, "#BBD86A");
        mcolmap.put(1105, "#95B6FE");
        mcolmap.put(1106, "#94DD66");
        mcolmap.put(1107, "#FF6A6A");
        mcolmap.put(1108, "#FFA2D7");
        mcolmap.put(1109, "#FF7EA0");
        mcolmap.put(1110, "#8FD0F6");
        mcolmap.put(1111, "#FFB65F");

        mcolmap.put(2101, "#FFB848");
        mcolmap.put(2102, "#73DEEF");
        mcolmap.put(2103, "#ACAFFF");
        mcolmap.put(2104, "#FF85BF");
        mcolmap.put(2105, "#FFCD45");
        mcolmap.put(2106, "#7FA1FB");
        mcolmap.put(2107, "#6FC2FD");
        mcolmap.put(2108, "#FF7687");
        mcolmap.put(2109, "#5AD8A7");
        mcolmap.put(2110, "#6BCB89");
        mcolmap.put(2111, "#6FC2FD");
        mcolmap.put(2112, "#FF7A7A");
        mcolmap.put(2113, "#C7AEF0");
        mcolmap.put(2114, "#79CEFF");
        mcolmap.put(2115, "#FFA06F");
        mcolmap.put(2116, "#E5BE8E");
        mcolmap.put(2117, "#868DED");

        // The five-digit ids 21011–21145 are 21, then a sub-index from 01 to 14, then a final
        // digit from 1 to 7.
        mcolmap.put(21011, "#FCCD4C");
        mcolmap.put(21012, "#FCAA4C");
        mcolmap.put(21013, "#FC774C");
        mcolmap.put(21014, "#DEBA8E");
        mcolmap.put(21015, "#89D65A");
        mcolmap.put(21021, "#FF6B6B");
        mcolmap.put(21022, "#FF7CA3");
        mcolmap.put(21023, "#73E66E");
        mcolmap.put(21024, "#FF9C6D");
        mcolmap.put(21025, "#FABA47");
        mcolmap.put(21026, "#89B4FF");
        mcolmap.put(21031, "#FF9F71");
        mcolmap.put(21032, "#7AD1FE");
        mcolmap.put(21033, "#AF9CF8");
        mcolmap.put(21034, "#91B3FF");
        mcolmap.put(21035, "#FF5B70");
        mcolmap.put(21041, "#50DC7C");
        mcolmap.put(21042, "#FF8FCD");
        mcolmap.put(21043, "#AB97F7");
        mcolmap.put(21044, "#83CBFF");
        mcolmap.put(21045, "#FFBC44");
        mcolmap.put(21046, "#839EFF");
        mcolmap.put(21047, "#7EDFFF");
        mcolmap.put(21051, "#FF8FCD");
        mcolmap.put(21052, "#839EFF");
        mcolmap.put(21053, "#FFDD5B");
        mcolmap.put(21054, "#AB97F7");
        mcolmap.put(21055, "#41D8DC");
        mcolmap.put(21061, "#FFAB45");
        mcolmap.put(21062, "#FF87AB");
        mcolmap.put(21063, "#7CCAFF");
        mcolmap.put(21064, "#5EDFA8");
        mcolmap.put(21065, "#72A5FD");
        mcolmap.put(21071, "#839EFF");
        mcolmap.put(21072, "#80CCFF");
        mcolmap.put(21081, "#FF9E70");
        mcolmap.put(21082, "#FF7676");
        mcolmap.put(21083, "#8AC5FF");
        mcolmap.put(21084, "#FF6A99");
        mcolmap.put(21085, "#F788CA");
        mcolmap.put(21086, "#FABA47");
        mcolmap.put(21087, "#BBD86A");
        mcolmap.put(21091, "#72A5FD");
        mcolmap.put(21092, "#75E070");
        mcolmap.put(21093, "#79CEFF");
        mcolmap.put(21094, "#FF899D");
        mcolmap.put(21095, "#AB97F7");
        mcolmap.put(21101, "#7AD1FE");
        mcolmap.put(21102, "#FF7676");
        mcolmap.put(21103, "#FABA47");
        mcolmap.put(21111, "#BDA9FF");
        mcolmap.put(21112, "#FF8897");
        mcolmap.put(21113, "#5CDCA5");
        mcolmap.put(21114, "#6FC2FD");
        mcolmap.put(21121, "#FF7676");
        mcolmap.put(21122, "#DD88F7");
        mcolmap.put(21123, "#51DABD");
        mcolmap.put(21131, "#FB98E2");
        mcolmap.put(21132, "#72A5FD");
        mcolmap.put(21133, "#FF7A90");
        mcolmap.put(21134, "#DEBA8E");
        mcolmap.put(21135, "#7BC8FF");
        mcolmap.put(21136, "#FFC063");
        mcolmap.put(21141, "#6EDE95");
        mcolmap.put(21142, "#79CEFF");
        mcolmap.put(21143, "#ACAFFF");
        mcolmap.put(21144, "#7FA1FB");
        mcolmap.put(21145, "#FFAF7E");

        // Group order does not matter to the lookup; the 13xx and 23xx ids come before the 12xx
        // ones only in source order.
        mcolmap.put(1301, "#95B6FE");
        mcolmap.put(1302, "#FAC647");
        mcolmap.put(1303, "#94DD66");
        mcolmap.put(1304, "#FFB65F");
        mcolmap.put(2301, "#FFB848");
        mcolmap.put(2302, "#81DE7D");
        mcolmap.put(2303, "#7FA1FB");
        mcolmap.put(2304, "#ACAFFF");
        mcolmap.put(2305, "#FFCD45");
        mcolmap.put(2306, "#79CEFF");
        mcolmap.put(2307, "#DD88F7");
        mcolmap.put(2308, "#FFAF7E");
        mcolmap.put(2309, "#868DED");

        mcolmap.put(1201, "#95B6FE");
        mcolmap.put(1202, "#94DD66");
        mcolmap.put(1203, "#FFB65F");

        mcolmap.put(2201, "#FF7D50");
        mcolmap.put(2202, "#FFAB45");
        mcolmap.put(2203, "#83CBFF");
        mcolmap.put(2204, "#72A5FD");
        mcolmap.put(2205, "#89D65A");
        mcolmap.put(2206, "#7ADDFE");
        mcolmap.put(2207, "#FF80C2");
        mcolmap.put(2208, "#41D8DC");
        mcolmap.put(2209, "#DD88F7");
        mcolmap.put(2210, "#A3A3FF");
        mcolmap.put(2211, "#868DED");

        // The five-digit ids under 22 use only the sub-indexes 01–06, ending at 22064.
        mcolmap.put(22011, "#EDC36F");
        mcolmap.put(22012, "#FF8FCD");
        mcolmap.put(22013, "#41D8DC");
        mcolmap.put(22014, "#7AD1FE");
        mcolmap.put(22021, "#FF7676");
        mcolmap.put(22022, "#FFA279");
        mcolmap.put(22023, "#FF87AB");
        mcolmap.put(22024, "#BBD86A");
        mcolmap.put(22031, "#70D7F8");
        mcolmap.put(22032, "#839EFF");
        mcolmap.put(22033, "#DD88F7");
        mcolmap.put(22034, "#5FDC86");
        mcolmap.put(22041, "#99B9FF");
        mcolmap.put(22042, "#FF87AB");
        mcolmap.put(22051, "#FABA47");
        mcolmap.put(22052, "#72A5FD");
        mcolmap.put(22061, "#FF8897");
        mcolmap.put(22062, "#FFDD5B");
        mcolmap.put(22063, "#BDA9FF");
        mcolmap.put(22064, "#F4CB75");

        // The 14, 15 and 16 groups each pair a 1xxx run with a 2xxx run, such as 1401–1406 with
        // 2401–2409.
        mcolmap.put(1401, "#72A5FD");
        mcolmap.put(1402, "#FFBA43");
        mcolmap.put(1403, "#BBD86A");
        mcolmap.put(1404, "#81DE7D");
        mcolmap.put(1405, "#FF6A6A");
        mcolmap.put(1406, "#FFB65F");
        mcolmap.put(2401, "#FFB848");
        mcolmap.put(2402, "#ACAFFF");
        mcolmap.put(2403, "#6FC2FD");
        mcolmap.put(2404, "#DD88F7");
        mcolmap.put(2405, "#FF8897");
        mcolmap.put(2406, "#868DED");
        mcolmap.put(2407, "#50DC7C");
        mcolmap.put(2408, "#FFC753");
        mcolmap.put(2409, "#868DED");

        mcolmap.put(1501, "#FFA269");
        mcolmap.put(1502, "#FEC844");
        mcolmap.put(1503, "#72A5FD");
        mcolmap.put(1504, "#FFB65F");
        mcolmap.put(2501, "#FF7676");
        mcolmap.put(2502, "#FABA47");
        mcolmap.put(2503, "#8B8FFF");
        mcolmap.put(2504, "#7AD1FE");
        mcolmap.put(2505, "#BBD86A");
        mcolmap.put(2506, "#AB97F7");
        mcolmap.put(2507, "#868DED");

        // The 16 groups are the longest four-digit runs in the 1xxx and 2xxx ranges: 1601–1607 and
        // 2601–2612.
        mcolmap.put(1601, "#FF7676");
        mcolmap.put(1602, "#AB97F7");
        mcolmap.put(1603, "#75E070");
        mcolmap.put(1604, "#FFA269");
        mcolmap.put(1605, "#FAC647");
        mcolmap.put(1606, "#83CBFF");
        mcolmap.put(1607, "#FFB65F");
        mcolmap.put(2601, "#FF7676");
        mcolmap.put(2602, "#FF90DB");
        mcolmap.put(2603, "#72A5FD");
        mcolmap.put(2604, "#FABA47");
        mcolmap.put(2605, "#9CBBFF");
        mcolmap.put(2606, "#FF8FCD");
        mcolmap.put(2607, "#8EA2F4");
        mcolmap.put(2608, "#FFA279");
        mcolmap.put(2609, "#8EE3FF");
        mcolmap.put(2610, "#FF9F71");
        mcolmap.put(2611, "#6EDE95");
        mcolmap.put(2612, "#868DED");


        // The result is #ffffff whenever StringUtil.isEmpty accepts the looked-up value, and the
        // stored colour otherwise; for example, findColorValue(2309) returns #868DED.
        return StringUtil.isEmpty(mcolmap.get(iconId)) ? "#ffffff" : mcolmap.get(iconId);
    }


    /*分类图标id数组*/
    public static String resStrings[] = {"2101", "2102", "2103", "2104", "2105", "2106", "2107", "2108", "2109", "2110",
            "2111", "2112", "2113", "2114", "2115", "2116", "2117", "1101", "1102", "1103", "1104", "1105", "1106", "1107", "1108", "1109",
            "1110", "1111", "2302", "2303", "2304", "2306", "2307", "2308", "2201", "2202", "2203", "2204", "2205", "2206", "2207", "2208", "2209", "2210", "2406", "2407", "2408",
            "1401", "1402", "1403", "1404", "1405", "1501", "1502", "1503", "2501", "2502", "2503", "2504", "2505", "2506",
            "21011", "21012", "21013", "21014", "21015", "21021", "21022", "21023", "21024", "21025", "21026", "21031", "21032", "21033", "21034", "21035", "21041", "21042", "21043",
            "21044", "21045", "21046", "21047", "21051", "21052", "21053", "21054", "21055", "21061", "21062", "21063", "21064", "21065", "21071", "21072",
            "21081", "21082", "21083", "21084", "21085", "21086", "21087", "21091", "21092", "21093", "21094", "21095", "21111", "21112", "21113", "21114",
            "21121", "21122", "21123", "21131", "21132", "21133", "21134", "21135", "21136",};


    /**
     * Builds an asset-style file name by plain concatenation: iconId "2101" gives icon_2101.png,
     * and a null iconId gives icon_null.png.
     */
    public static String change(int noteinfo, String iconId) {

        String iconName = "icon_" + iconId + ".png";

        return iconName;
    }
}
