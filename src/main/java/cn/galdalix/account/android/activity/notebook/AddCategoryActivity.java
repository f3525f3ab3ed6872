/*
 * Screen for adding a custom category. The caller passes a list of template categories, the user
 * picks an icon from the grid and types a name of at most four characters, and the presenter
 * creates the category on the server. On success the new category is saved to the local category
 * table, and its id is appended to the book's income or outgo order string. That updated order is
 * then sent back through the presenter. Only when this second request succeeds does the screen
 * post the event, return the new entity and close.
 */
package cn.galdalix.account.android.activity.notebook;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.adapter.AddCategoryAdapter;
import cn.galdalix.account.android.utils.SimpleTextWater;

import com.telrera.toaster.Toaster;
import com.bumptech.glide.Glide;
import com.component.activity.BaseActivity;
import com.component.activity.EventBusHelper;
import com.component.dbdao.AtypeListEntityDB;
import com.component.dbdao.CategeryDB;
import com.component.model.db.ATypeListEntity;
import com.component.model.db.CategoryEntity;
import com.component.model.evenbus.AddCategoryEvent;
import com.component.util.ResourceLoader;
import com.component.util.SpacalResourceHelper;
import com.component.util.TopBar;

import java.util.ArrayList;
import java.util.List;

public class AddCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, TopBar.OnRightLayoutListener, cn.galdalix.account.android.activity.notebook.presenter.AddCategoryContract.View {
    private GridView gridView;
    private TopBar topbar;
    private AddCategoryAdapter adapter;
    private cn.galdalix.account.android.activity.notebook.presenter.AddCategoryPresenter addCategoryPresenter;
    private CategoryEntity categoryEntity;
    private List<CategoryEntity> categoryEntityList = new ArrayList<>();
    private ImageView img_selected_note;
    private EditText edtValue;
    private CategoryEntity mEntity;
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_category);
    }

    @Override
    protected void init() {
        // The caller must put a Bundle under "categorylist" holding the serializable category list
        // under "bundle"; every later step reads this list, and its first entry decides the title
        // and the preview icon.
        categoryEntityList = (List<CategoryEntity>) getIntent().getBundleExtra("categorylist").getSerializable("bundle");
    }

    @Override
    protected void initView() {
        topbar=(TopBar) getView(R.id.topbar);
        gridView = (GridView) findViewById(R.id.grid_view);
        img_selected_note=(ImageView) findViewById(R.id.img_selected_note);
        edtValue=(EditText) findViewById(R.id.edt);
    }

    @Override
    protected void initListener() {
        topbar.setonTopbarLeftLayoutListener(new TopBar.OnLeftLayoutListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        topbar.setOnRightLayoutListener(this);
        gridView.setOnItemClickListener(this);
        edtValue.addTextChangedListener(simpleTextWater);
    }

    @Override
    protected void initValue() {
        addCategoryPresenter=new cn.galdalix.account.android.activity.notebook.presenter.AddCategoryPresenter(this);
        addPresenters(addCategoryPresenter);
        topbar.setTextValue(getString(R.string.complete), 2);
        // The 完成 button starts disabled; simpleTextWater enables it only while the name field
        // holds text.
        topbar.setRightTextEnable(false);
        adapter = new AddCategoryAdapter(this, categoryEntityList);
        gridView.setAdapter(adapter);
        if (categoryEntityList!=null&&categoryEntityList.size()>0){
            // The preview shows the pressed variant of the first template icon: the text before
            // ".png" gets "_pre" appended and is resolved to a drawable id by name, so an icon
            // "abc.png" loads the resource named "abc_pre".
            Glide.with(this).load(ResourceLoader.getInstance().getResourceId(new StringBuilder().append(categoryEntityList.get(0).icon.split(".png")[0]).append("_pre").toString(), getContext().getResources(), getContext().getPackageName())).into(img_selected_note);
            // The title reads 新增支出类别 when the first entry's cType is 2, and 新增收入类别 for any other
            // value.
            topbar.setTopbarTitle(new StringBuilder().append("新增").append(categoryEntityList.get(0).cType == 2 ? "支出" : "收入").append("类别").toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter keeps the chosen position; onRightClick later reads it back to pick the
        // template that gets the new name.
        adapter.setCurrentIndex(position);
        if (categoryEntityList!=null&&categoryEntityList.size()>0){
            // Unlike the initial preview, which uses the "_pre" resource, this loads the tapped
            // template's own icon and bounces it.
            setAnimator(categoryEntityList.get(position));
        }

    }
    @Override
    public void onRightClick() {
        String value=edtValue.getText().toString().trim();
        // An empty or whitespace-only name does nothing, without any message.
        if (value.length()==0){
            return;
        }
        // Length is counted in chars after trimming, so " 早餐 " passes as 2, while a five-character
        // name is rejected.
        if (value.length()>4){
            Toaster.show("类别名称不能超过四个字!");
            return;
        }
        if (adapter==null||categoryEntityList==null){
            throw new RuntimeException("adapter or categoryList have null exception");
        }
        // The selected template object itself is renamed and sent, so the list entry held by the
        // adapter also carries the new name.
        CategoryEntity entity=categoryEntityList.get(adapter.getCurrentIndex());
        entity.cName=value;
        addCategoryPresenter.addCategory(entity);
    }

    @Override
    public void addCategorySuccess(CategoryEntity entity) {
        mEntity=entity;
        // From here on the entity handed back by the presenter is stored and used, not the local
        // template, so cId comes from the response.
        CategeryDB.getInstance().addCategoryEntiry(mEntity);
        ATypeListEntity mATypeListEntity = AtypeListEntityDB.getInstance().getAtypeDataByUidAtype(mEntity.aId);
        // cType 2 appends to the outgo order and 1 to the income order; for example, outgoSeq1
        // "3,5" with cId 9 becomes "3,5,9". Any other cType leaves both strings unchanged, but the
        // sort request is still sent.
        if (mEntity.cType==2){
            mATypeListEntity.outgoSeq1 += ","+mEntity.cId;
        }else if (mEntity.cType==1){
            mATypeListEntity.incomeSeq1 += ","+mEntity.cId;
        }
        addCategoryPresenter.requestSortCategoryList(mATypeListEntity);
    }

    @Override
    public void sortCategoryListSuccess(ATypeListEntity entity) {
        // mEntity is set only in addCategorySuccess, so a sort success without a prior add neither
        // posts the event nor closes the screen.
        if (mEntity!=null){
            EventBusHelper.post(new AddCategoryEvent(mEntity));
            // The new entity goes both to EventBus subscribers and back to the caller under
            // "bundle" with RESULT_OK.
            Intent intent=new Intent();
            intent.putExtra("bundle",mEntity);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    //类别选择动画
    private void setAnimator(CategoryEntity entity) {
        Glide.with(this).load(SpacalResourceHelper.getResourceId(entity.icon)).into(img_selected_note);
        startSacleAnimator(img_selected_note);
    }

    //选中图标缩放
    private void startSacleAnimator(View view) {
        // Scales the view from 70% to full size on both axes together over 500 ms, with a bounce
        // at the end.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator tv_scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.7f, 1.0f);
        ObjectAnimator tv_scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.7f, 1.0f);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.play(tv_scaleX).with(tv_scaleY);
        animatorSet.start();
    }

    //edittext 监听
    SimpleTextWater simpleTextWater = new SimpleTextWater() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            String value = s.toString();
            // Enables the right button exactly when the raw text is non-empty; spaces alone count
            // here, but onRightClick trims them and ignores the click.
            topbar.setRightTextEnable(value.length()>0);
        }
    };
}
