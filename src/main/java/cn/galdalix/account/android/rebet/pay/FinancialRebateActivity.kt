/*
 * Shows a screen of financial rebate offers, with a banner carousel on top and a vertical list of
 * platform cards below, both filled from one PlatformListBo. FinancialRebateP is created in init
 * and asked for page 1 in initValue. On success the result is stored, the banner is shown or
 * hidden, and the list is swapped into the adapter; on failure a toast is shown. Banner taps,
 * list-item taps and the bottom panel each open another screen, the panel only after a login
 * check. The layout must be set before initListener and initValue run, because both look up views
 * by id.
 */
package cn.galdalix.account.android.rebet.pay

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import cn.galdalix.account.android.rebet.MineRebateActivity
import cn.galdalix.account.android.rebet.R
import cn.galdalix.account.android.rebet.model.PlatformListBo
import cn.galdalix.account.android.rebet.viewpresent.FinancialRebateContract
import cn.galdalix.account.android.rebet.viewpresent.FinancialRebateP

import com.telrera.frame.widget.banner.RecyclerBannerView
import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.recyclerview.listener.AddItemListener
import com.telrera.recyclerview.listener.ItemCallback
import com.telrera.toaster.Toaster
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.component.activity.ToolbarBaseActivity
import com.component.router.ArouterHelper
import com.component.util.AccountManager
import com.component.util.ShapeUtil
import com.component.util.StringUtil
import com.component.widget.webview.WebActivity

