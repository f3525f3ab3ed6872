/*
 * Adds a new primary category to a book. The caller passes existing categories in the bundle, and
 * the first entry supplies the book id, bill type and income/expense kind. The tag row picks a
 * base group whose rid is kept in tagNewEntity, and the paged icon grid picks an icon whose id is
 * kept in requestIcon; both start on their first entry. Saving reads the name field and hands
 * these values to the presenter. On success the returned sequences and category are stored
 * locally, an event is posted and the screen closes; a failure only shows the message.
 */
package cn.galdalix.account.android.activity.newbook

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.support.v4.view.ViewPager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.galdalix.account.android.R
import cn.galdalix.account.android.activity.adapter.AddInnerBillTypeAdapter
import cn.galdalix.account.android.activity.adapter.NewBillConnectAdapter
import cn.galdalix.account.android.utils.DPABookBaseCategary
import cn.galdalix.account.android.utils.ResourceManager
import cn.junhua.android.view.IndicatorView

import com.telrera.frame.utils.Utils
import com.telrera.toaster.Toaster
import com.bumptech.glide.Glide
import com.component.activity.EventBusHelper
import com.component.activity.ToolbarBaseActivity
import com.component.dbdao.AtypeBookListEntityDB
import com.component.dbdao.NewCategeryDB
import com.component.model.AddPrimaryTypeAdapter
import com.component.model.DPABookBaseCategaryDetail
import com.component.model.db.ATypeBookListEntity
import com.component.model.db.NewCategaryEntity
import com.component.model.evenbus.AtypeBookTypeEvent
import com.component.util.SpacalResourceHelper
import com.component.util.StringUtil
import com.component.widget.GridViewPager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Serves as the presenter's view, which receives requestSuccess and requestFail, and as the grid
 * pager's page listener, which moves the dot indicator.
 */
class PrimaryClassificationActivity : ToolbarBaseActivity(), AddCategoryContract.View, ViewPager.OnPageChangeListener {
    /**
     * 经典图标viewPager
     */
    private lateinit var viewpager: GridViewPager<AddInnerBillTypeAdapter>
    /**
     * 其他图标集合
     */
    private lateinit var newList: ArrayList<NewCategaryEntity>
    /**
     * 适配器
     */
    private lateinit var noteBookAdapter: NewBillConnectAdapter<OnItemClickCallBack>
    /**
     * 点指示器
     */
    private lateinit var indicatorView: IndicatorView
    /**
     * Presenter
     */
    private lateinit var presenter: AddCategoryPresenter
    /**
     * 请求图标
     */
    private var requestIcon = ""

    /**
     * Only aId, taken from list[0], and rId, from the chosen base tag, are filled; these two are
     * what the save action sends.
     */
    private var tagNewEntity: NewCategaryEntity? = null

    /**
     * Filled from the bundle in init; list[0] is read by initValue, the tag click and the title,
     * so its first entry drives the whole screen.
     */
    private lateinit var list: List<NewCategaryEntity>

    /**
     * Base groups for list[0]'s bType and itemType; a tag's position in the flow layout is its
     * index here.
     */
    private lateinit var tagList: List<DPABookBaseCategaryDetail>

    override fun getActionBarId() = R.id.toolbar
    override fun getActionBarTitleId() = R.id.actionbar_title
    override fun getActionBarContainerId() = 0
    override fun getActionBarIconId() = 0
    override fun getActionBarActionId() = 0
    override fun provideNavigationIcon() = R.drawable.com_black_back_selector

