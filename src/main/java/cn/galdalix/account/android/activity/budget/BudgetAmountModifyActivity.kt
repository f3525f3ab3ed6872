/*
 * Lets the user type a new budget amount and returns it to the calling screen. init takes the
 * current amount from the "p_paramter" extra, and initValue shows it as the hint of an empty
 * input. The save button checks the input, stores it under "budget_amount" in SpTool, and finishes
 * with RESULT_OK and the same value under "p_paramter".
 */
package cn.galdalix.account.android.activity.budget

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText

import cn.galdalix.account.android.R
import cn.galdalix.account.android.R.id as ResourceIds

import com.telrera.logger.Logger
import com.telrera.sptool.SpManager
import com.telrera.sptool.SpTool
import com.telrera.toaster.Toaster
import com.component.activity.AppConfig
import com.component.activity.ToolbarBaseActivity
import com.component.util.StringUtil

class BudgetAmountModifyActivity : ToolbarBaseActivity(), View.OnClickListener {
    private var money = "3000"
    private lateinit var spTool: SpTool
    override fun init() {
        super.init()
        money=intent.getStringExtra("p_paramter")
        // With no extra, the hint falls back to "3000", the same default that BudgetActivity
        // shows.
        if (money==null){
            money="3000"
        }
        spTool=SpManager.getCommonSp(AppConfig.config.SP_User)
    }

    override fun initListener() {
        findViewById<Button>(ResourceIds.btn_save).setOnClickListener(this)
    }

    override fun initLayout() {
        setContentView(R.layout.activity_budget_item_month_edit)
    }

    override fun initValue() {
        super.initValue()
        setDefaultTitle("预算金额")
        setToolbarBg(R.color.colorPrimary)
        // Only the hint shows the current amount; the field itself starts empty, so saving without
        // typing is rejected.
        findViewById<EditText>(ResourceIds.ed_money).hint =money

        try {
            // Moves the cursor to the end of any text already there; an exception is logged and
            // otherwise ignored.
            findViewById<EditText>(ResourceIds.ed_money).setSelection(findViewById<EditText>(ResourceIds.ed_money).text.length)
        }
        catch (e:Exception){
            Logger.e(e.message)
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == findViewById<Button>(ResourceIds.btn_save).id) {
            // This local shadows the money field, which keeps the value passed in.
            val money = findViewById<EditText>(ResourceIds.ed_money).text.toString()
            if (StringUtil.isEmpty(money)) {
                Toaster.show("请输入预算金额")
            } else {
                // The amount is stored before returning, so the caller gets it both from this
                // result and from the preference.
                spTool.putString("budget_amount", money)
                val intent = Intent()
                intent.putExtra("p_paramter", money)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun initView() {
    }

    override fun getActionBarId() = ResourceIds.toolbar

    override fun getActionBarIconId() = 0

    override fun getActionBarTitleId() = ResourceIds.actionbar_title

    override fun getActionBarActionId() = 0

    override fun getActionBarContainerId() = 0
}
