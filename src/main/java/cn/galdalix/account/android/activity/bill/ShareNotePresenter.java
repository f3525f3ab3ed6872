/*
 * Sends the share-book requests defined in ShareNoteContract. Each method posts the book id to a
 * path under UrlConstans.BASE_URL through request() and enqueues a BindCallback. On success the
 * callback calls super.succeed and then forwards the parsed result to the matching mView callback.
 * On failure most callbacks defer to super.failed; exitNote instead shows the exception message in
 * a toast.
 */
package cn.galdalix.account.android.activity.bill;

import android.support.annotation.NonNull;

import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BasePresenter;
import com.component.constant.UrlConstans;
import com.component.model.MembersBo;
import com.component.model.NullEntity;
import com.component.model.ShareNoteBo;

public class ShareNotePresenter extends BasePresenter<ShareNoteContract.View> implements ShareNoteContract.Presenter {

    public ShareNotePresenter(ShareNoteContract.View shareNoteInterFace) {
        super(shareNoteInterFace);
    }

    @Override
    public void shareNoteBook(String bookId) {
        request().shareNoteBook(UrlConstans.BASE_URL + "app/account/shareBook",bookId)
                .enqueue(new BindCallback<ShareNoteBo>() {
                    @Override
                    public void succeed(@NonNull ShareNoteBo bo) {
                        super.succeed(bo);
                        if(bo !=null && bo !=null){
                            mView.shareNoteSuccess(bo);
                        }
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        super.failed(e);
                    }
                });
    }

    @Override
    public void getMembers(String bookId) {
        // On success the owner is inserted at index 0, so the view receives the owner followed by
        // the members. An empty or null member list reaches the view as null.
        request().requestMembers(UrlConstans.BASE_URL + "app/account/members",bookId)
                .enqueue(new BindCallback<MembersBo>(){
                    @Override
                    public void succeed(@NonNull MembersBo bo) {
                        super.succeed(bo);
                        if(bo != null ){
                            if(bo != null && bo!=null && bo.members != null && !bo.members.isEmpty()){
                                bo.members.add(0 , bo.owner);
                                mView.getMembersSuccess(bo);
                            }else{
                                mView.getMembersSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        // Only error code 6001 shows its message here. Other failures go to
                        // super.failed.
                        if(e.getCode() == 6001){
                            Toaster.show(e.getMsg());
                        }else{
                            super.failed(e);
                        }
                    }
                });
    }

    @Override
    public void exitNote(String bookId) {
        request().exitNoteBook(UrlConstans.BASE_URL + "app/account/quitBook",bookId)
                .enqueue(new BindCallback<NullEntity>(){
                    @Override
                    public void succeed(@NonNull NullEntity entity) {
                        super.succeed(entity);
                        // The message forwarded to the view is the one carried by the response
                        // entity.
                        mView.exitNoteSuccess(entity.getMsg());
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        // This does not call super.failed, so any shared failure handling there is
                        // skipped for this request.
                        Toaster.show(e.getMessage());
                    }
                });
    }

    @Override
    public void modifyPerm(String bookId , String uid , int perm) {
        // The permission value is sent as given; no range check is made here.
        request().modifyBookPer(UrlConstans.BASE_URL + "app/account/permission",bookId ,uid ,perm)
                .enqueue(new BindCallback<NullEntity>(){
                    @Override
                    public void succeed(@NonNull NullEntity entity) {
                        super.succeed(entity);
                        mView.modifyPermSuccess(entity.getMsg());
                    }

                    @Override
                    public void failed(@NonNull HttpException e) {
                        super.failed(e);
                    }
                });
    }
}
