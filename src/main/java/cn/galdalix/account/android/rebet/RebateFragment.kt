/*
 * Shows the rebate home screen: a grid of category shortcuts, an activity banner and one product
 * list picked by label, all filled from presenter callbacks. onCreateView asks the presenter for
 * the explore data. getExploreSuccess keeps that response in result, fills the grid and banner,
 * chooses between the tab strip and a single fixed header, and requests the first label's products
 * through requestProductByType. That method maps label types 201, 204 and 205 to the loan, finance
 * and card lists. Each list's success path builds its adapter once, sets its typeState flag and
 * makes its RecyclerView the only visible one of the three, so later selections of a loaded type
 * only switch visibility.
 */
package cn.galdalix.account.android.rebet

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import cn.galdalix.account.android.rebet.model.ActlistEntity
import cn.galdalix.account.android.rebet.model.CardListBo
import cn.galdalix.account.android.rebet.model.FinancelistBo
import cn.galdalix.account.android.rebet.model.ItemlistEntity
import cn.galdalix.account.android.rebet.model.RebateExploreBo
import cn.galdalix.account.android.rebet.pay.CreditCardRebateActivity
import cn.galdalix.account.android.rebet.pay.FinancialDetailsActivity
import cn.galdalix.account.android.rebet.pay.FinancialRebateActivity
import cn.galdalix.account.android.rebet.pay.LoanDetailsActivity
import cn.galdalix.account.android.rebet.viewpresent.RebateContract
import cn.galdalix.account.android.rebet.viewpresent.RebateP

import com.telrera.frame.utils.net.NetStatus
import com.telrera.frame.widget.banner.RecyclerBannerView
import com.telrera.glide.RoundTransform
import com.telrera.logger.Logger
import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.recyclerview.listener.AddItemListener
import com.telrera.recyclerview.listener.ItemCallback
import com.telrera.toaster.Toaster
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.component.activity.BaseFragment
import com.component.router.delegate.RebateFragmentDelegate
import com.component.util.ShapeUtil
import com.component.util.StringUtil
import com.component.widget.NavigationTabStrip
import com.component.widget.webview.WebActivity

import kotlinx.android.synthetic.main.activity_rebate.*

import java.util.ArrayList

/**
 * Registered as an ARouter destination and exposed through RebateFragmentDelegate, so other
 * modules can reach it by path; getFragment hands back this same instance.
 */
@Route(path = "/rebate/fragment_delegate")
class RebateFragment : BaseFragment(), RebateFragmentDelegate, RebateContract.View, NavigationTabStrip.OnTabStripSelectedIndexListener {

    /**
     * Empty starting data for the category grid adapter built in initValue; the grid's real
     * entries arrive through setDatas in getExploreSuccess.
     */
    private var sortItem: MutableList<ItemlistEntity.ListEntity> = ArrayList()
    /**
     * Card entries from the latest getCardListSuccess; initAdapter binds this list only when it
     * first builds the card adapter.
     */
    private var tabItem: List<CardListBo.ListEntity> = ArrayList()
    /**
     * Each product adapter stays null until its list's first response arrives; the list builders
     * use null to tell a first load from a repeat.
     */
    private var loanAdapter: SimpleAdapter<ActlistEntity.ListEntity>? = null
    private var financeAdapter: SimpleAdapter<FinancelistBo.ListEntity>? = null
    private var tabAdapter: SimpleAdapter<CardListBo.ListEntity>? = null
    /**
     * Replaced with a new instance on every setLayoutManager call.
     */
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var sortTipsAdapter: SimpleAdapter<ItemlistEntity.ListEntity>
    private var mContainerId: Int = 0
    /**
     * Null until init runs; every request below goes through ?., so before that it does nothing.
     */
    private var rebatePresenter: RebateP? = null
    /**
     * Label type of the tab last picked in the strip, written by onStartTabSelected.
     */
    private var currentLabelType: String? = null
    /**
     * Last explore response. onStartTabSelected, getCardListSuccess and itemCallback read it, and
     * because it is lateinit, reading it before getExploreSuccess has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var result: RebateExploreBo
    /**
     * Loaded flags per product type: index 0 loans (201), 1 finance (204), 2 cards (205). Only the
     * list builders set them, always to true, and nothing in this class resets them. A failed
     * request leaves its flag false, so picking that tab again fetches again.
     */
    var typeState: Array<Boolean> = arrayOf(false, false, false)

