/*
 * Edits the amount of a budget passed in the bundle under "p_paramter". initLayout pulls the
 * BudgetBo out of the bundle, and initView fills the month label and amount field only when one
 * was supplied. The save button writes the changed amount back through BudgetBillDB and then
 * closes the screen. The overrides at the bottom give ToolbarBaseActivity its toolbar and title
 * ids and return 0 for the action, container and icon ids.
 */
package cn.galdalix.account.android.activity.budget

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import cn.galdalix.account.android.R

import com.telrera.logger.Logger
import com.component.activity.ToolbarBaseActivity
import com.component.dbdao.BudgetBillDB
import com.component.model.db.BudgetBo

import java.io.Serializable

/**
 * 月预算设置
 */
class BudgetItemMonthActivity : ToolbarBaseActivity(), View.OnClickListener {

    override fun initListener() {
        var tvto = findViewById(R.id.btn_save) as Button
        tvto.setOnClickListener(this)
    }

    override fun initLayout() {
        setContentView(R.layout.activity_budget_item_month_edit)
        if (bundle.containsKey("p_paramter")) {
            val `obj` = bundle.get("p_paramter")

            // The cast assumes the extra is a BudgetBo; a value of any other type throws
            // ClassCastException here.
            budgetBo = `obj` as BudgetBo
        }
    }

    /**
     * Stays null when the bundle has no "p_paramter"; initView then leaves the views untouched,
     * and a save stores nothing.
     */
    private var budgetBo: BudgetBo? = null
    override fun initView() {
        if (budgetBo != null) {
            var txt_month = findViewById(R.id.txt_month) as TextView
            txt_month.visibility = View.VISIBLE
            var ed_money = findViewById(R.id.ed_money) as EditText
            // The full amount is shown, fraction included, so an amount of 1500.75 shows as "1500.75".
            ed_money.setText(budgetBo!!.amount.toString())
            var txt_month2 = findViewById(R.id.txt_month) as TextView
            txt_month2.text = budgetBo!!.year + "年" + budgetBo!!.month + "月"

            try {
                val ed_money = findViewById(R.id.ed_money) as EditText
                val ed_money2 = findViewById(R.id.ed_money) as EditText
                // Moves the cursor after the prefilled amount so that typing appends to it; any
                // failure is only logged.
                ed_money.setSelection(ed_money2.text.length)
            } catch (e: Exception) {
                Logger.e(e.message)
            }

        }
    }

    override fun initValue() {
        super.initValue()
        setDefaultTitle("月份预算设置")
        setToolbarBg(R.color.colorPrimary)
    }

    override fun onClick(view: View) {
        var id = view.id
        var btn_save = findViewById(R.id.btn_save) as Button
        if (id == btn_save.id) {
            var txt_month = findViewById(R.id.txt_month) as TextView
            var txt_month_value = txt_month.text.toString()

            val str = txt_month_value.trim { it <= ' ' }
            // 改过的金额存回这个月的预算, 并交回给预算列表刷新
            val money = (findViewById(R.id.ed_money) as EditText).text.toString().toFloatOrNull()
            // Without a budget, or with text that does not parse as a float, nothing is saved and
            // no result is set. The screen still finishes, and the caller receives
            // RESULT_CANCELED.
            if (budgetBo != null && money != null) {
                budgetBo!!.amount = money
                BudgetBillDB.getInstance().addBudget(budgetBo)
                setResult(Activity.RESULT_OK, Intent().putExtra("p_paramter", budgetBo as Serializable))
            }
            finish()
        }
    }

    /**
     * These three return 0, while getActionBarId and getActionBarTitleId return real view ids.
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

    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }
}
