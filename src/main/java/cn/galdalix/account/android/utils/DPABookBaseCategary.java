/*
 * Supplies the built-in income and expense categories for each account-book type. Static arrays
 * come in pairs: one holds category ids and the other holds display names at the same index.
 * getBaseCategaryByType picks one pair by book type and record type, then builds one detail per id
 * by cloning a blank template. Ids follow a pattern: the first digit is 1 for income and 2 for
 * expense, and the second digit is the last digit of the book type, so type 13 uses 13xx and 23xx.
 */
package cn.galdalix.account.android.utils;

import com.component.constant.ConstanPool;
import com.component.model.DPABookBaseCategaryDetail;

import java.util.ArrayList;
import java.util.List;

public class DPABookBaseCategary {
    /**
     * Book type 11 lists; each id array must be exactly as long as its name array, because the
     * build loop reads names by the id's index.
     */
    private static String[] normalInput = {"1101", "1102", "1103", "1104", "1105", "1106", "1107", "1108", "1109", "1110", "1111"};
    private static String[] normalinputValue = {"工资", "奖金", "理财", "兼职", "退款", "报销", "红包", "投资收益", "利息", "意外所得", "其他收入"};
    private static String[] normaloutput = {"2101", "2102", "2103", "2104", "2105", "2106", "2107", "2108", "2109", "2110", "2111", "2112", "2113", "2114", "2115", "2116", "2117"};
    /**
     * Every expense list ends with the same label, 信用卡导入, paired with the last id of that list
     * (2117 here).
     */
    private static String[] normaloutputValue = {"餐饮", "零食烟酒", "交通", "购物", "娱乐", "住房", "通讯", "育儿", "学习", "投资", "医疗", "人情", "汽车", "旅行", "借出", "还债","信用卡导入"};

    private static String[] renovationInput = {"1201", "1202", "1203"};
    private static String[] renovationinputValue = {"退款", "报销", "其他收入"};
    private static String[] renovationoutput = {"2201", "2202", "2203", "2204", "2205", "2206", "2207", "2208", "2209", "2210","2211"};
    private static String[] renovationoutputValue = {"家居建材", "家具", "家电", "卫浴", "厨房", "水电工", "家用装饰", "人工费", "设计费", "管理费","信用卡导入"};

    private static String[] travelInput = {"1301", "1302", "1303","1304"};
    private static String[] travelinputValue = {"退款", "退税", "报销","其他收入"};
    private static String[] traveloutput = {"2301", "2302", "2303", "2304", "2305", "2306", "2307", "2308","2309"};
    private static String[] traveloutputValue = {"餐饮", "团费", "酒店", "交通", "娱乐", "景点门票", "旅行购物", "纪念品","信用卡导入"};

    private static String[] schoolInput = {"1401", "1402", "1403", "1404", "1405","1406"};
    private static String[] schoolinputValue = {"生活费", "奖学金", "兼职", "实习", "红包", "其他收入"};
    private static String[] schooloutput = {"2401", "2402", "2403", "2404", "2405", "2406","2407", "2408","2409"};
    private static String[] schooloutputValue = {"餐饮", "交通", "通讯", "服饰鞋包", "化妆护肤", "网费", "学费", "班费","信用卡导入"};

    /**
     * These lists serve book type 16 (ids 16xx and 26xx), even though they sit above the
     * investment lists that serve type 15.
     */
    private static String[] busnessInput = {"1601", "1602", "1603", "1604", "1605", "1606","1607"};
    private static String[] busnessinputValue = {"营业收入", "贷款", "融资", "理财", "退税", "公司预支", "其他收入"};
    private static String[] busnessoutput = {"2601", "2602", "2603", "2604", "2605", "2606", "2607", "2608" ,"2609","2610","2611","2612"};
    private static String[] busnessoutputValue = {"员工薪资",  "办公用品", "房租", "垫付", "市场营销", "税费", "运费", "进货", "差旅","固定资产","团建活动","信用卡导入"};

    private static String[] investmentInput = {"1501", "1502", "1503","1504"};
    private static String[] investmentinputValue = {"理财收入", "投资收入", "保险理赔", "其他收入"};
    private static String[] investmentoutput = {"2501", "2502", "2503", "2504", "2505", "2506","2507"};
    private static String[] investmentoutputValue = {"理财产品", "股票", "股权", "保险", "房地产", "收藏品","信用卡导入"};


    /**
     * recordType equal to ConstanPool.RECORDER_TYPE_INPUT selects the income pair; any other value
     * selects the expense pair. An unknown type matches no case and yields an empty list. Example:
     * type 13 with the income record type gives four details, with ids 1301 to 1304 paired with
     * their four travel income names.
     */
    public static List<DPABookBaseCategaryDetail> getBaseCategaryByType(int type, int recordType) {
        List<DPABookBaseCategaryDetail> details = new ArrayList<DPABookBaseCategaryDetail>();
        // Each entry starts as clone() of this one blank template, so fields other than baseName
        // and baseRid come from the template.
        DPABookBaseCategaryDetail baseCategaryDetail = new DPABookBaseCategaryDetail();
        // These empty defaults make the loop below run zero times when the type matches no case.
        String[] input = {};
        String[] inputDesc = {};
        switch (type) {
            case 11:
                input = recordType == ConstanPool.RECORDER_TYPE_INPUT ? normalInput : normaloutput;
                inputDesc = recordType == ConstanPool.RECORDER_TYPE_INPUT ? normalinputValue : normaloutputValue;
                break;
            case 12:
                input = recordType == ConstanPool.RECORDER_TYPE_INPUT ? renovationInput : renovationoutput;
                inputDesc = recordType == ConstanPool.RECORDER_TYPE_INPUT ? renovationinputValue : renovationoutputValue;
                break;
            case 13:
                input = recordType == ConstanPool.RECORDER_TYPE_INPUT ? travelInput : traveloutput;
                inputDesc = recordType == ConstanPool.RECORDER_TYPE_INPUT ? travelinputValue : traveloutputValue;
                break;
            case 14:
                input = recordType == ConstanPool.RECORDER_TYPE_INPUT ? schoolInput : schooloutput;
                inputDesc = recordType == ConstanPool.RECORDER_TYPE_INPUT ? schoolinputValue : schooloutputValue;
                break;
            case 15:
                input = recordType == ConstanPool.RECORDER_TYPE_INPUT ? investmentInput : investmentoutput;
                inputDesc = recordType == ConstanPool.RECORDER_TYPE_INPUT ? investmentinputValue : investmentoutputValue;
                break;
            case 16:
                input = recordType == ConstanPool.RECORDER_TYPE_INPUT ? busnessInput : busnessoutput;
                inputDesc = recordType == ConstanPool.RECORDER_TYPE_INPUT ? busnessinputValue : busnessoutputValue;
                break;
            default:
                break;
        }

        // The loop is bounded by the id array and indexes the name array with the same i; a
        // shorter name array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < input.length; i++) {
            DPABookBaseCategaryDetail baseCategaryDetail2 = baseCategaryDetail.clone();
            baseCategaryDetail2.baseName = inputDesc[i];
            baseCategaryDetail2.baseRid = input[i];
            details.add(baseCategaryDetail2);
        }
        return details;
    }
}
