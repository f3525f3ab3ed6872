/*
 * Shows a loan detail screen in which a presenter fetches a LoanDetailBo. Its adlist feeds an
 * image banner and its actlist feeds a vertical list of product cards. LoanDetailP is created in
 * init and asked for data in initView, and it reports back through getLoanDetailSuccess or
 * getLoanDetailFailed. Both loanDetailBo and loanRecommondAdapter are lateinit fields set in
 * initValue, so a success callback must not arrive before initValue has run. Banner taps are
 * routed by each ad's link_type to a web page, an external viewer or another activity.
 */
package cn.galdalix.account.android.rebet.pay

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import cn.galdalix.account.android.rebet.R
import cn.galdalix.account.android.rebet.model.ActlistEntity
import cn.galdalix.account.android.rebet.model.AdlistEntity
import cn.galdalix.account.android.rebet.model.LoanDetailBo
import cn.galdalix.account.android.rebet.viewpresent.LoanDetailContract
import cn.galdalix.account.android.rebet.viewpresent.LoanDetailP

import com.telrera.frame.widget.banner.RecyclerBannerView
import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.component.activity.ToolbarBaseActivity
import com.component.widget.webview.WebActivity
import com.telrera.toaster.Toaster

import kotlinx.android.synthetic.main.activity_loan_details.*

class LoanDetailsActivity : ToolbarBaseActivity(), LoanDetailContract.View {
	override fun getActionBarActionId(): Int {
		return 0
	}

	override fun getActionBarContainerId(): Int {
		return 0
	}

	override fun getActionBarIconId(): Int {
		return 0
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

	// Starts as an empty-constructed LoanDetailBo so the adapter has a list to bind before the
	// first result, and is replaced wholesale on success.
	private lateinit var loanDetailBo:LoanDetailBo
	private lateinit var loanDetailP:LoanDetailP
	private lateinit var loanRecommondAdapter:SimpleAdapter<ActlistEntity.ListEntity>
	//banner图片点击监听
	val onListener= object : RecyclerBannerView.OnListener<AdlistEntity.ListEntity>{
		override fun onClick(position: Int, listEntity: AdlistEntity.ListEntity?) {
			listEntity?.let {
				// link_type is compared as a string, so a value matching none of the five
				// branches, or a null entity, makes the tap do nothing.
				when(it.link_type){
					"1"->{
						// "1" opens the in-app WebActivity with the ad's url and title as extras,
						// while "2" below hands the url to any app that handles ACTION_VIEW.
						var intent=Intent(this@LoanDetailsActivity,WebActivity::class.java)
						intent.putExtra("weburl",it.url)
						intent.putExtra("webTitle",it.title)
						intent.putExtra("web_btn_right",true)
						startActivity(intent)
					}
					"2"->{
						var uri= Uri.parse(it.url)
						var intent= Intent(Intent.ACTION_VIEW,uri)
						startActivity(intent)
					}
					"201"->{
						// "201" starts another instance of this same screen.
						startActivity(LoanDetailsActivity::class.java)
					}
					"204"->{
						startActivity(FinancialRebateActivity::class.java)
					}
					"205"->{
						startActivity(CreditCardRebateActivity::class.java)
					}
				}
			}

		}
		override fun getIndicatorResource(): Int {
            return R.drawable.banner_indicator_selected
		}
		// Each page is a FrameLayout filling the banner with one ImageView, and Glide loads
		// pData.img into it asynchronously, so the view is returned before the image arrives.
		override fun getItemView(position: Int, pData: AdlistEntity.ListEntity): ViewGroup {
			val root = FrameLayout(getContext());
			root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			val imageView = ImageView(getContext());
			imageView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.scaleType = ImageView.ScaleType.FIT_XY;
			root.addView(imageView)
			Glide.with(getContext()).load(pData.img).apply(RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) //设置缓存
					.skipMemoryCache(false) //是否跳过内存缓存
					.priority(Priority.HIGH) //优先级
					.fitCenter() //缩放算法
					.dontAnimate()).into(imageView)
			return root
		}
	}
	override fun initLayout() {
		super.initLayout()
		setContentView(R.layout.activity_loan_details)
	}
	override fun init() {
		super.init()
		loanDetailP= LoanDetailP(this)
		addPresenters(
			loanDetailP
		)
	}
	override fun initView() {
		super.initView()
		loanDetailP.getLoanDetail()
	}
	override fun initListener() {
		super.initListener()
		//为banner设置监听
		bannerLoan.setOnListener(onListener)
	}
	override fun initValue() {
		super.initValue()
		setToolbarBg(R.color.white)
		setDefaultTitle("有钱花")
		loanDetailBo= LoanDetailBo()
		val linearLayoutManager = LinearLayoutManager(this)
		//竖直方向的间隔
		linearLayoutManager.offsetChildrenVertical(10)
		linearLayoutManager.orientation= LinearLayoutManager.VERTICAL
		//设置LayoutManager
		recycleView.layoutManager =linearLayoutManager
		// The adapter starts on the list held by the placeholder loanDetailBo, and
		// getLoanDetailSuccess later swaps in the fetched list with setDatas.
		loanRecommondAdapter=object : SimpleAdapter<ActlistEntity.ListEntity>(
			R.layout.item_loan_detail,
			loanDetailBo.actlist.list) {
			override fun convert(
				holder: ViewHolder,
				t: ActlistEntity.ListEntity,
				dataPosition: Int
			) {
				val imgLoanSmall=holder.getView(R.id.img_loan_small) as ImageView
				val tvLoantitle=holder.getView(R.id.tv_loan_title) as TextView
				val tvLoanDescript=holder.getView(R.id.tv_loan_descript) as TextView
				val tabLayout=holder.getView(R.id.tabLayout) as TableLayout
				tvLoantitle.text=t.title
				tvLoanDescript.text=t.message
				Glide.with(this@LoanDetailsActivity).load(t.icon).into(imgLoanSmall)
				// Relies on item_loan_detail having a TableLayout whose first row holds three
				// TextViews in the order rate, amount, time, because any other structure fails
				// these casts. For example, a day_rate of "0.05" is displayed as "0.05%".
				var tableRow=tabLayout.getChildAt(0) as TableRow
				var tvRate=tableRow.getChildAt(0) as TextView
				var tvCash=tableRow.getChildAt(1) as TextView
				var tvTime=tableRow.getChildAt(2) as TextView
				tvRate.text=t.day_rate+"%"
				tvCash.text=t.maxamount+"元"
				tvTime.text=t.paymentdate+"小时"
			}
		}
		recycleView.adapter =loanRecommondAdapter
	}
	override fun getLoanDetailSuccess(result: LoanDetailBo) {
		loanDetailBo=result
		// With ads, the banner is shown and filled. With an empty adlist it is hidden, and the
		// list instead gets a top padding of 20dp, converted to pixels by dp2px.
		if(loanDetailBo.adlist.list.size>0){
			bannerLoan.visibility= View.VISIBLE
			bannerLoan.setDataCommit(result.adlist.list)
		}else{
			bannerLoan.visibility= View.GONE
			recycleView.setPadding(0,dp2px(20F).toInt(),0,0)
		}
		// The fetched list replaces the adapter's data, and notifyDataSetChanged redraws every
		// row.
		loanRecommondAdapter.setDatas(loanDetailBo.actlist.list)
		loanRecommondAdapter.notifyDataSetChanged()
	}
	override fun getLoanDetailFailed(msg: String) {
		// Failure only shows the presenter's message, and the banner and list keep whatever they
		// last showed.
		Toaster.show(msg)
	}
}
