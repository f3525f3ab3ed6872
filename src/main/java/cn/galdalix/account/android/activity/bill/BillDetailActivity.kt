/*
 * Shows one bill entry passed in through the activity bundle: its category, signed amount, time,
 * notebook, account, recorder, remark and a row of photo thumbnails, plus an ad banner underneath.
 * The code relies on init filling listItemBO and initView filling the view fields before
 * initListener and initValue use them with non-null assertions. Remark taps open
 * DescriptContentActivity (request 100) and thumbnail taps open ZoomActivity; both results come
 * back through onActivityResult and change listItemBO in place. Image changes go to
 * BillDetailPresenter.requestModifyItem and deletion to requestDelCategory; modifySuccess and
 * delSuccess then update ListItemDB and post EventBus events. Editing hands the entry to a
 * notebook screen and closes this one.
 */
package cn.galdalix.account.android.activity.bill

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.galdalix.account.android.R
import cn.galdalix.account.android.activity.notebook.NewNoteBookActivity
import cn.galdalix.account.android.activity.notebook.NoteBookActivity
import cn.galdalix.account.android.activity.notebook.ZoomActivity
import cn.galdalix.account.android.rebet.pay.CreditCardRebateActivity
import cn.galdalix.account.android.rebet.pay.FinancialRebateActivity
import cn.galdalix.account.android.rebet.pay.LoanDetailsActivity
import cn.galdalix.account.android.utils.ResourceManager
import cn.galdalix.account.android.widget.DialogUtils

import com.telrera.frame.widget.banner.RecyclerBannerView
import com.telrera.logger.Logger
import com.telrera.toaster.Toaster
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.component.activity.BaseActivity
import com.component.activity.EventBusHelper
import com.component.constant.DataContans
import com.component.dbdao.AccountInfoDB
import com.component.dbdao.ListItemDB
import com.component.model.BannerBo
import com.component.model.InnerAdBo
import com.component.model.db.ListItemBO
import com.component.model.evenbus.DeleteItem
import com.component.model.evenbus.RefreshBillTem
import com.component.util.FormatUtil
import com.component.util.SpacalResourceHelper
import com.component.util.StringUtil
import com.component.widget.webview.WebActivity

import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_category_detail.*

import org.joda.time.DateTime

/**
 * 账单评点的详情；
 *
 * */
class BillDetailActivity : BaseActivity(), View.OnClickListener, BillDetailContract.View, AdContract.View {

    /**
     * View fields stay null until initView runs; later methods dereference them with !!, so they
     * must not be used earlier.
     */
    private var imgCategory: ImageView? = null
    private var txtCategory: TextView? = null
    private var txtCount: TextView? = null
    private var txtTime: TextView? = null
    private var txtRecorderValue: TextView? = null
    /**
     * Two remark fields share the job: a remark of at most 8 characters goes in txtDesValue, a
     * longer one in txtDes.
     */
    private var txtDes: EditText? = null
    private var txtDesValue: EditText? = null

    private var billDetailPresenter: BillDetailPresenter? = null
    private var txtEditor: LinearLayout? = null
    /**
     * The entry on screen. It is read in init, edited in place by remark and image changes, and
     * replaced by the server copy in modifySuccess.
     */
    private var listItemBO: ListItemBO? = null
    /**
     * Keeps the latest banner response from getAdListSuccess.
     */
    private var banerBo: BannerBo? = BannerBo()
    private var txtLeft: ImageView? = null
    private var txtMid: TextView? = null
    private var txtRight: ImageView? = null
    private lateinit var adverPresenter: AdvertisingPresenter
    /**
     * Kept apart from request code 100, which the remark editor uses, so onActivityResult can tell
     * the two results apart.
     */
    private val ZOOM_REQUEST_CODE = 1001

    override fun initLayout() {
        setContentView(R.layout.activity_category_detail)
    }

