/*
 * Lets the user pick which asset ledgers count toward statistics, and saves that choice as a
 * string in shared preferences under "assertSort". initView loads the user's ledger list from
 * DataContans, sets each entry's isChecked from the saved string (or checks every entry when
 * nothing is saved) and fills noteBookListEntity, which the adapter built in initValue then binds.
 * Tapping a row's checkbox flips that entry's isChecked in place and keeps at least one ledger
 * checked, while the read-only "all" box shows whether every row is checked. The toolbar menu
 * action writes out the checked ids plus the "all" flag and closes the screen.
 */
package cn.galdalix.account.android.activity.mineassert

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import cn.galdalix.account.android.R
import cn.galdalix.account.android.R.id as ResourceIds
import cn.galdalix.account.android.activity.notebook.presenter.SlidePresenter
import cn.galdalix.account.android.utils.ResourceManager

import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.sptool.SpManager
import com.telrera.sptool.SpTool
import com.telrera.toaster.Toaster
import com.component.activity.AppConfig
import com.component.activity.ToolbarBaseActivity
import com.component.constant.DataContans
import com.component.model.ListEntity
import com.component.util.StringUtil

class SetLedgerStatisticsActivity : ToolbarBaseActivity() {

    private var currentSelectIndex: Int = 0
    private var selectNoteBookIndex: Int = 0

    /**
     * The rows the adapter shows, also read back on save; selection is kept in each ListEntity's
     * isChecked flag, so there is no separate set of chosen ids.
     */
    val noteBookListEntity: MutableList<ListEntity> = mutableListOf()
    private val temp: MutableList<ListEntity> = mutableListOf()

    private var slidePresenter: SlidePresenter? = null
    private lateinit var spTool: SpTool

    private var isEditerClick: Boolean = false
    private var isFromExportExcel: Boolean = false

    private var STATE_EDITOR = 1
    private lateinit var mAdapter: SimpleAdapter<ListEntity>

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_set_ledger_statistics)
    }

    override fun initView() {
        super.initView()
        spTool = SpManager.getCommonSp(AppConfig.config.SP_User)
        // Flags are cleared first because the checked state lives on the entries themselves and
        // should come only from the saved string below.
        val list = DataContans.userEntity.data.list
        for (listEntity in list) {
            listEntity.isChecked = false
        }
        // An empty value means no selection has been saved yet.
        val sort = spTool.getString("assertSort", "")
        val list1 = DataContans.userEntity.data.list
        temp.addAll(list1)
        // With nothing saved, every ledger starts checked and the "all" box is turned on.
        if (StringUtil.isEmpty(sort)) {
            for (entity in temp) {
                entity.isChecked = true
            }
            noteBookListEntity.addAll(temp)
            (findViewById<View>(ResourceIds.rb_all_checked) as CheckBox).isChecked = true
        } else {
            // Saved format: selected ids separated by ";", last element is the "all checked" flag
            val split: List<String> = sort.split(";")
            (findViewById<View>(ResourceIds.rb_all_checked) as CheckBox).isChecked = ("1" == split[split.size - 1])

            // An entry is checked when its aId equals any id token (the flag is left out). For
            // "3;7;0", ledgers 3 and 7 are checked and the "all" box stays off.
            for (listEntity in temp) {
                for (tem in split.dropLast(1)) {
                    if (listEntity.aId == tem) {
                        listEntity.isChecked = true
                    }
                }
            }
            noteBookListEntity.addAll(temp)
        }
    }

    override fun initValue() {
        super.initValue()
        setDefaultTitle("资产账本设置")
        setToolbarBg(R.color.colorPrimary)
        val linearLayoutManager = LinearLayoutManager(this)
        (findViewById<View>(ResourceIds.recycleView) as RecyclerView).layoutManager = linearLayoutManager
        ((findViewById<View>(ResourceIds.recycleView) as RecyclerView).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // Change animations are switched off just above so the notifyItemChanged calls from a
        // checkbox redraw the row without a crossfade; the adapter reads noteBookListEntity
        // directly, so edits to its entries appear once notified.
        mAdapter = object : SimpleAdapter<ListEntity>(R.layout.item_assertnote_set, this@SetLedgerStatisticsActivity.noteBookListEntity) {
            override fun convert(helper: ViewHolder, item: ListEntity, position: Int) {
                val textView_type = helper.getView<TextView>(ResourceIds.txt_is_own)
                val imageviewType = helper.getView<ImageView>(R.id.iv_type)
                val txt_title = helper.getView<TextView>(ResourceIds.txt_title)
                val txt_value = helper.getView<TextView>(ResourceIds.txt_value)
                val radioButton = helper.getView<CheckBox>(ResourceIds.rb_noteselect)

                imageviewType.setImageResource(ResourceManager.getResbyIndexSmall(item.aType))// small
                txt_title.setText(item.aname)
                textView_type.visibility = if (item.own) View.VISIBLE else View.GONE
                txt_value.setText(ResourceManager.getResValuByIndex(item.aType) + "  " + item.count + "人")
                radioButton.isChecked = item.isChecked
                // A new listener is set on each bind and captures this row's item and position.
                radioButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        item.isChecked = !item.isChecked
                        // Counts after the toggle, so unchecking the only checked ledger gives 0;
                        // the toggle is then undone and a toast is shown instead of leaving
                        // nothing selected.
                        var count = 0
                        for (listEntity in this@SetLedgerStatisticsActivity.noteBookListEntity) {
                            if (listEntity.isChecked) {
                                count++
                            }
                        }
                        if (count <= 0) {
                            Toaster.show("最少保留一个账本")
                            item.isChecked = true
                            notifyItemChanged(position)
                            return
                        }
                        (findViewById<View>(ResourceIds.rb_all_checked) as CheckBox).isChecked = (count == this@SetLedgerStatisticsActivity.noteBookListEntity.size)
                        notifyItemChanged(position)
                    }
                })
            }
        }
        (findViewById<View>(ResourceIds.recycleView) as RecyclerView).adapter = mAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.compile, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ResourceIds.action_compile) {
            // Builds the format initView parses: each checked aId followed by ";", then the "all"
            // flag, so ledgers 3 and 7 with the "all" box off give "3;7;0".
            val sb = StringBuilder()
            for (listEntity in noteBookListEntity) {
                if (listEntity.isChecked) {
                    sb.append(listEntity.aId + ";")
                }
            }
            if ((findViewById<View>(ResourceIds.rb_all_checked) as CheckBox).isChecked) {
                sb.append("1")
            } else {
                sb.append("0")
            }
            // The string is written only on this menu action; leaving the screen any other way
            // keeps the old saved value, although the entries' isChecked flags have already
            // changed in memory.
            spTool.putString("assertSort", sb.toString())
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initListener() {
        // The "all" box is made unclickable below, so it only reflects the state set in initView
        // and by the row listener.
        super.initListener()
        (findViewById<View>(ResourceIds.rb_all_checked) as CheckBox).setClickable(false)
    }

    override fun getActionBarId(): Int {
        return ResourceIds.toolbar
    }

    override fun getActionBarTitleId(): Int {
        return ResourceIds.actionbar_title
    }

    override fun getActionBarContainerId(): Int {
        return 0
    }

    override fun getActionBarActionId(): Int {
        return 0
    }

    override fun getActionBarIconId(): Int {
        return 0
    }

}
