/*
 * Shows the user's notebooks in a swipe-menu list. From it one notebook is picked and returned to
 * the caller, or, in editing mode, renamed, deleted or left. init reads the list and the selected
 * index from the "bundle" extra. initValue builds the adapter and then fires a click on the editor
 * button, so the screen opens in editing mode. The static STATE_EDITOR flag and isCanSlide
 * together decide whether rows show their delete and edit icons and whether a right swipe menu
 * exists; each mode switch here sets both and then calls notifyDataSetChanged. Deletes and leaves
 * go through SlidePresenter, whose delSuccess and quiteSuccess callbacks remove the row at
 * tempDelIndex.
 */
package cn.galdalix.account.android.activity.notebook

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.galdalix.account.android.R
import cn.galdalix.account.android.activity.notebook.presenter.SlideDelContract
import cn.galdalix.account.android.activity.notebook.presenter.SlidePresenter
import cn.galdalix.account.android.widget.DialogUtils

import com.telrera.logger.Logger
import com.telrera.recyclerview.adapter.SimpleSwipeMenuAdapter
import com.telrera.recyclerview.listener.AddItemListener
import com.telrera.recyclerview.listener.ItemCallback
import com.telrera.recyclerview.listener.OnSwipeMenuListener
import com.telrera.recyclerview.delegate.ViewHolder
import com.telrera.recyclerview.swipemenu.SwipeMenuLayout
import com.telrera.widget.NyDialogView
import com.component.activity.ToolbarBaseActivity
import com.component.constant.DataContans
import com.component.dbdao.ListItemDB
import com.component.model.ListEntity
import com.component.model.UserEntity
import com.component.util.TopBar

import java.io.Serializable

import cn.galdalix.account.android.utils.ResourceManager
import android.os.Handler
import android.widget.ImageView

