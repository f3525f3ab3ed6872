/*
 * Shows a single AssertTendencyFragment inside fra_container, below a toolbar. The intent extras
 * go to the fragment unchanged as its arguments. A non-empty "aid" extra is also stored on an
 * AidHolderViewModel that belongs to this activity, so code that uses the same activity-scoped
 * provider reads the same value. The fragment transaction is opened in initLayout and committed in
 * initValue, so initLayout must run first.
 */
package cn.galdalix.account.android.activity.chart

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction

import cn.galdalix.account.android.R
import cn.galdalix.account.android.viewmodel.AidHolderViewModel

import com.component.activity.ToolbarBaseActivity
import com.component.util.StringUtil

class ComFragmentActivity : ToolbarBaseActivity(){
    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_com_fragment)
        // The transaction is kept in a lateinit field; reading it in initValue before this line
        // has run throws UninitializedPropertyAccessException.
        beginTransaction = supportFragmentManager.beginTransaction()
    }

    override fun init() {
        super.init()
        aidHolderViewModel = ViewModelProviders.of(this).get(AidHolderViewModel::class.java)
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initValue() {
        super.initValue()
        setDefaultTitle("整体消费趋势")
        setToolbarBg(R.color.colorPrimary)

        // Reflective newInstance needs a public no-argument constructor on the fragment class and
        // throws if there is none.
        var targetFragment = AssertTendencyFragment::class.java.newInstance() as Fragment

        // With no extras, the fragment gets no arguments and the view model's currentAid is not
        // touched; an empty or missing "aid" also leaves it as it was.
        if( intent.extras != null){
            targetFragment.arguments = intent.extras
            if (StringUtil.isNotEmpty(intent.extras.getString("aid"))){
                var aid = intent.extras.getString("aid")
                aidHolderViewModel.currentAid = aid
            }
        }

        beginTransaction.replace(R.id.fra_container, targetFragment)
        // commitAllowingStateLoss commits even after the activity's state has been saved, at the
        // cost of losing this replace if that state is later restored.
        beginTransaction.commitAllowingStateLoss()
    }

    /**
     * [重写]获取toolbar父布局id
     */
    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarContainerId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarTitleId() = R.id.actionbar_title

    override fun getActionBarIconId() = 0

    override fun getActionBarActionId() = 0

    private lateinit var aidHolderViewModel:AidHolderViewModel
    private lateinit var beginTransaction: FragmentTransaction
}