    override fun getFragment(): BaseFragment = this

    override fun setContainerId(id: Int) {
        this.mContainerId = id
    }

    /**
     * Creates the presenter with this fragment as its view and registers it with the base class.
     */
    override fun init(context: Context) {
        rebatePresenter = RebateP(this)
        addPresenters(this.rebatePresenter)
    }

    /**
     * Starts the explore request before the layout is inflated. The response handler writes to
     * synthetic views and to sortTipsAdapter, which initValue creates in onViewCreated, so it
     * relies on the reply arriving after that.
     */
    override fun onCreateView(inflater: LayoutInflater, savedInstanceState: Bundle): View {
        super.onCreateView(inflater, savedInstanceState)
        rebatePresenter?.getExplore()
        return inflater.inflate(R.layout.activity_rebate, null)
    }

    /**
     * Order matters: initListener attaches click handlers to views that now exist, and initValue
     * creates the grid adapter that getExploreSuccess fills.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initview()
        initListener()
        initValue()
    }

    /**
     * Keeps the response in result so that later tab picks and grid taps index the same labellist
     * and item list that were shown.
     */
    override fun getExploreSuccess(result: RebateExploreBo) {
        this.result = result
        val maxRow = result.itemlist?.max_row
        setLayoutManager(maxRow!!)
        sortTipsAdapter.setDatas(result.itemlist?.list)
        sortTipsAdapter.notifyDataSetChanged()
        // The banner gets the activity list even when it is empty; only the container's visibility
        // depends on the size.
        rela_banner_view.setDataCommit(result.actlist.list)
        // With one activity the banner is shown as is. With two or more it also gets auto duration
        // 3 and indicator dots of 20 dip spaced 10 dip apart.
        if (result.actlist.list.size >= 1) {
            line_activity_container.visibility = View.VISIBLE
            if (result.actlist.list.size > 1) {
                rela_banner_view.setAutoDuration(3)
                rela_banner_view.setIndicatorDiameterDip(20)
                rela_banner_view.setIndicatorSpaceDip(10)
            }
        } else {
            line_activity_container.visibility = View.GONE
        }

        // With two or more labels the tab strip is used, and the first label is selected and
        // requested at once. With one label a fixed header is shown and its list is requested by
        // its label_type. With no labels neither header changes.
        if (result.labellist.size > 1) {
            navigationTabStrip.visibility = View.VISIBLE
            line_one_tab_ui.visibility = View.GONE
            // Titles are added in labellist order, so a tab's index equals its label's index in
            // labellist, which onStartTabSelected relies on.
            val itemsLabel: MutableList<String> = ArrayList()
            for (bean in result.labellist) {
                val title = bean.title
                itemsLabel.add(title!!)
            }
            navigationTabStrip.setTitles(itemsLabel)
            navigationTabStrip.setTabSelectIndex(0)
            val label_type = result.labellist[0].label_type
            val url = result.labellist[0].url
            // Requested here so the first tab's list loads without a tap; currentLabelType is not
            // set on this path.
            requestProductByType(label_type!!, url!!)
        } else if (result.labellist.size == 1) {
            line_one_tab_ui.visibility = View.VISIBLE
            navigationTabStrip.visibility = View.GONE
            txt_left.text = result.labellist[0].title
            // The single header shows the label's title, and its list is loaded at once, as with
            // the first tab.
            requestProductByType(result.labellist[0].label_type!!, result.labellist[0].url!!)
        }
    }

