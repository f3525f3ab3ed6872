/*
 * Lets the user edit a stored balance for one account type and save it to shared preferences. The
 * amount field is pre-filled with the stored text under a key built from the AccountType extra.
 * Both the save button and the custom keyboard's enter key lead to saveAssert, which checks the
 * text, writes it and closes the screen with a success result. spTool must be set in init and
 * keyboardUtil in initView before initValue and initListener use them, since both are lateinit.
 */
package cn.galdalix.account.android.activity.mineassert

import android.view.View
import android.widget.Button
import android.widget.EditText

import cn.galdalix.account.android.R
import cn.galdalix.account.android.R.id as ResourceIds
import cn.galdalix.account.android.widget.SimpleKeyboardUtil

import com.telrera.sptool.SpManager
import com.telrera.sptool.SpTool
import com.telrera.toaster.Toaster
import com.component.activity.AppConfig
import com.component.activity.ToolbarBaseActivity
import com.component.util.StringUtil

class AccountAssertActivity : ToolbarBaseActivity(), View.OnClickListener {

    /**
     * Bound to the amount field in initView; the focus listener and the enter hook both depend on
     * it.
     */
    private lateinit var keyboardUtil : SimpleKeyboardUtil

    private lateinit var spTool: SpTool
    /**
     * Suffix of the storage key; it stays empty when no "p_paramter" extra is passed, so such
     * launches share the key "assert_account_money".
     */
    private var accountType : String = ""

    override fun init() {
        super.init()
        spTool = SpManager.getCommonSp(AppConfig.config.SP_User)
    }

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_note_assert)
    }

    override fun initView() {
        super.initView()
        keyboardUtil = SimpleKeyboardUtil(this,this,findViewById<EditText>(ResourceIds.edt_account))
    }

    override fun initValue() {
        super.initValue()
        setToolbarBg(R.color.colorPrimary)

        // AccountType is read only when the title extra is present; for example, AccountType 3
        // gives the key "assert_account_money3".
        if(intent.extras.containsKey("p_paramter")){
            setDefaultTitle("《"+intent.extras.getString("p_paramter")+"》账户设置")
            accountType = intent.extras.get("AccountType").toString()
        }

        val oldText = spTool.getString("assert_account_money$accountType","")

        findViewById<EditText>(ResourceIds.edt_account).setText(oldText)
        try{
            // Puts the cursor after the restored text so that typing appends to it.
            findViewById<EditText>(ResourceIds.edt_account).setSelection(oldText.length)
        }catch (e : Exception){

        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<Button>(ResourceIds.btn_save).setOnClickListener(this)

        findViewById<EditText>(ResourceIds.edt_account).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if(hasFocus && keyboardUtil != null){
                    keyboardUtil.showKeyboard()
                }
            }
        }

        keyboardUtil.setOnEnterListener(keyEnterListener)
    }

    /**
     * Sends the custom keyboard's enter key down the same save path as the button.
     */
    var keyEnterListener : SimpleKeyboardUtil.EnterListener = object: SimpleKeyboardUtil.EnterListener{
        override fun enter() {
            saveAssert()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            ResourceIds.btn_save->{
                saveAssert()
            }
        }
    }

    private fun saveAssert(){
        val account = findViewById<EditText>(ResourceIds.edt_account)
        val accountString = account.text.toString()
        if(StringUtil.isNotEmpty(accountString)){
            try{
                // Only used to validate the number format
                accountString.toDouble()
                // The raw text is stored, not the parsed double, so "12.50" stays "12.50" and does
                // not become "12.5".
                spTool.putString("assert_account_money$accountType",findViewById<EditText>(ResourceIds.edt_account).text.toString())
                // -1 equals Activity.RESULT_OK, which tells the caller the balance was saved.
                setResult(-1)
                finish()
            }catch (e : Exception){
                // A failed parse, such as "12a", writes nothing and keeps the screen open.
                Toaster.show("金额格式不正确")
            }
        }else{
            // Empty input stores a zero balance
            spTool.putString("assert_account_money$accountType","0")
            setResult(-1)
            finish()
        }
    }

    override fun getActionBarId(): Int {
        return ResourceIds.toolbar
    }

    /**
     * This method and the two id methods after it return 0, which is not a valid resource id, so
     * they supply no view.
     */
    override fun getActionBarIconId(): Int {
        return 0
    }

    override fun getActionBarTitleId(): Int {
        return ResourceIds.actionbar_title
    }

    override fun getActionBarActionId(): Int {
        return 0
    }

    override fun getActionBarContainerId(): Int {
        return 0
    }
}
