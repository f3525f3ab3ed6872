/*
 * Declares presenter requests for sharing a book, listing its members, leaving it and changing a
 * member's permission, each with a matching view callback.
 */
package cn.galdalix.account.android.activity.bill;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.MembersBo;
import com.component.model.ShareNoteBo;

public interface ShareNoteContract {
    interface View extends BaseView {
        void  shareNoteSuccess(ShareNoteBo bo);

        void getMembersSuccess(MembersBo bo);

        void exitNoteSuccess(String msg);

        void modifyPermSuccess(String msg);

    }
    interface Presenter extends BasePresenter {
        void shareNoteBook(String bookId);

        void getMembers(String bookId);

        void exitNote(String bookId);

        void modifyPerm(String bookId , String uid , int perm);
    }
}
