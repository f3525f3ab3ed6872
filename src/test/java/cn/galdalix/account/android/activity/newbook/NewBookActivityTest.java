/*
 * Exercises the bill-recording screen reached from the main screen's record button in three
 * scenarios. The first is a fully filled online expense, checked against the server's bill list
 * and the local database. The second is an offline bill kept only locally while the picker is
 * capped at three photos. The third uploads two photos, removes one in the bill detail and adds
 * another through the editor. setUp logs in before each test, and each screen is built from the
 * intent the previous one started, with results delivered by hand. Helpers write small PNG files
 * to disk and tap photo slots by dispatching touch events to the photo RecyclerView.
 */
package cn.galdalix.account.android.activity.newbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Bills;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.Rows;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.activity.bill.BillDetailActivity;
import cn.galdalix.account.android.activity.notebook.NoteBookActivity;
import cn.galdalix.account.android.activity.notebook.ZoomActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.activity.AppConfig;
import com.component.constant.ConstanPool;
import com.component.constant.UrlConstans;
import com.component.dbdao.AccountInfoDB;
import com.component.dbdao.ListItemDB;
import com.component.model.UserEntity;
import com.component.model.db.AccountInfoBo;
import com.component.model.db.ListItemBO;
import com.component.network.IAllRequest;
import com.telrera.retrofit.HttpManager;
import com.telrera.sptool.SpManager;
import com.tseng.pickgallery.activity.GalleryPickActivity;
import com.tseng.pickgallery.config.GalleryConfig;
import com.tseng.pickgallery.config.GalleryPick;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * Recording a bill in a classic book from the main screen's record button; the offline keep
 * and the three-photo limit under it; photos picked in the gallery and uploaded, one removed in the
 * bill detail and one added when editing the bill. Native graphics, as the start command runs the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewBookActivityTest {

    /**
     * The application context, the login response and the request proxy are all set in setUp
     * before each test.
     */
    private Context context;
    private IAllRequest api;
    private UserEntity user;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        user = Accounts.login(context);
        api = HttpManager.INSTANCE.newRequest(IAllRequest.class);
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void recordsAnExpenseWithEveryField() throws Exception {
        // The new fund account must appear in the account grid, which the test waits on until it
        // shows two entries.
        AccountInfoBo alipay = api.addFundAccount("支付宝", 2, "").execute().body();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewBookActivity activity = openFromRecordButton(main);
        Waits.until(() -> accounts(activity).getCount() == 2);

        // Position 1 is tapped, and the label it puts in txt_note_value is read back to compare
        // with the sent bill's cName.
        category(activity).performItemClick(null, 1, 1);
        String chosen = ((TextView) activity.findViewById(R.id.txt_note_value)).getText().toString();
        ((EditText) activity.findViewById(R.id.edt_caculator)).setText("12.50");
        LocalDate lastWeek = LocalDate.now().minusDays(7);
        // The calendar callback is called directly with a date seven days back. The server's aDate
        // is compared to LocalDate's ISO text with the dashes removed, so year, month and day
        // digits run together.
        activity.onCalendarClickListener.onClickDate(lastWeek.getYear(), lastWeek.getMonthValue(), lastWeek.getDayOfMonth());
        ((EditText) activity.findViewById(R.id.edt_descript)).setText("和同事吃午饭, 下次轮到我请客");
        tapPhoto(activity, 0);
        // The picker is never started here; the gallery config's callback receives the path as if
        // the picker had returned it.
        GalleryPick.getInstance().getGalleryConfig().getIHandlerCallBack().onSuccess(Arrays.asList(picture("a.png")));
        // The grid position is taken from the local account table's order, so this relies on the
        // grid listing accounts in that same order.
        List<AccountInfoBo> shown = AccountInfoDB.getInstance().queryAccountList();
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).accountId.equals(alipay.accountId)) accounts(activity).performItemClick(null, i, i);
        }
        ((CheckBox) activity.findViewById(R.id.ck_static)).setChecked(true);
        activity.findViewById(R.id.txt_add_item).performClick();
        // a second tap, on the tick beside it, sends no second bill
        activity.findViewById(R.id.img_submit).performClick();
        // The screen finishes once the bill has been saved, so later checks wait on that.
        Waits.until(activity::isFinishing);

        String aid = user.data.list.get(0).aId;
        // Fetches the server's bill list for the book.
        List<ListItemBO> sent = api.requestItems(UrlConstans.BASE_URL + "app/account/bookItemList", aid, 0, 0)
                .execute().body().list;
        // Exactly one bill on the server shows the tap on the tick sent nothing more.
        assertEquals(1, sent.size());
        ListItemBO bill = sent.get(0);
        assertEquals(12.5, bill.amount, 0);
        assertEquals(2, bill.cType);
        assertEquals(chosen, bill.cName);
        assertEquals(lastWeek.toString().replace("-", ""), bill.aDate);
        assertEquals("和同事吃午饭, 下次轮到我请客", bill.remark);
        // The checked ck_static box comes back as virtual "1".
        assertEquals("1", bill.virtual);
        assertEquals(alipay.accountId, String.valueOf(bill.accountId));
        // The photo URL is actually fetched and must answer HTTP 200.
        HttpURLConnection photo = (HttpURLConnection) new URL(bill.img).openConnection();
        assertEquals(200, photo.getResponseCode());
        // The same itemId in the local table shows the online bill is also cached on the device.
        assertEquals(bill.itemId, ListItemDB.getInstance().queryBillByNoteId(aid).get(0).itemId);
        RecyclerView billTab = main.findViewById(R.id.bill_list);
        Waits.until(() -> billTab.getAdapter().getItemCount() > 0);
    }

    @Test
    public void offlineBillIsKeptLocallyAndPhotosStopAtThree() throws Exception {
        // The local_swtich flag is written to the user preferences before any screen is built.
        SpManager.getCommonSp(AppConfig.config.SP_User).putBoolean("local_swtich", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewBookActivity activity = openFromRecordButton(main);

        // two photos leave room for one more; a third fills the slots and the add tile goes
        tapPhoto(activity, 0);
        GalleryConfig config = GalleryPick.getInstance().getGalleryConfig();
        config.getIHandlerCallBack().onSuccess(Arrays.asList(picture("1.png"), picture("2.png")));
        // After two photos the add tile sits at position 2. The picker's limit then becomes 1,
        // because three slots minus two held leaves 1.
        tapPhoto(activity, 2);
        assertEquals(1, config.getMaxSize());
        // The callback receives the two earlier paths plus one new one. Three photos with no add
        // tile gives an item count of 3 rather than 4.
        config.getIHandlerCallBack().onSuccess(Arrays.asList(picture("1.png"), picture("2.png"), picture("3.png")));
        assertEquals(3, photos(activity).getAdapter().getItemCount());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) activity.findViewById(R.id.edt_caculator)).setText("8");
        activity.findViewById(R.id.txt_add_item).performClick();
        Waits.until(activity::isFinishing);

        String aid = user.data.list.get(0).aId;
        ListItemBO kept = ListItemDB.getInstance().queryBillByNoteId(aid).get(0);
        // No date was picked, so the kept bill carries today's date; KEEP_TO_DB in localData marks
        // it as held only on the device.
        assertEquals(ConstanPool.KEEP_TO_DB, kept.localData);
        assertEquals(8, kept.amount, 0);
        assertEquals(LocalDate.now().toString().replace("-", ""), kept.aDate);
        // The server's list stays empty, so nothing was sent.
        assertTrue(api.requestItems(UrlConstans.BASE_URL + "app/account/bookItemList", aid, 0, 0)
                .execute().body().list.isEmpty());
        // the bill tab shows it at once
        RecyclerView billTab = main.findViewById(R.id.bill_list);
        Waits.until(() -> billTab.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.view_holder).getVisibility());
    }

    @Test
    public void photosReachTheServerTheDetailRemovesOneAndAnEditAddsOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewBookActivity activity = openFromRecordButton(main);
        // pictures in the device's Pictures folder, each picked through the photo cell's gallery
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // picture returns the absolute path, which pick compares against the picker grid's items.
        String first = picture(new File(pictures, "0.png")), second = picture(new File(pictures, "1.png"));
        pick(activity, 0, first);
        // With one photo held, the add tile has moved to slot 1.
        pick(activity, 1, second);
        ((EditText) activity.findViewById(R.id.edt_caculator)).setText("20");
        activity.findViewById(R.id.txt_add_item).performClick();
        Waits.until(activity::isFinishing);

        // both compressed to JPEG, kept in the server's upload folder and named by the bill
        ListItemBO bill = Bills.onServer(user.data.list.get(0).aId).get(0);
        // img holds the photo URLs joined by ';'.
        String[] urls = bill.img.split(";");
        assertEquals(2, urls.length);
        for (String url : urls) {
            // Each URL's last path segment names the file under target/server-files. JPEG data
            // starts with 0xFF and PNG with 0x89, so this byte shows the PNGs were re-encoded.
            byte[] kept = Files.readAllBytes(Paths.get("target/server-files", url.substring(url.lastIndexOf('/') + 1)));
            assertEquals((byte) 0xFF, kept[0]);
        }

        // the bill tab's row opens the detail with both photos; removing one keeps the other
        RecyclerView billTab = main.findViewById(R.id.bill_list);
        Waits.until(() -> Rows.count(billTab) == 1);
        Rows.tap(billTab, 0);
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        LinearLayout shown = detail.findViewById(R.id.line_img_container);
        assertEquals(2, shown.getChildCount());
        // Tapping a photo opens the zoom screen for a result.
        shown.getChildAt(0).performClick();
        Intent zoomIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ZoomActivity zoom = Robolectric.buildActivity(ZoomActivity.class, zoomIntent).setup().get();
        zoom.findViewById(R.id.img_del).performClick();
        // The zoom screen's result, which carries the deletion, is handed to the detail by hand.
        shadowOf(detail).receiveResult(zoomIntent, Activity.RESULT_OK, shadowOf(zoom).getResultIntent());
        Waits.until(() -> shown.getChildCount() == 1);
        // The server's img now holds only the second URL, with no separator left.
        assertEquals(urls[1], Bills.onServer(bill.aId).get(0).img);

        // editing the bill from the detail adds a photo to the one kept
        detail.findViewById(R.id.txt_editor).performClick();
        NoteBookActivity editor = Robolectric.buildActivity(NoteBookActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Waits.until(() -> Rows.grid(editor.findViewById(R.id.gridviewpager)) != null);
        // With one photo kept, slot 1 is the add tile in the editor.
        pick(editor, 1, picture(new File(pictures, "2.png")));
        editor.findViewById(R.id.txt_add_item).performClick();
        Waits.until(editor::isFinishing);
        // The new upload is appended after ';' and lives under BASE_URL + "files/".
        assertTrue(Bills.onServer(bill.aId).get(0).img.startsWith(urls[1] + ";" + UrlConstans.BASE_URL + "files/"));
    }

    /** the main screen's record button opens this screen for the user's classic book */
    private NewBookActivity openFromRecordButton(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.txt_main_record).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checking the target class first makes a wrong destination fail here rather than during
        // setup.
        assertEquals(NewBookActivity.class.getName(), intent.getComponent().getClassName());
        NewBookActivity activity = Robolectric.buildActivity(NewBookActivity.class, intent).setup().get();
        // Waiting for two or more cells means the categories have loaded, not just the pager.
        Waits.until(() -> category(activity) != null && category(activity).getCount() > 1);
        return activity;
    }

    private static GridView category(NewBookActivity activity) {
        return Rows.grid(activity.findViewById(R.id.gridviewpager));
    }

    private static GridView accounts(NewBookActivity activity) {
        return activity.findViewById(R.id.id_gridview_home);
    }

    private static RecyclerView photos(Activity activity) {
        return activity.findViewById(R.id.recycleView_photo);
    }

    /** taps the photo slot at position (the add tile opens the picker) */
    private static void tapPhoto(Activity activity, int position) {
        RecyclerView list = photos(activity);
        // The list is measured at an exact width of 960 with unspecified height and then laid out.
        // This makes the layout manager place its children; without it findViewByPosition would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View slot = list.getLayoutManager().findViewByPosition(position);
        // Both events land on the slot's centre, so the hit test picks that slot.
        float x = slot.getLeft() + slot.getWidth() / 2f;
        float y = slot.getTop() + slot.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** taps the photo slot's add tile and picks the picture in the gallery picker it opens */
    private static void pick(Activity activity, int slot, String path) throws InterruptedException {
        tapPhoto(activity, slot);
        GalleryPickActivity picker = Robolectric.buildActivity(GalleryPickActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The picker's grid appears only after its images load.
        Waits.until(() -> Rows.grid(picker.findViewById(android.R.id.content)) != null);
        GridView images = Rows.grid(picker.findViewById(android.R.id.content));
        for (int i = 0; i < images.getCount(); i++) {
            // The grid item equal to the path is clicked; if no item matches, nothing is clicked.
            if (path.equals(images.getItemAtPosition(i))) images.performItemClick(null, i, i);
        }
        // The picker finishes only after a selection, so this also shows the path was found.
        assertTrue(picker.isFinishing());
    }

    /** a small picture in the app's files, as the gallery would hand back */
    private String picture(String name) throws Exception {
        return picture(new File(context.getFilesDir(), name));
    }

    private static String picture(File file) throws Exception {
        // Parent folders are created first so that opening the stream does not fail on a missing
        // directory.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 does not matter for PNG, which is lossless; the result is a
            // 40×30 image of one colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
