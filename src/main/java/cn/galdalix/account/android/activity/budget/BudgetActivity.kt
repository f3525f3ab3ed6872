/*
 * Shows the budget settings for one account book: a budget amount, an on/off switch and a list of
 * monthly budgets read from BudgetBillDB for the book id passed as the "aid" extra. initLayout
 * loads the book id and the list. initValue fills the screen from SpTool preferences and binds the
 * list. onClick opens the amount editor or the date setup screen, or flips the switch. Edited
 * values come back through onActivityResult under the "p_paramter" extra and either replace the
 * shown amount or reload the list from the database.
 */
package cn.galdalix.account.android.activity.budget

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.galdalix.account.android.R
import cn.galdalix.account.android.R.id as ResourceIds

import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.recyclerview.listener.AddItemListener
import com.telrera.recyclerview.listener.ItemCallback
import com.telrera.sptool.SpManager
import com.telrera.sptool.SpTool
import com.component.activity.AppConfig
import com.component.activity.ToolbarBaseActivity
import com.component.dbdao.BudgetBillDB
import com.component.model.db.BudgetBo

/**
 * 预算设置
 */
class BudgetActivity : ToolbarBaseActivity(), View.OnClickListener {
    /**
     * Request code shared by the date setup screen and the per-month item screen, so one branch of
     * onActivityResult handles the results of both.
     */
    private val DATE_EDITER = 1
    /**
     * Request code for the amount editor; it must differ from DATE_EDITER so onActivityResult can
     * tell the two results apart.
     */
    private var AMOUNT_EDITER = 0
    private lateinit var spTool: SpTool
    /**
     * Starts at "3000" and changes only when the amount editor returns OK; the date screen is
     * launched with the amount shown on screen.
     */
    private var money = "3000"
    /**
     * Monthly budgets of the current book; it is replaced as a whole on reload and given to the
     * adapter through setDatas, so a tapped dataPosition indexes this same list.
     */
    var budgetList: MutableList<BudgetBo> = mutableListOf()
    private lateinit var bookNoteAid: String
    private lateinit var simpleAdapter: SimpleAdapter<BudgetBo>

    override fun initLayout() {
        setContentView(R.layout.activity_budget)
        spTool = SpManager.getCommonSp(AppConfig.config.SP_User)
        // without a book id there is nothing to show
        if (intent.extras==null||!intent.extras.containsKey("aid") ){
            finish()
            return
        }
        // initValue and onClick read this id for the switch preference key and the date screen, so
        // it must be set before they run.
        bookNoteAid= intent.extras.getString("aid")
        budgetList =BudgetBillDB.getInstance().queryBudget(bookNoteAid)
    }

    override fun initView() {

    }

