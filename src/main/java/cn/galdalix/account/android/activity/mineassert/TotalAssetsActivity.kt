/*
 * Shows one notebook's asset summary: its card, a net total with income and expense figures, each
 * account with a nonzero balance, and a two-line chart of the current month's daily amounts. The
 * screen builds its figures in a fixed order (initAssertUi, initBillAccount, initAccountAdapter,
 * initMonthTendency) from initValue, again on every onResume, and after a sync that returns bills.
 * A sync starts from pull-to-refresh or the right toolbar button; AccountUserItemPresenter reports
 * back through success or failure. The shared preferences held in spTool supply the "assertSort"
 * filter list, the stored overall total and the per-account-type opening amounts. The selected
 * notebook id in aid scopes the card list, the chart and the account row taps.
 */
package cn.galdalix.account.android.activity.mineassert

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.galdalix.account.android.R
import cn.galdalix.account.android.activity.bill.AccountUserItemPresenter
import cn.galdalix.account.android.activity.bill.UserItemContract
import cn.galdalix.account.android.activity.chart.ComFragmentActivity
import cn.galdalix.account.android.activity.notebook.SlideDelActivity
import cn.galdalix.account.android.utils.LineChartComparable
import cn.galdalix.account.android.utils.ResourceManager
import cn.galdalix.account.android.utils.TimeFormat
import cn.galdalix.account.android.utils.ViewUtils
import cn.galdalix.account.android.widget.linechart.ChartBean
import cn.galdalix.account.android.widget.linechart.LineChartManager

import com.telrera.logger.Logger
import com.telrera.recyclerview.SSwipeRefreshLayout
import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.recyclerview.listener.AddItemListener
import com.telrera.recyclerview.listener.ItemCallback
import com.telrera.sptool.SpManager
import com.telrera.sptool.SpTool
import com.component.activity.AppConfig
import com.component.activity.EventBusHelper
import com.component.activity.ToolbarBaseActivity
import com.component.constant.DataContans
import com.component.dbdao.AccountInfoDB
import com.component.dbdao.ListItemDB
import com.component.dbdao.UpdateTimeDB
import com.component.model.ItemListEntity
import com.component.model.ListEntity
import com.component.model.db.AccountInfoBo
import com.component.model.db.UpdateTimeBo
import com.component.model.evenbus.SelectAidAction
import com.component.util.AccountManager
import com.component.util.FormatUtil
import com.component.util.StringUtil
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.util.Collections

import org.joda.time.DateTime

/**
 * Serves as the presenter's view and as the click listener for its own buttons and check boxes; it
 * also receives chart point selections to rebuild the legend.
 */
class TotalAssetsActivity : ToolbarBaseActivity(), UserItemContract.View, View.OnClickListener, OnChartValueSelectedListener {
    private lateinit var assertPresenter: AccountUserItemPresenter

    private lateinit var toolbar: Toolbar
    private var imgRight: ImageView? = null
    /**
     * Filter values from the "assertSort" preference, passed unchanged to the ListItemDB total
     * queries; it is an empty list when nothing is stored.
     */
    private lateinit var strings: List<String>