class EditNotebookActivity :
    ToolbarBaseActivity(),
    View.OnClickListener,
    SlideDelContract.View {

    /**
     * Set when the edit icon opens the rename screen and cleared in onResume; the delayed row-tap
     * check reads it, so a tap on the edit icon does not also return that row as the selection.
     */
    private var isEditerClick = false
    /**
     * When true, a row tap returns at once with result code 100, and back navigation returns 100
     * without the list bundle.
     */
    private var isFromData = false
    private var fromDataAid: String? = null
    private var recyclerView: RecyclerView? = null
    private var txtEditor: LinearLayout? = null
    private var txtNew: LinearLayout? = null
    private var txtTop: TextView? = null   //完成按钮
    private var topBar: TopBar? = null
    /**
     * Read by getRightMenuLayoutIds; true only in editing mode, so the delete menu can be swiped
     * open only then.
     */
    private var isCanSlide = false
    var index: Int = 0

    private var slidePresenter: SlidePresenter? = null

    /**
     * Backing list of the adapter; replaced in init and getUserInfoSuccess, and shrunk in place by
     * the delete and leave callbacks.
     */
    private var noteBookListEntity: MutableList<ListEntity> = ArrayList()
    /**
     * Index of the notebook handed back on cancel or back; kept in step with removals by
     * keepSelectionAfterRemoval.
     */
    private var selectNoteBook = 0
    /**
     * Position chosen in the confirmation dialog; delSuccess and quiteSuccess read it, so it has
     * to be set before the request is sent.
     */
    private var tempDelIndex = 0
    private var currentSelectIndex = 0

    companion object {
        /**
         * 1 hides the row icons (pick mode), 0 shows them (editing mode); as a companion field its
         * value is shared by every instance of this activity.
         */
        @JvmField
        var STATE_EDITOR = 1
    }

    override fun initLayout() {
        setContentView(R.layout.activity_editer_notebook)
    }

    override fun init() {
        super.init()

        val bundleExtra = intent.getBundleExtra("bundle")
        // Throws if the caller sent no "bundle"; its "data" entry must hold a mutable list of
        // ListEntity, because the cast is unchecked.
        val serializable = bundleExtra!!
        noteBookListEntity = serializable.getSerializable("data") as MutableList<ListEntity>
        selectNoteBook = bundleExtra.getInt("index")
        if (intent.hasExtra("fromData")) {
            isFromData = intent.getBooleanExtra("fromData", false)
            fromDataAid = intent.getStringExtra("aid")
        }
    }

    override fun initView() {
        recyclerView = getView(R.id.recycler_view)
        txtEditor = getView(R.id.txt_editor)
        txtNew = getView(R.id.txt_add_item)
        txtTop = getView(R.id.txt_commple)
    }

    override fun initValue() {
        val view1 = findViewById<View>(R.id.view)
        view1.visibility = View.GONE
        setToolbarBg(R.color.white)
        setDefaultTitle("请选择账本")
        slidePresenter = SlidePresenter(this)
        addPresenters(slidePresenter!!)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        // Routes row taps to itemCallback.
        AddItemListener(recyclerView!!, itemCallback)
        mAdapter = object : SimpleSwipeMenuAdapter<ListEntity>(
            R.layout.item_notebook_slide_del,
            noteBookListEntity,
            onSwipeMenuListener
        ) {
            override fun convert(viewHolder: ViewHolder, item: ListEntity, dataPosition: Int) {
                val swipeMenuLayout = viewHolder.itemView as SwipeMenuLayout
                val imgDel: ImageView = viewHolder.getView(R.id.img_editor_del)
                val imgEditer = viewHolder.getView<ImageView>(R.id.img_editor)
                val isOwer = viewHolder.getView<TextView>(R.id.txt_is_own)
                val logo: ImageView =viewHolder.getView(R.id.cat_list_item_logo)
                viewHolder.getView<View>(R.id.view_decorator)
                val title: TextView = viewHolder.getView(R.id.txt_title)
                val txtType: TextView = viewHolder.getView(R.id.txt_value)
                // Both icons follow STATE_EDITOR, so they only change after a mode switch calls
                // notifyDataSetChanged.
                imgDel.visibility = if (STATE_EDITOR == 1) View.GONE else View.VISIBLE
                imgEditer.visibility = if (STATE_EDITOR == 1) View.GONE else View.VISIBLE
                logo.setImageResource(ResourceManager.getResbyIndexSmall(item.aType))
                title.text = item.aname
                isOwer.visibility = if (item.own) View.VISIBLE else View.GONE
                // Shows the type label, two spaces, then the member count, e.g. count 3 gives the
                // label followed by "  3人".
                txtType.text = ResourceManager.getResValuByIndex(item.aType) + "  " + item.count + "人"
                // The delete icon only opens the row's swipe menu; the delete itself starts from
                // the menu's onMenuItemClick.
                imgDel.setOnClickListener {
                    //打开侧滑菜单
                    swipeMenuLayout.smoothOpenMenu()

                }
                imgEditer.setOnClickListener {
                    isEditerClick = true
                    val intent = Intent(this@EditNotebookActivity, CreatNoteBookActivity::class.java)
                    intent.putExtra("isediter",true)
                    intent.putExtra("bundle",item)
                    startActivityForResult(intent,1001)
                    // After 200 ms the list drops back to pick mode, so the screen is in pick mode
                    // when the rename screen returns.
                    Handler().postDelayed({
                        txtEditor!!.visibility = View.VISIBLE
                        txtTop!!.visibility = View.GONE
                        STATE_EDITOR = 1
                        isCanSlide = false
                        mAdapter!!.notifyDataSetChanged()
                    }, 200)
                }
            }
        }
        recyclerView!!.adapter = mAdapter

        // Needs onClick to be attached to txt_editor already; the click then runs the txt_editor
        // branch and switches to editing mode.
        getView<View>(R.id.txt_editor).performClick()
    }

    override fun initListener() {
        txtEditor!!.setOnClickListener(this)
        txtTop!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.txt_cancel -> {
                if (isFromData) {
                    val intent = Intent()
                    // An out-of-range selectNoteBook throws here and is not caught, unlike the try
                    // block below.
                    intent.putExtra("notebook", noteBookListEntity[selectNoteBook])
                    setResult(100, intent)
                    finish()
                    return
                }
                try {
                    val intent = Intent()
                    intent.putExtra("notebook", noteBookListEntity[selectNoteBook])
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            R.id.txt_add_item -> {
            }
            // Enters editing mode: hides the edit and new buttons, shows the done button and
            // allows the swipe menu.
            R.id.txt_editor -> {
                txtEditor!!.visibility = View.GONE
                txtNew!!.visibility = View.GONE
                txtTop!!.visibility = View.VISIBLE
                isCanSlide = true
                STATE_EDITOR = 0
                mAdapter!!.notifyDataSetChanged()
            }
            // Leaves editing mode; the new button is not shown again here.
            R.id.txt_commple -> {
                txtEditor!!.visibility = View.VISIBLE
                txtTop!!.visibility = View.GONE
                STATE_EDITOR = 1
                isCanSlide = false
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Stores the fetched user globally and gives the adapter a copy of that user's notebook list.
     */
    override fun getUserInfoSuccess(result: UserEntity) {
        DataContans.setUserEntity(result)
        noteBookListEntity = ArrayList(result.data.list)
        mAdapter!!.setDatas(noteBookListEntity as List<Nothing>)
        mAdapter!!.notifyDataSetChanged()
    }

    internal var itemCallback: ItemCallback = object : ItemCallback() {
        override fun onClick(viewHolder: RecyclerView.ViewHolder, dataPosition: Int) {
            if (noteBookListEntity == null) return
            //从数据过来的话点击之间选中，然后通知数据源关闭界面
            if (isFromData) {
                currentSelectIndex = dataPosition
                mAdapter!!.notifyDataSetChanged()
                val intent = Intent()
                intent.putExtra("notebook", noteBookListEntity[dataPosition])
                setResult(100, intent)
                finish()
                return
            }
            // The tapped row's swipe layout is captured now, so the delayed check sees that row's
            // menu state when it runs.
            val swipeMenuLayout = viewHolder.itemView as SwipeMenuLayout
            //延迟执行，菜单未打开且未点编辑时才返回所选账本
            Handler().postDelayed({
                if (!swipeMenuLayout.isMenuOpen && !isEditerClick) {
                    val intent = Intent()
                    intent.putExtra("notebook", noteBookListEntity[dataPosition])
                    setResult(100, intent)
                    finish()
                }
            }, 230)
        }
    }

    override fun onResume() {
        super.onResume()
        isEditerClick = false
    }


    /**
     * 点击事件
     */
    internal var onSwipeMenuListener: OnSwipeMenuListener = object : OnSwipeMenuListener() {
        override fun getLeftMenuLayoutIds(dataPosition: Int): IntArray? {
            return null
        }

        override fun getRightMenuLayoutIds(dataPosition: Int): IntArray? {
            // Returns the menu layout and its clickable id; null means the row has no right menu.
            return if (isCanSlide) intArrayOf(R.layout.activity_recycler_swipe_menu_right, R.id.line_del) else null
        }

        override fun onMenuItemClick(dataPosition: Int, menuItemLayoutId: Int, direction: Int): Boolean {
            // Owned notebooks get a 150 dp tall dialog; the confirm handlers in showDialogByOwner
            // put the height back to 0.
            if(noteBookListEntity.get(dataPosition).own){
                NyDialogView.setheight=dp2px(150f).toInt()
            }
            showDialogByOwner(noteBookListEntity.get(dataPosition).own,dataPosition)
            return true
        }
    }

    override fun delSuccess(result: String) {
        // Removes the notebook from the local database first, then from the shared user list, then
        // from this screen's list.
        ListItemDB.getInstance().deleteNotebookById(noteBookListEntity[tempDelIndex].aId)
        var index = 0
        // Finds the deleted notebook's position in the shared user list by aId. If several match,
        // the last one wins; -1 when it is not there.
        this.index = -1
        // Example: shared aIds [a, b, c] with b deleted gives index 1, so b is removed from the
        // shared list.
        for (any in DataContans.userEntity.data.list) {
            if (any.aId == noteBookListEntity[tempDelIndex].aId) {
                this.index = index
            }
            index++
        }
        if (this.index >= 0) DataContans.userEntity.data.list.removeAt(this.index)
        // List.remove(element) removes the first element equal to it.
        noteBookListEntity.remove(noteBookListEntity[tempDelIndex])

        // After a delete the screen stays in editing mode; after leaving a notebook (quiteSuccess)
        // it goes back to pick mode.
        txtEditor!!.visibility = View.GONE
        txtTop!!.visibility = View.VISIBLE
        STATE_EDITOR = 0
        isCanSlide = true
        keepSelectionAfterRemoval()
        mAdapter!!.setDatas(noteBookListEntity as List<Nothing>)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun quiteSuccess(result: String) {
        noteBookListEntity.remove(noteBookListEntity[tempDelIndex])
        txtEditor!!.visibility = View.VISIBLE
        txtTop!!.visibility = View.GONE
        STATE_EDITOR = 1
        isCanSlide = false
        keepSelectionAfterRemoval()
        mAdapter!!.setDatas(noteBookListEntity as List<Nothing>)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Removing the selected entry or one before it moves the selection back one, but not below 0.
     */
    private fun keepSelectionAfterRemoval() {
        // Example: selected 2 and removed 1 gives 1; removed 3 keeps 2; selected 0 and removed 0
        // stays 0.
        if (tempDelIndex <= selectNoteBook) {
            selectNoteBook = if (selectNoteBook - 1 < 0) 0 else selectNoteBook - 1
        }
    }


    private fun showDialogByOwner(own: Boolean, dataPosition: Int) {
        // Owned notebooks are deleted through requestDel; others are left through requestQuite,
        // each after its own confirmation dialog.
        if (own) {
            DialogUtils.normalDialog(this, DialogInterface.OnClickListener { dialogInterface, which ->
                tempDelIndex = dataPosition
                dialogInterface.dismiss()
                slidePresenter!!.requestDel(noteBookListEntity[dataPosition].aId)
                NyDialogView.setheight=0
            })
        } else {
            DialogUtils.quiteNoteBookDialog(this, DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
                tempDelIndex = dataPosition
                slidePresenter!!.requestQuite(noteBookListEntity[dataPosition].aId)
                NyDialogView.setheight=0
            })
        }
    }

    /**
     * Back returns the selection; outside fromData it also returns the whole list, so the caller
     * sees deletions and renames. If selectNoteBook is out of range, the exception is caught and
     * logged and the key goes to super.onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                val intent = Intent()
                intent.putExtra("notebook", noteBookListEntity[selectNoteBook])
                if (isFromData) {
                    setResult(100, intent)
                } else {
                    val bundle = Bundle()
                    bundle.putSerializable("data", noteBookListEntity as Serializable)
                    intent.putExtra("bundle", bundle)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.e(e.message)
            }

        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Same result as onKeyDown, but with an empty list or out-of-range selection it still
     * finishes, just without the "notebook" extra.
     */
    override fun onBackPress() {
        val intent = Intent()
        // The notebook is only added when selectNoteBook is a valid index into noteBookListEntity.
        noteBookListEntity.getOrNull(selectNoteBook)?.let { intent.putExtra("notebook", it) }
        if (isFromData) {
            setResult(100, intent)
        } else {
            val bundle = Bundle()
            bundle.putSerializable("data", noteBookListEntity as Serializable)
            intent.putExtra("bundle", bundle)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }
    private var mAdapter: SimpleSwipeMenuAdapter<*>? = null

    override fun getActionBarContainerId(): Int {
        return 0
    }

    override fun provideNavigationIcon(): Int {
        return R.drawable.com_black_back_selector
    }

    override fun getActionBarIconId(): Int {
        return 0
    }

    override fun getActionBarActionId(): Int {
        return 0
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }

    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request sent by the edit icon; only the name is copied back, onto every row
        // with the same aId.
        if(requestCode==1001&&resultCode==Activity.RESULT_OK){
           var bundleExtra= data!!.getSerializableExtra("bundle")
            var entity =bundleExtra as ListEntity
            for (item in noteBookListEntity){
                if(item.aId == entity.aId){
                    item.aname=entity.aname
                }
            }
            // The shared user entity gets a copy, so a later delete here removes the book once.
            DataContans.userEntity?.data?.list=ArrayList(noteBookListEntity)
            mAdapter?.notifyDataSetChanged()
        }
    }
}
