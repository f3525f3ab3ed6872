/*
 * Shows the detail screen for one asset account type: income and expense totals, a balance, and a
 * month-by-month list of entries. init reads the saved filter list and the account type from the
 * launch bundle. initValue then starts initAccountBalance, which sums totals on a worker thread
 * and, back on the UI thread, either shows the empty view or calls initMonthData. initMonthData
 * fills groupBeans from the earliest record month up to the current month and reverses it so the
 * newest month comes first. That list goes to both DataAdapter2 and the pinned header listener,
 * which read it by the same position.
 */
package cn.galdalix.account.android.activity.mineassert

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.galdalix.account.android.R
import cn.galdalix.account.android.activity.bill.test.DataAdapter2
import cn.galdalix.account.android.activity.bill.test.GroupBean
import cn.galdalix.account.android.activity.bill.test.PinnedHeaderExpandableListView
import cn.galdalix.account.android.utils.ListItemAdateComparable
import cn.galdalix.account.android.utils.ResourceManager
import cn.galdalix.account.android.widget.progressbar.NumberProgressBar

import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.sptool.SpManager
import com.telrera.sptool.SpTool
import com.component.activity.AppConfig
import com.component.activity.ToolbarBaseActivity
import com.component.dbdao.AccountInfoDB
import com.component.dbdao.ListItemDB
import com.component.model.db.ListItemBO
import com.component.util.FormatUtil
import com.component.util.StringUtil
import com.elrolin.calendar.widget.calendar.CalendarUtils

import java.util.Collections

import org.joda.time.DateTime

class AssertActivity : ToolbarBaseActivity() {

    /**
     * Entries of the "assertSort" preference split on ';'. Every ListItemDB query and the adapter
     * receive this list, and it is empty when the preference is blank.
     */
    private lateinit var strings: List<String>
    private lateinit var spTool: SpTool
    private var adapter: DataAdapter2? = null
    private var line_asset_container: ImageView? = null
    private var imgEditor: ImageView? = null
    private var acountTypeName: String = ""
    private var lineNoData: LinearLayout? = null
    private var inputTotal: TextView? = null
    private var outputTotal: TextView? = null
    private var explistview: PinnedHeaderExpandableListView? = null
    private var bookNoteAid: String = ""
    private var total: TextView? = null// 总资产
    private var titleDes: String? = null// 标题描述
    private var accountType: String? = null// 账户类型
    /**
     * Month groups shared by the adapter and the header listener. After initMonthData the list is
     * ordered newest first, so position 0 is the current month.
     */
    private val groupBeans = ArrayList<GroupBean>()
    /**
     * Written by the worker thread in initAccountBalance and read in the block it posts with
     * runOnUiThread, which is posted after the writes.
     */
    private var inputTotalValue: Double = 0.toDouble()
    private var outPutTotalValue: Double = 0.toDouble()
    private var totalValue: Double = 0.toDouble()
    private var headView: View? = null

    override fun init() {
        super.init()
        spTool = SpManager.getCommonSp(AppConfig.config.SP_User)
        val read = spTool.getString("assertSort", "")
        // A blank preference gives an empty list, because splitting an empty string on ';' would
        // give a list holding one empty string.
        if (read.isNotBlank()) {
            strings = read.split(";")
        } else {
            strings = ArrayList()
        }
        if (bundle != null) {
            bookNoteAid = bundle.getString("aid")
            titleDes = bundle.getString("describe")// 标题描述
            // accountType must hold an integer string, since initAccountBalance passes it to
            // Integer.parseInt, which throws on null or non-numeric text.
            accountType = bundle.getString("p_paramter")
        }
        // This must be set before initMonthData runs, because it sorts every group's children.
        listItemAdateComparable = ListItemAdateComparable()
    }

    override fun initLayout() {

        setContentView(R.layout.activity_assert)
    }

