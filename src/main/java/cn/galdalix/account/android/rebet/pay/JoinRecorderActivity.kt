/*
 * Lists the user's rebate records, one row per registration showing its date, phone, platform name
 * and status. JoinRecorderP is built in init and asked for the list in initValue. The adapter
 * starts on a blank RegisterListEntity. getregisterListSuccess swaps in the server list and
 * redraws, and a failure shows a toast.
 */
package cn.galdalix.account.android.rebet.pay

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.galdalix.account.android.rebet.R
import cn.galdalix.account.android.rebet.model.RegisterListEntity
import cn.galdalix.account.android.rebet.viewpresent.JoinRecorderContract
import cn.galdalix.account.android.rebet.viewpresent.JoinRecorderP

import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.toaster.Toaster
import com.component.activity.ToolbarBaseActivity

import org.joda.time.DateTime

class JoinRecorderActivity : ToolbarBaseActivity(), JoinRecorderContract.View {
    private lateinit var mAdapter: SimpleAdapter<RegisterListEntity.ListEntity>
    private lateinit var joinRecorder: JoinRecorderP
    private lateinit var registerEntity: RegisterListEntity
    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_join_recorder)
    }

    override fun init() {
        super.init();
        joinRecorder = JoinRecorderP(this)

    }

    override fun initView() {
        super.initView()

    }

    override fun initListener() {
        super.initListener()
    }

    override fun initValue() {
        super.initValue()
        // The request goes out before mAdapter is assigned below. The success callback writes
        // mAdapter.datas, so the result must arrive after that assignment.
        joinRecorder.getRegisterList()
        setToolbarBg(R.color.white)
        setDefaultTitle("返利记录")
        val manager = LinearLayoutManager(this)
        manager.offsetChildrenVertical(10)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = manager
        registerEntity = RegisterListEntity()

        // The blank RegisterListEntity must carry a non-null list, because the adapter uses that
        // list until the server list replaces it.
        mAdapter = object : SimpleAdapter<RegisterListEntity.ListEntity>(R.layout.item_join_recorder, registerEntity.list!!) {
            override fun convert(viewHolder: ViewHolder, entity: RegisterListEntity.ListEntity, dataPosition: Int) {
                val date_tv = viewHolder.getView<TextView>(R.id.txt_date);
                val phone_tv = viewHolder.getView<TextView>(R.id.txt_phone);
                val platform_tv = viewHolder.getView<TextView>(R.id.txt_platform);
                val state_tv = viewHolder.getView<TextView>(R.id.txt_state);
                val reg_time = entity.reg_time
                // reg_time must be non-null, a day such as "2017-07-10".
                val mTime = DateTime.parse(reg_time!!).millis
                // Parsing yields midnight of that day in millis, which is formatted back as
                // yyyyMMdd, so "2017-07-10" shows as "20170710".
                date_tv!!.text = (DateTime(mTime).toString("yyyyMMdd"))
                phone_tv!!.text = entity.mobile
                platform_tv!!.text = entity.name
                // Status 0 reads 已申请, 1 reads 已确认投资 and 2 reads 返利已发放. Any other value leaves the
                // row's previous status text in place, which on a reused holder is the text of
                // another record.
                if (entity.status == 0) state_tv!!.text = "已申请"
                else if (entity.status == 1 || entity.status == 2) state_tv!!.text = if (entity.status == 1) "已确认投资" else "返利已发放"
            }
        }
        findViewById<RecyclerView>(R.id.recycleView).adapter = mAdapter

    }

    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }

    /**
     * The result is kept in registerEntity, and the adapter takes result.list as its data before
     * redrawing every row.
     */
    override fun getregisterListSuccess(result: RegisterListEntity) {
        this.registerEntity = result
        mAdapter.datas = result.list
        mAdapter.notifyDataSetChanged()

    }

    override fun getregisterListFailed(msg: String) {
        Toaster.show(msg)
    }

    override fun provideNavigationIcon(): Int {
        return R.drawable.com_black_back_selector
    }

    override fun getActionBarActionId(): Int {
        return 0
    }

    override fun getActionBarContainerId(): Int {
        return 0
    }

    override fun getActionBarIconId(): Int {
        return 0
    }
}
