/*
 * Runs the requests behind the classic-book entry screen. Category loading and adding or changing
 * a bill go to the server through request(), and results come back through the view; a changed
 * bill is reported with addItemSuccess like a new one. keepItemToLocalDb sends no request: it
 * builds a ListItemBO from the chosen category and entered values, marks it KEEP_TO_DB and hands
 * it to the view. updateBillImage uploads one file and counts down a caller-supplied
 * CountDownLatch, so the caller can wait for several uploads.
 */
package cn.galdalix.account.android.activity.presenter;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.ConstanPool;
import com.component.constant.DataContans;
import com.component.constant.UrlConstans;
import com.component.model.ImageHeaderEntiry;
import com.component.model.NoteBookEntity;
import com.component.model.PhoneVo;
import com.component.model.db.CategoryEntity;
import com.component.model.db.ListItemBO;
import com.component.util.FormatUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 经典账本记一笔: 分类, 添加/修改账单, 本地暂存, 图片上传
 */
public class NoteBookPresenter extends BasePresenter<NoteBookContract.View> implements NoteBookContract.Presenter {

    public NoteBookPresenter(NoteBookContract.View view) {
        super(view);
    }

    @Override
    public void requestNoteBookCategory(String aid) {
        request().requestNoteBookCategory(aid).enqueue(new BindCallback<NoteBookEntity>() {
            @Override
            public void succeed(@NonNull NoteBookEntity entity) {
                super.succeed(entity);
                mView.getNoteBooksSuccess(entity);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                // Failure sends the view only this signal with no message, so the screen decides
                // what to show.
                mView.getNoteBooksFailure();
            }
        });
    }

    @Override
    public void requestAddItem(CategoryEntity categoryEntity, String aTime, String amount, String remark) {
        // The full endpoint is built from BASE_URL. accountId must be an integer string, because
        // Integer.valueOf throws NumberFormatException otherwise. For example, "12" passes as 12,
        // while "" throws before any request is sent.
        request().addItem(UrlConstans.BASE_URL + "app/account/addItem",
                categoryEntity.aId,
                categoryEntity.cType,
                categoryEntity.cId,
                categoryEntity.virtual,
                categoryEntity.accountType,
                Integer.valueOf(categoryEntity.accountId),
                categoryEntity.img,
                aTime,
                amount,
                remark).enqueue(new BindCallback<ListItemBO>() {
            @Override
            public void succeed(@NonNull ListItemBO body) {
                super.succeed(body);
                mView.addItemSuccess(body);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                Toaster.show(e.getMsg());
            }
        });
    }

    @Override
    public void requestModifyItem(CategoryEntity categoryEntity, String aTime, String amount, String remark) {
        // Only the change request shows a loading dialog, and both of its callbacks hide it again.
        mView.showLoadingDialog(true);
        // The bill is identified by itemId rather than aId, and the last two arguments are sent as
        // null.
        request().modifyItem(UrlConstans.BASE_URL + "app/account/updateItem",
                categoryEntity.itemId,
                categoryEntity.cType,
                categoryEntity.cId,
                categoryEntity.virtual,
                categoryEntity.accountType,
                Integer.valueOf(categoryEntity.accountId),
                categoryEntity.img,
                aTime,
                amount,
                remark,
                null,
                null).enqueue(new BindCallback<ListItemBO>() {
            @Override
            public void succeed(@NonNull ListItemBO body) {
                super.succeed(body);
                mView.hideLoadingDialog();
                // 修改后的账单与新加的一样写入本地并刷新
                mView.addItemSuccess(body);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                mView.hideLoadingDialog();
                Toaster.show(e.getMsg());
            }
        });
    }

    @Override
    public void keepItemToLocalDb(CategoryEntity categoryEntity, String year, String month, String day,
                                  String amount, String remark) {
        ListItemBO listItemBO = new ListItemBO();
        listItemBO.itemId = categoryEntity.itemId;
        listItemBO.aId = categoryEntity.aId;
        // The book type is looked up from the shared book data by aId and stored as text.
        listItemBO.aType = String.valueOf(DataContans.getBookTypeByAid(categoryEntity.aId));
        listItemBO.cType = categoryEntity.cType;
        listItemBO.cId = categoryEntity.cId;
        listItemBO.cName = categoryEntity.cName;
        listItemBO.rId = categoryEntity.rId;
        listItemBO.rName = categoryEntity.rName;
        listItemBO.icon = categoryEntity.icon;
        listItemBO.color = categoryEntity.color;
        // The date parts are joined without separators or padding. Year, month and day strings of
        // four, two and two characters give an eight-character aDate, while a one-digit month or
        // day gives a shorter one.
        listItemBO.aDate = year + month + day;
        listItemBO.year = year;
        listItemBO.month = month;
        listItemBO.day = day;
        // Created and modified times get the same value from one getUnixTime call.
        listItemBO.mtime = listItemBO.ctime = FormatUtil.getUnixTime();
        // Throws NumberFormatException for text that is not a number, and NullPointerException for
        // null, before the view hears anything.
        listItemBO.amount = Double.parseDouble(amount);
        listItemBO.remark = remark;
        listItemBO.virtual = "0";
        listItemBO.img = "";
        // Marks the bill as kept locally rather than returned by the server.
        listItemBO.localData = ConstanPool.KEEP_TO_DB;
        // uid and nickname are filled only when a user with data is present; otherwise they keep
        // the ListItemBO defaults.
        if (DataContans.userEntity != null && DataContans.userEntity.data != null) {
            listItemBO.uid = DataContans.userEntity.uid;
            listItemBO.nickname = DataContans.userEntity.data.nickname;
        }
        mView.keepItemToLocalDbSuccess(listItemBO);
    }

    @Override
    public void updateBillImage(File file, final PhoneVo phoneVo, final CountDownLatch latch) {
        // The whole file goes as one multipart part named "image", under the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        request().undateImage(UrlConstans.BASE_URL + "pic/uploadImg", part).enqueue(new BindCallback<ImageHeaderEntiry>() {
            @Override
            public void succeed(@NonNull ImageHeaderEntiry entiry) {
                super.succeed(entiry);
                // sdPath is set before countDown, so a thread returning from await on the latch
                // sees the new address.
                phoneVo.sdPath = entiry.imageUrl;
                latch.countDown();
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                // Counting down on failure too means a waiting caller is released even when an
                // upload fails, with sdPath left unchanged. The latch count should equal the
                // number of uploads awaited.
                latch.countDown();
                Toaster.show(e.getMsg());
            }
        });
    }
}