    override fun initView() {
        explistview = getView(R.id.explistview)
        inputTotal = getView(R.id.txt_input_total)
        outputTotal = getView(R.id.txt_output_total)
        lineNoData = getView(R.id.line_no_data)
        imgEditor = getView(R.id.img_editor)
        imgEditor!!.visibility = View.GONE
        line_asset_container = getView(R.id.line_asset_container)
        total = getView(R.id.txt_asset)

    }

    /**
     * 格式化数字 保留两位小数
     */
    private fun getDouble(money: String): String {
        return FormatUtil.getDecimalMoney2(money, 2)
    }

    override fun initValue() {
        super.initValue()
        this.initAccountBalance()
    }

    private fun initAccountBalance() {
        // The three queries run off the UI thread. The view updates and initMonthData are posted
        // back with runOnUiThread because they touch views.
        object : Thread() {
            override fun run() {
                inputTotalValue = ListItemDB.getInstance().queryInput2OutputAccount(accountType, 1.toString(), strings)
                outPutTotalValue = ListItemDB.getInstance().queryInput2OutputAccount(accountType, 2.toString(), strings)
                val asStr = spTool.getString("assert_account_money$accountType", "0")
                // The balance is income minus expense plus the amount stored under
                // "assert_account_money" followed by the type, defaulting to "0". For example, 500
                // in, 200 out and a stored 1000 give 1300.
                totalValue = inputTotalValue - outPutTotalValue + asStr.toDouble()

                runOnUiThread {
                    inputTotal!!.text = "￥" + getDouble(inputTotalValue.toString())
                    outputTotal!!.text = "￥" + getDouble(outPutTotalValue.toString())
                    total!!.text = "￥" + getDouble(totalValue.toString())

                    // With no income and no expense the empty view is shown and no month list is
                    // built. Otherwise initMonthData runs on the UI thread, database queries
                    // included.
                    if (inputTotalValue + outPutTotalValue == 0.0) {
                        lineNoData!!.visibility = View.VISIBLE
                    } else {
                        lineNoData!!.visibility = View.GONE
                        initMonthData()
                    }
                }
            }
        }.start()

        // These lines run right after start() on the calling thread, without waiting for the
        // worker.
        val textView = getView<TextView>(R.id.txt_o)
        textView.text = "账户余额(元)"
        explistview!!.setGroupIndicator(null)
        explistview!!.setDivider(null)
        acountTypeName = titleDes ?: ""

        setDefaultTitle("${acountTypeName}账户详情")
        line_asset_container!!.setImageResource(ResourceManager.getAssertBgbyType(Integer.parseInt(accountType)))

    }

