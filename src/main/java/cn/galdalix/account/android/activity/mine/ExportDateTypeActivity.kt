/*
 * Lets the user pick an export period and returns it to the calling screen as an activity result.
 * The period type arrives as a string extra and preselects the matching radio button. Choosing any
 * preset returns at once. Choosing the last option reveals start and end rows, and both rows open
 * one shared year-month-day picker. The currentStartTime flag, set in onClick before the picker is
 * shown, decides whether a picked date fills the start or the end, and every exit goes through
 * returnCurrentSelected, which packs a SelectData with yyyyMMdd bounds under result code 1002.
 */
package cn.galdalix.account.android.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.galdalix.account.android.R

import com.telrera.logger.Logger
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.component.activity.ToolbarBaseActivity
import com.elrolin.calendar.widget.calendar.CalendarUtils

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

import org.joda.time.DateTime

/**
 * @ClassName: ExportDateTypeActivity
 * @Description:   Select export time period activity.
 *
 */
class ExportDateTypeActivity : ToolbarBaseActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Both dialog views come from the picker's custom layout callback, and initValue dereferences
     * them with !!, so that callback must have run before initValue.
     */
    private var txt_dialog_cancle: TextView? = null
    private var txt_dialog_title: TextView? = null
    /**
     * Order matters: initValue checks the radio child at the same index as the matching entry, and
     * returnCurrentSelected matches presets by indexes 0 to 3, so this array must list entries in
     * the radio group's child order.
     */
    private val selectArray = arrayOf("本月","上个月","今年","所有时间","自定义时间")
    /**
     * Time taken in initValue; it seeds both date labels and is the fallback for any custom bound
     * the user never picked.
     */
    private lateinit var dataTime: DateTime
    private var pvCustomLunar: TimePickerView? = null
    private lateinit var lastDateType: String
    /**
     * Epoch millis of the chosen start date, 0 until one is picked; an end date is accepted only
     * when it is strictly later than this.
     */
    private var startMilliSecond: Long = 0
    private var currentStartTime = false
    private var currentEndTime = false
    private var isFirstEnter = true
    /**
     * The yyyyMMdd strings of the picked custom bounds stay null until the picker returns a date
     * for that side.
     */
    private var startTimeTemp: String? = null
    private var endTimeTemp: String? = null

    override fun initLayout() {
        super.initLayout()

        setContentView(R.layout.activity_date_time_output)

        // The caller must pass the current type under this key, because a missing extra fails
        // Kotlin's null check on this non-null property; the picker is built here, before
        // initListener and initValue use its dialog views.
        this.lastDateType = intent.getStringExtra("p_paramter")
        initDataPicker()

    }

    override fun initListener() {
        super.initListener()

        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(this)
        findViewById<RelativeLayout>(R.id.rl_start_time).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_end_time).setOnClickListener(this)
        txt_dialog_cancle?.setOnClickListener (this)
    }

    override fun initValue() {
        super.initValue()

        this.dataTime = DateTime()
        findViewById<TextView>(R.id.tv_start_time_value).text = dataTime.toString("yyyy-MM-dd")
        findViewById<TextView>(R.id.tv_end_time_value).text = dataTime.toString("yyyy-MM-dd")

        setDefaultTitle(getString(R.string.mine_select_deadline))

        setToolbarBg(R.color.colorPrimary)


        // If lastDateType matches no entry, nothing is checked, and leaving with no selection
        // later finishes without setting a result.
        for ((index, value) in selectArray.withIndex()) {
            if (value == lastDateType) {
                (findViewById<RadioGroup>(R.id.radio_group).getChildAt(index) as RadioButton).isChecked = true
                break
            }

        }
        isFirstEnter = false

        txt_dialog_title!!.visibility = View.VISIBLE
        txt_dialog_cancle!!.visibility = View.VISIBLE
    }

    /**
     * Date picker
     */
    private fun initDataPicker() {
        // Runs when the finish button calls returnData. Example: with a start of 2024-03-10
        // picked, choosing 2024-03-05 as the end fails the strictly-later test and leaves the end
        // label and endTimeTemp unchanged.
        pvCustomLunar = TimePickerBuilder(this, OnTimeSelectListener { date, v ->

            val simpleDateFormat = SimpleDateFormat("yyyyMMdd")

            // Start time picker.
            if (currentStartTime) {
                startMilliSecond = date.time
                findViewById<TextView>(R.id.tv_start_time_value).text = getTime(date)
                startTimeTemp = simpleDateFormat.format(date)
            }

            // End time picker.
            else {
                if (date.time - startMilliSecond > 0) {
                    findViewById<TextView>(R.id.tv_end_time_value).text = getTime(date)
                    endTimeTemp = simpleDateFormat.format(date)

                }
            }

        })
                .setLayoutRes(R.layout.pickerview_custom_time,
                        CustomListener { v ->
                            val tvFinish = v.findViewById<View>(R.id.tv_finish) as TextView

                            txt_dialog_cancle = v.findViewById<View>(R.id.txt_dialog_cancle) as TextView
                            txt_dialog_title = v.findViewById<View>(R.id.txt_dialog_title) as TextView

                            // Finishing delivers the wheel values to the select listener above
                            // before the dialog closes.
                            tvFinish.setOnClickListener(View.OnClickListener {
                                pvCustomLunar?.returnData()
                                pvCustomLunar?.dismiss()
                            })

                        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isCenterLabel(false)
                .setDividerColor(-0x777778)
                .build()
    }


    /**
     * Formats a picked date in the dash-separated form for the on-screen labels, while the stored
     * bounds use the compact yyyyMMdd form.
     */
    private fun getTime(date: Date): String {

        Logger.d("getTime()", "choice date millis: " + date.time)

        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Radio click
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Compares the label text with the custom entry's literal, so that text must stay equal to
        // the last element of selectArray.
        var radioButton: RadioButton = findViewById<RadioButton>(checkedId)

        if (radioButton.text == "自定义时间") {
            findViewById<RelativeLayout>(R.id.rl_start_time).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_end_time).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_start_time).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_end_time).visibility = View.GONE

            // A check made while initValue preselects the incoming type is skipped here. Every
            // later check returns the result and finishes at once.
            if (isFirstEnter) {
                isFirstEnter = false
            } else {
                returnCurrentSelected()
            }
        }
    }

    /**
     * Sets the start/end flag before show so the shared picker's listener knows which side to
     * fill.
     */
    override fun onClick(v: View?) {
        var id: Int? = null
        id = v?.id


        // 自定义开始时间
        if (id == findViewById<RelativeLayout>(R.id.rl_start_time).id) {
            currentStartTime = true
            currentEndTime = false
            txt_dialog_title!!.text = "开始时间"

            pvCustomLunar?.show()
        }

        // 自定义结束时间
        else if (id == findViewById<RelativeLayout>(R.id.rl_end_time).id) {
            currentStartTime = false
            currentEndTime = true
            txt_dialog_title!!.text = "结束时间"
            pvCustomLunar?.show()

        } else if (id == txt_dialog_cancle!!.id) {
            pvCustomLunar?.dismiss()
        }
    }

    /**
     * Serializable so it can travel in the result Bundle through putSerializable; the caller finds
     * it under p_paramter inside the bundle extra.
     */
    class SelectData : Serializable {
        var displayValue: String = ""
        var startTime: String = ""// yyyyMMdd
        var endTime: String = ""// yyyyMMdd

        override fun toString(): String {
            return "SelectData(displayValue='$displayValue', startTime='$startTime', endTime='$endTime')"
        }
    }

    /**
     * Return user select export deadline parameters.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Builds and sets the result before the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnCurrentSelected()
        }

        return super.onKeyDown(keyCode, event)

    }

    override fun onBackPress() {
        returnCurrentSelected()
    }

    /**
     * Return user select local parameters
     */
    private fun returnCurrentSelected() {

        // Return data
        var intent = Intent()
        var bundle = Bundle()

        var data = SelectData()

        // Check if current is customer time select
        if (findViewById<RelativeLayout>(R.id.rl_start_time).visibility == View.VISIBLE &&
                findViewById<TextView>(R.id.tv_end_time_value).visibility == View.VISIBLE) {

            // desc
            var displayValue: String = findViewById<TextView>(R.id.tv_start_time_value).text.toString() +
                    " 至 " + findViewById<TextView>(R.id.tv_end_time_value).text.toString()

            displayValue = "" + displayValue
            data.displayValue = displayValue

            // startTime
            var startTimeValue = startTimeTemp
            // A side the user never picked falls back to the initValue date, which its label
            // already shows. Example: on 2024-03-20, a start picked as 2024-03-01 with no end
            // picked gives 20240301 to 20240320.
            if (null == startTimeValue) {
                startTimeValue = dataTime.toString("yyyyMMdd")
            }

            data.startTime = startTimeValue!!


            // endTime
            var endTimeValue = endTimeTemp

            if (null == endTimeValue) {
                endTimeValue = dataTime.toString("yyyyMMdd")

            }
            data.endTime = endTimeValue!!

            bundle.putSerializable("p_paramter", data)
            intent.putExtra("bundle", bundle)

            setResult(1002, intent)
            finish()

            return

        }

        // desc
        // 未选任何时间段时不返回结果, 保留原来的选择
        if (findViewById<RadioGroup>(R.id.radio_group).getCheckedRadioButtonId() == View.NO_ID) {
            finish()
            return
        }
        var radioButton: RadioButton = findViewById<RadioButton>(findViewById<RadioGroup>(R.id.radio_group).getCheckedRadioButtonId())
        var displayValue: String = radioButton.text.toString()

        data.displayValue = displayValue

        // startTime
        // handle each type, calculate month first day month end day
        val dateTime = DateTime();

        // Example for this month on 2024-03-20: monthStr pads to 03 and start is 20240301. End is
        // 202403 followed by the day count CalendarUtils.getMonthDays gives for year 2024 and
        // month index 2, since the month is passed minus one.
        if (displayValue == selectArray[0]) {
            // 本月

            val monthStr = if (dateTime.getMonthOfYear() < 10) "0" + dateTime.getMonthOfYear().toString() else dateTime.getMonthOfYear().toString()

            data.startTime = dateTime.year.toString() + monthStr + "01"
            data.endTime = dateTime.year.toString() + monthStr + CalendarUtils.getMonthDays(dateTime.year, dateTime.getMonthOfYear() - 1).toString()

        } else if (displayValue == selectArray[1]) {
            // 上个月

            // previous month, rolling over into the previous year in January
            val lastMonth = dateTime.minusMonths(1)
            // Example: on 2024-01-15, minusMonths gives December 2023, so start is 20231201 and
            // the day count is taken for year 2023.
            val monthStr = if (lastMonth.getMonthOfYear() < 10) "0" + lastMonth.getMonthOfYear().toString() else lastMonth.getMonthOfYear().toString()

            data.startTime = lastMonth.year.toString() + monthStr + "01"
            data.endTime = lastMonth.year.toString() + monthStr + CalendarUtils.getMonthDays(lastMonth.year, lastMonth.getMonthOfYear() - 1).toString()

        } else if (displayValue == selectArray[2]) {
            // 今年
            data.startTime = dateTime.year.toString() + "0101"
            // The range runs to today, not to year end: on 2024-05-17 it is 20240101 to 20240517.
            data.endTime = dateTime.toString("yyyyMMdd")

        } else if (displayValue == selectArray[3]) {
            //所有时间
            // 空串
            data.startTime = ""
            data.endTime = ""

        }

        // The custom branch returns early, so this writes the preset result under the same keys
        // and the same result code 1002.
        bundle.putSerializable("p_paramter", data)
        intent.putExtra("bundle", bundle)

        setResult(1002, intent)
        finish()
    }

    /**
     * Adds and then subtracts the day of month, so the result is always "1".
     */
    fun getFirstDay(time: DateTime): String {
        return (time.dayOfMonth + (1 - time.dayOfMonth)).toString()
    }

    fun getLastDay(time: DateTime): String {
        return (time.dayOfMonth + (1 - time.dayOfMonth) - 1).toString()
    }

    override fun getActionBarContainerId(): Int {
        return 0
    }

    override fun getActionBarIconId(): Int {
        return 0
    }

    /**
     * The base toolbar activity looks up the toolbar and title views by these ids; the other
     * getters return 0, which is not a valid resource id.
     */
    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarActionId(): Int {
        return 0
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }

}
