/*
 * Drives the bill entry screen by turning category and form input into server requests: loading
 * categories, adding or changing a bill item, uploading images and changing the avatar. It also
 * builds bill items for local keeping without any request. Every request method enqueues one
 * asynchronous call and reports mostly through view callbacks or toasts. The second image upload
 * overload lets a caller block on a CountDownLatch until the upload ends either way, then read the
 * image url from the shared PhoneVo. Avatar changes are posted on the event bus and written to the
 * stored account on a background thread.
 */
package cn.galdalix.account.android.activity.presenter;

import android.support.annotation.NonNull;

import com.telrera.logger.Logger;
import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.activity.EventBusHelper;
import com.component.constant.ConstanPool;
import com.component.constant.DataContans;
import com.component.constant.UrlConstans;
import com.component.model.ImageHeaderEntiry;
import com.component.model.NewNoteBookEntity;
import com.component.model.NullEntity;
import com.component.model.PhoneVo;
import com.component.model.UserEntity;
import com.component.model.db.ListItemBO;
import com.component.model.db.NewCategaryEntity;
import com.component.model.evenbus.UpdateHeadImg;
import com.component.util.AccountManager;
import com.component.util.FormatUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * NewNoteBookPresenter
 */
public class NewNoteBookPresenter extends BasePresenter<NewNoteBookContract.View> implements NewNoteBookContract.Presenter {

    public NewNoteBookPresenter(NewNoteBookContract.View view) {
        super(view);
    }

    @Override
    public void requestCategory(String cacheMode) {
        Call<NewNoteBookEntity> call = request().requestCatagory(cacheMode);
        call.enqueue(new BindCallback<NewNoteBookEntity>() {
            @Override
            public void succeed(@NonNull NewNoteBookEntity entity) {
                super.succeed(entity);
                mView.getNoteBooksSuccess(entity);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                mView.getNoteBooksFailure();
            }
        });
    }

    @Override
    public void requestModifyItem(NewCategaryEntity categaryEntiry, String aTime, String amount, String remark) {
        // The dialog shown here is hidden in both callbacks.
        mView.showLoadingDialog(true);
        // The item is identified by the entity's itemId. The remaining category fields, the time,
        // the amount and the remark are sent to updateItem, with accountId converted to an Integer
        // and iconId to its string form.
        Call<ListItemBO> call = request().modifyItem(UrlConstans.BASE_URL + "app/account/updateItem",
                categaryEntiry.itemId,
                categaryEntiry.itemType,
                categaryEntiry.cId,
                categaryEntiry.virtual,
                categaryEntiry.accountType,
                Integer.valueOf(categaryEntiry.accountId),
                categaryEntiry.img,
                aTime,
                amount,
                remark,
                String.valueOf(categaryEntiry.iconId),
                categaryEntiry.cSubId);
        call.enqueue(new BindCallback<ListItemBO>() {
            @Override
            public void succeed(@NonNull ListItemBO body) {
                super.succeed(body);
                mView.addItemSuccess(body);
                mView.hideLoadingDialog();
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                Toaster.show(e.getMessage());
                mView.hideLoadingDialog();
            }
        });
    }

    @Override
    public void keepItemToLocalDb(NewCategaryEntity categaryEntiry, String year, String month, String day,
                                  String amount, String remark) {
        // Builds the item only from the category, the form values and the global user data, then
        // hands it to the view; no network call or database write happens in this method.
        ListItemBO listItemBO = new ListItemBO();
        listItemBO.aId = categaryEntiry.aId;
        listItemBO.cType = categaryEntiry.itemType;
        listItemBO.cId = categaryEntiry.cId;
        // aDate is the three strings joined with no separator, while year, month and day are also
        // kept separately.
        listItemBO.aDate = year + month + day;
        listItemBO.year = year;
        listItemBO.month = month;
        listItemBO.day = day;
        // ctime and mtime share one timestamp taken from a single call.
        listItemBO.mtime = listItemBO.ctime = FormatUtil.getUnixTime();
        listItemBO.rId = categaryEntiry.rId;
        // Amounts with a decimal point are parsed as a double: "12.5" gives 12.5
        // and "12" gives 12. Empty or non-numeric text throws NumberFormatException.
        listItemBO.amount = amount.contains(".") ? Double.parseDouble(amount) : Integer.valueOf(amount);
        listItemBO.remark = remark;
        listItemBO.localData = ConstanPool.KEEP_TO_DB;
        listItemBO.icon = categaryEntiry.icon;
        listItemBO.color = categaryEntiry.color;
        listItemBO.cName = categaryEntiry.cName;
        // DataContans.userEntity and its data must already be loaded, or this line throws a
        // NullPointerException.
        listItemBO.nickname = DataContans.userEntity.data.nickname;
        listItemBO.cSubId = categaryEntiry.cSubId;
        listItemBO.cSubName = categaryEntiry.cSubName;
        listItemBO.iconId = String.valueOf(categaryEntiry.iconId);
        // aType is the book type found for this aId, stored as a string.
        listItemBO.aType = String.valueOf(DataContans.getBookTypeByAid(categaryEntiry.aId));
        listItemBO.accountType = categaryEntiry.accountType;
        Logger.d(listItemBO.toString());
        mView.keepItemToLocalDbSuccess(listItemBO);

    }

