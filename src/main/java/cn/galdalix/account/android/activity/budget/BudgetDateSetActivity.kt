/*
 * Lets the user pick a month and enter an amount, then stores a new BudgetBo for the account book
 * whose id arrives in the bundle under "aid". The chosen month is kept only as the text of
 * tv_month. initValue fills that text with the current month, and the picker built in oncreateDate
 * overwrites it. On save, formatDate slices the year and month back out of that text. Saving
 * writes the budget through BudgetBillDB, returns it to the caller as a Serializable "p_paramter"
 * extra with RESULT_OK, and closes the screen.
 */
package cn.galdalix.account.android.activity.budget

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.galdalix.account.android.R

import com.telrera.toaster.Toaster
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.component.activity.BaseActivity
import com.component.constant.DataContans
import com.component.dbdao.BudgetBillDB
import com.component.model.db.BudgetBo
import com.component.util.StringUtil

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.joda.time.DateTime

/**
 * 月预算设置
 */
class BudgetDateSetActivity : BaseActivity(), View.OnClickListener {
    private var title: TextView? = null
    private var back: ImageView? = null
    /**
     * 选择月份控制
     */
    private var tvMonth: TextView? = null
    private var reMonth: RelativeLayout? = null
    private var tvSave: TextView? = null
    /**
     * Account book id read from the bundle in initView; it must be set before a save, because the
     * save copies it into the budget's aId.
     */
    private lateinit var bookNoteAid: String

    override fun initListener() {
        back!!.setOnClickListener(this)
        reMonth!!.setOnClickListener(this)
        tvSave!!.setOnClickListener(this)

    }

    override fun initLayout() {
        setContentView(R.layout.activity_budget_month_edit)
    }

    override fun initView() {
        bookNoteAid = bundle.getString("aid")
        title = getView(R.id.txt_mid) as TextView
        back = getView(R.id.txt_left) as ImageView
        tvMonth = getView(R.id.tv_month) as TextView
        reMonth = getView(R.id.re_month) as RelativeLayout
        tvSave = getView(R.id.tv_save) as TextView
    }

    override fun initValue() {
        super.initValue()

        tvMonth!!.text = getTime(Date())
        // The picker must be built here before re_month can be tapped, because onClick
        // dereferences pvCustomLunar with !!.
        oncreateDate()

        title!!.text = "月份预算设置"

        //获取值
        val intent = intent
        // An optional string from the caller is used only as the amount field's hint, never as its
        // value; an empty or missing one leaves the hint as it was.
        val p_bo: String? = intent?.getStringExtra("p_paramter")
        if (StringUtil.isNotEmpty(p_bo)) {
            val edt_money = findViewById(R.id.edt_money) as EditText
            edt_money.hint = p_bo
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        when (id) {
            R.id.txt_left -> {
                finish()
            }
            R.id.re_month -> {
                hideKeyBoard()
                pvCustomLunar!!.show()
            }
            R.id.tv_save -> {
                val edt_money = findViewById(R.id.edt_money) as EditText?
                val number = edt_money?.text.toString()
                // Trimmed text that does not parse as a float, such as "12a", gives null and is
                // handled like an empty field, so only parsable amounts reach the database.
                val amount = number.trim().toFloatOrNull()
                if (StringUtil.isEmpty(number) || amount == null) {
                    Toaster.show("请输入预算金额")
                } else {
                    val bo = BudgetBo()
                    bo.amount = amount
                    val array = formatDate

                    // formatDate returns the year first and the month second, so aDate joins them
                    // into six digits in yyyyMM form.
                    bo.year = array[0]
                    bo.month = array[1]

                    bo.aId = bookNoteAid
                    bo.aDate = array[0] + array[1]

                    val userEntity= DataContans.userEntity
                    // With no user entity available, the budget is saved under uid "0".
                    val uid = userEntity?.uid ?: "0"
                    bo.uid = uid

                    BudgetBillDB.getInstance().addBudget(bo)

                    val intent = Intent()
                    intent.putExtra("p_paramter", bo as Serializable)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private var pvCustomLunar: TimePickerView? = null

    private fun oncreateDate() {
        val dateTime = DateTime()
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so month 0 here is January and the earliest selectable
        // month is the first month of that year.
        startDate.set(2012, 0, 1)
        val endDate = Calendar.getInstance()
        // Joda's monthOfYear starts at 1 while Calendar's starts at 0, hence the minus one; the
        // current month is both the latest selectable month and, through setDate, the initial
        // selection.
        endDate.set(dateTime.year, dateTime.monthOfYear - 1, 1)

        //时间选择器 ，自定义布局
        pvCustomLunar = TimePickerBuilder(this,
                OnTimeSelectListener { date, v ->
                    tvMonth!!.text = getTime(date)

                })
                .setLayoutRes(R.layout.pickerview_custom_time,
                        CustomListener { v ->
                            val tvFinish = v.findViewById(R.id.tv_finish) as TextView
                            // returnData fires the OnTimeSelectListener above, which rewrites
                            // tv_month, and only after that is the dialog dismissed.
                            tvFinish.setOnClickListener {
                                pvCustomLunar!!.returnData()
                                pvCustomLunar!!.dismiss()
                            }
                        })
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .isCenterLabel(false)
                .setDividerColor(-0x777778)
                .setRangDate(startDate, endDate)
                .setDate(endDate)
                .build()
    }

    private fun getTime(date: Date): String {
        //可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        // The pattern gives four year digits, 年, two month digits, 月 and a trailing space;
        // formatDate depends on these exact positions.
        val format = SimpleDateFormat("yyyy年MM月 ")
        return format.format(date)
    }

    // 将tv_month显示的时间拆分为年份和月份
    private val formatDate: Array<String?>
        get() {
            val txt_month = findViewById(R.id.tv_month) as TextView
            val m = txt_month.text.toString()
            var results = kotlin.arrayOfNulls<String>(2)
            // Indices 0 to 3 hold the year and 5 to 6 hold the zero-padded month, skipping 年 at
            // index 4; this only holds for text produced by getTime.
            results[0] = m.substring(0, 4)

            results[1] = m.substring(5, 7)

            return results
        }
}
