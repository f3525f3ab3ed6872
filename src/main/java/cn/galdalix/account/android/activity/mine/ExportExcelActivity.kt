/*
 * Screen where the user picks a notebook and a date range, types an email address and asks the
 * server to mail that notebook's bill data. The notebook id comes in through the "p_paramter"
 * extra and lives in entiry. A different notebook or date range is chosen in child screens, and
 * their results come back through onActivityResult under request codes 100 and 1002. The send menu
 * action checks the address, shows a progress dialog and hands the id, address and range to
 * ExportExcelPresenter, which answers through sendMailToUserSuccess or sendMailToUserFailue. After
 * a success the address is saved per notebook, so initValue can prefill it next time.
 */
package cn.galdalix.account.android.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View

import cn.galdalix.account.android.R
import cn.galdalix.account.android.activity.mine.ExportDateTypeActivity.SelectData
import cn.galdalix.account.android.activity.notebook.SlideDelActivity

import com.telrera.sptool.SpManager
import com.telrera.sptool.SpTool
import com.telrera.toaster.Toaster
import com.component.activity.AppConfig
import com.component.activity.ToolbarBaseActivity
import com.component.constant.DataContans
import com.component.fragment.ProgressDialogFragment
import com.component.model.ListEntity
import com.component.util.StringUtil

import kotlinx.android.synthetic.main.activity_data_out_put.*

/**
 * 账单数据导出
 */
class ExportExcelActivity : ToolbarBaseActivity(), View.OnClickListener, ExportExcelContract.View {
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun requestFaliur() {

    }

    // Created in initLayout, so it exists before the send menu action can use it.
    private  lateinit  var exportExcelPresent: ExportExcelPresenter
    // Receives the address the request was sent to, hides the dialog, remembers that address for
    // this notebook and closes the screen.
    override fun sendMailToUserSuccess(res: String) {

       ProgressDialogFragment.hide(this);
        // The preference key is the notebook id followed by "mailto", so an id of "12" stores
        // under "12mailto" and each notebook keeps its own address.
        spTool.putString(entiry?.aId.toString()+"mailto",res);
        Toaster.show("账单数据导出成功，稍后查看邮件");

        finish();

    }

    // Hides the dialog and shows the message but leaves the screen open, so the user can edit the
    // address and send again.
    override fun sendMailToUserFailue(res: String) {

        ProgressDialogFragment.hide(this);
        Toaster.show(res);
    }

    // Notebook being exported; it starts as a fresh ListEntity and is replaced as a whole when
    // SlideDelActivity returns a notebook.
    private var entiry: ListEntity = ListEntity()
    private lateinit var spTool: SpTool
    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_data_out_put)
        // spTool must be assigned here because initValue reads the remembered address from it.
        spTool= SpManager.getCommonSp(AppConfig.config.SP_User)

        // aId is only overwritten when the extra is non-empty; otherwise the default from
        // ListEntity stays.
        var aid = intent.getStringExtra("p_paramter");
        if (StringUtil.isNotEmpty(aid)) {
            entiry.aId = aid
        }
        exportExcelPresent = ExportExcelPresenter(this);
        addPresenters(exportExcelPresent)
    }

    // Date range for the export; it stays a default SelectData until ExportDateTypeActivity
    // returns one, and its start and end times go into the request as they are.
    private var exportData = SelectData();
    override fun initListener() {
        super.initListener()
        rl_select_bill.setOnClickListener(this)
        rl_data_output1.setOnClickListener(this)
    }
    /**
     * 初始化数据
     */
    override fun initValue() {
        super.initValue()

        // Prefills the field with the address last used for this notebook, if one was saved.
        var emailto = spTool.getString(entiry?.aId.toString()+"mailto","");
        if (StringUtil.isNotEmpty(emailto)) {
            et_email.setText(emailto);
            // Moves the cursor to the end of the prefilled text.
            et_email.setSelection(emailto.length);
        }

        setDefaultTitle(getString(R.string.text_output_data))
        setToolbarBg(R.color.colorPrimary);

        // The notebook name is only filled in for a logged-in user, looked up from the notebook
        // id.
        if (DataContans.isLogin && entiry != null) {
            if (entiry?.aId != null) {
                //设置账本名称
                val aname = DataContans.getBookNameByAid(entiry.aId)
                tv_bill_type.text = aname
            }
        }

    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 100, so the notebook list has to set result code 100 as well as
        // answering request 100.
        if (requestCode == 100 && resultCode == 100) {
            entiry = data?.getSerializableExtra("notebook") as ListEntity
            tv_bill_type.text = entiry.aname
        } else if (requestCode == 1002 && resultCode == 1002) {
            var bundle = data?.getBundleExtra("bundle")
            if (bundle!!.containsKey("p_paramter")) {
                val datetype = bundle.getSerializable("p_paramter")
                exportData = datetype as SelectData;

            }
            tv_date_type.text = exportData.displayValue
        }

    }

    override fun onClick(v: View) {
        var id = v.id
        if (id == rl_select_bill.id) {
            val intent = Intent(this, SlideDelActivity::class.java)
            intent.putExtra("fromData", true)
            // Passes the current notebook id along with the fromData flag.
            intent.putExtra("aid", entiry.aId)
            startActivityForResult(intent, 100)
        } else if (id == rl_data_output1.id) {
            val intent = Intent(this, ExportDateTypeActivity::class.java)
            // Passes the label's current text to the date picker.
            intent.putExtra("p_paramter", tv_date_type.text)
            startActivityForResult(intent, 1002)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.send, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        // The send item returns true whether or not the address is valid, so the event counts as
        // handled either way.
        if (item.itemId == R.id.action_send) {

            val email = et_email.text.toString().trim()
            if (StringUtil.isEmpty(email)) {
                Toaster.show(getString(R.string.uc_email_isnot_null));
            } else if (!StringUtil.isEmail(email)) {
                Toaster.show(getString(R.string.uc_format_email));
            } else {
                ProgressDialogFragment.show(this, "导出中....", true)
                val aId = entiry.aId
                exportExcelPresent.sendMailToUser(
                        aid = aId,
                        mailto = email,
                        start = exportData.startTime,
                        end = exportData.endTime
                )


            }
            return true
        }

        return super.onOptionsItemSelected(item);
    }
    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    // Only the toolbar and title getters return resource ids; this getter and the action and
    // container getters return 0.
    override fun getActionBarIconId(): Int {
        return  0
    }

    override fun getActionBarTitleId(): Int {
        return  R.id.actionbar_title
    }

    override fun getActionBarActionId(): Int {
        return  0
    }

    override fun getActionBarContainerId(): Int {
        return  0
    }




}