    override fun init() {
        // The "bundle" entry must hold a ListItemBO; a missing value makes this non-null cast
        // throw.
        listItemBO = bundle.getSerializable("bundle") as ListItemBO
        if (isNewBook(listItemBO!!.aType)) {
            listItemBO?.let {
                // Builds an asset name from the type and icon id, e.g. cType 2 with iconId 7 gives
                // "payout_icon_7.png"; any other cType uses the "income_icon_" prefix.
                listItemBO!!.icon = (if (null != listItemBO && listItemBO!!.cType == 2) "payout_icon_" else "income_icon_") + listItemBO!!.iconId + ".png"
            }
        }
    }

    /**
     * 初始化控件
     */
    override fun initView() {
        imgCategory = findViewById(R.id.img_category) as ImageView?
        txtCategory = findViewById(R.id.txt_category) as TextView?
        txtCount = findViewById(R.id.txt_count) as TextView?
        txtRecorderValue = findViewById(R.id.txt_recorder_value) as TextView?
        txtTime = findViewById(R.id.txt_time) as TextView?
        txtDes = findViewById(R.id.txt_des) as EditText?
        txtDesValue = findViewById(R.id.txt_des_value) as EditText?
        txtEditor = findViewById(R.id.txt_editor) as LinearLayout?

        txtLeft = findViewById(R.id.txt_left) as ImageView?
        txtMid = findViewById(R.id.txt_mid) as TextView?
        txtRight = findViewById(R.id.txt_right) as ImageView?
    }

    /**
     * 事件监听
     */
    override fun initListener() {
        // initListener depends on initView; a view missing from the layout would throw here.
        txtEditor!!.setOnClickListener(this)
        txtDes!!.setOnClickListener(this)
        txtLeft!!.setOnClickListener(this)
        txtRight!!.setOnClickListener(this)
        txtDesValue!!.setOnClickListener(this)
        bannerLoan.setOnListener(onListener)
        line_img_container.setOnClickListener(this)


    }

    /**
     * 初始化数据
     */
    override fun initValue() {
        bannerLoan.setIndicatorDiameterDip(1)
        // ctime is in seconds and is scaled to milliseconds, e.g. "60" becomes 60000 ms.
        val time = DateTime(listItemBO!!.ctime.toLong() * 1000)
        billDetailPresenter = BillDetailPresenter(this)
        addPresenters(billDetailPresenter!!)
        adverPresenter = AdvertisingPresenter(this)
        addPresenters(adverPresenter)

        txtMid!!.text = getString(R.string.detail_bill)
        txtRight!!.setImageResource(R.drawable.bill_del_selector)

        //新流程数据
        val listItemBO = listItemBO!!
        // This uses the same aType threshold of 5 as isNewBook.
        if (listItemBO.aType.toInt() >= 5) {
            listItemBO.icon = ResourceManager.change(listItemBO.cType, listItemBO.iconId)
        }

        // The icon name is turned into a drawable id before Glide loads it.
        Glide.with(this).load(SpacalResourceHelper.getResourceId(listItemBO!!.icon)).into(imgCategory!!)
        // The subcategory is appended only when present, e.g. "Food" and "Lunch" give
        // "Food-Lunch", and an empty cSubName leaves just "Food".
        txtCategory!!.text = listItemBO!!.cName + if (StringUtil.isEmpty(listItemBO!!.cSubName)) "" else "-" + listItemBO!!.cSubName
        // Virtual entries ("1") show the amount without a sign and in the virtual colour; they
        // also make line_virsual visible below.
        if (listItemBO!!.virtual == "1") {//虚拟数据
            txtCount!!.text = FormatUtil.afterdecimaldouble(listItemBO!!.amount.toString())
            txtCount?.let {
                txtCount!!.setTextColor(resources.getColor(R.color.color_virtual))
            }
        } else {//真实数据
            // Real entries get a sign from cType: 2 gives "-" (e.g. "-" plus the formatted 12.5),
            // and anything else gives "+".
            txtCount!!.text = (if (null != listItemBO!! && listItemBO!!.cType == 2) "-" else "+") + FormatUtil.afterdecimaldouble(listItemBO!!.amount.toString())
            txtCount?.let {
                txtCount!!.setTextColor(Color.parseColor("#5e556a"))
            }
        }
        txtTime!!.text = time.toString("yyyy.MM.dd HH:mm")
        // The same DateTime appears twice: with minutes in the header and as a date only in the
        // bill-date row.
        txt_bill_date.text = time.toString("yyyy.MM.dd")
        line_virsual.visibility = if (listItemBO!!.virtual == "1") View.VISIBLE else View.GONE
        txt_notebook_value.text = ResourceManager.getResValuByIndex(listItemBO!!.aType.toInt())
        // The account name is looked up in the local AccountInfoDB by the entry's accountId.
        txt_accounttype_value.text = AccountInfoDB.getInstance().queryAccountNameById(listItemBO!!.accountId.toString())

        initGallayPhote()

        txtRecorderValue!!.text = listItemBO!!.nickname

        try {
            // The 8-character split decides the field: "abcdefgh" stays in txtDesValue, while
            // "abcdefghi" hides it and goes to txtDes. In both cases the caret is put at the end.
            // Any exception is only logged.
            if (listItemBO!!.remark.length <= 8) {
                txtDesValue!!.setText(listItemBO!!.remark)
                txtDesValue!!.setSelection(listItemBO?.remark?.length ?: 0)
            } else if (listItemBO!!.remark.length > 8) {
                txtDesValue!!.visibility = View.GONE
                txtDes!!.visibility = View.VISIBLE
                txtDes!!.setText(listItemBO!!.remark)
                txtDes!!.setSelection(listItemBO?.remark?.length ?: 0)
            }
        } catch (e: Exception) {
            Logger.e(e.message)
        }

        // Asks for the "bill-bottom" ad slot; the answer arrives in getAdListSuccess.
        adverPresenter.getAd("bill-bottom")

    }

