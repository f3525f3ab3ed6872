/*
 * Exercises the stub server's rebate and pay-account routes over real HTTP. Each test starts a
 * server, creates and logs in one user, and sends every request as a GET with that user's token
 * header. code and data read the code field and the data object from the JSON reply. The tests
 * cover repeat and rejected registrations, the lists, and a withdrawal capped by the balance, then
 * an account added twice and deleted twice.
 */
package account.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The rules the rebate screens rest on: registrations, rebates, the rebate balance, Alipay accounts, platforms by type. */
public class RebateRoutesTest {

    private StubServer server;
    private String token;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port, so requests use server.baseUrl rather than a
        // fixed address.
        server = StubServer.start(0);
        Store store = server.store();
        token = store.login(store.createUser("13800138111"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aRegistrationIsRecordedOnceAndItsRebateCanBeWithdrawnUpToTheBalance() throws IOException {
        assertEquals(0, code("app/rebate/register?mobile=13800138111&platformId=6&planId=18"));
        // Repeating the same registration gives 4001, so only one record exists afterwards; the
        // list counts below rely on that.
        assertEquals(4001, code("app/rebate/register?mobile=13800138111&platformId=6&planId=18"));
        assertEquals(4002, code("app/rebate/register?mobile=13800138111&platformId=99"));
        JsonObject record = data("app/rebate/registerList").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("稳盈理财", record.get("name").getAsString());
        // reg_time is compared with the local date at run time, so the server must stamp today's
        // date in ISO form.
        assertEquals(java.time.LocalDate.now().toString(), record.get("reg_time").getAsString());
        assertEquals(1, data("app/rebate/rebateList").getAsJsonArray("list").size());
        assertEquals(2, data("app/rebate/platformList?type=1").getAsJsonArray("list").size());
        assertEquals(0, data("app/rebate/platformList?type=2").getAsJsonArray("list").size());

        assertEquals("10.00", data("app/rebate/balance").get("balance").getAsString());
        // 10.01 is one cent over the 10.00 balance and gives -1. Withdrawing 4 then leaves 10.00 -
        // 4 = 6.00, shown with two decimals.
        assertEquals(-1, code("app/rebate/withdraw?payChannel=alipay&account=a@b.c&amount=10.01&realName=x"));
        assertEquals(0, code("app/rebate/withdraw?payChannel=alipay&account=a@b.c&amount=4&realName=x"));
        assertEquals("6.00", data("app/rebate/balance").get("balance").getAsString());
    }

    @Test
    public void alipayAccountsAreKeptPerUserOnceEach() throws IOException {
        assertEquals(0, code("app/user/addOpenPayAccount?payChannel=alipay&account=a@b.c&name=x"));
        assertEquals(5001, code("app/user/addOpenPayAccount?payChannel=alipay&account=a@b.c&name=x"));
        assertEquals(1, data("app/user/openPayAccount").getAsJsonArray("list").size());
        assertEquals(0, code("app/user/delOpenPayAccount?payChannel=alipay&account=a@b.c"));
        assertEquals(5002, code("app/user/delOpenPayAccount?payChannel=alipay&account=a@b.c"));
        assertEquals(0, data("app/user/openPayAccount").getAsJsonArray("list").size());
    }

    private int code(String path) throws IOException {
        return get(path).get("code").getAsInt();
    }

    private JsonObject data(String path) throws IOException {
        return get(path).getAsJsonObject("data");
    }

    private JsonObject get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("token", token);
        // getInputStream throws on an HTTP error status, so every route must answer 2xx and carry
        // failures in the code field.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
