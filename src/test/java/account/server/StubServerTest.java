/*
 * Drives the login flow against the stub server over real HTTP. It requests an SMS code, tries a
 * wrong and then the right captcha login, and asks for user info with the returned token, with
 * none and with an unknown one. The server.log property points the server at a temp file, and the
 * code is read back from it. post sends each form url-encoded and adds the token header only when
 * given.
 */
package account.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules the app's login rests on: SMS code, login, user info by token, 9000 without one. */
public class StubServerTest {

    private static final String PHONE = "13800138000";

    private Path log;
    private StubServer server;

    @Before
    public void start() throws IOException {
        log = Files.createTempFile("server", ".log");
        // Set before start because the test expects the server to write the SMS line to this file.
        // stop clears the property and deletes the file.
        System.setProperty("server.log", log.toString());
        server = StubServer.start(0);
    }

    @After
    public void stop() throws IOException {
        server.stop();
        System.clearProperty("server.log");
        Files.deleteIfExists(log);
    }

    @Test
    public void smsCodeLogsInAndTokenGivesUserInfo() throws IOException {
        assertEquals(0, post(UserRoutes.SMS_CODE, "mobile=" + PHONE + "&type=login", null).get("code").getAsInt());
        // The code is the 4 to 6 digits after the marker on the same line as the SMS to PHONE,
        // since .* does not cross line ends without DOTALL.
        Matcher m = Pattern.compile("SMS to " + PHONE + ".*验证码 (\\d{4,6})")
                .matcher(Files.readString(log, StandardCharsets.UTF_8));
        assertTrue("code in the log", m.find());
        String code = m.group(1);

        // The wrong code is 1234, or 4321 when the real code is 1234, so it always differs from
        // the one sent.
        JsonObject wrong = post(UserRoutes.LOGIN, "mobile=" + PHONE + "&vcode=" + (code.equals("1234") ? "4321" : "1234"), null);
        assertNotEquals(0, wrong.get("code").getAsInt());

        JsonObject login = post(UserRoutes.LOGIN, "mobile=" + PHONE + "&vcode=" + code, null);
        assertEquals(0, login.get("code").getAsInt());
        String token = login.get("token").getAsString();
        assertNotNull(login.get("uid").getAsString());

        JsonObject info = post(UserRoutes.USER_INFO, "", token);
        assertEquals(0, info.get("code").getAsInt());
        JsonObject data = info.getAsJsonObject("data");
        assertEquals(PHONE, data.get("mobile").getAsString());
        // A fresh user starts with one book, and its aname is checked against the default name.
        assertEquals(1, data.getAsJsonArray("list").size());
        assertEquals("日常账本", data.getAsJsonArray("list").get(0).getAsJsonObject().get("aname").getAsString());

        // A missing token and an unknown token both give code 9000 inside a 2xx reply; otherwise
        // getInputStream would throw.
        assertEquals(9000, post(UserRoutes.USER_INFO, "", null).get("code").getAsInt());
        assertEquals(9000, post(UserRoutes.USER_INFO, "", "no-such-token").get("code").getAsInt());
    }

    private JsonObject post(String path, String form, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
