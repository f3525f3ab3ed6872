/*
 * Shows a finance details screen: a presenter fetches the detail data, and on success the activity
 * fills an ad banner and a list of hot recommendation cards. The base activity's hooks do the
 * setup: init creates and registers the presenter, initValue builds an empty FinancialDetailBo and
 * binds the card adapter to its hot list, and initView starts the fetch. getFinancialDetailSuccess
 * replaces the held data and pushes its lists to the banner and adapter, while failure only shows
 * a toast. Banner clicks route by link_type to an in-app web page, an external viewer or another
 * screen.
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
import android.widget.TextView

import cn.galdalix.account.android.rebet.R
import cn.galdalix.account.android.rebet.model.AdlistEntity
import cn.galdalix.account.android.rebet.model.FinancialDetailBo
import cn.galdalix.account.android.rebet.model.HotlistEntity
import cn.galdalix.account.android.rebet.viewpresent.FinancialDetailContract
import cn.galdalix.account.android.rebet.viewpresent.FinancialDetailP

import com.telrera.frame.widget.banner.RecyclerBannerView
import com.telrera.glide.RoundTransform
import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.component.activity.ToolbarBaseActivity
import com.component.widget.webview.WebActivity
import com.telrera.toaster.Toaster

/**
 * 理财详情
 */
class FinancialDetailsActivity : ToolbarBaseActivity(), FinancialDetailContract.View {

