/*
 * Declares a deprecated toolbar screen that only inflates activity_statistics_materials and
 * supplies the toolbar and title view ids to ToolbarBaseActivity. The adapter and list fields are
 * declared, but nothing in this class fills or binds them.
 */
package cn.galdalix.account.android.activity.mineassert

import cn.galdalix.account.android.R
import cn.galdalix.account.android.R.id as ResourceIds

import com.telrera.recyclerview.adapter.SimpleAdapter
import com.component.activity.ToolbarBaseActivity
import com.component.model.ListEntity

@Deprecated("无用的类")
class StatisticsMaterialsActivity : ToolbarBaseActivity() {

    private var simpleAdapter: SimpleAdapter<ListEntity>? = null
    private var noteBookListEntity: MutableList<ListEntity> = mutableListOf()

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_statistics_materials)
    }

    /**
     * Adds nothing beyond the base class's own initValue.
     */
    override fun initValue() {
        super.initValue()
    }

    override fun getActionBarId(): Int {
        return ResourceIds.toolbar
    }

    override fun getActionBarTitleId(): Int {
        return ResourceIds.actionbar_title
    }

    override fun getActionBarContainerId(): Int {
        return 0
    }

    override fun getActionBarActionId(): Int {
        return 0
    }

    override fun getActionBarIconId(): Int {
        return 0
    }
}