    fun initMonthData() {
        groupBeans.clear()
        val dateTime = DateTime()
        // Earliest record year and month for this type, at index 0 and 1. Both being 0 means no
        // record was found.
        var datS = ListItemDB.getInstance().queryMinDataByAccountType(accountType, strings)
        if (datS[0] == 0 && datS[1] == 0) {
            // With no records the start year is two years back and the start month is four months
            // ahead of now, since minusMonths(-4) adds months. If that month is after August, the
            // start year is last year instead. E.g. in month 3 the start is month 7 of Y-2; in
            // month 6 it is month 10 of Y-1.
            datS[0] = dateTime.year - 2
            datS[1] = dateTime.minusMonths(-4).monthOfYear
            if (datS[1] > 8) {
                datS[0] = dateTime.minusYears(1).year//账单从上一个年份开始
            }
        } else {
            // Records older than 2012 are clamped, so the list starts at January 2012.
            if (datS[0] < 2012) {
                datS[0] = 2012
                datS[1] = 1
            }
        }

        val nowMonth = dateTime.monthOfYear//得到当前月份
        val nowYear = dateTime.year
        //起始月份距当前月份的月数
        var nowmonthIndex = CalendarUtils.getMonthsAgo(datS[0], datS[1], nowYear, nowMonth)
        // One group is built for each value from 0 to nowmonthIndex inclusive; a negative count
        // builds none.
        if (nowmonthIndex >= 0) {
            for (i in 0..nowmonthIndex) {
                val groupData = GroupBean()
                if (i == 0) {//初始月
                    groupData.year = datS[0].toString()
                    groupData.month = datS[1].toString()
                } else {
                    // m = start month + i is folded into 1..12, and a multiple of 12 maps to
                    // December of the year before the carry. E.g. from month 11 of Y: i = 1 gives
                    // m = 12, December of Y; i = 2 gives m = 13, January of Y+1.
                    if ((datS[1] + i) % 12 == 0) {//12个月
                        groupData.year = (datS[0] + (datS[1] + i) / 12 - 1).toString()
                        groupData.month = 12.toString()
                    } else {
                        groupData.month = ((datS[1] + i) % 12).toString()
                        groupData.year = (datS[0] + (datS[1] + i) / 12).toString()
                    }
                }
                val inputAccount = ListItemDB.getInstance().queryMonthTotalByUid(1, groupData.month, groupData.year, accountType, strings)
                val outPutAccount = ListItemDB.getInstance().queryMonthTotalByUid(2, groupData.month, groupData.year, accountType, strings)
                // Each group also carries the overall totals, which the header uses as progress
                // bar maxima.
                groupData.allInputTotal = inputTotalValue
                groupData.allOutTotal = outPutTotalValue
                groupData.inputTotal = inputAccount
                groupData.outputTotal = outPutAccount
                groupData.difInputOrOutPut = groupData.inputTotal - groupData.outputTotal
                // Children are gathered day by day for the month, then sorted together by
                // listItemAdateComparable.
                val query = ListItemDB.getInstance().queryBillDetailGroupDayByAccountType(groupData.year, groupData.month, accountType, strings)
                //日
                for (bo in query) {
                    val queryDetailDayList = ListItemDB.getInstance().queryDetailDayByAccountType(bo.year, bo.month, bo.day, accountType, strings)
                    groupData.childs.addAll(queryDetailDayList)
                }
                Collections.sort(groupData.childs, listItemAdateComparable)
                // A month with no day rows still gets one empty ListItemBO, so every group has a
                // child.
                if (query.size == 0) {
                    groupData.childs.add(ListItemBO())
                }
                groupBeans.add(groupData)
                explistview!!.setGroupClickStatus(i, 0)
            }
        }
        // Groups are built oldest first, then reversed so the newest month is at position 0 for
        // both the adapter and the header.
        Collections.reverse(groupBeans)
        adapter = DataAdapter2(groupBeans, applicationContext, strings)
        explistview!!.setAdapter(adapter)
        // The header view is inflated again on each build and filled by the listener below for
        // whichever group is pinned.
        this.headView = View.inflate(this, R.layout.group, null)
        explistview!!.setHeaderView(headView)

        explistview!!.setGroupdataListener(object : PinnedHeaderExpandableListView.HeaderDataListener {
            override fun setData(groupPos: Int) {
                // Negative positions are ignored. Other positions index groupBeans directly,
                // matching the adapter's reversed order.
                if (groupPos < 0) return
                val holder = ViewHolder(this@AssertActivity, headView!!)
                // 日期
                val day_date = holder.getView<TextView>(R.id.txt_month)
                // 2017
                val txt_year = holder.getView<TextView>(R.id.txt_year)
                // 总收入
                val txt_input_total = holder.getView<TextView>(R.id.txt_input_total)
                // 总支出
                val txt_outputtotal = holder.getView<TextView>(R.id.txt_output_total)
                // 收支差额
                val txt_dif_total = holder.getView<TextView>(R.id.txt_dif_total)
                // 箭头图标
                val img_arrows = holder.getView<ImageView>(R.id.img_arrow)
                val pro_input = holder.getView<NumberProgressBar>(R.id.pro_input)
                val pro_output = holder.getView<NumberProgressBar>(R.id.pro_output)
                val groupBean = groupBeans[groupPos]
                pro_input.setProgresOnlyDrawReached(true)
                pro_input.setProgresslenth(400)
                pro_output.setProgresOnlyDrawReached(true)
                pro_output.setProgresslenth(400)
                // Maxima are the overall totals truncated to Int. Progress starts at the month
                // total and may be raised below.
                pro_output.max = groupBean.allOutTotal.toInt()
                pro_input.max = groupBean.allInputTotal.toInt()

                txt_year.text = groupBean.year
                // Single-digit months are padded, so "3" shows as "03".
                day_date.text = if (groupBean.month!!.toInt() >= 10) groupBean.month else "0" + groupBean.month

                pro_input.setProgress(groupBean.inputTotal.toInt())
                pro_output.setProgress(groupBean.outputTotal.toInt())
                val strInput = "收入 ￥" + getDouble(groupBean.inputTotal.toString())
                val strOutput = "支出 ￥" + getDouble(groupBean.outputTotal.toString())
                txt_input_total.text = strInput
                txt_outputtotal.text = strOutput
                if (!(groupBean.inputTotal == 0.0 && groupBean.outputTotal == 0.0)) {
                    if (groupBean.outputTotal > 0) {
                        // A nonzero month at or below 12% of the overall expense is drawn at that
                        // 12%, and its text is restyled by makeAprStr from index 3, the currency
                        // sign, to the end. E.g. an overall 1000 gives 120: a month of 50 shows
                        // 120, while a month of 300 keeps 300.
                        val othertTotal = groupBean.allOutTotal.toDouble() / 10 * 1.2f
                        val moreThanMax = Math.max(othertTotal, groupBean.outputTotal.toDouble())
                        if (othertTotal == moreThanMax) {
                            pro_output.setProgress(othertTotal.toInt())
                            txt_outputtotal.text = StringUtil.makeAprStr(strOutput, 3, strOutput.length, 9, "#9e8bbb")
                        }
                    }
                    if (groupBean.inputTotal > 0) {
                        // The same 12% floor applies to income, with the income colour.
                        val othertTotal = groupBean.allInputTotal.toDouble() / 10 * 1.2f
                        val moreThanMax = Math.max(othertTotal, groupBean.inputTotal.toDouble())
                        if (othertTotal == moreThanMax) {
                            pro_input.setProgress(othertTotal.toInt())
                            txt_input_total.text = StringUtil.makeAprStr(strInput, 3, strInput.length, 9, "#33c58d")
                        }
                    }
                }
                // The amounts keep their category colour: the bars are thin and drawn below the text.
                txt_input_total.setTextColor(resources.getColor(R.color.color_33c58d))
                txt_outputtotal.setTextColor(resources.getColor(R.color.color_9e8bbb))
                txt_dif_total.text = "￥" + getDouble(groupBean.difInputOrOutPut.toString())
                // The difference shows in the income colour when zero or positive, and in the
                // expense colour when negative.
                txt_dif_total.setTextColor(resources.getColor(if (groupBean.difInputOrOutPut >= 0) R.color.color_33c58d else R.color.color_9e8bbb))

            }
        })
    }

    private lateinit var listItemAdateComparable: ListItemAdateComparable

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }

    override fun provideNavigationIcon(): Int {
        return R.drawable.com_black_back_selector
    }

    /**
     * The action bar and its container both resolve to the toolbar view.
     */
    override fun getActionBarId(): Int {

        return R.id.toolbar
    }

    override fun getActionBarActionId(): Int {

        return 0
    }

    override fun getActionBarIconId(): Int {

        return 0
    }

    override fun getActionBarContainerId(): Int {
        return R.id.toolbar
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.assertset, menu)
        return true
    }

    @SuppressLint("RestrictedApi")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens AccountAssertActivity with request code 100, sending the display name as
        // "p_paramter" and the type as "AccountType".
        if (item.itemId == R.id.action_assert_set) {
            val bundle = Bundle()
            bundle.putString("p_paramter", acountTypeName)
            val intent = Intent(this@AssertActivity, AccountAssertActivity::class.java)
            bundle.putString("AccountType", accountType)
            intent.putExtras(bundle)
            startActivityForResult(intent, 100)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return from request 100 rebuilds the balance and months. initMonthData
        // clears groupBeans first, so the list is replaced rather than appended.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            this.initAccountBalance()
        }
    }
}