    private var firstAdapter: SimpleAdapter<ListEntity>? = null
    private var secondAdapter: SimpleAdapter<AccountInfoBo>? = null
    private lateinit var img_set: ImageView
    /**
     * Holds at most one entry, the notebook whose aId equals aid; noteBookByAid fills it.
     */
    private var noteBookListEntity: List<ListEntity> = ArrayList()
    private lateinit var txtAsset: TextView
    private lateinit var spTool: SpTool
    private lateinit var cacheAsssertSort: String
    private var mLineChart: LineChart? = null
    private var lineChartComparable: LineChartComparable? = null
    /**
     * The chart's first data set, index 0 in the chart. initDataLineChart may swap it with
     * outLiner, so it can hold either series; each item's ouput flag tells which one.
     */
    private var firstLine: MutableList<ChartBean>? = ArrayList()
    private var outLiner: MutableList<ChartBean> = ArrayList()
    /**
     * X-axis labels, one per plotted day, filled by setLineChartData and read by its value
     * formatter.
     */
    private val mXData = ArrayList<String>()
    private lateinit var mChartManager: LineChartManager
    /**
     * The notebook id taken from the launch bundle, replaced when another notebook is picked in
     * SlideDelActivity.
     */
    private var aid: String? = null
    private var uid = ""
    /**
     * Splits the stored string on ";". For example, "a;b" gives ["a", "b"]; a blank value gives an
     * empty list rather than [""].
     */
    private fun initStringsDate() {
        spTool = SpManager.getCommonSp(AppConfig.config.SP_User)
        cacheAsssertSort = spTool.getString("assertSort", "")
        if (cacheAsssertSort.isBlank()) {
            this.strings = ArrayList<String>()
        } else {
            this.strings = cacheAsssertSort.split(";")
        }
        Logger.d("string textasert" + strings.toString())
    }

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_assert_main)

        // On Lollipop and later, asks for dark status bar icons and paints the status bar in the
        // screen's header colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.parseColor("#2e9597")
        }

    }

    override fun init() {
        super.init()
        initStringsDate()
         // finish() doesn't return from this method, so the presenter below is still created when
         // aid is empty.
         aid = getBundle().getString("aid")
        if (StringUtil.isEmpty(aid)) {
            finish()
        }
        assertPresenter = AccountUserItemPresenter(this)
        addPresenters(assertPresenter)
    }

    override fun initView() {
        super.initView()
        imgRight = getView(R.id.btnRight) as ImageView?
        img_set = getView(R.id.img_set) as ImageView
        mLineChart = findViewById(R.id.chart_my_fof_line_chart)
        toolbar = getView(R.id.toolbar) as Toolbar
        txtAsset = getView(R.id.txt_asset) as TextView
        // The getter also writes the notebook count into txt_bill_count, so the views must be
        // found first.
        noteBookListEntity = noteBookByAid
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.txt_all).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_tendency).setOnClickListener(this)
        mLineChart?.setOnChartValueSelectedListener(this)
        findViewById<CheckBox>(R.id.rd_output).setOnClickListener(this)
        findViewById<CheckBox>(R.id.rd_input).setOnClickListener(this)
        imgRight!!.setOnClickListener(this)
        img_set.setOnClickListener(this)
        // Pull-to-refresh goes through the start listener; the right button calls the same
        // onRefresh in onClick.
        ViewUtils.setSSwipeRefreshLayoutStyleCustom(this, findViewById(R.id.refresh_layout) as SSwipeRefreshLayout, start)
    }

    override fun initValue() {
        super.initValue()
        // Must exist before initMonthTendency, which calls setData and addLine on it.
        mChartManager = LineChartManager(mLineChart)
        val linearLayout = findViewById<LinearLayout>(R.id.line_asset_container)
        linearLayout.visibility = View.VISIBLE
        toolbar.setNavigationIcon(R.drawable.com_back_selector)
        (findViewById(R.id.img_bg) as ImageView).setImageResource(R.drawable.bg_assert)
        val right = getView(R.id.btnRight) as ImageView
        right.setBackgroundResource(R.drawable.refresh_pulldown)
        initAssertUi()
        initBillAccount()
        initAccountAdapter()
        initMonthTendency()
    }

    /**
     * Asks the presenter for changes since the last sync time stored under listId "0000000".
     * insertBill2Db writes that time, and the result arrives in success or failure.
     */
    internal var start: ViewUtils.OnRefreshListenerIncludeStart = object : ViewUtils.OnRefreshListenerIncludeStart {
        override fun onRefresh() {
            val lasttime = UpdateTimeDB.getInstance().queryUpdateTime("0000000")
            assertPresenter.userItemList(1, lasttime.toLong())
        }

        override fun onStart(distance: Int) {}
    }

    /**
     * Runs only when a user is logged in. The sums are computed on a background thread, and the
     * three text views are set back on the UI thread.
     */
    private fun initAssertUi() {
        if (DataContans.isLogin) {
            uid = DataContans.userEntity!!.uid
            object : Thread() {
                override fun run() {
                    val boes = AccountInfoDB.getInstance().queryAccountList()

                    var monthInput = 0.0
                    var monthOutput = 0.0
                    var total = 0.0
                    // Treated as "0" when missing or empty. Any other stored text that isn't a
                    // number makes Double.valueOf throw on this thread.
                    var totalAccountAssert = spTool.getString("assert_money", "0")
                    if (StringUtil.isEmpty(totalAccountAssert)) {
                        totalAccountAssert = "0"
                    }
                    val setTotalAssert = isSetTotalAssert()
                    // Opening amounts (kept per account type, as AccountAssertActivity stores them)
                    // are summed once per type, only when no overall total has been stored.
                    if (!setTotalAssert) {

                        // Each account type counts once even when several accounts share it. For
                        // example, types with stored amounts "100" and "50" add 150.
                        for (bo in boes.distinctBy { it.accountType }) {

                            val am = spTool.getString("assert_account_money" + bo.accountType, "0")
                            if (StringUtil.isEmpty(am)) {
                                total += 0.0
                            } else {
                                total += java.lang.Double.valueOf(am)!!
                            }

                        }

                    }
                    // Both totals are filtered by strings, so changing "assertSort" changes the
                    // figures shown.
                    monthInput = ListItemDB.getInstance().queryAllAccountYearsTotal(1, strings)
                    monthOutput = ListItemDB.getInstance().queryAllAccountYearsTotal(2, strings)
                    // Worked example: with no overall total, type amounts 100 and 50, type-1 total
                    // 30 and type-2 total 20, the result is 0 + 150 + 30 - 20 = 160. With
                    // "assert_money" set to "500", the type amounts are skipped, giving 500 + 30 -
                    // 20 = 510.
                    total += java.lang.Double.valueOf(totalAccountAssert) + monthInput -

                            monthOutput

                    val finalMonthOutput = monthOutput
                    val finalMonthInput = monthInput
                    val finalTotal = total
                    // Views may only be touched on the main thread, so the copied finals are
                    // posted there.
                    this@TotalAssetsActivity.runOnUiThread {
                        (findViewById(R.id.txt_asset_out) as TextView).text = getDouble1(finalMonthOutput.toString())
                        (findViewById(R.id.txt_asset_intput) as TextView).text = getDouble1(finalMonthInput.toString())
                        txtAsset.text = getDouble1(finalTotal.toString())
                    }
                }
            }.start()


        }


    }

    /**
     * Builds the notebook card list on the first call. Later calls only rebind, and every bind
     * runs fresh ListItemDB queries, so new bills show up.
     */
    private fun initBillAccount() {
        if (firstAdapter == null) {
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            val recyclerView = findViewById(R.id.recycle_bill_total) as RecyclerView
            recyclerView.layoutManager = linearLayoutManager
            firstAdapter = object : SimpleAdapter<ListEntity>(R.layout.item_assert_main, noteBookListEntity) {
                override fun convert(viewHolder: ViewHolder, item: ListEntity, dataPosition: Int) {
                    val imgAvat = viewHolder.getView<ImageView>(R.id.img_avatar)
                    val textTitle = viewHolder.getView<TextView>(R.id.txt_title)
                    val textValue = viewHolder.getView<TextView>(R.id.txt_value)
                    val textCreattime = viewHolder.getView<TextView>(R.id.txt_creattime)
                    val textNoteBookCount = viewHolder.getView<TextView>(R.id.txt_notebook_count)
                    val textOutput = viewHolder.getView<TextView>(R.id.txt_total_out)
                    val textInput = viewHolder.getView<TextView>(R.id.txt_total_input)
                    val textTotal = viewHolder.getView<TextView>(R.id.txt_total)
                    val view_fill = viewHolder.getView<View>(R.id.view_fill)
                    view_fill.visibility = View.GONE
                    textTitle.textSize = 16f
                    viewHolder.getView<LinearLayout>(R.id.line_total).setBackgroundResource(R.color.color_f7f7f7)
                    // Totals are scoped to the notebook's aId and to the current account's uid,
                    // looked up again on each bind.
                    val uid = AccountManager.getInstance().getAccount(this@TotalAssetsActivity).uid
                    val allOutput = ListItemDB.getInstance().queryAllYearsTotal(item.aId, 1, uid)
                    val allInput = ListItemDB.getInstance().queryAllYearsTotal(item.aId, 2, uid)
                    val integer = ListItemDB.getInstance().queryAllInputOutputCount(item.aId, uid)
                    imgAvat.setImageResource(ResourceManager.getResbyIndexSmall(item.aType))
                    textOutput.text = getDouble(allInput.toString())
                    textInput.text = getDouble(allOutput.toString())
                    textTotal.text = getDouble((allOutput - allInput).toString())
                    textTitle.text = item.aname
                    // Displays as, for example, "共12笔记账" for a notebook with 12 bills.
                    textNoteBookCount.text = "共" + integer + "笔记账"
                    textValue.text = "" + ResourceManager.getResValuByIndex(item.aType) + "  " + item.count + "人"
                    textCreattime.text = TimeFormat.mill2date(item.ctime)
                }
            }
            val recyclerView1 = findViewById(R.id.recycle_bill_total) as RecyclerView
            recyclerView1.adapter = firstAdapter

        } else {
            firstAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Lists only accounts whose amount from getAllYearByAccountId, filtered by strings, is not
     * zero. That amount is stored into totalAssert before the row is bound.
     */
    private fun initAccountAdapter() {
        val boes = AccountInfoDB.getInstance().queryAccountList()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val accountBo= ArrayList<AccountInfoBo>()
        for (`in` in boes) {
            val am = ListItemDB.getInstance().getAllYearByAccountId(`in`.accountId, strings)

            if (am != 0.0) {
                `in`.totalAssert = am
                accountBo.add(`in`)
            }


        }
        // 净资产 (含各账户初始金额) 只在 initAssertUi 里算一次
        (findViewById(R.id.txt_type) as TextView).text = "(" + accountBo.size + ")"
        // On the first call the list, scroll view, tap listener and adapter are set up. Later
        // calls hand the fresh filtered list to the existing adapter.
        if (secondAdapter == null) {

            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            val recyclerView = findViewById(R.id.recycle_account_assert) as RecyclerView
            recyclerView.layoutManager = linearLayoutManager
            (findViewById(R.id.recycle_account_assert) as RecyclerView).isNestedScrollingEnabled = false
            val scroll = findViewById(R.id.scroll) as NestedScrollView
            scroll.isFillViewport = true//设置ScrollView里面设置铺满全屏
            AddItemListener(findViewById(R.id.recycle_account_assert) as RecyclerView,
                    object : ItemCallback() {
                        override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
                            val bundle = Bundle()
                            // Opens AssertActivity for the tapped account's type, passing the
                            // current notebook id and the account name as its description.
                            bundle.putString("aid", aid)
                            bundle.putString("p_paramter", accountBo[dataPosition].accountType)
                            bundle.putString("describe", accountBo[dataPosition].accountName)
                            startActivity(AssertActivity::class.java, bundle)
                        }
                    }
            )
            secondAdapter = object : SimpleAdapter<AccountInfoBo>(R.layout.item_account_info, accountBo) {
                override fun convert(viewHolder: ViewHolder, item: AccountInfoBo, dataPosition: Int) {
                    val textLab = viewHolder.getView<TextView>(R.id.txt_left)
                    val textCount = viewHolder.getView<TextView>(R.id.tv_count)
                    val view_line = viewHolder.getView<View>(R.id.view_line)
                    // The row shows the account's filtered total plus the stored opening amount
                    // for its type. For example, totalAssert 200 with "50" stored shows 250; a
                    // missing or empty value shows 200.
                    val am = spTool.getString("assert_account_money" + item.accountType, "0")
                    if (StringUtil.isEmpty(am)) {

                        textCount.text = getDouble(item.totalAssert.toString())
                    } else {
                        textCount.text = getDouble((item.totalAssert + java.lang.Double.valueOf(am)).toString())
                    }
                    textCount.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    // The colour follows only the filtered total, not the opening amount: accent
                    // when above zero, dark grey otherwise.
                    textCount.setTextColor(resources.getColor(if (item.totalAssert > 0) R.color.colorAccent else R.color.color_333333))
                    textLab.text = item.accountName
                    textLab.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    textLab.setCompoundDrawablesWithIntrinsicBounds(ResourceManager.getAssertIconbyType(Integer.valueOf(item.accountType)), 0, 0, 0)
                    // The last row hides its divider line.
                    if (dataPosition == accountBo.size - 1) {
                        view_line.visibility = View.GONE
                    } else {
                        view_line.visibility = View.VISIBLE
                    }
                }
            }
            val recyclerView1 = findViewById(R.id.recycle_account_assert) as RecyclerView
            recyclerView1.adapter = secondAdapter

        } else {
            secondAdapter!!.setDatas(accountBo)
            secondAdapter!!.notifyDataSetChanged()
        }
    }


    /**
     * The spinner stops on every reply. The database and screen are rebuilt only when the reply
     * carries bills; a null list throws at the size check.
     */
    override fun success(pData: ItemListEntity) {
        (findViewById(R.id.refresh_layout) as SSwipeRefreshLayout).setRefreshing(false)
        if (pData.list!!.size > 0) {
            insertBill2Db(pData)
            initAssertUi()
            initBillAccount()
            initAccountAdapter()
            initMonthTendency()
        }
    }

    /**
     * The changed bills are merged into the stored list, which keeps the unchanged ones. The sync
     * time is recorded under listId "0000000".
     */
    private fun insertBill2Db(pData: ItemListEntity) {

        // The sync time is saved before the items, and the next onRefresh reads it back from the
        // "0000000" entry.
        val bo = UpdateTimeBo()
        bo.lasttime = pData.lastTime
        bo.listId = "0000000"
        UpdateTimeDB.getInstance().addUpdateTime(bo)
        for (listItemEntity in pData.list!!) {
            // Items with deleteStatus 0 are added or replaced; bills deleted on the server are
            // removed.
            if (listItemEntity.deleteStatus == 0) {
                ListItemDB.getInstance().addBillEntiry(listItemEntity)
            } else {
                ListItemDB.getInstance().deleteBillbyItemId(listItemEntity)
            }
        }
    }

    /**
     * On a failed sync only the spinner stops; the screen keeps its current figures.
     */
    override fun failure() {
        (findViewById(R.id.refresh_layout) as SSwipeRefreshLayout).setRefreshing(false)
    }


    /**
     * Returns the first notebook of the logged-in user whose aId matches aid, or an empty list
     * when none matches or no one is logged in. It also shows the user's total notebook count.
     */
    private val noteBookByAid: List<ListEntity>
        get() {
            val list = ArrayList<ListEntity>()
            if (DataContans.isLogin) {
                val userEntity = DataContans.userEntity
                (findViewById(R.id.txt_bill_count) as TextView).text = "(" + userEntity?.data?.list?.size +  ")"
                for (data in userEntity!!.data!!.list!!) {
                    if (data.aId == aid) {
                        list.add(data)
                        return list
                    }
                }
            }
            return list
        }

    /**
     * Rebuilds everything on every return to the screen, so changes made in the settings or detail
     * screens show up. This includes re-reading the "assertSort" filter first, since the other
     * steps use it.
     */
    override fun onResume() {
        super.onResume()
        initStringsDate()
        isSetTotalAssert()
        initAssertUi()
        initBillAccount()
        initAccountAdapter()
        initMonthTendency()
    }

    /**
     * True only when "assert_money" is stored and isn't exactly the text "0". For example, "0" or
     * an empty value gives false, while "0.0" or "300" gives true.
     */
    fun isSetTotalAssert(): Boolean {
        var totalAssert = spTool.getString("assert_money", "0")
        if (StringUtil.isEmpty(totalAssert)) {
            totalAssert = "0"
        }
        return totalAssert != "0"

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_all -> {
                // Opens the notebook picker with request code 100; onActivityResult reads the
                // choice.
                val mainIntent = Intent(this, SlideDelActivity::class.java)
                val bundle2 = Bundle()
                bundle2.putString("aid", aid)
                mainIntent.putExtra("bundle", bundle2)
                startActivityForResult(mainIntent, 100)
                overridePendingTransition(R.anim.slip_down_in, R.anim.slip_down_out)
            }
            R.id.txt_tendency -> {
                val bundle = Bundle()
                bundle.putString("aid", aid)
                startActivity(ComFragmentActivity::class.java, bundle)
            }
            R.id.btnRight -> {
                (findViewById(R.id.refresh_layout) as SSwipeRefreshLayout).setRefreshing(true)
                start.onRefresh()
            }
            // The check box has already toggled when onClick runs. If one box is still checked,
            // the output line's visibility flips. If the user unchecked the only checked box, it
            // is checked again, so at least one line stays visible.
            R.id.rd_output -> {

                if (findViewById<CheckBox>(R.id.rd_input).isChecked || findViewById<CheckBox>(R.id.rd_output).isChecked) {
                    undateLineChart(1)
                } else {
                    findViewById<CheckBox>(R.id.rd_output).isChecked = !findViewById<CheckBox>(R.id.rd_output).isChecked
                }

            }
            // Same rule for the input line. When neither box is checked, output is unchecked, so
            // the assigned value is true and input is checked again.
            R.id.rd_input -> if (findViewById<CheckBox>(R.id.rd_input).isChecked || findViewById<CheckBox>(R.id.rd_output).isChecked) {
                undateLineChart(0)
            } else {
                findViewById<CheckBox>(R.id.rd_input).isChecked = !findViewById<CheckBox>(R.id.rd_output).isChecked
            }
            R.id.img_set -> startActivity(AssertSettingActivity::class.java)
        }
    }

    /**
     * Only acts when the picker returns a different notebook. It updates aid, broadcasts the
     * choice, saves it under "aid" and reloads the card list; onResume, which follows, rebuilds
     * the totals and chart for the new id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val bundle = data.getSerializableExtra("notebook") as ListEntity
            if (bundle.aId != aid) {
                aid = bundle.aId
                EventBusHelper.post(SelectAidAction(bundle.aId))
                SpManager.getCommonSp(AppConfig.config.SP_User).putString("aid", bundle.aId)
                noteBookListEntity = noteBookByAid
                firstAdapter!!.setDatas(noteBookListEntity)
                firstAdapter?.notifyDataSetChanged()
            }

        }
    }

    /**
     * Both boxes are reset to checked because the chart is rebuilt with both lines visible.
     */
    private fun initMonthTendency() {
        findViewById<CheckBox>(R.id.rd_output).isChecked = true
        findViewById<CheckBox>(R.id.rd_input).isChecked = true
        initDataLineChart()
        startThreadToUpdateLineChart()
    }

    /**
     * Fills both series with one entry per day 1 to 31 of the current month. Days past the month's
     * end are still queried. Element 0 of each day's result goes to the ouput=false series, and
     * element 1 to the ouput=true series.
     */
    private fun initDataLineChart() {
        if (firstLine != null) {
            firstLine!!.clear()
        }
        outLiner.clear()
        val now = DateTime()
        val year = now.year.toString()
        val month = now.monthOfYear.toString()
        val capitalItem = ChartBean()
        for (i in 1..31) {

            val capitalItem2 = capitalItem.clone()
            val capitalItem3 = capitalItem.clone()
            val `in` = ListItemDB.getInstance().queryInput2OutputByDay(i.toString(), month, year, aid)
            // The day's result array is dereferenced without a check, so a null from
            // queryInput2OutputByDay throws here.
            capitalItem2.networth = `in`!![0].toFloat()
            capitalItem2.inputDate = month + " ." + i
            capitalItem2.ouput = false

            capitalItem3.networth = `in`[1].toFloat()
            capitalItem3.inputDate = month + " ." + i
            capitalItem3.ouput = true
            if (firstLine != null) {
                firstLine!!.add(capitalItem2)
            }
            outLiner.add(capitalItem3)

        }
        // Sorted copies are used so the day order of the series themselves is kept. The last
        // element of each sorted copy is taken as that series' peak.
        lineChartComparable = LineChartComparable()
        val l1 = ArrayList<ChartBean>()
        if (firstLine != null) {
            l1.addAll(firstLine!!)
        }
        Collections.sort(l1, lineChartComparable)

        val l2 = ArrayList<ChartBean>()
        l2.addAll(outLiner)
        Collections.sort(l2, lineChartComparable)
        val inputMax = l1[l1.size - 1].networth
        val outputMax = l2[l2.size - 1].networth
        // The series with the higher peak becomes firstLine and is drawn first. For example, input
        // peak 80 and output peak 200 swap the lists, and the left axis tops out at 202. Peaks 120
        // and 80 leave them as they are, giving 122.
        if (inputMax < outputMax) {

            val temp = firstLine
            firstLine = outLiner
            outLiner = temp!!
        }
        val leftAxis = mLineChart?.axisLeft
        if (leftAxis != null) {
            leftAxis.axisMaximum = if (inputMax < outputMax) outputMax + 2 else inputMax + 2
        }
    }

    /**
     * Runs on the calling thread. It clears the old data, sets firstLine as data set 0, then adds
     * outLiner as data set 1; undateLineChart relies on that order.
     */
    private fun startThreadToUpdateLineChart() {
        if (mLineChart!!.lineData != null) {
            mLineChart!!.clear()
        }
        setLineChartData(firstLine)
        val `is` = outLiner[0].ouput
        val values = ArrayList<Entry>()
        var i = 0
        val size = outLiner.size
        while (i < size) {
            // Point icon and line colour follow the series' ouput flag rather than its position,
            // so each series keeps its colour after a swap.
            values.add(Entry(i.toFloat(), outLiner[i].networth, resources.getDrawable(if (`is`) R.drawable.linechart_circle else R.drawable.linechart_green_circle), 0))
            ++i
        }
        mChartManager.addLine(values, "", if (`is`) "9985BA" else "33C58D")
    }

    /**
     * Does nothing for a null or empty list. Otherwise it replaces the chart's data with this
     * series and rebuilds the x labels.
     */
    private fun setLineChartData(chartDatas: List<ChartBean>?) {
        if (chartDatas == null || chartDatas.isEmpty()) {
            return
        }
        val `is` = chartDatas[0].ouput
        mXData.clear()
        val size = chartDatas.size

        val values = ArrayList<Entry>()
        var i = 0
        while (i < size) {
            val profit = chartDatas[i]
            if (profit != null) {
                // A NaN amount gets no point, but its date label is still added, so label indexes
                // keep matching x positions.
                if (!java.lang.Double.isNaN(profit.networth.toDouble())) {
                    values.add(Entry(i.toFloat(), profit.networth, resources.getDrawable(if (`is`) R.drawable.linechart_circle else R.drawable.linechart_green_circle), 0))
                }


                mXData.add(profit.inputDate)
            }
            ++i
        }
        val xAxis = mLineChart!!.xAxis
        xAxis.labelCount = chartDatas.size
        xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            val index = value.toInt()
            // only the first, the middle and the last day get a label
            if (index == 0 || index == mXData.size - 1 || index == 15) {
                mXData[index]
            } else {
                ""
            }
        }

        mChartManager.setData(values, if (`is`) "9985BA" else "33C58D")

        // Posted to the UI thread so the chart is animated and redrawn there.
        runOnUiThread {
            mLineChart?.animateXY(800, 800)
            mLineChart?.invalidate()
        }
    }

    /**
     * Type 1 flips the output line and any other value flips the input line. The data set index
     * comes from whether firstLine holds the output series, because firstLine is set 0 and
     * outLiner is set 1.
     */
    fun undateLineChart(type: Int) {
        if (firstLine != null) {
            if (type == 1) {
                val mLineData = mLineChart?.lineData
                        ?: throw NullPointerException()
                val dataSets = mLineData.dataSets
                val outLineSet = dataSets[if (!firstLine!![0].ouput) 1 else 0]
                outLineSet.isVisible = !outLineSet.isVisible
                mLineChart?.invalidate()
            } else {
                val mLineData = mLineChart!!.lineData
                val dataSets = mLineData.dataSets
                val firstLineSet = dataSets[if (firstLine!![0].ouput) 1 else 0]
                firstLineSet.isVisible = !firstLineSet.isVisible
                mLineChart?.invalidate()
            }
        }
    }

    /**
     * Replaces the legend with two entries for the selected day, the output amount first and the
     * input amount second. The series order in firstLine and outLiner decides which list each
     * amount comes from.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        val l = mLineChart!!.legend
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.setDrawInside(false)
        l.direction = Legend.LegendDirection.LEFT_TO_RIGHT
        val `is` = firstLine!![e!!.x.toInt()].ouput
        val outpotLine = LegendEntry()
        outpotLine.form = Legend.LegendForm.LINE
        outpotLine.formColor = Color.parseColor("#4E3F61")
        outpotLine.label = "￥" + (if (`is`) firstLine!![e.x.toInt()] else outLiner[e.x.toInt()]).networth
        outpotLine.formSize = 5f
        outpotLine.formSize = 10f
        val intput = LegendEntry()
        intput.form = Legend.LegendForm.LINE
        intput.formColor = Color.parseColor("#4aca9a")
        intput.label = "￥" + (if (`is`) outLiner[e.x.toInt()] else firstLine!![e.x.toInt()]).networth
        intput.formSize = 10f
        val customEntries = ArrayList<LegendEntry>()
        customEntries.add(outpotLine)
        customEntries.add(intput)

        // The entry spacing is a third of the first label's width, measured with a default Paint.
        l.xEntrySpace = Paint().measureText(outpotLine.label) / 3

        l.setCustom(customEntries)

    }

    override fun onNothingSelected() {

    }

    /**
     * Prefixes "￥" to FormatUtil.getDecimalMoney2 called with 2. Row amounts use this, while
     * getDouble1, which does the same, is used for the header totals.
     */
    fun getDouble(money: String): String {
        return "￥" + FormatUtil.getDecimalMoney2(money, 2)
    }

    fun getDouble1(money: String): String {
        return "￥" + FormatUtil.getDecimalMoney2(money, 2)
    }

    /**
     * The toolbar view also serves as the action bar container; a returned 0 means there is no
     * icon or action view.
     */
    override fun getActionBarContainerId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarIconId(): Int {
        return 0
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }

    override fun getActionBarActionId(): Int {
        return 0
    }

    override fun getActionBarId(): Int {
        return R.id.toolbar
    }


}
