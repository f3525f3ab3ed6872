package cn.galdalix.account.android;

import android.content.Context;

import com.component.constant.DataContans;
import com.component.model.ListEntity;
import com.component.model.UserEntity;
import com.component.network.IAllRequest;
import com.component.util.AccountManager;
import com.telrera.retrofit.HttpManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Logs a new user in against the in-process server the way LoginActivity does (code from the
 * server's log, captcha login, the account kept), for tests whose job starts logged in.
 */
public final class Accounts {

    /** creating a book is the book screens' job; tests of other screens make one on the server directly */
    interface Books {
        @FormUrlEncoded
        @POST("app/account/addBook")
        Call<ListEntity> addBook(@Field("aType") int aType, @Field("aname") String name);
    }

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private Accounts() {
    }

    /** a phone number no other test has used in this run */
    public static String newPhone() {
        return String.format("139%08d", NEXT.incrementAndGet() % 100000000);
    }

    public static UserEntity login(Context context) throws IOException {
        return login(context, newPhone());
    }

    public static UserEntity login(Context context, String phone) throws IOException {
        IAllRequest request = HttpManager.INSTANCE.newRequest(IAllRequest.class);
        request.getmobilevcodewith(phone, "login").execute();
        UserEntity user = request.captchaLogin(phone, TestServer.smsCode(phone)).execute().body();
        AccountManager.getInstance().setAccount(context, user);
        DataContans.setUserEntity(user);
        return user;
    }

    /** a book of the logged-in user, made on the server; its aId */
    public static String addBook(int aType, String name) throws IOException {
        return HttpManager.INSTANCE.newRequest(Books.class).addBook(aType, name).execute().body().aId;
    }
}