    override fun initListener() {
        findViewById<RelativeLayout>(ResourceIds.rl_pudget_date_set).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.rl_amount_amount_set).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.rl_budget_switch).setOnClickListener(this)


    }

    override fun initValue() {
        super.initValue()
        setDefaultTitle(getString(R.string.mine_puget_set))
        setToolbarBg(R.color.colorPrimary)

        // Shows the saved amount, or "3000" when none is saved; unlike the switch, this key does
        // not include the book id, so all books share one amount.
        findViewById<TextView>(ResourceIds.edt_money).text=spTool.getString("budget_amount","3000")
        var isItemSwitch =spTool.getBoolean("budget_switch$bookNoteAid",false)
        // The image's enabled flag is the switch state, which onClick later reads and toggles.
        findViewById<ImageView>(ResourceIds.img_switch).isEnabled=isItemSwitch
        if(findViewById<ImageView>(ResourceIds.img_switch).isEnabled){
            findViewById<LinearLayout>(ResourceIds.line_budget).visibility=View.VISIBLE
            // The list panel is only shown when the switch is on and at least one monthly budget
            // exists; with zero rows it keeps its layout visibility.
            if(budgetList.size>0) {
                findViewById<LinearLayout>(ResourceIds.line_content).visibility = View.VISIBLE
            }
        }
        AddItemListener(findViewById<RecyclerView>(ResourceIds.recyclerView), object : ItemCallback() {
            override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
                val bundle = Bundle()
                // The tapped BudgetBo goes out as a serializable extra; that screen's OK result
                // comes back under DATE_EDITER and reloads the list.
                bundle.putSerializable("p_paramter", budgetList[dataPosition])
                startActivityForResult(Intent(this@BudgetActivity, BudgetItemMonthActivity::class.java).putExtras(bundle), DATE_EDITER)
            }
        })

        val layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation= LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager=layoutManager
        simpleAdapter =object : SimpleAdapter<BudgetBo>(R.layout.item_budget,budgetList){
            override fun convert(viewHolder: ViewHolder, item: BudgetBo, dataPosition: Int) {
                val dateView = viewHolder.getView(ResourceIds.txt_budget_date) as TextView
                val amountView = viewHolder.getView(ResourceIds.tv_amount) as TextView
                dateView.setText("${item.year}年${item.month}月")
                // Any fractional part of the amount is dropped, so 3000.75 shows as 3000.
                amountView.setText("${item.amount.toInt()}")
            }
        }
        findViewById<RecyclerView>(ResourceIds.recyclerView).setAdapter(simpleAdapter)
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == findViewById<RelativeLayout>(ResourceIds.rl_amount_amount_set).id) {
            val intent = Intent(this, BudgetAmountModifyActivity::class.java)
            // The editor receives the amount as currently displayed on screen, which after an edit
            // is the value it returned.
            intent.putExtra("p_paramter", findViewById<TextView>(ResourceIds.edt_money).text.toString())
            startActivityForResult(intent, AMOUNT_EDITER)
        } else if (id == findViewById<RelativeLayout>(ResourceIds.rl_pudget_date_set).id) {
            val intent = Intent(this, BudgetDateSetActivity::class.java)
            intent.putExtra("p_paramter", findViewById<TextView>(ResourceIds.edt_money).text.toString())
            // The date screen also gets the book id so its work applies to this book.
            intent.putExtra("aid", bookNoteAid)
            startActivityForResult(intent, DATE_EDITER)
        } else if (id == findViewById<RelativeLayout>(ResourceIds.rl_budget_switch).id) {
            // The new state decides which panels show, and it is saved under a key ending in the
            // book id, so each book keeps its own switch.
            findViewById<ImageView>(ResourceIds.img_switch).isEnabled = !findViewById<ImageView>(ResourceIds.img_switch).isEnabled
            if (findViewById<ImageView>(ResourceIds.img_switch).isEnabled) {

                findViewById<LinearLayout>(ResourceIds.line_budget).visibility = View.VISIBLE
                if(budgetList.size>0) {
                    findViewById<LinearLayout>(ResourceIds.line_content).visibility = View.VISIBLE
                }
                spTool.putBoolean("budget_switch$bookNoteAid",true)
            } else {
                findViewById<LinearLayout>(ResourceIds.line_budget).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.line_content).visibility = View.GONE
                spTool.putBoolean("budget_switch$bookNoteAid",false)
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AMOUNT_EDITER && resultCode == Activity.RESULT_OK) {
            // The amount editor also saved this value under "budget_amount", so the screen shows
            // the same amount on its next start.
            money = data!!.getStringExtra("p_paramter")
            findViewById<TextView>(ResourceIds.edt_money).text = money
        }

        if (requestCode == DATE_EDITER && resultCode == Activity.RESULT_OK) {
            // The list is reloaded by the aId carried in the returned BudgetBo rather than by
            // bookNoteAid.
            val bo=data?.getSerializableExtra("p_paramter") as BudgetBo
            budgetList = BudgetBillDB.getInstance().queryBudget(bo.aId)
            if(budgetList.size>0){
                findViewById<LinearLayout>(ResourceIds.line_content).visibility = View.VISIBLE
            }
            // Both the field and the adapter get the new list, which keeps tapped positions and
            // drawn rows in step; notifyDataSetChanged then redraws every row.
            simpleAdapter.setDatas(budgetList)
            simpleAdapter.notifyDataSetChanged()
        }
    }

    override fun getActionBarId() = ResourceIds.toolbar

    override fun getActionBarIconId() = 0

    override fun getActionBarTitleId() = ResourceIds.actionbar_title

    override fun getActionBarActionId() = 0

    override fun getActionBarContainerId() = 0
}