    @Override
    public void getUserInfo() {
        // On success the user goes to the view; on failure the only effect is a toast with the
        // message.
        Call<UserEntity> call = request().requestUserInfo();
        call.enqueue(new BindCallback<UserEntity>() {
            @Override
            public void succeed(@NonNull UserEntity entity) {
                mView.getUserInfoSuccess(entity);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                Toaster.show(e.getMsg());
            }
        });
    }

    @Override
    public void updateBillImage(File file, final PhoneVo phoneVo) {
        // The file becomes a multipart form part named image that keeps the file's own name, and
        // that part is posted to pic/uploadImg.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePartt = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        Call<ImageHeaderEntiry> call = request().undateImage(UrlConstans.BASE_URL + "pic/uploadImg", filePartt);
        call.enqueue(new BindCallback<ImageHeaderEntiry>() {
            @Override
            public void succeed(@NonNull ImageHeaderEntiry entiry) {
                super.succeed(entiry);
                // The result is visible only through phoneVo.sdPath; no view callback runs, and
                // after a failure sdPath keeps its old value.
                phoneVo.sdPath = entiry.imageUrl;
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                Toaster.show(e.getMsg());
                Logger.d("pdate" + e.getMsg());
            }
        });
    }

    /**
     * Does the same upload as the two-argument version but counts down the latch once per call, in
     * whichever callback runs. A thread waiting on the latch is therefore released whether the
     * upload succeeds or fails, and after a failure sdPath keeps its old value.
     */
    public void updateBillImage(File file, final PhoneVo phoneVo, final CountDownLatch countDownLatch) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePartt = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        Call<ImageHeaderEntiry> call = request().undateImage(UrlConstans.BASE_URL + "pic/uploadImg", filePartt);
        call.enqueue(new BindCallback<ImageHeaderEntiry>() {
            @Override
            public void succeed(@NonNull ImageHeaderEntiry entiry) {
                super.succeed(entiry);
                // the url first: the waiting save reads it as soon as the latch opens
                phoneVo.sdPath = entiry.imageUrl;
                countDownLatch.countDown();
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                countDownLatch.countDown();
                Toaster.show(e.getMsg());
            }
        });
    }

    @Override
    public void updateImagePath2Service(final String path) {
        // Sends the new avatar path to app/user/mPhoto. On failure only the base callback runs, so
        // the local account keeps its old avatar.
        Call<NullEntity> call = request().modifyImageHeader(UrlConstans.BASE_URL + "app/user/mPhoto", path);
        call.enqueue(new BindCallback<NullEntity>() {
            @Override
            public void succeed(@NonNull NullEntity entity) {
                super.succeed(entity);
                // Subscribers get the new path in the event itself. The stored account and
                // DataContans are updated afterwards on a separate thread, so they can still hold
                // the old url for a short time.
                EventBusHelper.post(new UpdateHeadImg(path));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads, changes and saves the whole stored account, then replaces the
                        // global user entity with it. This runs off the callback thread and
                        // nothing waits for it.
                        UserEntity account = AccountManager.getInstance().getAccount(mView.getContext());
                        account.data.avatarurl = path;
                        AccountManager.getInstance().setAccount(mView.getContext(), account);
                        DataContans.setUserEntity(account);
                    }
                }).start();
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
            }
        });
    }

    @Override
    public void requestAddItem(NewCategaryEntity categoryEntity, String aTime,
                               String amount, String remark) {
        // A missing cSubId is only logged, and the request is still sent with a null sub-category.
        if (categoryEntity.cSubId == null) {
            Logger.e("cSubId is null");
        }

        // Sends the same fields as the update request, except that aId takes the place of itemId.
        Call<ListItemBO> call = request().addItem(UrlConstans.BASE_URL + "app/account/addItem",
                categoryEntity.aId,
                categoryEntity.itemType,
                categoryEntity.cId,
                categoryEntity.virtual,
                categoryEntity.accountType,
                Integer.valueOf(categoryEntity.accountId),
                categoryEntity.img,
                aTime,
                amount,
                remark,
                String.valueOf(categoryEntity.iconId),
                categoryEntity.cSubId);
        call.enqueue(new BindCallback<ListItemBO>() {
            @Override
            public void succeed(@NonNull ListItemBO body) {
                super.succeed(body);
                // Adding shows no loading dialog: the item the server creates goes to
                // addItemSuccess, and a failure becomes a toast.
                mView.addItemSuccess(body);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                Toaster.show(e.getMsg());
            }
        });

    }
}
