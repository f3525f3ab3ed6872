/*
 * Lets the user add a subcategory under a primary category, or edit an existing one, by typing a
 * name and picking an icon from a paged grid. init reads the primary entity, the edit flag and an
 * optional existing subcategory from the intent, and initValue and setGridView then use them to
 * fill the screen. Each icon tap goes through itemCallback to setAnimator, which stores the chosen
 * iconId on currentSubEntity. The menu action sends the name and icon to the presenter, and each
 * success callback saves the result locally, posts an UpdateSubEntity event and closes the screen.
 */
package cn.galdalix.account.android.activity.newbook

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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
import cn.galdalix.account.android.utils.ResourceManager
import cn.junhua.android.view.IndicatorView

import com.telrera.frame.utils.Utils
import com.telrera.toaster.Toaster
import com.bumptech.glide.Glide
import com.component.activity.EventBusHelper
import com.component.activity.ToolbarBaseActivity
import com.component.dbdao.NewCategeryDB
import com.component.dbdao.SubCategeryDB
import com.component.model.SecondClassificationEntity
import com.component.model.SubCategoryUpdateBo
import com.component.model.db.NewCategaryEntity
import com.component.model.db.SubCategoryBo
import com.component.model.evenbus.UpdateSubEntity
import com.component.util.ResourceLoader
import com.component.util.SpacalResourceHelper
import com.component.util.StringUtil
import com.component.widget.GridViewPager

