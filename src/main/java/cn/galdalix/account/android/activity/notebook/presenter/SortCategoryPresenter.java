/*
 * Sends a new category order to the server and passes the saved result back to the view. The
 * request carries the book id and four sequence strings, income and outgo at two levels, all read
 * from the given entity. The call runs asynchronously, and the loading dialog shown before it is
 * hidden again on both success and failure.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.model.db.ATypeListEntity;

import retrofit2.Call;

/**
 * sortCategoryPresenter
 */
public class SortCategoryPresenter extends BasePresenter<SortCategoryContract.View> implements SortCategoryContract.Presenter {

    public SortCategoryPresenter(SortCategoryContract.View view) {
        super(view);
    }

    @Override
    public void requestSortCategoryList(ATypeListEntity aList) {
        mView.showLoadingDialog(true);
        // aId is converted to an Integer for the request, while the four seq fields are passed
        // unchanged.
        final Call<ATypeListEntity> sortCategoryCall = request().requestSortCategory(UrlConstans.BASE_URL + "app/account/sortBookCategory",
                Integer.valueOf(aList.aId),
                aList.incomeSeq1,
                aList.incomeSeq2,
                aList.outgoSeq1,
                aList.outgoSeq2);
        sortCategoryCall.enqueue(new BindCallback<ATypeListEntity>() {
            @Override
            public void succeed(@NonNull ATypeListEntity entity) {
                super.succeed(entity);
                mView.sortCategoryListSuccess(entity);
                mView.hideLoadingDialog();
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                mView.hideLoadingDialog();
                Toaster.show(e.getMsg());
            }
        });
    }
}