    /**
     * Rebuilds the thumbnail row from imgThumb. It clears the container first so that calling it
     * again from modifySuccess does not duplicate images.
     */
    private fun initGallayPhote() {
        line_img_container.removeAllViews()
        if (StringUtil.isNotEmpty(listItemBO!!.imgThumb)) {
            val photo  = listItemBO!!.imgThumb

            // The string is split on ";" and trailing empty parts are dropped, so "a;b;" gives two
            // thumbnails and ";" gives none.
            val images = photo.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in images.indices) {
                val imageView = ImageView(this)
                val size = dp2px(94f).toInt()
                imageView.layoutParams = LinearLayout.LayoutParams(size, size)
                imageView.setPadding(0, 0, 20, 0)
                imageView.setOnClickListener {
                    // The tapped view's child index j is sent as the start index, together with
                    // the full-size img list. This assumes img and imgThumb list the same photos
                    // in the same order.
                    val childCount = line_img_container.childCount
                    if (childCount >= 0) {
                        for (j in 0..childCount) {
                            if (it == line_img_container.getChildAt(j)) {
                                // Nothing opens when the entry has no full-size image string.
                                if (listItemBO!!.img.length > 0) {
                                    val images = listItemBO!!.img.split(";")
                                    val it= Intent(this@BillDetailActivity, ZoomActivity::class.java)
                                    it.putExtra("ima_index", j)
                                    it.putStringArrayListExtra("ima_urls", ArrayList<String>().apply { images.forEach { item -> add(item) } })
                                    startActivityForResult(it, ZOOM_REQUEST_CODE)
                                }

                            }
                        }
                    }
                }
                // Each thumbnail is drawn with corners rounded by 10 px and a placeholder shown
                // while it loads.
                Glide.with(this)
                        .load(images[i])
                        .apply(RequestOptions().transform(RoundedCorners(10)).placeholder(R.drawable.bill_place_holder))
                        .into(imageView)
                line_img_container.addView(imageView)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.txt_des -> {
                // Text typed in the field replaces the stored remark; an empty field keeps the old
                // one. The editor's answer comes back as request 100.
                listItemBO!!.remark = if (StringUtil.isEmpty(txtDes!!.text.toString())) listItemBO!!.remark else txtDes!!.text.toString()
                val it = Intent(this, DescriptContentActivity::class.java)
                it.putExtra("p_paramter", listItemBO as Serializable)
                startActivityForResult(it, 100)
            }
            R.id.txt_des_value -> {
                listItemBO!!.remark = if (StringUtil.isEmpty(txtDesValue!!.text.toString())) listItemBO!!.remark else txtDesValue!!.text.toString()
                val it = Intent(this, DescriptContentActivity::class.java)
                it.putExtra("p_paramter", listItemBO as Serializable)
                startActivityForResult(it, 100)
            }
            R.id.txt_editor -> {
                // A logged-in user who does not own the entry (uid) gets a no-permission toast.
                // When nobody is logged in, editing goes ahead.
                if (DataContans.isLogin() && !DataContans.isOwenr(listItemBO!!.uid)) {
                    Toaster.show(getString(R.string.no_per))
                    return
                }
                val bundle = Bundle()
                bundle.putSerializable("bundle", listItemBO as Serializable)
                // The remark is taken from whichever field is currently visible.
                val des = if (txtDes!!.visibility == View.VISIBLE) txtDes!! else txtDesValue!!
                listItemBO!!.remark = if (StringUtil.isEmpty(des.text.toString())) listItemBO!!.remark else des.text.toString()
                bundle.putBoolean("p_paramter", true)
                // Notebooks with aType of 5 or more open NewNoteBookActivity, and older ones open
                // NoteBookActivity; in both cases this screen then finishes.
                if (isNewBook(listItemBO!!.aType)) {
                    startActivity(NewNoteBookActivity::class.java, bundle)
                } else {
                    startActivity(NoteBookActivity::class.java, bundle)
                }
                overridePendingTransition(R.anim.slide_in_forom_bottom, R.anim.hold)
                finish()
            }
            R.id.txt_left -> {
                finish()
            }
            R.id.txt_right -> {
                // Deletion happens only after the dialog is confirmed; a successful request
                // arrives in delSuccess.
                DialogUtils.normalDialog(this, DialogInterface.OnClickListener { p0, p1 ->
                    p0.dismiss()
                    billDetailPresenter!!.requestDelCategory(listItemBO!!.itemId)
                })
            }
        }
    }

