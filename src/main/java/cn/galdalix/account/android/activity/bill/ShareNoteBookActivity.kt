/*
 * Shows the members of a shared account book named by the "aid" intent extra, with each member's
 * income and expense for the current month read from the local database. init creates and
 * registers the presenter, initValue asks it for members, and getMembersSuccess fills the
 * swipe-menu list and sets the top bar's right text. That right text doubles as screen state:
 * onRightClick compares it with string resources to enter or leave edit mode or to leave the book.
 * A swipe delete calls modifyPerm, and modifyPermSuccess reloads the members. Tapping a row opens
 * billing details for that member.
 */
package cn.galdalix.account.android.activity.bill

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.galdalix.account.android.R
import cn.galdalix.account.android.widget.CircleImageView
import com.telrera.recyclerview.adapter.SimpleSwipeMenuAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.recyclerview.listener.AddItemListener
import com.telrera.recyclerview.listener.ItemCallback
import com.telrera.recyclerview.listener.OnSwipeMenuListener
import com.telrera.recyclerview.swipemenu.SwipeMenuLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.component.activity.BaseActivity
import com.component.constant.DataContans
import com.component.dbdao.ListItemDB
import com.component.model.MembersBo
import com.component.model.ShareNoteBo
import com.component.util.FormatUtil
import com.component.util.StringUtil
import com.component.util.TopBar
import com.component.widget.ShareDialogFragment
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.media.UMImage
import kotlinx.android.synthetic.main.activity_share_note_book.*
import org.joda.time.DateTime

/**
 * 共享账本
 */
class ShareNoteBookActivity : BaseActivity(), ShareNoteContract.View, View.OnClickListener, TopBar.OnRightLayoutListener {


    /**
     * Created in init and registered with addPresenters; it stays null until init runs.
     */
    private var mPresenter: ShareNotePresenter? = null
    /**
     * Book id from the intent; when it stays empty, initValue shows rela_bg, requests no members
     * and registers no right-button listener.
     */
    var aid: String = ""
    /**
     * Read by convert on every bind; onRightClick toggles it, and a swipe delete clears it.
     */
    private var isEditer: Boolean = false
    /**
     * Last member list from getMembersSuccess; row taps index its members by adapter position, so
     * it has to match the adapter data.
     */
    var pDataList: MembersBo? = null
    private var simpleAdapter: SimpleSwipeMenuAdapter<MembersBo.MembersBean>? = null
    /**
     * convert dereferences it with !!, so rows must not bind before initValue sets it.
     */
    private var currentDate: DateTime? = null

    override fun initLayout() {
        setContentView(R.layout.activity_share_note_book)
    }

    override fun init() {
        if (intent.hasExtra("aid")) {
            this.aid = intent.getStringExtra("aid")
        }
        mPresenter = ShareNotePresenter(this)
        addPresenters(mPresenter!!)
    }

    override fun initValue() {
        super.initValue()

        currentDate = DateTime()
        if (!StringUtil.isEmpty(aid)) {
            mPresenter?.getMembers(aid)
            topBar.setOnRightLayoutListener(this)
        } else {
            rela_bg.visibility = View.VISIBLE
        }
    }


    override fun initListener() {
        topBar.setonTopbarLeftLayoutListener(object : TopBar.OnLeftLayoutListener {
            override fun onLeftClick() {
                finish()
            }
        })

        btn_inva.setOnClickListener(this)

    }

