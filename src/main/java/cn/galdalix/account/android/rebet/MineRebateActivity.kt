/*
 * Shows the rebate balance and the rebate list, filtered to one platform type by the p_paramter
 * extra, and links to withdrawal, join records, payment accounts and per-item details. The base
 * activity calls the hooks in turn: init reads the extra and creates the presenter, initValue
 * builds the title and the adapter, and onResume asks the presenter for both balance and list. The
 * presenter answers through getRebateListSuccess, getRebateListFailed and
 * postWalletBalanceSuccess, which fill the adapter and the views.
 */
package cn.galdalix.account.android.rebet

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.galdalix.account.android.rebet.model.BalanceBo
import cn.galdalix.account.android.rebet.model.RabateListEntity
import cn.galdalix.account.android.rebet.pay.ApplyWithdrawActivity
import cn.galdalix.account.android.rebet.pay.JoinRecorderActivity
import cn.galdalix.account.android.rebet.pay.PayAccountManagerActivity
import cn.galdalix.account.android.rebet.pay.RebateDetailActivity
import cn.galdalix.account.android.rebet.viewpresent.MineRebateContract
import cn.galdalix.account.android.rebet.viewpresent.MineRebateP

import com.alibaba.android.arouter.facade.annotation.Route
import com.component.activity.ToolbarBaseActivity
import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.recyclerview.listener.AddItemListener
import com.telrera.recyclerview.listener.ItemCallback
import com.telrera.toaster.Toaster

import kotlinx.android.synthetic.main.activity_mine_rebate.*

/**
 * 我的返利: 返利余额与返利明细, 提现、注册记录、支付宝账号管理。
 * p_paramter 1 只列理财返利, 2 只列信用卡返利 (按 platformType), 不传时全部列出。
 */
@Route(path = "/rebate/mine_rebate_activity")
class MineRebateActivity : ToolbarBaseActivity(), MineRebateContract.View, View.OnClickListener {

    private lateinit var mineRebateP: MineRebateP
    // Created in initValue; getRebateListSuccess and itemCallback both read it, so list results
    // must arrive after initValue has run.
    private lateinit var mAdapter: SimpleAdapter<RabateListEntity.ListEntity>
    // 0 when the extra is absent, which turns filtering off.
    private var platformType: Int = 0

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_mine_rebate)
    }

    override fun init() {
        super.init()
        platformType = intent.getIntExtra("p_paramter", 0)
        mineRebateP = MineRebateP(this)
        // init must run before onResume, because mineRebateP is lateinit and onResume uses it
        // directly.
        addPresenters(mineRebateP)
    }

    override fun initListener() {
        super.initListener()
        btn_withdraw.setOnClickListener(this)
        txt_join_recorder.setOnClickListener(this)
        txt_pay_account.setOnClickListener(this)
        AddItemListener(recycleView, itemCallback)
    }

    override fun initValue() {
        super.initValue()
        setToolbarBg(R.color.white)
        // Any other value, including 0, falls back to the general title; for example 2 selects the
        // credit card title.
        setDefaultTitle(getString(when (platformType) {
            1 -> R.string.rebate_mine_finance
            2 -> R.string.rebate_mine_card
            else -> R.string.rebate_mine_title
        }))
        recycleView.layoutManager = LinearLayoutManager(this)
        mAdapter = object : SimpleAdapter<RabateListEntity.ListEntity>(R.layout.item_mine_rebate, ArrayList()) {
            override fun convert(viewHolder: ViewHolder, entity: RabateListEntity.ListEntity, dataPosition: Int) {
                viewHolder.getView<TextView>(R.id.txt_name).text = entity.name
                viewHolder.getView<TextView>(R.id.txt_date).text = entity.rebate_time
                // The amount is joined to a leading plus sign as text, so a rebate_amt of 12.50
                // shows as +12.50.
                viewHolder.getView<TextView>(R.id.txt_amount).text = "+" + entity.rebate_amt
            }
        }
        recycleView.adapter = mAdapter
    }

    /**
     * 每次回到本页 (如提现之后) 重新取余额和明细
     */
    override fun onResume() {
        super.onResume()
        mineRebateP.postWalletBalance()
        mineRebateP.getRebateList()
    }

    override fun getRebateListSuccess(result: RabateListEntity) {
        // Filtering is done on the client. A platformType of 0 keeps every entry; otherwise only
        // entries with the same platformType are kept and they replace the adapter data.
        mAdapter.setDatas(result.list.filter { platformType == 0 || it.platformType == platformType })
        mAdapter.notifyDataSetChanged()
        // The empty view follows the filtered list, so it can still appear when the server returns
        // entries but none of them match.
        txt_empty.visibility = if (mAdapter.datas.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun getRebateListFailed(msg: String) {
        Toaster.show(msg)
    }

    override fun postWalletBalanceSuccess(blanceBo: BalanceBo) {
        txt_balance.text = blanceBo.balance
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Always passes 2, which ApplyWithdrawActivity treats as the rebate balance and not
            // the wallet balance.
            R.id.btn_withdraw -> startActivity(Intent(this, ApplyWithdrawActivity::class.java).putExtra("p_paramter", 2))
            R.id.txt_join_recorder -> startActivity(JoinRecorderActivity::class.java)
            R.id.txt_pay_account -> startActivity(PayAccountManagerActivity::class.java)
        }
    }

    /**
     * 一条返利的详情: type 为其 platformType (1 理财, 其他为信用卡)
     */
    val itemCallback = object : ItemCallback() {
        override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
            // dataPosition indexes the adapter's filtered data, not the full server list.
            val entity = mAdapter.datas[dataPosition]
            val intent = Intent(this@MineRebateActivity, RebateDetailActivity::class.java)
            intent.putExtra("type", entity.platformType)
            // The whole entity goes into the extra, so ListEntity must be a type that
            // Intent.putExtra accepts, such as Parcelable or Serializable.
            intent.putExtra("p_paramter", entity)
            startActivity(intent)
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

    override fun getActionBarActionId(): Int {
        // Action, container and icon ids are 0 here; only the toolbar and title ids above name
        // real views.
        return 0
    }

    override fun getActionBarContainerId(): Int {
        return 0
    }

    override fun getActionBarIconId(): Int {
        return 0
    }
}
