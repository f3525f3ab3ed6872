/*
 * Lets the user pick or add a payout account and submit an amount, drawn from either the wallet
 * balance or the rebate balance depending on the p_paramter extra. RebateAccountP fetches the
 * balance, lists accounts and submits withdrawals, while AlipayAccountP adds accounts. Account
 * lists come back into queryAccountSuccess, which keeps the selection in step with the list. A
 * successful add triggers a new query, and either withdrawal success callback closes the screen.
 */
package cn.galdalix.account.android.rebet.pay

import android.app.Dialog
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.galdalix.account.android.rebet.R
import cn.galdalix.account.android.rebet.inteface.CallbackAlipay
import cn.galdalix.account.android.rebet.model.AliPayAccountBo
import cn.galdalix.account.android.rebet.model.BalanceBo
import cn.galdalix.account.android.rebet.model.RebateProfileBo
import cn.galdalix.account.android.rebet.viewpresent.AlipayAccountContract
import cn.galdalix.account.android.rebet.viewpresent.AlipayAccountP
import cn.galdalix.account.android.rebet.viewpresent.RebateAccountContract
import cn.galdalix.account.android.rebet.viewpresent.RebateAccountP
import cn.galdalix.account.android.rebet.widget.RebateDialogUtils

import com.component.activity.ToolbarBaseActivity
import com.component.util.StringUtil
import com.telrera.toaster.Toaster

import java.math.BigDecimal

/**
 * 申请提现到支付宝: 选择(或添加)支付宝账号, 输入金额提交; 余额不足等由服务器拒绝并提示。
 * p_paramter 1 为红包钱包的余额 (app/trade/payToUser), 其他为返利余额 (app/rebate/withdraw)。
 */
class ApplyWithdrawActivity : ToolbarBaseActivity(), RebateAccountContract.View, AlipayAccountContract.View, View.OnClickListener {

