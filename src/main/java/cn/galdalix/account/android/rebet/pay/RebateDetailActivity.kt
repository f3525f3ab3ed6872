/*
 * Shows one rebate record as a two-column list, with a label on the left and a value on the right.
 * init reads the "type" extra and the serialized record from the launching intent, then fills list
 * with display values in a fixed order. initValue binds that list to the RecyclerView, and each
 * row pairs list[i] with financialArray[i]. The adapter reads both list and financialArray when
 * rows are bound, so init must have filled list and chosen the label array before the rows are
 * laid out.
 */
package cn.galdalix.account.android.rebet.pay

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import cn.galdalix.account.android.rebet.R
import cn.galdalix.account.android.rebet.model.RabateListEntity

import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.component.activity.ToolbarBaseActivity

import org.joda.time.DateTime

class RebateDetailActivity : ToolbarBaseActivity() {


    /**
     * Holds the "type" extra, which is -1 when the extra is absent; any value other than 1,
     * including -1, takes the card branch.
     */
    private var plamteType: Int = 0
    private lateinit var mAdapter: SimpleAdapter<String>
    val list: MutableList<String> = mutableListOf()

    /**
     * This is a var because init swaps it for cardArray on the card branch; the label at index i
     * always describes list[i].
     */
    var financialArray: Array<String> = arrayOf("投资平台", "投资类型", "投资金额", "投资日期", "返利金额", "奖励发放日期")
    val cardArray: Array<String> = arrayOf("投资平台", "投资日期", "返利金额", "奖励发放日期")

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_rebate_detail)
    }



    override fun init() {
        super.init()
        //类型 1 理财投资 // 2 信用卡投资
        plamteType = intent.getIntExtra("type", -1)
        // Type 1 adds six values, one for each of financialArray's six labels. For example,
        // again_flag 0 shows "首投" in the second row, and any other flag shows "复投".
        if (plamteType == 1) {

            // If the extra is missing or of another class, the cast throws; each !! below throws
            // if its field is null.
            val entity = intent.getSerializableExtra("p_paramter") as RabateListEntity.ListEntity

            list.add(entity.name!!)
            list.add(if (entity.again_flag == 0) "首投" else "复投")
            list.add(entity.amount!!)
            list.add(entity.date!!)
            list.add(entity.rebate_amt!!)
            // rebate_time is a day such as "2017-07-06".
            val time = DateTime.parse(entity.rebate_time!!)
            // Formatting with "yyyy-MM-dd" keeps only the date part of whatever DateTime.parse
            // produced.
            list.add(time.toString("yyyy-MM-dd"))
        } else {

            // The card branch adds four values, which line up with cardArray's four labels.
            financialArray = cardArray

            val entity = intent.getSerializableExtra("p_paramter") as RabateListEntity.ListEntity

            list.add(entity.name!!)
            list.add(entity.date!!)
            list.add(entity.rebate_amt!!)
            val time = DateTime.parse(entity.rebate_time!!)
            list.add(time.toString("yyyy-MM-dd"))
        }

    }

    override fun initView() {
        super.initView()

    }


    override fun initListener() {
        super.initListener()

    }

    override fun initValue() {
        super.initValue()

        setToolbarBg(R.color.white)
        setDefaultTitle("返利详情")

        val manager = LinearLayoutManager(this)
        manager.offsetChildrenVertical(10)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = manager
        // convert indexes financialArray by dataPosition, so a list longer than the label array
        // would throw here.
        mAdapter = object : SimpleAdapter<String>(R.layout.item_detail, list) {
            override fun convert(viewHolder: ViewHolder, entity: String, dataPosition: Int) {
                var txtLeft: TextView = viewHolder.getView(R.id.txt_left)
                var txtRight: TextView = viewHolder.getView(R.id.txt_right)
                txtLeft.text = financialArray[dataPosition]
                txtRight.text = entity
            }
        }
        findViewById<RecyclerView>(R.id.recycleView).adapter =mAdapter
    }


    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }

    override fun getActionBarContainerId(): Int {
        return 0
    }

    override fun provideNavigationIcon(): Int {
        return R.drawable.com_black_back_selector
    }

    override fun getActionBarIconId(): Int {
        return 0
    }

    override fun getActionBarActionId(): Int {
        return 0
    }
}
