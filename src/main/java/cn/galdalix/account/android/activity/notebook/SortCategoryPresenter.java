/*
 * Presenter for the notebook-type list contract; its constructor only hands the view to the base
 * presenter.
 */
package cn.galdalix.account.android.activity.notebook;

import com.component.activity.BasePresenter;

public class SortCategoryPresenter extends BasePresenter<SortCategoryContract.View> implements SortCategoryContract.Presenter {


    public SortCategoryPresenter(SortCategoryContract.View view) {
        super(view);
    }

    /**
     * 获取账番类型列表（暂未实现）
     */
    @Override
    public void requestSortCategoryList() {
    }
}