class SecondaryClassificationActivity : ToolbarBaseActivity(), ViewPager.OnPageChangeListener, AddSubCategoryContract.View {
    private lateinit var presenter: AddSubCategoryPresenter
    private var list: List<NewCategaryEntity>? = null
    private lateinit var noteBookAdapter: NewBillConnectAdapter<OnItemClickCallBack>
    private lateinit var indicatorView: IndicatorView
    private lateinit var newList: ArrayList<NewCategaryEntity>
    private lateinit var primaryEntity: NewCategaryEntity
    /**
     * Never null after init, because a missing extra is replaced by a blank SubCategoryBo;
     * setAnimator keeps writing the selected iconId into it.
     */
    private var currentSubEntity: SubCategoryBo? = null
    private var primaryValue: String = ""
    private var isFromEditer = false//是否从编辑页面过来，true为编辑，反之为添加
    /**
     * A value of 2 gives the expense title in initValue; any other value gives the income title.
     */
    private var itemType = 0
    override fun init() {
        super.init()
        var intent = getIntent()
        // The caller must supply this extra, because the non-null cast throws when it is absent.
        primaryEntity = intent.getSerializableExtra("p_paramter") as NewCategaryEntity
        isFromEditer = intent.getBooleanExtra("isEditer", false)
        primaryValue = primaryEntity.cName
        itemType = primaryEntity.itemType
        // This cast is nullable, so a missing extra yields null here instead of throwing.
        currentSubEntity = getIntent().getSerializableExtra("fromData") as SubCategoryBo?
        if (currentSubEntity == null) {
            currentSubEntity = SubCategoryBo()
        }
        presenter = AddSubCategoryPresenter(this)
        addPresenters(presenter)
    }

    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_secondaryclassification)
    }

    override fun initListener() {
        super.initListener()
        // Page changes reach onPageSelected, which moves the indicator.
        findViewById<GridViewPager<AddInnerBillTypeAdapter>>(R.id.myviewpager).addOnPageChangeListener(this)
    }

    override fun initValue() {
        super.initValue()
        var view = findViewById<TextView>(R.id.tv_primary_value) as TextView
        view.setText("大类名称: " + primaryValue)
        setToolbarBg(R.color.white)
        setDefaultTitle("添加" + (if (itemType == 2) "支出" else "收入") + "子类")
        if (currentSubEntity != null && isFromEditer) {
            var view = findViewById<EditText>(R.id.edt_secondary_value) as EditText
            view.setText(currentSubEntity!!.cSubName)
            // setSelection puts the cursor after the prefilled name; any exception it throws is
            // swallowed and the text stays as set.
            try {
                var view = findViewById<EditText>(R.id.edt_secondary_value) as EditText
                view.setSelection(currentSubEntity!!.cSubName.length)
            } catch (e: Exception) {

            }
            // The stored iconId is prefixed to form a resource name, for example iconId 5 becomes
            // "icon_5".
            var resourceID = getResourceID("icon_" + currentSubEntity!!.iconId)
            findViewById<ImageView>(R.id.img_selected_note).setImageResource(resourceID)
        }
        setGridView()
    }

    private fun getResourceID(resId: String): Int {
        return ResourceLoader.getInstance().getResourceId(resId, resources, getPackageName())
    }

    private fun setGridView() {
        // Each string in resStrings becomes one grid entry, and toInt throws if a string is not a
        // whole number.
        var list = ResourceManager.resStrings
        initIndicatorView(list.size)
        var i = 0
        newList = ArrayList()
        while (i < list.size) {
            var primaryEntity = NewCategaryEntity()
            primaryEntity.icon = ResourceManager.change(0, list[i].toString())
            primaryEntity.iconId = list[i].toInt()
            newList.add(primaryEntity)
            i++
        }

        var categaryEntity: NewCategaryEntity
        // In edit mode the adapter is given the current icon's name, and a trailing "_pre" is
        // swapped for ".png", so "icon_3_pre" becomes "icon_3.png".
        if (currentSubEntity != null && isFromEditer) {
            var iconIdstr = "icon_" + currentSubEntity!!.iconId
            if (iconIdstr.endsWith("_pre")) {
                iconIdstr = iconIdstr.substring(0, iconIdstr.length - 4) + ".png"
            }
            noteBookAdapter = NewBillConnectAdapter<OnItemClickCallBack>(this, newList, 3, 6, iconIdstr)
        } else {
            // In add mode the first icon is preselected, which also writes its iconId into
            // currentSubEntity; an empty resStrings would make this index fail.
            categaryEntity = newList[0]
            setAnimator(categaryEntity)
            noteBookAdapter = NewBillConnectAdapter<OnItemClickCallBack>(this, newList, 3, 6)
        }

        noteBookAdapter.setOnItemClickListener(itemCallback)
        // The fixed height is 30sp converted to pixels for this device.
        findViewById<GridViewPager<AddInnerBillTypeAdapter>>(R.id.myviewpager).setFixedVerticalHeight(Utils.sp2px(this, 30f).toInt())
        findViewById<GridViewPager<AddInnerBillTypeAdapter>>(R.id.myviewpager).setGridViewPagerDataAdapter(noteBookAdapter)
    }

    /**
     * The adapter passes an index into newList, so newList must already be built by setGridView
     * before any tap arrives.
     */
    var itemCallback: OnItemClickCallBack = object : OnItemClickCallBack {
        override fun onItemCallBack(postion: Int, adapter: AddInnerBillTypeAdapter) {
            adapter.setCurrentIconId(newList[postion].icon)
            setAnimator(newList[postion])
        }

        override fun onClickEndItem() {

        }
    }
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Keeps the indicator dot in step with the visible grid page.
     */
    override fun onPageSelected(position: Int) {
        indicatorView.setSelect(position)
    }

    interface OnItemClickCallBack {
        fun onItemCallBack(postion: Int, adapter: AddInnerBillTypeAdapter)
        fun onClickEndItem()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.compile, menu)
        return true
    }

    /**
     * Every branch returns true, so each menu item counts as handled, including the blank-name
     * case after its toast.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_compile) {
            var edtSecondaryValue = findViewById<EditText>(R.id.edt_secondary_value) as EditText
            var cSubName = edtSecondaryValue.text.toString()
            if (StringUtil.isEmpty(cSubName)) {
                Toaster.show("请输入子类名称")
                return true
            }
            if (isFromEditer == false) {
                // Only the add path writes the typed name into currentSubEntity; the update path
                // passes cSubName straight to the presenter and leaves the entity unchanged.
                currentSubEntity!!.cSubName = cSubName
                presenter.requestAddSubCategory(primaryEntity.aId, primaryEntity.cId, currentSubEntity?.cSubName
                        , currentSubEntity?.iconId.toString())
            } else {
                presenter.requestUpdateSubCategory(
                        primaryEntity.aId
                        , primaryEntity.cId
                        , currentSubEntity?.cSubId
                        , cSubName
                        , currentSubEntity?.iconId.toString())
            }
        }
        return true
    }

    /**
     * The item count gets one added, and the page count is that total divided by 18 and rounded
     * up. For example, 40 icons give 41, which becomes 3 pages.
     */
    private fun initIndicatorView(countPass: Int) {
        findViewById<LinearLayout>(R.id.line_holder).removeAllViews()

        val count = countPass + 1
        // Below 18 the indicator gets zero dots and its holder is hidden. At exactly 18, c is 1,
        // so cb becomes 0 and the holder is visible with no dots.
        if (count < 18) {
            initIndicator()
            indicatorView.setCount(0)
            findViewById<LinearLayout>(R.id.line_holder).addView(indicatorView)
            findViewById<LinearLayout>(R.id.line_holder).setVisibility(View.GONE)
        } else {
            val c = if (count % 18 == 0) count / 18 else count / 18 + 1

            initIndicator()
            val cb = if (c == 1) 0 else c
            indicatorView.setCount(cb)
            findViewById<LinearLayout>(R.id.line_holder).addView(indicatorView)
            findViewById<LinearLayout>(R.id.line_holder).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Clears the holder and creates a new IndicatorView each time. It must run before
     * onPageSelected touches the lateinit indicatorView.
     */
    private fun initIndicator() {
        findViewById<LinearLayout>(R.id.line_holder).removeAllViews()
        indicatorView = IndicatorView(this)
        indicatorView.setColor(resources.getColor(R.color.text_aeaeae))
        indicatorView.setRadius(dp2px(3f))
        indicatorView.setUnitDrawable(resources.getDrawable(R.drawable.trans))
    }

    /**
     * Records the icon choice first, so a save sends the latest iconId. The image is loaded only
     * when icon is non-null, but the scale animation always plays.
     */
    private fun setAnimator(categaryEntity: NewCategaryEntity) {

        currentSubEntity?.iconId = categaryEntity.iconId
        if (categaryEntity.icon != null) {
            var iconId = SpacalResourceHelper.getResourceId(categaryEntity.icon)
            Glide.with(this).load(iconId).into(findViewById<ImageView>(R.id.img_selected_note) as ImageView)
        }
        var imgSelectedNote = findViewById<ImageView>(R.id.img_selected_note) as ImageView
        startSacleAnimator(imgSelectedNote)
    }

    /**
     * Both axes grow together from 70% to full size, so the selected icon appears to pop in.
     */
    private fun startSacleAnimator(imgSelectedNote: View) {
        val set = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(imgSelectedNote, "scaleX", 0.7f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(imgSelectedNote, "scaleY", 0.7f, 1.0f)
        set.duration = 500//时间
        set.interpolator = BounceInterpolator()//弹动效果
        set.play(scaleX).with(scaleY)
        set.start()
    }


    /**
     * After an add, the new subcategory is stored, the primary entity is saved again with the
     * subSeq from the server, and the event tells listeners to refresh before the screen closes.
     */
    override fun requestSusucess(pData: SecondClassificationEntity) {
        SubCategeryDB.getInstance().addCategoryEntiry(pData.subCategory)
        if (primaryEntity != null) {
            primaryEntity.subSeq = pData.subSeq
            NewCategeryDB.getInstance().addCategoryEntiry(primaryEntity)
        }

        EventBusHelper.post(UpdateSubEntity())
        Toaster.show(pData.msg)
        finish()
    }

    /**
     * On failure only the message is shown, and the screen stays open so the user can try again.
     */
    override fun requestFail(msg: String?) {
        Toaster.show(msg)
    }

    /**
     * After an update, only the returned subcategory is stored; the primary entity is not
     * re-saved.
     */
    override fun UpdateSucess(pData: SubCategoryUpdateBo) {
        SubCategeryDB.getInstance().addCategoryEntiry(pData.data)
        EventBusHelper.post(UpdateSubEntity())
        Toaster.show(pData.msg)
        finish()
    }

    /**
     * The action, container and icon ids return 0, while the toolbar, title and navigation icon
     * return real resources.
     */
    override fun getActionBarActionId(): Int {
        return 0
    }

    override fun getActionBarContainerId(): Int {
        return 0
    }

    override fun getActionBarIconId(): Int {
        return 0
    }

    override fun getActionBarId(): Int {
        return R.id.toolbar
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }

    override fun provideNavigationIcon(): Int {
        return R.drawable.com_black_back_selector
    }
}