class FinancialRebateActivity : ToolbarBaseActivity(), FinancialRebateContract.View, View.OnClickListener {
   /**
    * Banner callbacks: onClick routes a tapped entry by its link_type, getItemView builds each
    * page, and getIndicatorResource gives the drawable for the selected dot.
    */
   val onListener: RecyclerBannerView.OnListener<PlatformListBo.BanneradEntity> = object : RecyclerBannerView.OnListener<PlatformListBo.BanneradEntity> {
        override fun onClick(position: Int, data: PlatformListBo.BanneradEntity?) {
            // A null entry, or any link_type other than the five below, does nothing. "1" opens
            // the in-app WebActivity with the url, the title and the right-button flag, and "2"
            // hands the url to whatever app handles ACTION_VIEW.
            when (data?.link_type) {
                "1" -> {
                    val intent = Intent(this@FinancialRebateActivity, WebActivity::class.java)
                    intent.putExtra("weburl", data.url)
                    intent.putExtra("webTitle", data.title)
                    intent.putExtra("web_btn_right", true)
                    startActivity(intent)
                }
                "2" -> {
                    val uri = Uri.parse(data.url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
                "201" -> {
                    startActivity(LoanDetailsActivity::class.java)
                }
                "204" -> {
                    // Code "204" opens this same rebate screen again.
                    startActivity(FinancialRebateActivity::class.java)
                }
                "205" -> {
                    startActivity(CreditCardRebateActivity::class.java)
                }
            }
        }

        // Each page is a full-size FrameLayout around a full-size ImageView. Glide fills the image
        // asynchronously, so a page can be blank until its load finishes.
        override fun getItemView(position: Int, pData: PlatformListBo.BanneradEntity): ViewGroup {
            val layout1 = FrameLayout(context)
            layout1.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val view = ImageView(context)
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            view.scaleType = ImageView.ScaleType.FIT_XY
            layout1.addView(view)

            //使用ImageView直接加载出来
            Glide.with(context).load(pData.img)
                .apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(false)
                    .priority(Priority.HIGH)
                    .fitCenter()
                    .dontAnimate())

                .into(view)
            return layout1
        }

        override fun getIndicatorResource(): Int {
            return R.drawable.banner_indicator_selected
        }


    }

    /**
     * Assigned in initValue, and read by getFinancialRebateListSuccess and by the item callback,
     * so both must run only after initValue has built it.
     */
    private lateinit var mAdapter: SimpleAdapter<PlatformListBo.ListEntity>
    private var platformBo: PlatformListBo? = null
    private var financialRebatePresenter: FinancialRebateP? = null
    override fun init() {
        super.init()
        // The presenter is handed to the base activity through addPresenters, and the request
        // itself waits until initValue.
        financialRebatePresenter = FinancialRebateP(this)
        addPresenters(financialRebatePresenter)

    }

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_financial_rebate)

    }



    override fun initListener() {
        super.initListener()
        findViewById<RecyclerBannerView>(R.id.rela_banner_view).setOnListener(onListener)
        // financelItemCallback is a property set during construction, so it is already assigned
        // when this runs.
        AddItemListener(findViewById<RecyclerView>(R.id.recyclerView), financelItemCallback);
        findViewById<RelativeLayout>(R.id.rl_immediately_makemoney).setOnClickListener(this);

    }

    override fun initValue() {
        super.initValue()
        setToolbarBg(R.color.white)
        setDefaultTitle("理财返利")
        platformBo = PlatformListBo()
        // Page 1 is requested before the adapter is built further down this method. The success
        // callback writes mAdapter.datas, so the result must arrive after that assignment.
        financialRebatePresenter?.getFinancialRebateList(1)

        val manager = LinearLayoutManager(this)
        manager.offsetChildrenVertical(10)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        // The adapter starts on the list of the blank PlatformListBo made above, so that list must
        // be non-null until the server list replaces it.
        mAdapter = object : SimpleAdapter<PlatformListBo.ListEntity>(R.layout.item_financal_rebate, platformBo?.list!!) {
            override fun convert(viewHolder: ViewHolder, financeEntity: PlatformListBo.ListEntity, dataPosition: Int) {
                val loanSmall = viewHolder.getView<ImageView>(R.id.img_loan_small)
                val liContainer = viewHolder.getView<LinearLayout>(R.id.line_container)
                val loanDescript = viewHolder.getView<TextView>(R.id.tv_loan_descript)
                val btnMakefanli = viewHolder.getView<Button>(R.id.btn_makemoney)
                val tab = viewHolder.getView<TableLayout>(R.id.tabLayout)
                // Only the first card gets a 10dp top gap. The else branch resets the padding
                // because holders are reused for other positions.
                if (dataPosition == 0) {
                    viewHolder.itemView.setPadding(0, (dp2px(10f)).toInt(), 0, 0)

                } else {
                    viewHolder.itemView.setPadding(0, 0, 0, 0)
                }
                var img = liContainer.getChildAt(0) as TextView
                var img2 = liContainer.getChildAt(1) as TextView
                // Both tag chips are hidden first, so a reused holder does not keep the chips of
                // the card it showed before.
                img.visibility = View.GONE
                img2.visibility = View.GONE

                Glide.with(this@FinancialRebateActivity).load(financeEntity.icon).into(loanSmall)
                btnMakefanli.text = financeEntity.button_title
                loanDescript.text = financeEntity.summary
                // tag must be non-null. With a comma, the first two pieces fill a blue chip and an
                // orange chip, so "A,B" shows "A" and "B", and pieces after the second are
                // dropped. Without a comma, the whole tag fills the blue chip only.
                if (financeEntity.tag!!.contains(",")) {
                    val tagArray = financeEntity.tag!!.split(",")
                    img.visibility = View.VISIBLE
                    img2.visibility = View.VISIBLE
                    img.text = tagArray[0]
                    img2.text = tagArray[1]
                    ShapeUtil.setBackground(img2, resources.getColor(R.color.color_fff2e1))
                    img2.setTextColor(resources.getColor(R.color.color_ff8c2d))
                    img.setTextColor(resources.getColor(R.color.color_3a8eff))
                    ShapeUtil.setBackground(img, resources.getColor(R.color.color_EBF4FF))
                } else {
                    img.text = financeEntity.tag
                    img.visibility = View.VISIBLE
                    img.setTextColor(resources.getColor(R.color.color_3a8eff))
                    ShapeUtil.setBackground(img, resources.getColor(R.color.color_EBF4FF))
                }
                //理财表格
                var tableRow = tab.getChildAt(0) as TableRow
                val tabShouyi = tableRow.getChildAt(0) as TextView
                val tabTime = tableRow.getChildAt(1) as TextView
                val tabFanli = tableRow.getChildAt(2) as TextView

                // With minrate 5 and maxrate 8 this builds "5-8%". The range 0 to length-1, here 0
                // to 3, covers "5-8" but not the "%".
                val shouyi = financeEntity.minrate.toString() + "-" + financeEntity.maxrate + "%"
                tabShouyi.text = StringUtil.makeAprStr(shouyi, 0, shouyi.length - 1, 20, "#666666")
                // The middle cell shows the rebate cap: rebate_amt 50 gives "最高50元", and the range
                // 2 to 4 covers just "50".
                tabTime.text = StringUtil.makeAprStr("最高" + financeEntity.rebate_amt + "元", 2, "最高".length + financeEntity.rebate_amt.toString().length, 20, "#FC5858")
                // The third cell shows the term: investdate 30 with investdateunit "0" gives
                // "30天", and any other unit gives "30年". The range 0 to 2 covers the number.
                tabFanli.text = StringUtil.makeAprStr(financeEntity.investdate + if (financeEntity.investdateunit == "0") "天" else "年", 0, financeEntity.investdate.toString().length, 20, "#FC5858")

            }

        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter




    }

    /**
     * The banner is shown only when bannerad has entries and is hidden otherwise. The adapter then
     * takes the new list and redraws every row.
     */
    override fun getFinancialRebateListSuccess(result: PlatformListBo) {
        this.platformBo = result
        if (!result.bannerad.isEmpty() && result.bannerad.size > 0) {
            findViewById<RecyclerBannerView>(R.id.rela_banner_view).setDataCommit(result.bannerad)
            findViewById<RecyclerBannerView>(R.id.rela_banner_view).visibility = View.VISIBLE

        } else {
            findViewById<RecyclerBannerView>(R.id.rela_banner_view).visibility = View.GONE

        }
        mAdapter.datas = this.platformBo!!.list
        mAdapter.notifyDataSetChanged()
    }

    /********************用户行为*********************/
    val financelItemCallback = object : ItemCallback() {
        public override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {

            if (mAdapter.datas.size > 0) {
                val entity = mAdapter.datas[dataPosition]
                when (entity?.link_type) {
                    "1" -> {//web内部webview
                        val intent = Intent(this@FinancialRebateActivity, WebActivity::class.java)
                        intent.putExtra("weburl", entity.url)
                        intent.putExtra("webTitle", entity.name)
                        intent.putExtra("web_btn_right", true)
                        startActivity(intent)
                    }
                    else -> {
                    }
                }
            }

        }

    }

    override fun getFinancialRebateListFailed(msg: String) {
        Toaster.show(msg)
    }


    /**
     * The bottom panel goes to the login route when no user is logged in, and otherwise opens
     * MineRebateActivity with p_paramter 1.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.rl_immediately_makemoney -> {
                if (!AccountManager.getInstance().isLogin) {
                    ArouterHelper.startActivity("/login/login_activity")
                } else {
                    val intent = Intent(this, MineRebateActivity::class.java)
                    intent.putExtra("p_paramter", 1)
                    startActivity(intent)
                }

            }
        }
    }

    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }

    override fun provideNavigationIcon(): Int {
        return R.drawable.com_black_back_selector
    }

    /**
     * These three return 0, which Android never assigns as a resource id, for the action,
     * container and icon views.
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


}
