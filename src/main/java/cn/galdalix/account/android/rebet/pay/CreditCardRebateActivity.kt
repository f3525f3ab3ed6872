/*
 * Shows credit card rebate offers as a banner carousel above a vertical card list, and routes taps
 * on either to web pages or other screens. The presenter made in init is asked for data in
 * initValue, and its success callback fills the banner and replaces the adapter's list, while
 * failure shows a toast. Banner and list taps are dispatched on the entry's link_type string, and
 * the bottom button checks login before opening the rebate screen. The success callback reads
 * mAdapter, so it depends on initValue having assigned the adapter before the presenter answers.
 */
package cn.galdalix.account.android.rebet.pay

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.galdalix.account.android.rebet.MineRebateActivity
import cn.galdalix.account.android.rebet.R
import cn.galdalix.account.android.rebet.model.CardListBo
import cn.galdalix.account.android.rebet.viewpresent.CreditCardRebateContract
import cn.galdalix.account.android.rebet.viewpresent.CreditCardRebateP

import com.telrera.frame.widget.banner.RecyclerBannerView
import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.recyclerview.listener.AddItemListener
import com.telrera.recyclerview.listener.ItemCallback
import com.telrera.toaster.Toaster
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.component.activity.ToolbarBaseActivity
import com.component.router.ArouterHelper
import com.component.util.AccountManager
import com.component.util.StringUtil
import com.component.widget.webview.WebActivity

import kotlinx.android.synthetic.main.activity_financial_rebate.*

class CreditCardRebateActivity:ToolbarBaseActivity(),CreditCardRebateContract.View,View.OnClickListener {
    // Nullable until init runs; init creates it with this view and registers it through
    // addPresenters before initValue uses it.
    private var creditCardRebatePresenter: CreditCardRebateP? = null
    private var cardListBo:CardListBo? = null
    // Only the initial backing list handed to the adapter; a successful load assigns the server
    // list to mAdapter.datas instead of filling this one.
    private var tabItem: MutableList<CardListBo.ListEntity> = ArrayList()
    private lateinit var mAdapter: SimpleAdapter<CardListBo.ListEntity>

    override fun init() {
        super.init()
        creditCardRebatePresenter = CreditCardRebateP(this)
        addPresenters(creditCardRebatePresenter!!)

    }

    override fun initLayout() {
        super.initLayout()

        setContentView(R.layout.activity_financial_rebate)
    }
    override fun initListener() {
        super.initListener()
        val mRela_BannerView = findViewById<RecyclerBannerView>(R.id.rela_banner_view)
        mRela_BannerView.setOnListener(onListener)

        // Hooks financelItemCallback to the list, so row taps reach its onClick with the tapped
        // data position.
        AddItemListener(recyclerView, financelItemCallback)

        findViewById<RelativeLayout>(R.id.rl_immediately_makemoney).setOnClickListener(this)
    }
    override fun initValue() {
        super.initValue()
        setToolbarBg(R.color.white)
        setDefaultTitle("信用卡返利")
        // Empty placeholder that getCreditCardRebateListSuccess replaces with the loaded result.
        cardListBo = CardListBo()

        //获取列表数据
        creditCardRebatePresenter?.getCardList()

        val manager = LinearLayoutManager(this)
        manager.offsetChildrenVertical(10)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        mAdapter = object : SimpleAdapter<CardListBo.ListEntity>(
                R.layout.item_credit_card,
                tabItem) {
            override fun convert(viewHolder: ViewHolder, item: CardListBo.ListEntity, dataPosition: Int) {
                val mImg_card_icon = viewHolder.getView(R.id.img_card_icon) as ImageView?
                val mTv_card_name = viewHolder.getView(R.id.tv_card_title) as TextView
                val mTv_card_descript = viewHolder.getView(R.id.tv_card_descript) as TextView
                val mTxt_money = viewHolder.getView(R.id.txt_money) as TextView
                val mTv_other_discount = viewHolder.getView(R.id.tv_other_discount) as TextView
                val mTxt_account = viewHolder.getView(R.id.txt_account) as TextView?

                if (dataPosition == 0){
                    viewHolder.getItemView().layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(95f).toInt())
                    viewHolder.getItemView().setPadding(0,dp2px(10f).toInt(),0,0)
                }

                Glide.with(context)
                        .load(item.img)
                        .into(mImg_card_icon!!)

                mTv_card_name.text = item.name
                // The description view is always hidden here, so only the name, summary and amount
                // show.
                mTv_card_descript.visibility = View.GONE
                mTv_other_discount.text = StringUtil.formatString(13,item.summary)
                // The amount is wrapped as ￥ + amount + 元, and the styled range 1 to length - 1
                // covers only the digits: for "50" the text is four characters and indices 1 to 3
                // pick out "50". makeAprStr gets 17 and a red hex colour for that range.
                val outMoney = "￥${item.rebate_amt}元"
                // A missing or empty amount leaves the field blank rather than showing "￥元".
                mTxt_money.text = if (StringUtil.isEmpty(item.rebate_amt)) "" else StringUtil.makeAprStr(outMoney, 1, outMoney.length - 1, 17, "#FC5858")

            }
        }