    override fun initView() {
        super.initView()
        topBar.setTopbarTitle(getString(R.string.share_notebook))

        var manager = LinearLayoutManager(getContext())
        manager.setOrientation(LinearLayoutManager.VERTICAL)

        recycleView.setLayoutManager(manager)

        // The adapter starts with an empty list; getMembersSuccess supplies the data later.
        simpleAdapter = object : SimpleSwipeMenuAdapter<MembersBo.MembersBean>(R.layout.item_share_notebook, ArrayList<MembersBo.MembersBean>(), object : OnSwipeMenuListener() {
            override fun onMenuItemClick(dataPosition: Int, menuItemId: Int, direction: Int): Boolean {

                // Row 0 is shown as the admin row; it has no right menu, and menu clicks on it do
                // nothing.
                if (dataPosition != 0) {
                    val bean = simpleAdapter!!.getDatas().get(dataPosition) as MembersBo.MembersBean
                    isEditer = false
                    // The member's uid goes to modifyPerm with 0; the list refreshes through
                    // modifyPermSuccess.
                    mPresenter!!.modifyPerm(aid, bean.uid, 0)
                }
                // The click is reported as handled even when row 0 is skipped.
                return true
            }

            override fun getRightMenuLayoutIds(dataPosition: Int): IntArray? {
                return if (dataPosition == 0) {
                    null
                } else {
                    // Pair of the right menu layout and the id of its clickable item.
                    intArrayOf(R.layout.activity_recycler_swipe_menu_booknote_right, R.id.line_del)
                }
            }

            override fun getLeftMenuLayoutIds(dataPosition: Int): IntArray? {
                return null
            }
        }) {

            override fun convert(viewHolder: ViewHolder, item: MembersBo.MembersBean, dataPosition: Int) {

                // Assumes the root of item_share_notebook is a SwipeMenuLayout.
                val swipMenu = viewHolder.itemView as SwipeMenuLayout

                val headerImg = viewHolder.getView(R.id.img_header_img) as CircleImageView
                val txt_name = viewHolder.getView(R.id.item_sharenotebook_name_tv) as TextView
                val admin = viewHolder.getView(R.id.item_sharenotebook_admin_tv) as TextView
                val pay_out = viewHolder.getView(R.id.item_sharenotebook_payout_tv) as TextView
                val income = viewHolder.getView(R.id.item_sharenotebook_income_tv) as TextView
                val img_del = viewHolder.getView(R.id.img_editor_del) as ImageView
                val month_output = viewHolder.getView(R.id.txt_month_output) as TextView
                val month_input = viewHolder.getView(R.id.txt_month_input) as TextView

                Glide.with(this@ShareNoteBookActivity).load(item.avatarurl).apply(RequestOptions().placeholder(R.drawable.ic_avatar)).into(headerImg)
                // Reset on every bind, because recycled rows keep the visibility from their last
                // bind.
                img_del.visibility = View.GONE

                if (dataPosition == 0) {
                    admin.visibility = View.VISIBLE
                } else {
                    admin.visibility = View.GONE
                }

                // In edit mode the delete icon appears on every row except the first.
                if (isEditer) {
                    if (dataPosition == 0) {
                        img_del.visibility = View.GONE
                    } else {
                        img_del.visibility = View.VISIBLE
                    }
                }

                txt_name.setText(StringUtil.formatString(18, item.nickname))

                // The label uses the month number from currentDate; for March it reads "3月份支出".
                month_output.setText("" + currentDate!!.getMonthOfYear() + "月份支出")
                month_input.setText("" + currentDate!!.getMonthOfYear() + "月份收入")

                var details: DoubleArray?
                details = ListItemDB.getInstance().queryShareBookInput2Output(currentDate!!.getMonthOfYear().toString(), currentDate!!.getYear().toString(), aid, item.uid)
                income.setText(FormatUtil.afterdecimaldouble(details?.get(0).toString()))
                pay_out.setText(FormatUtil.afterdecimaldouble(details?.get(1).toString()))

                // The delete icon only opens the swipe menu, so removal still goes through
                // onMenuItemClick.
                img_del.setOnClickListener {
                    swipMenu.smoothOpenMenu()
                }
            }
        }

        // Wires ItemCallback to row clicks. The property is initialised at construction, so it
        // already exists here.
        AddItemListener(recycleView, ItemCallback)

        recycleView.setAdapter(simpleAdapter)


    }


    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.btn_inva -> {
                // Needs a book id; the invite link comes back in shareNoteSuccess.
                if (!aid.isNullOrEmpty())
                    mPresenter?.shareNoteBook(aid)
            }
            else -> {

            }
        }
    }


    override fun onRightClick() {
        // The current right text selects the action. "editer" enters edit mode and switches to
        // "complete", "exit" leaves the book, and "complete" returns to "editer". The text must
        // equal these resources exactly.
        if (!aid.isNullOrEmpty() && topBar.getRightText().text == getString(R.string.editer)) {
            isEditer = true
            simpleAdapter?.notifyDataSetChanged()
            findViewById<TopBar>(R.id.topBar).setTextValue(R.string.complete, 2)
        } else if (!aid.isNullOrEmpty() && topBar.getRightText().text == getString(R.string.exit)) {
            mPresenter?.exitNote(aid)
        } else if (!aid.isNullOrEmpty() && topBar.getRightText().text == getString(R.string.complete)) {
            isEditer = false
            simpleAdapter?.notifyDataSetChanged()
            findViewById<TopBar>(R.id.topBar).setTextValue(R.string.editer, 2)
        }


    }

    internal var ItemCallback = object : ItemCallback() {
        override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
            val layout = viewHolder.itemView as SwipeMenuLayout
            // After 230 ms, opens BillingDetailsActivity for the tapped member only if that row's
            // swipe menu is not open at that moment.
            Handler().postDelayed({
                if (!layout.isMenuOpen) {
                    val bundle = Bundle()
                    // Uses the adapter position as an index into pDataList.members, which
                    // getMembersSuccess also gave to the adapter.
                    bundle.putSerializable("p_paramter", pDataList!!.members.get(dataPosition))
                    bundle.putString("aid", aid)
                    startActivity(BillingDetailsActivity::class.java, bundle)
                }
            }, 230)
        }
    }


    override fun getMembersSuccess(pData: MembersBo?) {
        // With no data or no adapter, the list is hidden, the empty background is shown and the
        // right text is cleared.
        if (pData != null && simpleAdapter != null) {

            pDataList = pData
            recycleView.visibility = View.VISIBLE
            rela_bg.visibility = View.GONE
            simpleAdapter?.setDatas(pData.members as MutableList<MembersBo.MembersBean>?)
            simpleAdapter!!.notifyDataSetChanged()
            // Right button text: empty when there are no members, "editer" for the owner, and
            // "exit" for everyone else.
            if (pData.members.size == 0) {
                findViewById<TopBar>(R.id.topBar).setTextValue("", 2)
            } else if (DataContans.isOwenr(pData!!.owner.uid)) {
                findViewById<TopBar>(R.id.topBar).setTextValue(R.string.editer, 2)
            } else {
                findViewById<TopBar>(R.id.topBar).setTextValue(R.string.exit, 2)
            }
        } else {

            findViewById<TopBar>(R.id.topBar).setTextValue("", 2)
            recycleView.visibility = View.GONE
            rela_bg.visibility = View.VISIBLE
        }

    }

    override fun exitNoteSuccess(msg: String?) {
        // Leaving the book closes this screen.
        finish()
    }

    override fun shareNoteSuccess(result: ShareNoteBo?) {
        // Sharing stops here when hasMobileNet returns false.
        if (!ShareDialogFragment.hasMobileNet()) {
            return
        }
        var img = UMImage(this, R.drawable.icon_share)
        // Builds the invitation text from the user's nickname and the book name for this aid. It
        // is sent to WeChat with the returned link, which may be null.
        ShareDialogFragment().shareSingleMsgToWx(this, getString(R.string.app_name), "手机用户" + DataContans.userEntity.data.nickname + "邀请您加入《" + DataContans.getBookNameByAid(aid) + "》一起记账。快来验证加入吧！  （有效期一天）", result?.url, img)
    }

    override fun modifyPermSuccess(msg: String?) {
        // Reloads the members so the list shows the changed permission.
        mPresenter!!.getMembers(aid)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned result triggers a member reload. The result is also passed to UMShareAPI so
        // its share callbacks run.
        mPresenter?.getMembers(aid)
        UMShareAPI.get(this)!!.onActivityResult(requestCode, resultCode, data)
    }
}
