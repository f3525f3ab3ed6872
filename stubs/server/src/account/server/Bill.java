// Stand-in for the app's backend server: one bill (the app's ListItemBO) and the date forms it is sent with.
package account.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bill as the server keeps it. {@code ctime} is the bill's date and time in seconds (the app
 * groups bills by it), {@code modified} the last change in milliseconds (for the book's sync by
 * lastTime). A deleted bill stays with deleteStatus 1 so that syncing devices drop it.
 */
final class Bill {

    String itemId;
    String aId;
    int cType;
    int cId;
    String cName;
    int rId;
    String cSubId;
    String cSubName;
    String iconId;
    String color;
    LocalDate date;
    long ctime;
    long mtime;
    long modified;
    double amount;
    String remark = "";
    String uid;
    int deleteStatus;
    int accountType;
    int accountId;
    String virtual = "0";
    String img = "";
    String imgThumb = "";

    /** the app's ListItemBO fields */
    Map<String, Object> entity(Store st) {
        Store.Book b = st.books.get(aId);
        Store.User u = st.users.get(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("itemId", itemId);
        m.put("aId", aId);
        m.put("aType", b == null ? "1" : String.valueOf(b.aType));
        m.put("cType", cType);
        m.put("cId", cId);
        m.put("cName", cName);
        m.put("rId", rId);
        m.put("localData", 0);
        m.put("rName", b == null ? "" : b.aname);
        m.put("aDate", String.format("%04d%02d%02d", date.getYear(), date.getMonthValue(), date.getDayOfMonth()));
        m.put("ctime", (int) ctime);
        m.put("mtime", (int) mtime);
        m.put("amount", amount);
        m.put("remark", remark);
        m.put("icon", "icon_" + iconId + ".png");
        m.put("color", color);
        m.put("uid", uid);
        m.put("nickname", u == null ? "" : u.nickname);
        m.put("year", String.valueOf(date.getYear()));
        m.put("month", String.valueOf(date.getMonthValue()));
        m.put("day", String.valueOf(date.getDayOfMonth()));
        m.put("deleteStatus", deleteStatus);
        m.put("accountType", accountType);
        m.put("accountId", accountId);
        m.put("virtual", virtual);
        m.put("img", img);
        m.put("imgThumb", imgThumb);
        m.put("cSubId", cSubId);
        m.put("cSubName", cSubName);
        m.put("ccy", "CNY");
        m.put("cnyAnt", String.valueOf(amount));
        m.put("iconId", iconId);
        return m;
    }

    /**
     * The bill's date from what the app sends: "yyyyMMdd" (the record screens), "yyyy-MM-dd", or
     * a time in seconds or milliseconds. Null when it can't be read.
     */
    static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        try {
            if (t.matches("\\d{8}")) {
                return LocalDate.of(Integer.parseInt(t.substring(0, 4)), Integer.parseInt(t.substring(4, 6)),
                        Integer.parseInt(t.substring(6, 8)));
            }
            if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
                String[] p = t.substring(0, t.indexOf('-', 5) + 3).split("[- ]");
                return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].replaceAll("\\D", "")));
            }
            if (t.matches("\\d{9,13}")) {
                long v = Long.parseLong(t);
                long millis = t.length() >= 12 ? v : v * 1000;
                return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault()).toLocalDate();
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** seconds of the bill's date: now if it is today, else noon of that day */
    static long dateSeconds(LocalDate date) {
        LocalDateTime at = date.equals(LocalDate.now()) ? LocalDateTime.now() : date.atTime(LocalTime.NOON);
        return at.atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}