    override fun getExploreFailed(msg: String) {

    }

    override fun getCardListSuccess(cardbo: CardListBo) {
        // Only with a single label: the fixed header is hidden when the card list comes back empty
        // and shown otherwise. With several labels the header is left alone.
        if (result.labellist.size == 1) line_one_tab_ui.visibility = if (cardbo.list.isNotEmpty()) View.VISIBLE else View.GONE
        // tabItem is replaced before initAdapter so a first build binds the new list; once the
        // adapter exists, initAdapter only switches visibility.
        tabItem = cardbo.list
        initAdapter()
    }

    override fun getCardListFailed(msg: String) {
        // Failures only show the message; the list's typeState flag stays false, so the type is
        // fetched again on its next selection.
        Toaster.show(msg)
    }

    override fun getFinanceListSuccess(pData: FinancelistBo) {
        initFinanceAdapter(pData)
    }

    override fun getFinanceListFailed(msg: String?) {
        Toaster.show(msg)
    }

    override fun getLoanListSuccess(pData: ActlistEntity) {
        initSmallLoan(pData)
    }

    override fun getLoanListFailed(msg: String?) {
        Toaster.show(msg)
    }

    private fun initview() {

    }

    /**
     * Each RecyclerView gets its own callback: the category grid uses itemCallback, the card list
     * tabItemCallback, the loan list loanItemCallBack and the finance list financelItemCallback.
     * The callbacks are property initializers, so they already exist when this runs from
     * onViewCreated.
     */
    protected fun initListener() {
        AddItemListener(recycleView, itemCallback)
        AddItemListener(recycleView_list, tabItemCallback)
        AddItemListener(recycleView_list1, loanItemCallBack)
        AddItemListener(recycleView_list2, financelItemCallback)
        rela_banner_view.setOnListener(onListener)
        navigationTabStrip.setOnTabStripSelectedIndexListener(this)
    }

    /**
     * Hides the top bar's left area, sets the title and installs the category grid adapter; nested
     * scrolling is turned off on the grid, as it is on each product list.
     */
    protected fun initValue() {
        topbar.setTopbarLeftLayoutHide()
        topbar.setTopbarTitle(resources.getString(R.string.fintace_rebate))
        setLayoutManager(4)
        recycleView.isNestedScrollingEnabled = false
        sortTipsAdapter = object : SimpleAdapter<ItemlistEntity.ListEntity>(R.layout.item_rebate_gridview, sortItem) {
            override fun convert(viewHolder: ViewHolder, sortEntity: ItemlistEntity.ListEntity, dataPosition: Int) {
                val img_category_icon = viewHolder.getView<ImageView>(R.id.txt_category_icon)
                val img_tips = viewHolder.getView<TextView>(R.id.img_tips)
                val txt_category_value = viewHolder.getView<TextView>(R.id.txt_category_value)
                // The remark badge is set visible or gone on every bind, because recycled holders
                // keep the visibility left by the previous item.
                if (StringUtil.isNotEmpty(sortEntity.remark)) {
                    img_tips.text = sortEntity.remark
                    img_tips.visibility = View.VISIBLE
                } else {
                    img_tips.visibility = View.GONE
                }
                txt_category_value.text = sortEntity.title
                Glide.with(mActivity).load(sortEntity.icon).into(img_category_icon)
            }
        }
        recycleView.adapter = sortTipsAdapter
    }

    /**
     * Each call builds a new vertical four-column GridLayoutManager and installs it on
     * recycleView, replacing the previous one.
     */
    private fun setLayoutManager(spancount: Int) {
        gridLayoutManager = GridLayoutManager(mActivity, 4)
        gridLayoutManager.offsetChildrenVertical(10)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycleView.layoutManager = gridLayoutManager
    }

    private fun initTabRecycle() {
        initAdapter()
    }

