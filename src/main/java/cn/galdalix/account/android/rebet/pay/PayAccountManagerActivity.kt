/*
 * Shows the user's Alipay accounts in a swipeable list and lets each one be deleted after a
 * confirmation dialog. The presenter AccountManagerP loads the list, and its callbacks drive the
 * screen: queryAccountSuccess swaps the list into the adapter, and delAccountStateSuccess reloads
 * it. A swipe-menu click opens normalDialog, and the dialog's positive button asks the presenter
 * to delete that row's account. dataList, isDellState and currentId are shared between the
 * adapter's convert and the callbacks, and queryAccountSuccess needs mAdapter to have been built
 * in initValue.
 */
package cn.galdalix.account.android.rebet.pay

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import cn.galdalix.account.android.rebet.R
import cn.galdalix.account.android.rebet.model.AliPayAccountBo
import cn.galdalix.account.android.rebet.model.BalanceBo
import cn.galdalix.account.android.rebet.viewpresent.AccountManagerContract
import cn.galdalix.account.android.rebet.viewpresent.AccountManagerP

import com.telrera.recyclerview.adapter.SimpleSwipeMenuAdapter
import com.telrera.recyclerview.decoration.LinearLayoutDecoration
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.recyclerview.listener.AddItemListener
import com.telrera.recyclerview.listener.ItemCallback
import com.telrera.recyclerview.listener.OnSwipeMenuListener
import com.telrera.recyclerview.swipemenu.SwipeMenuLayout
import com.telrera.toaster.Toaster
import com.telrera.widget.NyDialog
import com.telrera.widget.NyDialogView
import com.bumptech.glide.Glide
import com.component.activity.ToolbarBaseActivity
import com.component.util.StringUtil

