/*
 * Declares the contract for the bill entry screen: the presenter loads categories, adds or
 * modifies a bill item on the server, builds an item marked for local keeping, fetches the user,
 * and uploads a bill image or a new avatar path. The view receives categories, created items, the
 * built local item and the user info.
 */
package cn.galdalix.account.android.activity.presenter;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.NewNoteBookEntity;
import com.component.model.PhoneVo;
import com.component.model.UserEntity;
import com.component.model.db.ListItemBO;
import com.component.model.db.NewCategaryEntity;

import java.io.File;

/**
 * NewNoteBookContract
 */
public interface NewNoteBookContract {

    interface Presenter extends BasePresenter {
        /**
         * fs is a cache mode string that the implementation passes straight to the request.
         */
        void requestCategory(String fs) ;

        void requestModifyItem(NewCategaryEntity newCategaryEntity, String aTime, String amount, String remark);

        void keepItemToLocalDb(NewCategaryEntity newCategaryEntity, String year, String month, String day, String amount, String remark);

        void getUserInfo();

        void updateBillImage(File file, PhoneVo phoneVo);

        void updateImagePath2Service(String path);

        void requestAddItem(NewCategaryEntity newCategaryEntity, String aTime, String amount, String remark);
    }

    interface View extends BaseView {

        void getNoteBooksSuccess(NewNoteBookEntity newNoteBookEntity);

        void getNoteBooksFailure();

        void modifyItemSuccess(String body);

        void keepItemToLocalDbSuccess(ListItemBO listItemBO);

        void getUserInfoSuccess(UserEntity userBO);

        void addItemSuccess(ListItemBO listItemBO);
    }
}