    /**
     * Shows the card list. The first call builds the layout manager and the adapter over tabItem;
     * later calls only make recycleView_list the visible list, so the adapter keeps the data it
     * was built with.
     */
    private fun initAdapter() {
        // Set before anything else so that requestProductByType switches to this list instead of
        // fetching again.
        typeState[2] = true
        if (this.tabAdapter == null) {//如果为null则为首次加载数据
            val linearLayoutManager = LinearLayoutManager(mActivity)
            linearLayoutManager.offsetChildrenVertical(10)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            recycleView_list.layoutManager = linearLayoutManager
            recycleView_list.isNestedScrollingEnabled = false
            recycleView_list2.visibility = View.GONE
            recycleView_list1.visibility = View.GONE
            recycleView_list.visibility = View.VISIBLE
            tabAdapter = object : SimpleAdapter<CardListBo.ListEntity>(R.layout.item_credit_card, tabItem) {
                override fun convert(viewHolder: ViewHolder, item: CardListBo.ListEntity, dataPosition: Int) {
                    val imgCardIcon = viewHolder.getView<ImageView>(R.id.img_card_icon)
                    val tvCardTitle = viewHolder.getView<TextView>(R.id.tv_card_title)
                    val descript = viewHolder.getView<TextView>(R.id.tv_card_descript)
                    val moneyNum = viewHolder.getView<TextView>(R.id.txt_money)
                    val tvDiscount = viewHolder.getView<TextView>(R.id.tv_other_discount)
                    viewHolder.getView<TextView>(R.id.txt_account)
                    Glide.with(mActivity).load(item.img).into(imgCardIcon)
                    tvCardTitle.text = item.name
                    descript.visibility = View.GONE
                    tvDiscount.text = StringUtil.formatString(13, item.summary)

                    // The sign and unit wrap the amount, so the bounds 1 and length - 1 bracket
                    // it: rebate_amt "50" gives "￥50元" (length 4) and the bounds 1 and 3 enclose
                    // "50".
                    val mValue = "￥" + item.rebate_amt + "元"

                    // An empty rebate_amt leaves the amount blank instead of showing only the sign
                    // and unit.
                    moneyNum.text = if (StringUtil.isEmpty(item.rebate_amt)) "" else StringUtil.makeAprStr(mValue, 1, mValue.length - 1, 17, "#FC5858")
                }
            }
            recycleView_list.adapter = tabAdapter
        } else {
            recycleView_list2.visibility = View.GONE
            recycleView_list1.visibility = View.GONE
            recycleView_list.visibility = View.VISIBLE
        }

    }