class PayAccountManagerActivity : ToolbarBaseActivity(), AccountManagerContract.View {
    private lateinit var accountp: AccountManagerP
    private var balanceBo: BalanceBo? = null
    /**
     * Starts as an empty ArrayList in initValue and is later replaced by the presenter's list.
     * Delete lookups index into it by the adapter's data position, so it must stay in step with
     * the list given to setDatas.
     */
    private lateinit var dataList: List<AliPayAccountBo.ListEntity>
    /**
     * Set by the toolbar delete item only when the list is non-empty. While true, each rebind of
     * row 0 opens its swipe menu. A swipe-menu click clears it again.
     */
    internal var isDellState: Boolean = false
    private lateinit var mAdapter: SimpleSwipeMenuAdapter<AliPayAccountBo.ListEntity>
    /**
     * Always true, so every row gets the right-hand menu.
     */
    internal val isCanSlide = true
    private var account: AliPayAccountBo? = null
    /**
     * Stays 0 in this class, so a row's radio button is checked only if its id equals 0.
     */
    private var currentId: Int = 0
    var currentSelectIndex: Int = 0
    //右滑删除
    internal var onSwipeMenuListener: OnSwipeMenuListener = object : OnSwipeMenuListener() {
        // Returns the menu layout followed by the id of the view inside it that counts as a menu
        // item.
        override fun getRightMenuLayoutIds(dataPosition: Int): IntArray? {
            //根据position获取侧滑的幕布
            return if (isCanSlide) intArrayOf(R.layout.activity_recycler_swipe_menu_right, R.id.line_del) else null
        }

        override fun getLeftMenuLayoutIds(dataPosition: Int): IntArray? {
            return null
        }

        // Clearing isDellState stops later rebinds from reopening row 0. The dialog height is set
        // to 150dp before the dialog is built, but only the positive button sets it back to 0.
        // Returning true marks the click as handled.
        override fun onMenuItemClick(dataPosition: Int, menuItemLayoutId: Int, direction: Int): Boolean {
            isDellState = false
            NyDialogView.setheight = dp2px(150f).toInt()
            normalDialog(this@PayAccountManagerActivity, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                    // Deletes by the row's account string with type "alipay". The !! throws if
                    // that row has no account.
                    accountp.delAccount("alipay", dataList.get(dataPosition).account!!)
                    NyDialogView.setheight = 0

                }
            })
            return true
        }
    }
    /**
     * Attached through AddItemListener in initValue; row clicks have no effect.
     */
    internal var itemCallback: ItemCallback = object : ItemCallback() {
        override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {

        }
    }

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_pay_account_manager)
    }

    override fun init() {
        super.init()
        // Registering the presenter before requesting the list lets the results come back through
        // queryAccountSuccess or queryAccountFailed.
        accountp = AccountManagerP(this)
        addPresenters(accountp)
        accountp.getAccountList()
    }


    override fun initValue() {
        super.initValue()
        setToolbarBg(R.color.white)
        setDefaultTitle("支付宝账号管理")
        dataList = ArrayList()

        val context: Context = this
        val manager = LinearLayoutManager(context)
        (this.findViewById<RecyclerView>(R.id.recycleView)).setLayoutManager(manager)
        (this.findViewById<RecyclerView>(R.id.recycleView)).setItemAnimator(DefaultItemAnimator())
        // The constructor is called only for its side effect of hooking itemCallback to the
        // RecyclerView; the instance is not kept.
        AddItemListener(this.findViewById<RecyclerView>(R.id.recycleView), itemCallback)
        (this.findViewById<RecyclerView>(R.id.recycleView)).addItemDecoration(LinearLayoutDecoration(context))
        mAdapter = object : SimpleSwipeMenuAdapter<AliPayAccountBo.ListEntity>(R.layout.item_account_list, dataList, onSwipeMenuListener) {
            override fun convert(viewHolder: ViewHolder, listEntity: AliPayAccountBo.ListEntity, dataPosition: Int) {
                val layout1 = viewHolder.itemView as SwipeMenuLayout
                layout1.setBackgroundColor(resources.getColor(R.color.white))

                // Example: with three rows, tapping delete calls notifyDataSetChanged, and only
                // the row at position 0 slides its menu open.
                if (isDellState) {
                    if (dataPosition == 0) {
                        layout1.smoothOpenMenu()
                    }
                }
                val view = viewHolder.getView<ImageView>(R.id.img_bg)
                val view1 = viewHolder.getView<RadioButton>(R.id.rd_select)
                // The radio button is hidden, yet its checked state is still set from currentId
                // below.
                view1.setVisibility(View.GONE)
                val view2 = viewHolder.getView(R.id.rd_select) as RadioButton

                val view3 = viewHolder.getView(R.id.txt_title) as TextView
                val view4 = viewHolder.getView(R.id.txt_value) as TextView

                val flag = listEntity.id == currentId
                view2.isChecked = flag

                view4.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(R.drawable.icon_alipay)
                    .into(view)
                view3.setText(listEntity.name)
                // A row with an empty name shows only its account line.
                view3.setVisibility(if (!StringUtil.isEmpty(listEntity.name)) View.VISIBLE else View.GONE)
                view4.setText(listEntity.account)
            }
        }
        (this.findViewById<RecyclerView>(R.id.recycleView)).setAdapter(mAdapter)
    }

    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }

    /**
     * The base activity gets 0 for the action, container and icon views, which this layout does
     * not use.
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

    override fun provideNavigationIcon(): Int {
        return R.drawable.com_black_back_selector
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.delete, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_del) {
            // An empty list ignores the delete item. The method returns true for every menu item,
            // so all selections are consumed here.
            if (dataList.size > 0) {
                isDellState = true
                mAdapter.notifyDataSetChanged()
            }
        }
        return true
    }

    override fun queryAccountSuccess(account: AliPayAccountBo) {
        // The adapter is given the same list object. The !! throws if the presenter delivers a
        // null list.
        this.dataList = account.list!!
        mAdapter.setDatas(dataList)
        mAdapter.notifyDataSetChanged()
    }

    override fun queryAccountFailed(msg: String) {
        Toaster.show(msg)
    }

    override fun delAccountState(msg: String) {
        Toaster.show(msg)
    }

    override fun delAccountStateSuccess(msg: String) {
        Toaster.show(msg)
        // The list is reloaded from the presenter rather than having the row removed locally, so
        // the screen shows the server state after a delete.
        accountp.getAccountList()

    }

    fun normalDialog(activity: Activity, onClickListener: DialogInterface.OnClickListener) {
        val builder = NyDialog.Builder(activity, 276, 135)
        builder.setTitle("删除后无法恢复")
        builder.setTitleColor(activity.resources.getColor(R.color.text_666666))
        builder.setTextContent("您确定要删除该支付宝账号吗?")
        builder.setBottomDivideColor(R.color.text_666666)
        builder.setTitleDividerColor(R.color.text_666666)
        builder.setTitleVisible(false)
        builder.setVisibleAreaBackgroundResource(R.drawable.circle_bg)
        builder.setBottomViableAreaBackgroundColor(activity.resources.getColor(R.color.main_color_white))
        builder.setPositiveBtnText("删除")
        builder.setBottomDivideColor(R.color.text_divide_line)
        builder.setNegativeButtonText("取消")
        builder.setPositiveBtnTextColor(activity.resources.getColor(R.color.text_red))
        builder.setNegativeButtonTextColor(activity.resources.getColor(R.color.text_666666))
        // Only the positive button gets a listener, so cancelling runs none of the delete code.
        builder.setPositiveButtonListener(onClickListener)
        val dialog = builder.create()
        dialog.show()
    }
}
