/*
 * Links the entry screen for classic books with its presenter. It covers loading a book's
 * categories, adding or changing a bill online, saving one locally when offline, and uploading
 * bill images. The view gets one callback per outcome. Only category loading has a failure
 * callback; NoteBookPresenter handles the other failures itself.
 */
package cn.galdalix.account.android.activity.presenter;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.NoteBookEntity;
import com.component.model.PhoneVo;
import com.component.model.UserEntity;
import com.component.model.db.CategoryEntity;
import com.component.model.db.ListItemBO;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * 经典账本 (类型 &lt; 5) 记一笔 / 修改账单
 */
public interface NoteBookContract {

    interface Presenter extends BasePresenter {
        /**
         * 账本的分类与排序
         */
        void requestNoteBookCategory(String aid);

        void requestAddItem(CategoryEntity categoryEntity, String aTime, String amount, String remark);

        void requestModifyItem(CategoryEntity categoryEntity, String aTime, String amount, String remark);

        /**
         * 不联网时把账单存到本地, 标记 KEEP_TO_DB
         */
        void keepItemToLocalDb(CategoryEntity categoryEntity, String year, String month, String day, String amount, String remark);

        /**
         * 上传图片, 成功后 phoneVo.sdPath 为图片地址; 成功失败都 countDown 一次
         */
        void updateBillImage(File file, PhoneVo phoneVo, CountDownLatch latch);
    }

    interface View extends BaseView {

        void getNoteBooksSuccess(NoteBookEntity noteBookEntity);

        void getNoteBooksFailure();

        void addItemSuccess(ListItemBO listItemBO);

        void getUserInfoSuccess(UserEntity userEntity);

        void keepItemToLocalDbSuccess(ListItemBO listItemBO);

        /**
         * Takes the server's reply as text. NoteBookPresenter reports a successful change through
         * addItemSuccess instead.
         */
        void modifyItemSuccess(String body);
    }
}
