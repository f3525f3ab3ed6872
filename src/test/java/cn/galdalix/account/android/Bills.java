package cn.galdalix.account.android;

import com.component.constant.DataContans;
import com.component.dbdao.AccountInfoDB;
import com.component.dbdao.ListItemDB;
import com.component.dbdao.core.DBManager;
import com.component.model.db.ListItemBO;
import com.component.network.IAllRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrera.retrofit.HttpManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bills for the bill screens' tests: recorded on the in-process server by the logged-in user and
 * kept in the local table the way a sync keeps them.
 */
public final class Bills {

    private Bills() {
    }

    /** Drops the local database singletons an earlier test's application left behind. */
    public static void freshLocalDb() throws Exception {
        for (Class<?> type : new Class<?>[]{DBManager.class, ListItemDB.class, AccountInfoDB.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The logged-in user's first book. */
    public static String firstBook() {
        return DataContans.userEntity.data.list.get(0).aId;
    }

    public static ListItemBO add(String aId, int cType, LocalDate date, double amount, String remark, String img) throws IOException {
        ListItemBO bill = request().addItem(TestServer.baseUrl() + "app/account/addItem", aId, cType, category(aId, cType), "0",
                1, 1, img, date.format(DateTimeFormatter.BASIC_ISO_DATE), String.valueOf(amount), remark).execute().body();
        ListItemDB.getInstance().addBillEntiry(bill);
        return bill;
    }

    /** The book's bills as the server now keeps them. */
    public static List<ListItemBO> onServer(String aId) throws IOException {
        return request().requestItems(TestServer.baseUrl() + "app/account/bookItemList", aId, 0, 0).execute().body().list;
    }

    /** GET with the logged-in user's token, as the app sends it; the answer's JSON. */
    public static JsonObject get(String url) throws IOException {
        Request request = new Request.Builder().url(url).header("token", DataContans.userEntity.token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** the first category of the book for expenses (2) or income (1) */
    private static int category(String aId, int cType) throws IOException {
        JsonObject answer = get(TestServer.baseUrl() + "app/book/requestCatagory?aId=" + aId);
        for (JsonElement c : answer.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("category")) {
            JsonObject cat = c.getAsJsonObject();
            if (cat.get("itemType").getAsInt() == cType) {
                return cat.get("cId").getAsInt();
            }
        }
        throw new AssertionError("no category of type " + cType);
    }

    private static IAllRequest request() {
        return HttpManager.INSTANCE.request(IAllRequest.class);
    }
}
