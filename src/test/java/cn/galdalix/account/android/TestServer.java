package cn.galdalix.account.android;

import account.server.StubServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the backend replacement once for the whole test run (a surefire listener, outside the
 * Robolectric sandboxes) on a free port and points the app's base URL setting at it before any
 * BaseApplication reads it.
 */
public class TestServer extends RunListener {

    private static final Pattern SMS = Pattern.compile("SMS to (\\d+) .*验证码 (\\d+)");

    @Override
    public void testRunStarted(Description description) throws IOException {
        if (System.getProperty("app.base.url") == null) {
            // a log of this run only, so an SMS code is never read from an earlier run
            System.setProperty("server.log", Files.createTempFile("server", ".log").toString());
            StubServer server = StubServer.start(0);
            System.setProperty("app.base.url", server.baseUrl());
            System.setProperty("stub.server.log", server.log().file().toAbsolutePath().toString());
        }
    }

    public static String baseUrl() {
        return System.getProperty("app.base.url");
    }

    /** The last SMS code the server wrote to its log for this phone (the stand-in for the SMS). */
    public static String smsCode(String phone) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("stub.server.log")), StandardCharsets.UTF_8);
        String code = null;
        for (String line : lines) {
            Matcher m = SMS.matcher(line);
            if (m.find() && m.group(1).equals(phone)) {
                code = m.group(2);
            }
        }
        return code;
    }
}