    /**
     * Being lateinit, this is only usable after initValue has run, so a success callback arriving
     * earlier would throw.
     */
    private lateinit var hotRecommondAdapter: SimpleAdapter<HotlistEntity.ListEntity>
    private lateinit var financialDetailP: FinancialDetailP
    /**
     * Starts as an empty FinancialDetailBo created in initValue and is replaced by each successful
     * result.
     */
    private lateinit var financialDetailBo: FinancialDetailBo

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_financial_details)
    }

    override fun init() {
        super.init()
        // The presenter gets this activity as its view, so its results come back through
        // getFinancialDetailSuccess or getFinancialDetailFailed.
        financialDetailP = FinancialDetailP(this)
        addPresenters(financialDetailP)
    }

    override fun initView() {
        super.initView()
        // Only starts the request; the screen is filled later by the callbacks below.
        financialDetailP.getFinancialDetail()
    }

    override fun initListener() {
        super.initListener()
        val recyleBanner = findViewById<RecyclerBannerView>(R.id.banner_financial)
        // onListener is a property set when the activity is constructed, so it already exists when
        // the banner receives it here.
        recyleBanner.setOnListener(onListener)
    }

    override fun initValue() {
        super.initValue()
        setToolbarBg(R.color.white)
        setDefaultTitle("理财详情")
        financialDetailBo = FinancialDetailBo()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.offsetChildrenVertical(10)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = layoutManager
        // The !! throws if the empty FinancialDetailBo has a null hot list; the cards start from
        // that list until a success replaces it via setDatas.
        hotRecommondAdapter = object : SimpleAdapter<HotlistEntity.ListEntity>(R.layout.item_financal_card, financialDetailBo.hotlist.list!!) {
            override fun convert(viewHolder: ViewHolder, hotEntity: HotlistEntity.ListEntity, dataPosition: Int) {
                val img_hot_icon = viewHolder.getView(R.id.img_hot_small) as ImageView
                val img_hot_ad = viewHolder.getView(R.id.img_hot_ad) as ImageView
                val tv_hot_title = viewHolder.getView(R.id.tv_hot_title) as TextView
                val tv_hot_descript = viewHolder.getView(R.id.tv_hot_descript) as TextView
                tv_hot_title.setText(hotEntity.title)
                tv_hot_descript.setText(hotEntity.message)
                Glide.with(this@FinancialDetailsActivity).load(hotEntity.icon).into(img_hot_icon)
                // The ad image uses Glide's automatic disk caching with the memory cache on, and
                // RoundTransform is given this activity.
                Glide.with(this@FinancialDetailsActivity).load(hotEntity.img)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                                .skipMemoryCache(false)
                                .transform(FitCenter())
                                .transform(RoundTransform(this@FinancialDetailsActivity)))
                        .into(img_hot_ad)
            }
        }
        findViewById<RecyclerView>(R.id.recycleView).adapter = hotRecommondAdapter
    }

    /**
     * 获取理财详情成功
     */
    override fun getFinancialDetailSuccess(result: FinancialDetailBo) {
        financialDetailBo = result
        // The !! means a result whose ad list is null throws instead of hiding the banner; for
        // example, 3 ads show a visible banner with 3 pages, while 0 ads set it to GONE.
        val adCount = result.adlist.list?.size!!
        if (adCount > 0) {
            findViewById<RecyclerBannerView>(R.id.banner_financial).visibility = View.VISIBLE
            findViewById<RecyclerBannerView>(R.id.banner_financial).setDataCommit(result.adlist.list)
        } else {
            findViewById<RecyclerBannerView>(R.id.banner_financial).visibility = View.GONE
        }
        //刷新热门推荐数据
        hotRecommondAdapter.setDatas(financialDetailBo.hotlist.list)
        // setDatas alone does not redraw, so this full refresh rebinds every card through convert.
        hotRecommondAdapter.notifyDataSetChanged()
    }

    /**
     * 获取理财详情失败
     */
    override fun getFinancialDetailFailed(msg: String) {
        // Only the message is shown; the banner and cards keep whatever they showed before.
        Toaster.show(msg)
    }

    /**
     * 广告点击监听事件
     */
    val onListener = object : RecyclerBannerView.OnListener<AdlistEntity.ListEntity> {
        // A null listEntity gives a null link_type that matches no branch, so the click is
        // ignored, as is any unlisted type; because a matching type implies listEntity is
        // non-null, the !! in the first two branches cannot fail.
        override fun onClick(position: Int, listEntity: AdlistEntity.ListEntity?) {
            //不同类型跳转不同详情
            when (listEntity?.link_type) {
                "1" -> {
                    // Type "1" opens the URL inside WebActivity with the ad title and the right
                    // button flag set to true.
                    val intent1 = Intent(this@FinancialDetailsActivity, WebActivity::class.java)
                    intent1.putExtra("weburl", listEntity!!.url)
                    intent1.putExtra("webTitle", listEntity.title)
                    intent1.putExtra("web_btn_right", true)
                    startActivity(intent1)
                }
                "2" -> {
                    // Type "2" hands the URL to whichever app handles ACTION_VIEW; if none does,
                    // startActivity throws ActivityNotFoundException.
                    val uri = Uri.parse(listEntity!!.url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
                "201" -> startActivity(LoanDetailsActivity::class.java)
                "204" -> startActivity(FinancialRebateActivity::class.java)
                "205" -> startActivity(CreditCardRebateActivity::class.java)

            }
        }

        override fun getItemView(position: Int, pData: AdlistEntity.ListEntity): ViewGroup {
            // Each banner page is a new FrameLayout that fills the banner and holds one ImageView.
            val frame_layout = FrameLayout(context)
            frame_layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val imageView = ImageView(context)
            imageView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            frame_layout.addView(imageView)
            // Loaded at high priority with no animation, and the FIT_XY scale type stretches the
            // loaded image to the whole page.
            Glide.with(context).load(pData.img).apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(false)
                    .priority(Priority.HIGH)
                    .fitCenter()
                    .dontAnimate()
            ).into(imageView)
            return frame_layout
        }

        override fun getIndicatorResource(): Int {
            // The banner uses this drawable for its indicator.
            return R.drawable.banner_indicator_selected
        }
    }

    /**
     * Only the title and toolbar ids are nonzero here; the action, container and icon ids all
     * return 0.
     */
    override fun getActionBarActionId(): Int {
        return 0
    }

    override fun getActionBarContainerId(): Int {
        return 0
    }

    override fun getActionBarIconId(): Int {
        return 0
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }

    /**
     * Gives the toolbar a black back icon selector.
     */
    override fun provideNavigationIcon(): Int {
        return R.drawable.com_black_back_selector
    }

    override fun getActionBarId(): Int {
        return R.id.toolbar
    }
}
