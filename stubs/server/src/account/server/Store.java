// Stand-in for the app's backend server: the in-memory data (users, tokens, SMS codes, books, bills, categories, money).
package account.server;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the server knows, held in memory for the life of the process. The routes call it
 * under the server's lock. Ids are numeric strings (the app parses some of them as numbers).
 */
final class Store {

    /** how long an SMS code may be used */
    static final long SMS_VALID_MILLIS = 10 * 60 * 1000L;

    static final class User {
        String uid;
        String mobile;
        String nickname = "";
        String avatarurl = "";
        String gender = "0";
        long ctime;
        String token;
        String salt = "";
        String pwd = "";
        /** ids of the user's books in the user's order */
        final List<String> books = new ArrayList<>();
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal rebateBalance = BigDecimal.ZERO;
        final List<Map<String, Object>> walletRecords = new ArrayList<>();
        final List<Map<String, Object>> payAccounts = new ArrayList<>();
        final Set<String> signDays = new LinkedHashSet<>();
        final List<Map<String, Object>> registrations = new ArrayList<>();
        final List<Map<String, Object>> rebates = new ArrayList<>();
        final List<Map<String, Object>> fundAccounts = new ArrayList<>();
    }

    static final class Sms {
        String code;
        String type;
        long time;
    }

    static final class Book {
        String aId;
        int aType;
        String aname;
        String remark;
        String icon;
        long ctime;
        String owner;
        /** member uid -> permission (1 may write, 0 reads only); the owner is a member too */
        final Map<String, Integer> members = new LinkedHashMap<>();
        /** uid -> time the member joined */
        final Map<String, Long> joined = new HashMap<>();
        final Categories categories = new Categories();
    }

    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> byMobile = new HashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, Bill> bills = new LinkedHashMap<>();
    /** share token -> book id */
    final Map<String, String> shares = new HashMap<>();
    /** WeChat pay order id -> what the app reported of it */
    final Map<String, Map<String, Object>> orders = new HashMap<>();
    /** share token -> time made (ms) */
    final Map<String, Long> shareTimes = new HashMap<>();

    String newId() {
        return String.valueOf(++nextId);
    }

    int newIntId() {
        return (int) ++nextId;
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** a random code of 4 to 6 digits, the first digit not 0 */
    String newSmsCode() {
        int digits = 4 + random.nextInt(3);
        StringBuilder s = new StringBuilder();
        s.append(1 + random.nextInt(9));
        while (s.length() < digits) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    User userByToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** checks the phone's last code; a good code is used up */
    boolean takeSmsCode(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || code == null || !s.code.equals(code.trim())
                || System.currentTimeMillis() - s.time > SMS_VALID_MILLIS) {
            return false;
        }
        sms.remove(phone);
        return true;
    }

    /** a new user for this phone, with one default book */
    User createUser(String mobile) {
        User u = new User();
        u.uid = newId();
        u.mobile = mobile;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.ctime = System.currentTimeMillis() / 1000;
        users.put(u.uid, u);
        byMobile.put(mobile, u);
        createBook(u, 1, "日常账本", "日常账本");
        return u;
    }

    /** gives the user a new token; the old one stops working */
    String login(User u) {
        if (u.token != null) {
            byToken.remove(u.token);
        }
        u.token = newToken();
        byToken.put(u.token, u);
        return u.token;
    }

    Book createBook(User owner, int aType, String name, String remark) {
        Book b = new Book();
        b.aId = newId();
        b.aType = aType;
        b.aname = name;
        b.remark = remark == null ? "" : remark;
        b.icon = aType >= 5 ? "book_new" : "book_normal";
        b.ctime = System.currentTimeMillis() / 1000;
        b.owner = owner.uid;
        b.members.put(owner.uid, 1);
        b.joined.put(owner.uid, b.ctime);
        Categories.fillDefaults(this, b);
        books.put(b.aId, b);
        owner.books.add(b.aId);
        return b;
    }

    /** the user's books as the app's ListEntity fields */
    List<Map<String, Object>> bookList(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : u.books) {
            Book b = books.get(id);
            if (b != null) {
                list.add(bookEntity(b, u));
            }
        }
        return list;
    }

    Map<String, Object> bookEntity(Book b, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("aId", b.aId);
        m.put("aType", b.aType);
        m.put("aname", b.aname);
        m.put("own", b.owner.equals(u.uid));
        m.put("count", String.valueOf(b.members.size()));
        m.put("remark", b.remark);
        m.put("icon", b.icon);
        m.put("ctime", (int) b.ctime);
        return m;
    }

    /** UserEntity.DataEntity for this user */
    Map<String, Object> userData(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("avatarurl", u.avatarurl);
        m.put("mobile", u.mobile);
        m.put("nickname", u.nickname);
        m.put("gender", u.gender);
        m.put("ctime", u.ctime);
        m.put("uid", u.uid);
        m.put("openNickname", "");
        m.put("platform", "mobile");
        m.put("list", bookList(u));
        return m;
    }
}
