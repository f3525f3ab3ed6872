/*
 * Sends category reorder and delete requests to the server and reports the results to the view.
 * Every method enqueues one asynchronous call: success hands the server's response to the matching
 * view callback, and failure shows the error message as a toast. Only the reorder wraps its call
 * in the loading dialog. Only the sub-category delete touches the local category tables, and it
 * does so after the server confirms.
 */
package cn.galdalix.account.android.activity.notebook.presenter;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.dbdao.NewCategeryDB;
import com.component.dbdao.SubCategeryDB;
import com.component.model.DelSubCategoryBo;
import com.component.model.db.ATypeBookListEntity;
import com.component.model.db.NewCategaryEntity;

import retrofit2.Call;

/**
 * sortPrimaryPresenter
 */
public class SortManagerPresenter extends BasePresenter<SortManagerContract.View> implements SortManagerContract.Presenter {

    public SortManagerPresenter(SortManagerContract.View view) {
        super(view);
    }

    @Override
    public void requestSortCategoryList(ATypeBookListEntity aList) {
        mView.showLoadingDialog(true);
        // The four sequence fields hold the order of used and unused income and outgo categories,
        // and they are sent unchanged together with the book id.
        final Call<ATypeBookListEntity> sortCategoryCall = request().requestPrimarySortCategory(UrlConstans.BASE_URL + "app/book/sortCategory",
                Integer.valueOf(aList.aId),
                aList.incomeUsedSeq,
                aList.incomeUnusedSeq,
                aList.outgoUsedSeq,
                aList.outgoUnusedSeq);
        sortCategoryCall.enqueue(new BindCallback<ATypeBookListEntity>() {
            @Override
            public void succeed(@NonNull ATypeBookListEntity entity) {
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

    @Override
    public void deleteBookCategory(String cId) {
        // This method shows no loading dialog and changes no local data; the view gets the list
        // that the server returns.
        final Call<ATypeBookListEntity> call = request().deleteBookCategory(cId);
        call.enqueue(new BindCallback<ATypeBookListEntity>() {
            @Override
            public void succeed(@NonNull ATypeBookListEntity entity) {
                super.succeed(entity);
                mView.deleteCategorySuccess(entity);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                Toaster.show(e.getMsg());
            }
        });
    }

    @Override
    public void deleteSubBookCategory(final NewCategaryEntity parentEntiry, final int cSubId) {
        final Call<DelSubCategoryBo> call = request().delSubCategory(cSubId);
        call.enqueue(new BindCallback<DelSubCategoryBo>() {
            @Override
            public void succeed(@NonNull DelSubCategoryBo bo) {
                super.succeed(bo);
                // Local rows change only after the server confirms: the sub-category is removed by
                // its id in string form, the parent's subSeq is replaced with the order the server
                // returns, and the parent is saved again before the view is told.
                SubCategeryDB.getInstance().deleteSubCategoryEntiry(String.valueOf(cSubId));

                parentEntiry.subSeq = bo.subSeq;
                NewCategeryDB.getInstance().addCategoryEntiry(parentEntiry);

                mView.deleteSubCategorySuccess(bo);
            }

            @Override
            public void failed(@NonNull HttpException e) {
                super.failed(e);
                Toaster.show(e.getMsg());
            }
        });
    }

}
