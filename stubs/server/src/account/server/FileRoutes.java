// Stand-in for the app's backend server: uploaded images kept and served back, static content, and the export mail (written to an outbox folder as the mail service's stand-in).
package account.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Files in and out. */
final class FileRoutes {

    /** uploaded files are served under this path */
    static final String FILES = "files";
    /** the data file's images and pages are served under this path */
    static final String STATIC = "static";

    private static final Pattern MAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9._-]+");

    static void register(StubServer s) {
        Store st = s.store();

        // 上传图片: keeps the first file part, answers its URL (ImageHeaderEntiry.imageUrl)
        s.user("pic/uploadImg", c -> {
            if (c.uploads().isEmpty()) {
                throw Reply.fail(1001, "请选择图片");
            }
            Call.Upload up = c.uploads().get(0);
            String ext = extension(up.fileName, up.contentType);
            String name = UUID.randomUUID().toString().replace("-", "") + ext;
            Files.createDirectories(s.files);
            Files.write(s.files.resolve(name), up.bytes);
            String url = c.base + FILES + "/" + name;
            s.log().line("upload " + up.fileName + " (" + up.bytes.length + " bytes) by user " + c.user().uid + " -> " + url);
            return Reply.ok("上传成功", UserRoutes.map("imageUrl", url)).top("imageUrl", url);
        });

        // 导出账单到邮箱: a mail with a CSV of the book's bills in the period, put in the outbox
        s.user("app/account/sendMailToUser", c -> {
            Store.User u = c.user();
            Store.Book b = BookRoutes.memberBook(st, u, c.need("aId"));
            String to = c.need("mailto");
            if (!MAIL.matcher(to).matches()) {
                throw Reply.fail(1002, "邮箱格式不正确");
            }
            LocalDate from = periodDate(c.get("start"), true);
            LocalDate until = periodDate(c.get("end"), false);
            List<Bill> bills = new ArrayList<>();
            for (Bill bill : st.bills.values()) {
                if (bill.aId.equals(b.aId) && bill.deleteStatus == 0
                        && (from == null || !bill.date.isBefore(from)) && (until == null || !bill.date.isAfter(until))) {
                    bills.add(bill);
                }
            }
            bills.sort((x, y) -> x.date.compareTo(y.date));
            // No mail is actually sent. The export only becomes an .eml file in the outbox, yet
            // the route still answers 导出成功, as if the address had received it.
            Path mail = writeMail(s, st, u, b, to, from, until, bills);
            s.log().line("mail to " + to + ": " + bills.size() + " bills of book " + b.aId + " -> " + mail);
            return Reply.ok("导出成功，请查收邮件", null);
        });
    }

    /** GET files/name (uploads) and static/name (the data file's images and pages) */
    static Reply serveFile(StubServer s, Call c) throws IOException {
        String[] parts = c.path.split("/", 2);
        Path dir = parts[0].equals(FILES) ? s.files : StubServer.setting("server.static", "stubs/server/static");
        if (parts.length < 2 || !SAFE_NAME.matcher(parts[1]).matches() || !Files.isRegularFile(dir.resolve(parts[1]))) {
            return Reply.error(404, "文件不存在").status(404);
        }
        Path file = dir.resolve(parts[1]);
        String type = Files.probeContentType(file);
        if (type == null) {
            String n = parts[1].toLowerCase(Locale.ROOT);
            type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                    : n.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        }
        return Reply.file(Files.readAllBytes(file), type);
    }

    private static String extension(String fileName, String contentType) {
        if (fileName != null) {
            int dot = fileName.lastIndexOf('.');
            if (dot >= 0 && SAFE_NAME.matcher(fileName.substring(dot)).matches() && fileName.length() - dot <= 6) {
                return fileName.substring(dot).toLowerCase(Locale.ROOT);
            }
        }
        return contentType != null && contentType.contains("png") ? ".png" : ".jpg";
    }

    /** a period bound: "yyyyMMdd" (or a month "yyyyMM", from its first or last day); empty for no bound */
    private static LocalDate periodDate(String text, boolean start) {
        if (text == null || text.trim().isEmpty() || text.trim().equals("0")) {
            return null;
        }
        LocalDate d = Bill.parseDate(text);
        if (d != null) {
            return d;
        }
        Matcher m = Pattern.compile("(\\d{4})-?(\\d{1,2})").matcher(text.trim());
        if (m.matches()) {
            YearMonth ym = YearMonth.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            return start ? ym.atDay(1) : ym.atEndOfMonth();
        }
        throw Reply.fail(1001, "日期格式不正确");
    }

    private static Path writeMail(StubServer s, Store st, Store.User u, Store.Book b, String to,
                                  LocalDate from, LocalDate until, List<Bill> bills) throws IOException {
        StringBuilder csv = new StringBuilder("\uFEFF日期,类型,分类,子分类,金额,备注,记账人\r\n");
        for (Bill bill : bills) {
            Store.User who = st.users.get(bill.uid);
            csv.append(bill.date).append(',')
                    .append(bill.cType == Categories.INCOME ? "收入" : "支出").append(',')
                    .append(cell(bill.cName)).append(',')
                    .append(cell(bill.cSubName)).append(',')
                    .append(String.format(Locale.ROOT, "%.2f", bill.amount)).append(',')
                    .append(cell(bill.remark)).append(',')
                    .append(cell(who == null ? "" : who.nickname)).append("\r\n");
        }
        String period = (from == null ? "开始" : from.toString()) + " 至 " + (until == null ? "现在" : until.toString());
        String boundary = "----=_export_" + UUID.randomUUID();
        String subject = "《" + b.aname + "》账单导出 " + period;
        String attachment = "bills-" + b.aId + ".csv";
        StringBuilder mail = new StringBuilder();
        mail.append("From: noreply@localhost\r\n")
                .append("To: ").append(to).append("\r\n")
                .append("Subject: =?UTF-8?B?").append(Base64.getEncoder().encodeToString(subject.getBytes(StandardCharsets.UTF_8))).append("?=\r\n")
                .append("Date: ").append(LocalDateTime.now()).append("\r\n")
                .append("MIME-Version: 1.0\r\n")
                .append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append("\"\r\n\r\n")
                .append("--").append(boundary).append("\r\n")
                .append("Content-Type: text/plain; charset=UTF-8\r\n\r\n")
                .append(u.nickname).append("，您好：\r\n附件是账本《").append(b.aname).append("》").append(period)
                .append("的账单，共 ").append(bills.size()).append(" 笔。\r\n\r\n")
                .append("--").append(boundary).append("\r\n")
                .append("Content-Type: text/csv; charset=UTF-8; name=\"").append(attachment).append("\"\r\n")
                .append("Content-Disposition: attachment; filename=\"").append(attachment).append("\"\r\n")
                .append("Content-Transfer-Encoding: base64\r\n\r\n")
                .append(Base64.getMimeEncoder().encodeToString(csv.toString().getBytes(StandardCharsets.UTF_8))).append("\r\n")
                .append("--").append(boundary).append("--\r\n");
        Files.createDirectories(s.outbox);
        String stamp = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS").format(LocalDateTime.now());
        Path file = s.outbox.resolve(stamp + "-" + to.replaceAll("[^A-Za-z0-9.@_-]", "_") + ".eml");
        Files.writeString(file, mail.toString(), StandardCharsets.UTF_8);
        return file;
    }

    private static String cell(String v) {
        if (v == null) {
            return "";
        }
        return v.contains(",") || v.contains("\"") || v.contains("\n") ? "\"" + v.replace("\"", "\"\"") + "\"" : v;
    }

    private FileRoutes() {
    }
}
