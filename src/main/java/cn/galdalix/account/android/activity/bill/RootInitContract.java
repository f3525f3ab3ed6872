/*
 * Declares the view callbacks and presenter requests for loading config, the morning sign and an
 * upgrade check.
 */
package cn.galdalix.account.android.activity.bill;

import com.telrera.frame.basis.BasePresenter;
import com.telrera.frame.basis.BaseView;
import com.component.model.ConfigBean;

public interface RootInitContract {
    interface View extends BaseView {

        void requestConfigSuccess(String entity);

        void morningSignSuccess();

        void upgradleRespondSuccess(ConfigBean configBean);

    }

    interface Presenter extends BasePresenter {
        void requestConfig();

        void morningSign();

        void requestUpgrade();
    }
}
