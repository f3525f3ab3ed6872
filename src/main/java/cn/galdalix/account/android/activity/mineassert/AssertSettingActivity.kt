/*
 * Screen with two tabs for asset settings: one edits an initial asset amount kept under the
 * assert_money key, the other shows a summary read from the assertSort key and links to the ledger
 * statistics screen. Both values go through the store that SpManager returns in init, so init must
 * run before any read or write. The amount field is bound to a SimpleKeyboardUtil keypad, and
 * disableShowInput keeps the system keyboard from opening when the field gets focus. Saving
 * through the button or the keypad's enter key writes the amount and closes the screen, and
 * onResume refreshes the summary label.
 */
package cn.galdalix.account.android.activity.mineassert

import android.os.Build
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.galdalix.account.android.R
import cn.galdalix.account.android.widget.SimpleKeyboardUtil
import cn.galdalix.account.android.widget.SwitchMultiButton

import com.telrera.sptool.SpManager
import com.telrera.sptool.SpTool
import com.telrera.toaster.Toaster
import com.component.activity.AppConfig
import com.component.activity.BaseActivity
import com.component.constant.DataContans
import com.component.util.StringUtil

import java.lang.reflect.Method

class AssertSettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Store for both settings keys, assigned in init.
     */
    private lateinit var spTool: SpTool
    override fun init() {
        super.init()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        spTool = SpManager.getCommonSp(AppConfig.config.SP_User)
    }

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_assert_setting)
    }

    override fun onResume() {
        super.onResume()
        // Only the account-settings tab shows the assertSort summary, so the other tab skips the
        // read.
        if (getCurrentSelectTab() == 1) {
            val spTool = spTool
            val select = spTool.getString("assertSort", "")
            // Split on semicolons: "b1;x" gives two parts and the label becomes the book name for
            // b1; "a;b;1" gives three parts, and a last part of 1 picks 全部 while anything else
            // picks 部分; an empty value gives one part and leaves the label unchanged.
            val sort = select.split(";")

            if (sort.size == 2) {
                findViewById<TextView>(R.id.edt_money).text = DataContans.getBookNameByAid(sort[0])
            } else if (sort.size > 2) {
                findViewById<TextView>(R.id.edt_money).text = if (sort[sort.size - 1] == "1") {
                    "全部"
                } else {
                    "部分"
                }
            }
        }
    }

    override fun initValue() {
        super.initValue()
        val spTool = spTool
        val assetInitAmount = spTool.getString("assert_money", "")
        // A missing amount leaves the field blank rather than showing a default.
        findViewById<EditText>(R.id.edt_account).setText(if (StringUtil.isEmpty(assetInitAmount)) "" else assetInitAmount.toString())
        // The switch listener is attached before selectedTab is set to 1, so the screen opens on
        // the account-settings tab.
        findViewById<SwitchMultiButton>(R.id.swit_btn_top).setText("资产初始金额", "资产账户设置").setOnSwitchListener(object : SwitchMultiButton.OnSwitchListener {
            override fun onSwitch(position: Int, tabText: String?) {
                setIndexVisiable(position)
            }

        }).selectedTab = 1
    }

    /**
     * 切换展示不同选项卡
     */
    fun setIndexVisiable(index: Int) {
        // Index 0 shows the initial-amount panel with its net-asset tip, and 1 shows the
        // account-settings panel; any other index changes nothing.
        when (index) {
            0 -> {
                findViewById<RelativeLayout>(R.id.rl_assert_init).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_amount_amount_set).visibility = View.GONE
                findViewById<TextView>(R.id.txt_tips).text = "如果没有设置资产初始金额，我的净资产=(总收入-总支出)+多个账本初始金额。\n\n如果设置了资产初始金额，我的净资产=(总收入-总支出)+资产初始化金额。而账户初始金额只影响账户余额，对净资产无影响。"
            }
            1 -> {
                findViewById<RelativeLayout>(R.id.rl_assert_init).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_amount_amount_set).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txt_tips).text = "资产管理默认包含所有账本数据，直接影响资产管理页面的净资产、总收入、总支出、资产账户余额、本月消费趋势等数据。"
            }
        }
    }

    /**
     * 获取当前选中的选项卡
     * 0 -> 资产初始金额
     * 1 -> 资产账户设置
     */
    fun getCurrentSelectTab(): Int {
        return findViewById<SwitchMultiButton>(R.id.swit_btn_top).selectedTab
    }

    override fun initView() {
        super.initView()
        disableShowInput()
        // The keypad is bound to the amount field; initListener reads keyboardUtil, so this
        // assignment has to happen before it runs or the lateinit access throws.
        keyboardUtil = SimpleKeyboardUtil(this, this, findViewById<EditText>(R.id.edt_account))

    }

    override fun initListener() {
        super.initListener()
        (findViewById<ImageView>(R.id.txt_editor)).setOnClickListener(this)
        (findViewById<EditText>(R.id.edt_account)).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus && keyboardUtil != null) {
                    keyboardUtil.showKeyboard()
                }
            }
        }
        ((findViewById<TextView>(R.id.edt_money))).setOnClickListener(this)

        // Enter on the keypad saves and closes through keyEnterListener.
        keyboardUtil.setOnEnterListener(keyEnterListener)
        (findViewById<Button>(R.id.btn_save)).setOnClickListener(this)

    }

    fun disableShowInput() {

        // API 10 and below get TYPE_NULL input; newer versions call the focus-keyboard setter by
        // reflection under two method names, and each attempt swallows its exception so one
        // failing does not stop the other.
        if (Build.VERSION.SDK_INT <= 10) {
            findViewById<EditText>(R.id.edt_account).inputType = InputType.TYPE_NULL
        } else {
            try {
                val cls = EditText::class.java
                val setSoftInputShownOnFocus: Method
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        Boolean::class.javaPrimitiveType)
                setSoftInputShownOnFocus.isAccessible = true
                setSoftInputShownOnFocus.invoke(findViewById<EditText>(R.id.edt_account), false)
            } catch (e: Exception) {

            }
            try {
                val cls = EditText::class.java
                val setSoftInputShownOnFocus: Method
                setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus",
                        Boolean::class.javaPrimitiveType)
                setSoftInputShownOnFocus.isAccessible = true
                setSoftInputShownOnFocus.invoke(findViewById<EditText>(R.id.edt_account), false)

            } catch (e: Exception) {

            }
        }

    }

    var keyEnterListener: SimpleKeyboardUtil.EnterListener = object : SimpleKeyboardUtil.EnterListener {
        override fun enter() {
            // Stores the field text under assert_money as typed and closes the screen.
            spTool.putString("assert_money", findViewById<EditText>(R.id.edt_account).text.toString())
            finish()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_editor -> {
                finish()
            }
            R.id.btn_save -> {
                val money = findViewById<EditText>(R.id.edt_account).text.toString()
                if (StringUtil.isNotEmpty(money)) {
                    try {
                        // only validates the number format
                        money.toDouble()
                        spTool.putString("assert_money", findViewById<EditText>(R.id.edt_account).text.toString())

                        finish()
                    } catch (e: Exception) {
                        Toaster.show("金额格式不正确")
                    }
                } else {
                    spTool.putString("assert_money", "0")
                    finish()
                }


            }
            R.id.edt_money -> {
                // When this screen resumes after the statistics screen, onResume rereads
                // assertSort and refreshes the edt_money label.
                startActivity(SetLedgerStatisticsActivity::class.java)
            }
        }
    }

    /**
     * Assigned in initView and used by the focus listener and initListener.
     */
    private lateinit var keyboardUtil: SimpleKeyboardUtil

}