    override fun innerAdSuccess(innerAdBo: InnerAdBo?) {

    }

    override fun getAdListSuccess(bannerBo: BannerBo?) {
        banerBo = bannerBo
        val pData = bannerBo?.list
        // A list with no items hides the banner instead of showing an empty carousel.
        if (pData!!.size > 0) {
            bannerLoan.setDataCommit(pData)
            bannerLoan.visibility = View.VISIBLE
        } else {
            bannerLoan.visibility = View.GONE
        }
    }

    val onListener = object : RecyclerBannerView.OnListener<BannerBo.ListEntity> {

        override fun onClick(position: Int, listEntity: BannerBo.ListEntity) {
            // link_type "1" opens the url in WebActivity with its title, and "2" hands it to an
            // external viewer. "201", "204" and "205" open fixed screens, and any other value does
            // nothing.
            when (listEntity.link_type) {
                "1" -> {
                    val intent = Intent(this@BillDetailActivity, WebActivity::class.java)
                    intent.putExtra("weburl", listEntity.url)
                    intent.putExtra("webTitle", listEntity.title)
                    intent.putExtra("web_btn_right", true)
                    startActivity(intent)
                }
                "2" -> {
                    val uri = Uri.parse(listEntity.url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
                "201" -> {
                    startActivity(LoanDetailsActivity::class.java)
                }
                "204" -> {
                    startActivity(FinancialRebateActivity::class.java)
                }
                "205" -> {
                    startActivity(CreditCardRebateActivity::class.java)
                }
            }
        }

        // Each banner page is a full-size FrameLayout wrapping an ImageView stretched with FIT_XY.
        override fun getItemView(position: Int, pData: BannerBo.ListEntity): ViewGroup {
            val layout = FrameLayout(getContext())
            layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val view = ImageView(getContext())
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.scaleType = ImageView.ScaleType.FIT_XY
            layout.addView(view)
            Glide.with(getContext()).load(pData.img).into(view)
            return layout
        }

        override fun getIndicatorResource(): Int {
            return R.drawable.banner_indicator_selected
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both result branches change listItemBO, so nothing is done without it.
        if (listItemBO == null) return
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            // The edited remark is written back and setDescriptValue picks the field for its new
            // length.
            val describe = data.getStringExtra("describe")
            listItemBO?.remark = describe
            setDescriptValue()
        } else if (requestCode == ZOOM_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // ZoomActivity returns the full-size urls that remain under "p_paramter".
            val urls = data?.getStringArrayListExtra("p_paramter")
            val sBuilder = StringBuilder()

            val  photo = listItemBO!!.imgThumb

            val photoArray=photo.split(";")
            val sBuilderCompress2= StringBuffer()

            // keep only the thumbnails whose base url is still among the returned images
            for (i in photoArray.indices){
                if (urls != null) {
                    urls.forEach {
                        // A thumbnail is compared by its part before "?". For example, thumbnails
                        // "u1?s=1;u2?s=1" with urls [u2] leave "u2?s=1;".
                        if(photoArray[i].split("?")[0]==it){
                            sBuilderCompress2.append("${photoArray[i]};")

                        }
                    }

                }
            }
            urls?.forEach {
                sBuilder.append("$it;")
            }

            // substringBeforeLast drops the trailing separator, so "u2?s=1;" becomes "u2?s=1"; a
            // string with no ";" stays as it is.
            listItemBO!!.imgThumb= sBuilderCompress2.toString().substringBeforeLast(";")


            listItemBO!!.img = sBuilder.toString().substringBeforeLast(";")

            // When no image remains, both fields become ";". That string is not empty, yet
            // initGallayPhote splits it into no thumbnails.
            if(StringUtil.isEmpty(listItemBO!!.img)){
                listItemBO!!.imgThumb=";"
                listItemBO!!.img=";"
            }

            // The changed entry goes to the presenter; on success modifySuccess takes the server
            // copy.
            billDetailPresenter?.requestModifyItem(listItemBO)
        }
    }

    /**
     * Unlike the first fill in initValue, this sets both visibilities, so the remark can move
     * between the short and the long field in either direction.
     */
    private fun setDescriptValue() {

        try {
            if (listItemBO!!.remark.length <= 8) {
                txtDesValue!!.setText(listItemBO!!.remark)
                txtDesValue!!.setSelection(listItemBO!!.remark.length)
                txtDes!!.visibility = View.GONE
                txtDesValue!!.visibility = View.VISIBLE
            } else if (listItemBO!!.remark.length > 8) {
                txtDesValue!!.visibility = View.GONE
                txtDes!!.visibility = View.VISIBLE
                txtDes!!.setText(listItemBO!!.remark)
                txtDes!!.setSelection(listItemBO!!.remark.length)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * On success the local copy is removed, a DeleteItem event is posted, the message is shown and
     * the screen closes.
     */
    override fun delSuccess(msg: String) {
        listItemBO?.let {
            ListItemDB.getInstance().deleteBill(it)
            EventBusHelper.post(DeleteItem(it))
        }
        Toaster.show(msg)
        finish()
    }

    //整理新流程的账本
    fun isNewBook(currentSelectedBillId: String): Boolean {
        // The id string is parsed as an integer, e.g. "5" gives true and "4" gives false; text
        // that is not a number throws NumberFormatException.
        return currentSelectedBillId.toInt() >= 5
    }

    override fun innerAdFailure(msg: String?) {
        Toaster.show(msg)
    }

    /**
     * Takes the server copy, redraws the thumbnails, stores the copy in ListItemDB and posts
     * RefreshBillTem with its aId.
     */
    override fun modifySuccess(res: ListItemBO) {
        listItemBO = res
        initGallayPhote()
        ListItemDB.getInstance().addBillEntiry(res)
        EventBusHelper.post(RefreshBillTem(res.aId))
    }


}