    private lateinit var accountP: RebateAccountP
    private lateinit var alipayP: AlipayAccountP
    private var fromWallet = false
    /**
     * Latest account list from the server; it stays empty until the first query succeeds.
     */
    private var accounts: List<AliPayAccountBo.ListEntity> = ArrayList()
    /**
     * The account used on submit; null means none is chosen, and submit then refuses to proceed.
     */
    private var selected: AliPayAccountBo.ListEntity? = null
    /**
     * 刚添加的账号, 列表取回后选中它
     */
    private var addedAccount: String? = null

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_apply_withdraw)
    }

    override fun initListener() {
        super.initListener()
        findViewById<View>(R.id.rl_withdraw_account).setOnClickListener(this)
        findViewById<View>(R.id.btn_withdraw_submit).setOnClickListener(this)
    }

    override fun initValue() {
        super.initValue()
        setToolbarBg(R.color.white)
        setDefaultTitle(getString(R.string.withdraw_title))
        // Any value other than 1, including a missing extra, selects the rebate balance.
        fromWallet = intent.getIntExtra("p_paramter", 0) == 1
        accountP = RebateAccountP(this)
        alipayP = AlipayAccountP(this)
        addPresenters(accountP, alipayP)
        if (fromWallet) {
            accountP.postWxWalletBalance()
        } else {
            accountP.postWalletBalance()
        }
        // Only the balance request depends on the source; the account list is queried in both
        // cases.
        accountP.queryAccount()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_withdraw_account -> showAccounts()
            R.id.btn_withdraw_submit -> submit()
        }
    }

    private fun submit() {
        val money = findViewById<EditText>(R.id.et_withdraw_amount).text.toString().trim()
        // Text that cannot be parsed counts as zero, so it fails the amount check below with the
        // same message as an empty, zero or negative entry; for example "abc" and "-5" both show
        // the amount error.
        val amount = try {
            BigDecimal(money)
        } catch (e: NumberFormatException) {
            BigDecimal.ZERO
        }
        // Copied into a local val so the null check below smart-casts; the field itself is a
        // mutable var.
        val account = selected
        if (amount.signum() <= 0) {
            Toaster.show(getString(R.string.withdraw_amount_error))
        } else if (account == null) {
            Toaster.show(getString(R.string.withdraw_account_none))
        } else if (fromWallet) {
            accountP.getBalanceWxPunck(money, account.account ?: "", account.name ?: "")
        } else {
            accountP.withDraw(account.account ?: "", money, account.name ?: "")
        }
    }

    /**
     * 账号列表, 最后一行为[添加支付宝账号] (id -1)
     */
    private fun showAccounts() {
        // A sentinel row with id -1 is added to a new combined list, so accounts itself never
        // contains it.
        val add = AliPayAccountBo.ListEntity()
        add.id = -1
        add.name = getString(R.string.withdraw_add_account)
        // The current selection's id, or 0 when nothing is selected, is passed to the dialog along
        // with the combined list.
        RebateDialogUtils.showAlipayAccountListDialog(accounts + add, this, object : CallbackAlipay {
            override fun callBack(item: AliPayAccountBo.ListEntity, dialog: Dialog) {
                dialog.dismiss()
                if (item.id == -1) {
                    showAddAccount()
                } else {
                    select(item)
                }
            }
        }, selected?.id ?: 0, null)
    }

    private fun showAddAccount() {
        val view = layoutInflater.inflate(R.layout.dialog_add_alipay_account, null)
        AlertDialog.Builder(this)
                .setTitle(R.string.withdraw_add_account)
                .setView(view)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_ok) { _, _ ->
                    val account = view.findViewById<EditText>(R.id.et_alipay_account).text.toString().trim()
                    val name = view.findViewById<EditText>(R.id.et_alipay_name).text.toString().trim()
                    // Both fields are required after trimming; if either is blank, nothing is
                    // sent.
                    if (StringUtil.isEmpty(account) || StringUtil.isEmpty(name)) {
                        Toaster.show(getString(R.string.withdraw_account_empty))
                    } else {
                        // Stored before the request, so queryAccountSuccess can find the new
                        // account in the refreshed list.
                        addedAccount = account
                        alipayP.addAccount(account, name)
                    }
                }
                .show()
    }

    private fun select(item: AliPayAccountBo.ListEntity?) {
        selected = item
        // The label shows name and account separated by a space, or the no-account message when
        // item is null.
        findViewById<TextView>(R.id.txt_withdraw_account).text =
                if (item == null) getString(R.string.withdraw_account_none) else "${item.name} ${item.account}"
    }

    override fun postWalletBalanceSuccess(account: BalanceBo) {
        findViewById<TextView>(R.id.txt_withdraw_balance).text = getString(R.string.withdraw_balance, account.balance)
    }

    override fun queryAccountSuccess(account: AliPayAccountBo) {
        // A null list from the server is treated as empty.
        accounts = account.list ?: ArrayList()
        // Matches by account string rather than id, because the add callback returns no id. The
        // field is then cleared, so only this one refresh uses it.
        val added = accounts.firstOrNull { it.account == addedAccount }
        addedAccount = null
        // Otherwise the current choice is kept while its id is still listed. If it has gone, or
        // nothing was chosen, the first account is selected, or none when the list is empty.
        if (added != null) {
            select(added)
        } else if (selected == null || accounts.none { it.id == selected!!.id }) {
            select(accounts.firstOrNull())
        }
    }

    override fun queryAccountFailed(msg: String) {
        Toaster.show(msg)
    }

    override fun addAlipayAccountSuccess() {
        // Re-queries so the new account appears; selecting it is left to queryAccountSuccess.
        accountP.queryAccount()
    }

    override fun addAlipayAccountFailed(msg: String) {
        Toaster.show(msg)
    }

    override fun withDrawSuccess(pData: RebateProfileBo) {
        Toaster.show(getString(R.string.withdraw_success))
        // When this screen was opened from MineRebateActivity, finishing returns there, and its
        // onResume reloads the balance and the list.
        finish()
    }

    override fun getBalanceSuccess() {
        Toaster.show(getString(R.string.withdraw_success))
        finish()
    }

    override fun getActionBarId() = R.id.toolbar

    override fun getActionBarTitleId() = R.id.actionbar_title

    override fun getActionBarIconId() = 0

    override fun getActionBarContainerId() = 0

    override fun getActionBarActionId() = 0

    override fun provideNavigationIcon() = R.drawable.com_black_back_selector
}
