/*
 * Shows the wallet balance and a list of wallet records, and starts withdrawals. initValue creates
 * a MineWalletP presenter with this activity as its view, asks it for the balance and the record
 * list, and sets up the RecyclerView adapter. The presenter answers through the
 * MineWalletContract.View callbacks, which fill txt_balance and replace the adapter data. The
 * button opens a two-entry chooser: its callback either confirms a withdrawal through
 * getBalanceWx, using the balance loaded last, or opens ApplyWithdrawActivity. So a balance must
 * have been loaded before the first chooser entry is confirmed.
 */
package cn.galdalix.account.android.activity.mine.punch

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import cn.galdalix.account.android.R
import cn.galdalix.account.android.rebet.inteface.CallbackAlipay
import cn.galdalix.account.android.rebet.model.AliPayAccountBo
import cn.galdalix.account.android.rebet.model.BalanceBo
import cn.galdalix.account.android.rebet.model.WalletRecorderBo
import cn.galdalix.account.android.rebet.pay.ApplyWithdrawActivity
import cn.galdalix.account.android.rebet.viewpresent.MineWalletP
import cn.galdalix.account.android.rebet.widget.RebateDialogUtils
import cn.galdalix.account.android.widget.DialogUtils

import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.recyclerview.listener.AddItemListener
import com.telrera.recyclerview.listener.ItemCallback
import com.component.activity.ToolbarBaseActivity
import com.component.constant.UrlConstans
import com.component.util.StringUtil
import com.component.widget.webview.WebActivity

import java.util.Date

import kotlinx.android.synthetic.main.activity_mine_wallet.*

import org.joda.time.DateTime

class MinePunchWalletActivity : ToolbarBaseActivity(), MineWalletContract.View, View.OnClickListener {


    /**
     * Only the title id and the toolbar id below name real views; the action, icon and container
     * ids all return 0.
     */
    override fun getActionBarActionId(): Int {
        return 0
    }

    override fun getActionBarIconId(): Int {
        return 0
    }

    override fun getActionBarContainerId(): Int {
        return 0
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }

    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun initLayout() {
        setContentView(R.layout.activity_mine_wallet)
    }

    /**
     * recycleView and button are synthetic accessors into the layout that initLayout sets, so that
     * layout must be in place before these listeners are attached.
     */
    override fun initListener() {
        super.initListener()
        AddItemListener(recycleView, itemCallback)
        button.setOnClickListener(this)
    }