    /**
     * Opens the tapped card in WebActivity, titled with the card's name, when its link_type is
     * "1"; other link types do nothing. The size check ignores taps while the adapter holds no
     * items.
     */
    val tabItemCallback = object : ItemCallback() {
        override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
            if (tabAdapter!!.datas.size > 0) {
                val data = tabAdapter!!.datas[dataPosition]
                when (data?.link_type) {
                    "1" -> {
                        val mIntent2 = Intent(mActivity, WebActivity::class.java)
                        mIntent2.putExtra("weburl", data.url)
                        mIntent2.putExtra("webTitle", data.name)
                        mIntent2.putExtra("web_btn_right", true)
                        startActivity(mIntent2)
                    }
                }
            }
        }
    }

    /**
     * Same pattern as the card callback, but the page title is the finance item's title.
     */
    val financelItemCallback = object : ItemCallback() {
        override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
            if (financeAdapter!!.datas.size > 0) {
                val data = financeAdapter!!.datas[dataPosition]
                when (data?.link_type) {
                    "1" -> {
                        val mIntent2 = Intent(mActivity, WebActivity::class.java)
                        mIntent2.putExtra("weburl", data.url)
                        mIntent2.putExtra("webTitle", data.title)
                        mIntent2.putExtra("web_btn_right", true)
                        startActivity(mIntent2)
                    }
                }
            }
        }
    }

    /**
     * Same pattern for loans, titled with the loan's title.
     */
    val loanItemCallBack = object : ItemCallback() {
        override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
            if (loanAdapter!!.datas.size > 0) {
                val data = loanAdapter!!.datas[dataPosition]
                when (data?.link_type) {
                    "1" -> {
                        val mIntent2 = Intent(mActivity, WebActivity::class.java)
                        mIntent2.putExtra("weburl", data.url)
                        mIntent2.putExtra("webTitle", data.title)
                        mIntent2.putExtra("web_btn_right", true)
                        startActivity(mIntent2)
                    }
                }
            }
        }
    }

    /**
     * Shows the loan list, building its adapter over actlistEntity.list on the first response
     * only. Later calls only switch visibility, so their data is not bound.
     */
    private fun initSmallLoan(actlistEntity: ActlistEntity) {
        typeState[0] = true
        if (this.loanAdapter == null) {//如果为null则为首次加载数据
            val linearLayoutManager = LinearLayoutManager(mActivity)
            linearLayoutManager.offsetChildrenVertical(10)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            recycleView_list1.layoutManager = linearLayoutManager
            recycleView_list1.isNestedScrollingEnabled = false
            recycleView_list.visibility = View.GONE
            recycleView_list2.visibility = View.GONE
            recycleView_list1.visibility = View.VISIBLE
            loanAdapter = object : SimpleAdapter<ActlistEntity.ListEntity>(R.layout.item_loan_card, actlistEntity.list) {
                override fun convert(viewHolder: ViewHolder, loanEntity: ActlistEntity.ListEntity, dataPosition: Int) {
                    val imgLoanSmal = viewHolder.getView<ImageView>(R.id.img_hot_small)
                    val loanName = viewHolder.getView<TextView>(R.id.tv_hot_title)
                    val descript = viewHolder.getView<TextView>(R.id.tv_hot_descript)
                    val rate = viewHolder.getView<TextView>(R.id.txt_rate)
                    val max = viewHolder.getView<TextView>(R.id.txt_min_max)

                    loanName.text = loanEntity.title
                    descript.text = loanEntity.message
                    Glide.with(mContext).load(loanEntity.icon).into(imgLoanSmal)

                    //日利率
                    val mDayRate = "日利率：" + loanEntity.day_rate + " %"
                    // "日利率：" is four characters, so index 4 starts right after the label: day_rate
                    // 0.05 gives "日利率：0.05 %", and the styled span runs from "0.05" to the end.
                    rate.text = StringUtil.makeAprStr(mDayRate, 4, mDayRate.length, 11, "#333333")

                    //额度范围
                    val mMaxAmt = "额度：" + loanEntity.minamount + "-" + loanEntity.maxamount
                    // "额度：" is three characters, so index 3 starts at the minimum: minamount 1000
                    // and maxamount 5000 give "额度：1000-5000", styled from "1000" to the end.
                    max.text = StringUtil.makeAprStr(mMaxAmt, 3, mMaxAmt.length, 11, "#333333")
                }
            }
            recycleView_list1.adapter = loanAdapter
        } else {
            recycleView_list.visibility = View.GONE
            recycleView_list2.visibility = View.GONE
            recycleView_list1.visibility = View.VISIBLE
        }

    }

    /**
     * Shows the finance list. Once financeAdapter exists it only switches visibility and returns,
     * so the new response is not bound.
     */
    private fun initFinanceAdapter(financeBo: FinancelistBo) {
        typeState[1] = true
        if (this.financeAdapter != null) {
            recycleView_list.visibility = View.GONE
            recycleView_list1.visibility = View.GONE
            recycleView_list2.visibility = View.VISIBLE
            return
        }
        //如果为null则为首次加载数据
        val linearLayoutManager = LinearLayoutManager(this.mActivity)
        linearLayoutManager.offsetChildrenVertical(10)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycleView_list2.layoutManager = linearLayoutManager
        recycleView_list2.isNestedScrollingEnabled = false
        recycleView_list.visibility = View.GONE
        recycleView_list1.visibility = View.GONE
        recycleView_list2.visibility = View.VISIBLE
        financeAdapter = object : SimpleAdapter<FinancelistBo.ListEntity>(R.layout.item_financal_rebate, financeBo.list!!) {
            override fun convert(viewHolder: ViewHolder, financeEntity: FinancelistBo.ListEntity, dataPosition: Int) {
                val imgLoanSmal = viewHolder.getView<ImageView>(R.id.img_loan_small)
                val linContainer = viewHolder.getView<LinearLayout>(R.id.line_container)
                val loanName = viewHolder.getView<TextView>(R.id.tv_loan_descript)
                val financeFlag = viewHolder.getView<Button>(R.id.btn_makemoney)
                val tabLayout = viewHolder.getView<TableLayout>(R.id.tabLayout)
                // The item's TableLayout has a fixed shape: row 2 holds the column captions in
                // children 1 and 2, and row 1 holds the values in children 0 to 2. Moving these
                // views in the layout makes the casts fail.
                val mRow2 = tabLayout.getChildAt(1) as TableRow
                val mRow2_left2 = mRow2.getChildAt(1) as TextView
                val mRow2_right2 = mRow2.getChildAt(2) as TextView
                // is_rebate swaps the column meaning. With 1 the columns are rebate, then start
                // days. With 0 they are start days, then start amount. Rows 1 and 2 must agree.
                mRow2_left2.text = if (financeEntity.is_rebate == 0) "起投天数" else "首次投资返现"
                mRow2_right2.text = if (financeEntity.is_rebate == 0) "起投金额（元）" else "起投天数"
                // For the first item only, the item view's top edge is reset to 0.
                if (dataPosition == 0) {
                    viewHolder.getItemView().top = 0
                }
                val tv_tag_float = linContainer.getChildAt(0) as TextView
                val tv_other_msg = linContainer.getChildAt(1) as TextView
                // Both tag views are hidden first so a recycled holder does not keep tags from its
                // previous item; the branches below show the ones this item needs.
                tv_tag_float.visibility = View.GONE
                tv_other_msg.visibility = View.GONE
                Glide.with(mActivity).load(financeEntity.icon).into(imgLoanSmal)
                financeFlag.text = financeEntity.button_title
                loanName.text = financeEntity.summary
                // A comma splits the tag into two badges: "A,B" puts A in the blue badge and B in
                // the orange one, and parts after the second are not shown. Without a comma the
                // whole tag goes into the blue badge and the orange one stays hidden.
                if (financeEntity.tag!!.contains(",")) {
                    val mStrArrays = financeEntity.tag!!.split(",")
                    tv_tag_float.visibility = View.VISIBLE
                    tv_other_msg.visibility = View.VISIBLE
                    tv_tag_float.text = mStrArrays[0]
                    tv_other_msg.text = mStrArrays[1]
                    ShapeUtil.setBackground(tv_other_msg, resources.getColor(R.color.color_fff2e1))
                    tv_other_msg.setTextColor(resources.getColor(R.color.color_ff8c2d))
                    tv_tag_float.setTextColor(resources.getColor(R.color.color_3a8eff))
                    ShapeUtil.setBackground(tv_tag_float, resources.getColor(R.color.color_EBF4FF))
                } else {
                    tv_tag_float.text = financeEntity.tag
                    tv_tag_float.visibility = View.VISIBLE
                    tv_tag_float.setTextColor(resources.getColor(R.color.color_3a8eff))
                    ShapeUtil.setBackground(tv_tag_float, resources.getColor(R.color.color_EBF4FF))
                }
                val mRow1 = tabLayout.getChildAt(0) as TableRow
                val mRow1_left1 = mRow1.getChildAt(0) as TextView
                val mRow1_right1 = mRow1.getChildAt(1) as TextView
                val mRow1_right2 = mRow1.getChildAt(2) as TextView
                // minrate 5.5 and maxrate 8.0 give "5.5-8.0%"; the end index passed is length - 1,
                // the position of the "%".
                val mRate = financeEntity.minrate.toString() + "-" + financeEntity.maxrate.toString() + "%"
                mRow1_left1.text = StringUtil.makeAprStr(mRate, 0, mRate.length - 1, 20, "#333333")

                // With is_rebate 1 this is the maximum rebate: rebate_amt 100 gives "最高100元", and
                // the bounds 2 and length - 1 bracket "100". Otherwise it is the term: investdate
                // 30 with investdateunit "0" gives "30天" (days), and any other unit gives "年"
                // (years).
                val mReturn = if (financeEntity.is_rebate == 1) "最高" + financeEntity.rebate_amt.toString() + "元" else "" + financeEntity.investdate + if (financeEntity.investdateunit.equals("0")) "天" else "年"

                mRow1_right1.text = if (financeEntity.is_rebate == 1) StringUtil.makeAprStr(mReturn, 2, mReturn.length - 1, 20, "#FC5858") else StringUtil.makeAprStr(mReturn, 0, mReturn.length - 1, 20, "#FC5858")

                // The third value swaps with the second: with is_rebate 1 it is the term,
                // otherwise rebate_amt followed by "元". Only the is_rebate 1 branch ends the span
                // at length - 1; the other passes the full length.
                val mStarMoey = if (financeEntity.is_rebate == 1) "" + financeEntity.investdate + if (financeEntity.investdateunit.equals("0")) "天" else "年" else "" + financeEntity.rebate_amt + "元"

                mRow1_right2.text = if (financeEntity.is_rebate == 1) StringUtil.makeAprStr(mStarMoey, 0, mStarMoey.length - 1, 20, "#FC5858") else StringUtil.makeAprStr(mStarMoey, 0, mStarMoey.length, 20, "#FC5858")
            }
        }
        recycleView_list2.adapter = financeAdapter
    }

    /**
     * Banner callbacks: a tap opens the activity's url in WebActivity, and each page is a
     * full-size FrameLayout holding one ImageView.
     */
    val onListener = object : RecyclerBannerView.OnListener<ActlistEntity.ListEntity> {
        override fun onClick(position: Int, pData: ActlistEntity.ListEntity?) {
            val mIntent2 = Intent(mActivity, WebActivity::class.java)
            mIntent2.putExtra("weburl", pData!!.url)
            mIntent2.putExtra("webTitle", pData.title)
            mIntent2.putExtra("web_btn_right", true)
            startActivity(mIntent2)
        }

        override fun getItemView(position: Int, pData: ActlistEntity.ListEntity): ViewGroup {
            // 10 dp converted to pixels pads the left, right and bottom of the image; the top
            // padding is a fixed 5 pixels.
            val padding = dp2px(10f).toInt()
            val containerLayout: FrameLayout?

            containerLayout = FrameLayout(context)
            containerLayout!!.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val imageView: ImageView?
            imageView = ImageView(context)
            imageView!!.setPadding(padding, 5, padding, padding)
            imageView!!.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView!!.scaleType = ImageView.ScaleType.FIT_XY
            containerLayout!!.addView(imageView)
            // The image is loaded only while the fragment has a context, with RoundTransform and
            // FitCenter applied and animation turned off.
            if (context != null) Glide.with(mActivity).load(pData.img).apply(RequestOptions()
                    .transform(RoundTransform(mActivity))
                    .transform(FitCenter())
                    .dontAnimate()).into(imageView!!)
            return containerLayout
        }

        override fun getIndicatorResource(): Int {
            // Drawable the banner uses for its indicator.
            return R.drawable.banner_indicator_selected
        }
    }


    /**
     * When the network comes back and the fragment is visible, the explore request is repeated.
     * The reply re-runs getExploreSuccess, which fetches the first label's list again only if its
     * typeState flag is still false. A lost network is only logged.
     */
    override fun onNetStatusChange(pNetStatus: NetStatus) {
        super.onNetStatusChange(pNetStatus)
        if (NetStatus.No == pNetStatus) {
            Logger.d("dd")
        } else if (NetStatus.No != pNetStatus && isVisible) {
            rebatePresenter?.getExplore()
        }
    }

    /**
     * index is used directly on labellist, whose order matches the tab titles; an empty labellist
     * makes this do nothing. The type is requested first and then kept in currentLabelType.
     */
    override fun onStartTabSelected(title: String?, index: Int) {
        if (StringUtil.listIsEmpty(result.labellist)) {
            return
        } else {
            val label_type = result.labellist[index].label_type
            val url = result.labellist[index].url
            requestProductByType(label_type!!, url!!)
            currentLabelType = result.labellist[index].label_type
        }
    }

    /**
     * Maps a label type to its list: 201 to loans (typeState[0], recycleView_list1), 204 to
     * finance (typeState[1], recycleView_list2) and 205 to cards (typeState[2], recycleView_list).
     * A loaded type is shown by visibility alone; an unloaded one is fetched from url and shown by
     * its success callback. Any other type changes nothing, so the list already visible stays.
     */
    private fun requestProductByType(type: String, url: String) {
        when (type) {
            "201" -> {
                if (typeState[0]) {
                    recycleView_list.visibility = View.GONE
                    recycleView_list2.visibility = View.GONE
                    recycleView_list1.visibility = View.VISIBLE
                } else {
                    rebatePresenter?.getLoanList(url)
                }
            }
            "204" -> {
                if (typeState[1]) {
                    recycleView_list.visibility = View.GONE
                    recycleView_list1.visibility = View.GONE
                    recycleView_list2.visibility = View.VISIBLE
                } else {
                    rebatePresenter?.getFinanceiList(url)
                }
            }
            "205" -> {
                if (typeState[2]) {
                    recycleView_list2.visibility = View.GONE
                    recycleView_list1.visibility = View.GONE
                    recycleView_list.visibility = View.VISIBLE
                } else {
                    rebatePresenter?.getCardList(url)
                }
            }
        }
    }

    /**
     * Looks the tapped entry up by position in result.itemlist.list, the same list handed to the
     * grid adapter in getExploreSuccess.
     */
    val itemCallback = object : ItemCallback() {
        override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
            // The link types are LinkTypeConstant's. 1 opens the in-app WebActivity, 2 hands the
            // url to any app that handles ACTION_VIEW, and 201, 202, 204 and 205 open the native
            // loan, finance detail, finance and card screens. Other types are ignored.
            val data = result.itemlist?.list?.get(dataPosition)
            when (data?.link_type) {
                "1" -> {
                    val mIntent2 = Intent(mActivity, WebActivity::class.java)
                    mIntent2.putExtra("weburl", data.url)
                    mIntent2.putExtra("webTitle", data.title)
                    mIntent2.putExtra("web_btn_right", true)
                    startActivity(mIntent2)
                }
                "2" -> {
                    val uri = Uri.parse(data.url)
                    val mIntent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(mIntent)
                }
                "201" -> {
                    // The native screens are started by class with no extras, so the item's url is
                    // not passed to them.
                    startActivity(LoanDetailsActivity::class.java)
                }
                "202" -> {
                    startActivity(FinancialDetailsActivity::class.java)
                }
                "204" -> {
                    startActivity(FinancialRebateActivity::class.java)
                }
                "205" -> {
                    startActivity(CreditCardRebateActivity::class.java)
                }
            }
        }
    }

    override fun onEndTabSelected(title: String?, index: Int) {

    }

}
