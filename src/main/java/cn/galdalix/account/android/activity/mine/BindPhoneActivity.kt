/*
 * Second step of binding a phone number. The number arrives as the "p_paramter" extra and is put
 * in the phone field, and a captcha request starts at once through a simulated click. While the
 * request is pending, a 30-second CountDownTimer keeps the captcha button unclickable and relabels
 * it each second, then restores it. The next-step button is enabled only while both the phone and
 * captcha fields hold text. Pressing it checks both values before handing them to
 * ModifyMobilePresenter, whose callbacks either show an error toast or close the activity.
 */
package cn.galdalix.account.android.activity.mine

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button

import cn.galdalix.account.android.R

import com.telrera.toaster.Toaster
import com.component.activity.ToolbarBaseActivity
import com.component.util.StringUtil
import com.component.widget.ClearEditText

/**
 * 绑定手机号
 */

class BindPhoneActivity : ToolbarBaseActivity(), View.OnClickListener, ModifyMobileContract.View, TextWatcher{


    /**
     * Called only when the countdown finishes; it undoes the lock set in the captcha click branch.
     */
    private fun resetGetCaptchaBtn() {
        findViewById<Button>(R.id.btn_get_captcha).isClickable = true
        findViewById<Button>(R.id.btn_get_captcha).setText(R.string.get_captcha)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // The activity listens to both fields, so this runs after any edit to either one; the
        // button is enabled only when both lengths are above zero.
        findViewById<Button>(R.id.btn_next_step2).isEnabled = findViewById<ClearEditText>(R.id.et_phone).length() > 0 && findViewById<ClearEditText>(R.id.et_captcha).length() > 0
    }

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_bind_mobile)
        phoneNum = bundle.getString("p_paramter")
    }

    override fun initListener() {
        super.initListener()
        findViewById<Button>(R.id.btn_next_step2).setOnClickListener(this)
        findViewById<Button>(R.id.btn_get_captcha).setOnClickListener(this)
        findViewById<ClearEditText>(R.id.et_phone).addTextChangedListener(this)
        findViewById<ClearEditText>(R.id.et_captcha).addTextChangedListener(this)
    }

    override fun initValue() {
        super.initValue()
        setToolbarBg(R.color.colorPrimary)
        setDefaultTitle("绑定手机号")
        findViewById<ClearEditText>(R.id.et_phone).setText(phoneNum)

        // The presenter must exist before the performClick below, because the captcha branch
        // dereferences it with !!.
        mPresenter = ModifyMobilePresenter(this)
        addPresenters(mPresenter!!)
        // The simulated click runs the captcha branch of onClick. It sends a request only if the
        // phone text set above is non-empty.
        findViewById<Button>(R.id.btn_get_captcha).performClick()
        // Focus moves to the captcha button, so neither text field starts focused.
        findViewById<Button>(R.id.btn_get_captcha).isFocusable=true
        findViewById<Button>(R.id.btn_get_captcha).isFocusableInTouchMode=true
        findViewById<Button>(R.id.btn_get_captcha).requestFocus()
    }

    override fun onClick(v: View?) {
        // Each branch compares against the id of a looked-up view, which is the same as its R.id
        // value.
        when (v?.id) {
            findViewById<Button>(R.id.btn_next_step2).id->{
                val mobile = findViewById<ClearEditText>(R.id.et_phone).text.toString()
                val validatecode = findViewById<ClearEditText>(R.id.et_captcha).text.toString()
                // The phone format is checked first and returns early, so a bad number shows only
                // that toast even if the captcha is also wrong.
                if (!StringUtil.isPhoneNumber(mobile)) {
                    Toaster.show(getString(R.string.uc_format_phone))
                    return
                }
                if (!StringUtil.isVCode(validatecode)) {
                    Toaster.show(getString(R.string.login_code_error))
                } else {
                    mPresenter!!.bindPhoneRequest(mobile, validatecode)
                }
            }
            findViewById<Button>(R.id.btn_get_captcha).id->{
                // An empty phone field makes this click do nothing: no toast, no timer, no
                // request.
                if (findViewById<ClearEditText>(R.id.et_phone).length() > 0) {
                    findViewById<Button>(R.id.btn_get_captcha).isClickable = false
                    mTimer.start()
                    // The request sends the trimmed phone text, while the next-step check above
                    // validates the untrimmed text.
                    mPresenter!!.getCaptcha(findViewById<ClearEditText>(R.id.et_phone).text!!.trim().toString())
                }
            }
        }
    }

    override fun getCaptchaFailed(msg: String) {
        Toaster.show(msg)
    }

    /**
     * The success message is not shown; the activity just closes.
     */
    override fun bindPhoneRequestSuccess(msg: String) {
        finish()
    }

    /**
     * Ticks every 1000 ms for 30000 ms; the label shows whole seconds left by integer division,
     * for example 29500 ms gives 29.
     */
    private val mTimer = object : CountDownTimer(30 * 1000, 1000) {

        override fun onFinish() {
            // The isFinishing checks stop the timer callbacks from touching views once the
            // activity has begun finishing.
            if (isFinishing) {
                return
            }
            resetGetCaptchaBtn()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (isFinishing) {
                return
            }
            findViewById<Button>(R.id.btn_get_captcha).text = getString(R.string.get_captcha_retry, millisUntilFinished / 1000)
        }
    }

    /**
     * [重写]获取toolbar父布局id
     */
    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarContainerId() = 0

    override fun getActionBarTitleId() = R.id.actionbar_title

    override fun getActionBarIconId() = 0

    override fun getActionBarActionId() = 0

    /**
     * Null until initValue creates it.
     */
    private var mPresenter: ModifyMobilePresenter? = null
    /**
     * Phone number read from the "p_paramter" extra in initLayout and used to prefill the phone
     * field.
     */
    var phoneNum: String = ""
}