    override fun provideNavigationIcon(): Int {
        return R.drawable.com_black_back_selector
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.joinrecorder, menu)
        return true

    }

    /**
     * Every selected item returns true, so the menu event is consumed even when it is not
     * action_join. Only action_join opens WebActivity with BASE_URL plus the fixed path and a
     * title.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_join) {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("weburl",UrlConstans.BASE_URL + "app/promotion/getup/my")
            intent.putExtra("webTitle","我的战绩")
            startActivity(intent)
        }
        return true
    }

    /**
     * The presenter is assigned here before any request is made; onResume and every callback below
     * use it.
     */
    override fun initValue() {
        super.initValue()
        setToolbarBg(R.color.white)
        setDefaultTitle("我的红包")
        mineRebateP = MineWalletP(this)
        mineRebateP.postWalletBalance()
        mineRebateP.getRebateList()
        val manager = LinearLayoutManager( this)
        manager.offsetChildrenVertical(10)
        manager.orientation = LinearLayoutManager.VERTICAL
        recycleView.layoutManager = manager
        recycleView.isNestedScrollingEnabled = false

        // Each record is bound with item_wallet_recorder. list starts empty, and
        // getWalletListSuccess later swaps in the data from the server.
        minRebateAdapter = object : SimpleAdapter<WalletRecorderBo.ListEntity>(R.layout.item_wallet_recorder, list) {
            override fun convert(viewHolder: ViewHolder, entity: WalletRecorderBo.ListEntity, dataPosition: Int) {
                // time is given in seconds
                val ms = entity.time!!.toLong() * 1000
                // Example: a time of 1500000000 becomes 1500000000000 ms. A null time throws at
                // the line above.
                val date = Date(ms)
                val datatime = DateTime(date)

                val txt_title: TextView = viewHolder.getView(R.id.txt_title) as TextView
                val txt_date: TextView = viewHolder.getView(R.id.txt_date) as TextView
                val txt_account: TextView = viewHolder.getView(R.id.txt_account) as TextView
                // Type 1 is drawn in colorAccent with a "+" and any other type in h10 with a "-".
                // For an amount of 5.00, type 1 shows "+5.00" and type 2 shows "-5.00".
                if (entity.type == 1) {
                    txt_title.setTextColor(resources.getColor(R.color.colorAccent))
                } else {
                    txt_title.setTextColor(resources.getColor(R.color.h10))
                }
                txt_title.text = (if (entity.type == 1) "+" else "-") + "" + entity.amount
                txt_date.text = entity.content
                // Joda DateTime built from a Date uses the device's default time zone, so the
                // shown day follows that zone.
                txt_account.text = datatime.toString("yyyy-MM-dd")

            }
        }

        recycleView.adapter = minRebateAdapter
    }



    override fun getWalletListFailed(msg: String) {
    }

    var list: MutableList<WalletRecorderBo.ListEntity> = ArrayList()

    /**
     * Replaces the adapter data with the server list as a whole and redraws every row.
     */
    override fun getWalletListSuccess(result: WalletRecorderBo) {
        list = list;
        minRebateAdapter.setDatas(result.list);
        minRebateAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches both the balance and the record list again whenever the presenter reports this
     * success.
     */
    override fun getBalanceSuccess() {
        mineRebateP.postWalletBalance()
        mineRebateP.getRebateList()
    }

    /**
     * Refreshes only the balance each time the screen comes back to the front, for example after
     * ApplyWithdrawActivity closes. The records are not fetched again here.
     */
    override fun onResume() {
        super.onResume()
        if (mineRebateP != null) {
            mineRebateP.postWalletBalance()
        }
    }

    /**
     * Keeps the balance for the withdrawal callback. For "12.5 元" (length 6), the styled range
     * 0..4 covers "12.5" and leaves the space and the unit plain.
     */
    override fun postWalletBalanceSuccess(blanceBo: BalanceBo) {
        balanceBo = blanceBo
        val str = "${blanceBo.balance} 元"
        txt_balance.text = StringUtil.makeAprStr(str, 0, str.length - 2, 35, "#222222")
    }


    private lateinit var minRebateAdapter: SimpleAdapter<WalletRecorderBo.ListEntity>
    /**
     * Stays null until the first balance arrives. The -2 branch of callBackId dereferences it with
     * !!.
     */
    private var balanceBo: BalanceBo? = null
    private lateinit var mineRebateP: MineWalletP

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button -> {
                showDilaog()

            }
        }

    }

    /**
     * Builds two fixed entries rather than accounts loaded from the server. Id -2 takes the WeChat
     * route, and the callback tells the entries apart only by checking for -2.
     */
    fun showDilaog() {
        val aliPayAccountBo_wx = AliPayAccountBo.ListEntity()
        aliPayAccountBo_wx.id = -2
        aliPayAccountBo_wx.account = "目前仅支持一次性全部提现，会以微信红包形式,返还最后一次支付的微信账户上"
        aliPayAccountBo_wx.name = "微信账户"

        val aliPayAccountBo_cf = AliPayAccountBo.ListEntity()
        aliPayAccountBo_cf.id = -3
        aliPayAccountBo_cf.account = "每天仅能提现一次"
        aliPayAccountBo_cf.name = "支付宝账户"

        val aliList: MutableList<AliPayAccountBo.ListEntity> = arrayListOf()
        aliList.add(aliPayAccountBo_wx)
        aliList.add(aliPayAccountBo_cf)
        RebateDialogUtils.showAlipayAccountListDialog(aliList, this@MinePunchWalletActivity, callBackId, 0, dimissDialog)

    }


    /**
     * Dismisses the chooser first. For id -2 it shows a confirm dialog with the displayed balance
     * text; on confirm, it requests withdrawal of the stored balance with an empty account, an
     * empty name and type 0. Any other id opens ApplyWithdrawActivity with p_paramter set to 1. A
     * null entity or dialog throws.
     */
    var callBackId: CallbackAlipay = object : CallbackAlipay {
        override fun callBack(entity: AliPayAccountBo.ListEntity?, dialog: Dialog?) {
            dialog!!.dismiss()


            if (entity!!.id == -2) {
                DialogUtils.wxWithDrawDialog(this@MinePunchWalletActivity, txt_balance.text.toString(), DialogInterface.OnClickListener { dialog, which -> dialog.dismiss()
                    mineRebateP.getBalanceWx(balanceBo!!.balance, "", "", 0)
                })

            } else {
                val intent = Intent(this@MinePunchWalletActivity, ApplyWithdrawActivity::class.java)
                intent.putExtra("p_paramter", 1)
                startActivity(intent)
            }

        }
    }

    val itemCallback: ItemCallback = object : ItemCallback() {
        override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
            val size = minRebateAdapter.datas.size
        }
    }

    /**
     * Passed to the chooser, so dismissing the chooser has no side effect.
     */
    var dimissDialog: DialogInterface.OnDismissListener = DialogInterface.OnDismissListener {

    }
}