        recyclerView.adapter = mAdapter
    }
    override fun getCreditCardRebateListSuccess(result: CardListBo) {
        cardListBo = result
        if (!cardListBo!!.bannerad.isEmpty()) {//如果轮播图为空则隐藏
            // The view is looked up by id each time, and data is committed before it is made
            // visible.
            findViewById<RecyclerBannerView>(R.id.rela_banner_view).setDataCommit(cardListBo!!.bannerad)
            findViewById<RecyclerBannerView>(R.id.rela_banner_view).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerBannerView>(R.id.rela_banner_view).visibility = View.GONE
        }
        // The whole list is swapped and redrawn at once, so a reload replaces the earlier entries
        // rather than appending to them.
        mAdapter.datas = cardListBo!!.list
        mAdapter.notifyDataSetChanged()
    }
    override fun getCreditCardRebateListFailed(msg: String) {
        // The presenter's failure message is shown as is, and the list and banner keep whatever
        // they showed before.
        Toaster.show(msg)
    }
    val onListener = object : RecyclerBannerView.OnListener<CardListBo.BanneradEntity> {
        override fun onClick(position: Int, listEntity: CardListBo.BanneradEntity?) {
            // Type "2" hands the URL to any app that can view it, "1" opens it in WebActivity with
            // the banner title, and 201, 204 and 205 open fixed screens. A null entry or any other
            // type does nothing.
            when (listEntity?.link_type) {
                "2" -> {
                    val uri = Uri.parse(listEntity.url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
                "1" -> {
                    val intent = Intent(this@CreditCardRebateActivity,
                            WebActivity::class.java)
                    intent.putExtra("weburl", listEntity.url)
                    intent.putExtra("webTitle", listEntity.title)
                    intent.putExtra("web_btn_right", true)
                    startActivity(intent)
                }
                "201" -> {
                    startActivity(LoanDetailsActivity::class.java)
                }

                "204" -> {
                    startActivity(FinancialRebateActivity::class.java)
                }
                "205" -> {
                    // Type 205 starts a new instance of this same screen on top of the current
                    // one.
                    startActivity(CreditCardRebateActivity::class.java)
                }
            }
        }

        // Each banner page is a full-size FrameLayout holding one ImageView stretched with FIT_XY,
        // and Glide loads the entry's image into it.
        override fun getItemView(position: Int, pData: CardListBo.BanneradEntity): ViewGroup {
            val layout = FrameLayout(context)
            layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val img = ImageView(context)
            img.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            img.scaleType = ImageView.ScaleType.FIT_XY
            layout.addView(img)
            val requestBuilder = Glide.with(context).load(pData.img)
            val options = RequestOptions()
                    .priority(Priority.HIGH)
                    .fitCenter()
                    .dontAnimate()
            requestBuilder.into(img)
            return layout
        }

        // Gives the carousel its drawable for the selected indicator dot.
        override fun getIndicatorResource(): Int {
            return cn.galdalix.account.android.rebet.R.drawable.banner_indicator_selected
        }
    }

    val financelItemCallback: ItemCallback = object : ItemCallback() {
        override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
            // The size check stops a tap from indexing an empty list; only link_type "1" does
            // anything, opening the URL in WebActivity under the card's name.
            if(mAdapter.datas.size>0){
                var mData = mAdapter.datas[dataPosition]
                when(mData?.link_type){
                    "1" -> {
                        val intent = Intent(this@CreditCardRebateActivity,
                                WebActivity::class.java)
                        intent.putExtra("weburl", mData.url)
                        intent.putExtra("webTitle", mData.name)
                        intent.putExtra("web_btn_right", true)
                        startActivity(intent)
                    }
                }
            }
        }
    }
    // Points the toolbar base class at this layout's toolbar and title views.
    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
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

    // Supplies the back arrow drawn in the toolbar.
    override fun provideNavigationIcon(): Int {
        return R.drawable.com_black_back_selector
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_immediately_makemoney -> {
                // Users who are not logged in are sent to the login route and go no further, so
                // MineRebateActivity only opens for a logged-in account.
                if (!AccountManager.getInstance().isLogin) {
                    ArouterHelper.startActivity("/login/login_activity")
                    return
                }
                val intent = Intent(this, MineRebateActivity::class.java)
                // MineRebateActivity receives 2 under "p_paramter" each time it is opened from
                // this screen.
                intent.putExtra("p_paramter", 2)
                startActivity(intent)
            }
        }
    }
}