    override fun init() {
        super.init()
        if (bundle != null) {
            // Unchecked cast: the extra under key "bundle" must be a serializable List of
            // NewCategaryEntity.
            list = bundle.getSerializable("bundle") as List<NewCategaryEntity>
        }
        if (list.isEmpty()) {
            finish()
        }
        presenter = AddCategoryPresenter(this)
        // Registering it with addPresenters hands the presenter to the base activity's own
        // presenter handling.
        addPresenters(presenter)
    }

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_add_new_category)
    }

    override fun initView() {
        super.initView()
        viewpager = findViewById(R.id.myviewpager) as GridViewPager<AddInnerBillTypeAdapter>
    }

    override fun initListener() {
        super.initListener()
        viewpager.addOnPageChangeListener(this)
        val flowLayout = findViewById(R.id.flowlayout) as TagFlowLayout
        // Each tap builds a fresh entity from list[0].aId and the tapped group's baseRid,
        // replacing the previous choice. Positions outside tagList are ignored. Returning true
        // marks the click as handled.
        flowLayout.setOnTagClickListener { view, i, flowLayout ->
            if (i < tagList.size) {
                tagNewEntity = NewCategaryEntity().apply { aId = list[0].aId; rId = tagList[i].baseRid.toInt() }
            }
            true
        }
    }

    override fun initValue() {
        super.initValue()
        setToolbarBg(R.color.white)
        // An itemType of 2 gives the expense title; any other value gives the income title.
        setDefaultTitle("添加" + if (list[0].itemType == 2) "支出大类" else "收入大类")
        val bType = list[0].bType

         tagList = DPABookBaseCategary.getBaseCategaryByType(bType, list[0].itemType)

        var adapter = InnerTagAdapter(this, tagList)
        // Tag 0 is shown as selected, so saving without tapping a tag sends the first base group.
        adapter.setSelectedList(0)
        tagNewEntity = NewCategaryEntity().apply { aId = list[0].aId; rId = tagList[0].baseRid.toInt() }
        var flowLayout = findViewById(R.id.flowlayout) as TagFlowLayout
        flowLayout.adapter = adapter

        setGridView()
    }

    private fun setGridView() {
        val resStrings = ResourceManager.resStrings
        // The indicator is sized from the raw icon count before the pages are built.
        initIndicatorView(resStrings.size)
        newList = ArrayList()
        for (res in resStrings) {

            val categaryEntity = NewCategaryEntity()
            categaryEntity.icon = ResourceManager.change(0, res.toString())
            // Each resource string must parse as an Int, or toInt throws NumberFormatException.
            categaryEntity.iconId = res.toInt()

            newList.add(categaryEntity)
        }

        // With no icons, requestIcon stays as its initial value and no preview is shown.
        if (newList.size > 0) {
            //默认选中第一个icon 需要传的
            requestIcon = newList[0].iconId.toString()
            //动画并显示刚选中的图片
            setAnimator(newList.get(0))
        }
        noteBookAdapter = NewBillConnectAdapter(this, newList, 3, 6)
        noteBookAdapter.setOnItemClickListener(itemCallback)
        // 30sp is converted to pixels for the pager's fixed vertical height.
        viewpager.setFixedVerticalHeight(Utils.sp2px(this, 30f).toInt())
        viewpager.setGridViewPagerDataAdapter(noteBookAdapter)

    }

    /**
     * 加载保存菜单
     *
     * @param menu
     * @return
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.save, menu)
        return true
    }

    /**
     * 菜单按钮完成添加
     *
     * @param item
     * @return
     */

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {

            //自定义名字
            val edt_caculator = findViewById(R.id.edt_caculator) as EditText
            val caculatorStr = edt_caculator.text.toString()
            // An empty name shows a toast and returns before any request, so nothing is sent.
            if (StringUtil.isEmpty(caculatorStr)) {
                Toaster.show("名称不能为空")
                return true
            }
            // tagNewEntity is set to the first base group in initValue, so it is non-null by the
            // time the menu can be used.
            presenter.requestAddCategory(tagNewEntity?.aId, tagNewEntity!!.rId,
                    caculatorStr, requestIcon)
        }
        // True is returned for every item, save or not, so the menu event is always reported as
        // handled.
        return true
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Keeps the selected dot in step with the visible grid page.
     */
    override fun onPageSelected(position: Int) {
        //设置给指示器
        indicatorView.setSelect(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Inflates one TextView per base group from R.layout.tv, showing baseName at 13sp. A null item
     * gives a null text.
     */
    class InnerTagAdapter(val context: Context, datas: List<DPABookBaseCategaryDetail>) : TagAdapter<DPABookBaseCategaryDetail>(datas) {
        override fun getView(parent: FlowLayout, position: Int, t: DPABookBaseCategaryDetail?): View {
            val tvAdd = View.inflate(context, R.layout.tv, null) as TextView
            tvAdd.text = t?.baseName
            tvAdd.setTextSize(13f)
            return tvAdd
        }

    }

    /**
     * Passed to NewBillConnectAdapter, which reports icon clicks through it; this screen leaves
     * onClickEndItem empty.
     */
    interface OnItemClickCallBack {
        fun onItemCallBack(postion: Int, adapter: AddInnerBillTypeAdapter)

        fun onClickEndItem()

    }

    /**
     * 其他图标item 点击回调
     */
    var itemCallback: OnItemClickCallBack = object : OnItemClickCallBack {

        override fun onClickEndItem() {

        }

        // postion indexes newList directly, so the adapter must keep newList's order. The chosen
        // icon is marked in the adapter, its iconId becomes the icon sent on save, and the preview
        // animation replays.
        override fun onItemCallBack(postion: Int, adapter: AddInnerBillTypeAdapter) {
            val categoryEntity = newList.get(postion)

            adapter.setCurrentIconId(categoryEntity.icon)

            //其他的需要iconId
            requestIcon = categoryEntity.iconId.toString()
            setAnimator(categoryEntity)
        }

    }

    /*******************************\
     * 中间圆点指示器 *
     * *
     *
     * @param countPass
     */

    private fun initIndicatorView(countPass: Int) {
        val lin_holder = findViewById(R.id.line_holder) as LinearLayout
        lin_holder.removeAllViews()
        // One is added to the icon count, and pages hold 18 cells. For example, 40 icons give
        // count 41, and 41 / 18 = 2 remainder 5, so there are 3 pages and 3 dots. 35 icons give
        // count 36, exactly 2 pages. Fewer than 17 icons give zero dots and a hidden holder.
        val count = countPass + 1

        if (count < 18) {
            //图标不够3行
            initIndicator()
            indicatorView.setCount(0)
            val lin_holder1 = findViewById(R.id.line_holder) as LinearLayout
            lin_holder1.addView(indicatorView)
            val lin_holder2 = findViewById(R.id.line_holder) as LinearLayout
            lin_holder2.setVisibility(View.GONE)
        } else {
            //根据图标个数设置圆点个数
            val total =  //页数
                    if (count % 18 == 0) {
                        //余数为0，则刚好是18的倍数
                        count / 18
                    } else {
                        (count / 18) + 1
                    }
            initIndicator()
            // When count is exactly 18 (17 icons), one page results; zero dots are set, but the
            // holder stays visible.
            if (total == 1) {
                indicatorView.setCount(0)
            } else {
                indicatorView.setCount(total)
            }
            val lin_holder1 = findViewById(R.id.line_holder) as LinearLayout
            lin_holder1.addView(indicatorView)
            val lin_holder2 = findViewById(R.id.line_holder) as LinearLayout
            lin_holder2.setVisibility(View.VISIBLE)
        }
    }

    /**
     * 指示器
     */

    private fun initIndicator() {
        // Each call clears the holder and creates a new IndicatorView, replacing any earlier one.
        // Callers then add it back to the holder.
        val lin_holder = findViewById(R.id.line_holder) as LinearLayout
        lin_holder.removeAllViews()
        indicatorView = IndicatorView(this)
        indicatorView.setColor(resources.getColor(R.color.text_aeaeae))
        indicatorView.setRadius(dp2px(3f))
        indicatorView.setUnitDrawable(resources.getDrawable(R.drawable.trans))
    }

    /**
     * 设置选中图标的放大
     *
     * @param categoryEntity
     */
    private fun setAnimator(categoryEntity: NewCategaryEntity) {
        // A null icon leaves the previous image in place, but the scale animation still plays.
        if (categoryEntity.icon != null) {
            val iconId = SpacalResourceHelper.getResourceId(categoryEntity.icon)
            Glide.with(this).load(iconId).into(findViewById(R.id.img_selected_note) as ImageView)
        }
        var imgSelectedNote = findViewById(R.id.img_selected_note) as ImageView
        //刚选中的图标渐变动画
        startSacleAnimator(imgSelectedNote)

    }

    /**
     * 刚选中的图标渐变动画
     *
     * @param imgSelectedNote
     */
    private fun startSacleAnimator(imgSelectedNote: View) {
        // Both axes grow from 0.7 to full size together over 500 ms, bouncing near the end.
        val animatorSet = AnimatorSet()
        val animator = ObjectAnimator.ofFloat(imgSelectedNote, "scaleX", 0.7f, 1f)
        val animator1 = ObjectAnimator.ofFloat(imgSelectedNote, "scaleY", 0.7f, 1f)
        animatorSet.duration = 500L
        // 设置弹跳效果
        animatorSet.interpolator = BounceInterpolator()
        animatorSet.play(animator).with(animator1)
        animatorSet.start()
    }

    override fun requestSuccess(pData: AddPrimaryTypeAdapter) {

        // The four used and unused sequence fields and the book id are copied from the response
        // into a fresh list entity, which is stored and then posted.
        val entity = ATypeBookListEntity()

        entity.incomeUnusedSeq = pData.incomeUnusedSeq
        entity.incomeUsedSeq = pData.incomeUsedSeq
        entity.outgoUnusedSeq = pData.outgoUnusedSeq
        entity.outgoUsedSeq = pData.outgoUsedSeq
        entity.aId = pData.category.aId

        AtypeBookListEntityDB.getInstance().addAtypeEntiry(entity)

        // The stored icon name is rebuilt from iconId; for example, iconId 12 becomes
        // "icon_12.png".
        pData.category.icon = "icon_" + pData.category.iconId + ".png"

        NewCategeryDB.getInstance().addCategoryEntiry(pData.category)

        Toaster.show(pData.getMsg())

        // Listeners receive the same entity that was just stored, before the screen finishes.
        EventBusHelper.post(AtypeBookTypeEvent(entity))

        finish()
    }


    /**
     * Only the message is shown; the screen stays open with its current selections, so saving can
     * be tried again.
     */
    override fun requestFail(msg: String?) {
        Toaster.show(msg)
    }

}
