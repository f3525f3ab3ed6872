/*
 * First step of binding a phone number: it collects the number and passes it to BindPhoneActivity
 * in a Bundle under the "p_paramter" key, which that activity reads back. The next button follows
 * the field's content after each edit. The click handler checks again for an empty value before
 * moving on, then finishes this screen.
 */
package cn.galdalix.account.android.activity.mine

import android.os.Bundle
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
 * 输入要绑定的手机号
 */

class BindPhoneNumActivity : ToolbarBaseActivity(), View.OnClickListener,TextWatcher{

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Enabled only when the text still has characters after trimming, so a field with only
        // spaces leaves the button disabled.
        findViewById<Button>(R.id.btn_next).isEnabled= !findViewById<ClearEditText>(R.id.et_mobile_phone).text!!.trim().isBlank()
    }

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_modify_bind_mobile)
    }

    override fun initListener() {
        super.initListener()
        findViewById<Button>(R.id.btn_next).setOnClickListener(this)
        findViewById<ClearEditText>(R.id.et_mobile_phone).addTextChangedListener(this)
    }

    override fun initValue() {
        super.initValue()
        setToolbarBg(R.color.colorPrimary)
        setDefaultTitle("绑定手机号")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            findViewById<Button>(R.id.btn_next).id->{
                // This check uses the untrimmed text, so it only catches a completely empty field;
                // in that case a toast asks the user to enter the number to bind.
                if(StringUtil.isEmpty(findViewById<ClearEditText>(R.id.et_mobile_phone).text.toString())){
                    Toaster.show("请输入需要绑定的手机号码")
                }else{
                    var b = Bundle()
                    // The untrimmed text is passed on; BindPhoneActivity trims it only when it
                    // requests a captcha.
                    b.putString("p_paramter",findViewById<ClearEditText>(R.id.et_mobile_phone).text.toString())
                    startActivity(BindPhoneActivity::class.java,b)
                    // Finishing here means going back from BindPhoneActivity skips this screen.
                    finish()
                }
            }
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

}
