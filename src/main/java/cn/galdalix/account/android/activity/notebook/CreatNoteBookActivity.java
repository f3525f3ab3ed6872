/*
 * Screen for creating a notebook or renaming an existing one. init builds ten template entries
 * from the names in notebools, paired by index with the type codes in accounttype, and a tap in
 * the grid stores the tapped entry's type code as the adapter's selection. The right button checks
 * the name. When started with "isediter" true it asks the presenter to update the existing
 * notebook's name by its aId; otherwise it asks the presenter to add a notebook with the selected
 * type code. Both success callbacks return the resulting ListEntity to the caller under "bundle"
 * and close.
 */
package cn.galdalix.account.android.activity.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.adapter.AddNoteBookAdapter;
import cn.galdalix.account.android.activity.notebook.presenter.CreatNoteBookContract;
import cn.galdalix.account.android.activity.notebook.presenter.CreatNoteBookPresenter;
import cn.galdalix.account.android.utils.SimpleTextWater;

import com.telrera.logger.Logger;
import com.telrera.toaster.Toaster;
import com.component.activity.BaseActivity;
import com.component.model.ListEntity;
import com.component.model.db.CategoryEntity;
import com.component.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CreatNoteBookActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, CreatNoteBookContract.View {
    private GridView gridView;
    private EditText edt_caculator;
    private TextView txtLeft, txtTop, txtRight;
    private AddNoteBookAdapter adapter;
    List<CategoryEntity> mLists = new ArrayList<>();
    private CreatNoteBookPresenter creatNoteBookPresenter;
    /**
     * Type code for each grid position, in the same order as notebools; both arrays must stay the
     * same length because init indexes accounttype with the name index.
     */
    private int[] accounttype = new int[]{11, 13, 12, 14, 15, 16, 1, 3, 2, 4};
    private String[] notebools;
    private boolean isEditer;
    private ListEntity listEntity;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_creat_notebook);
    }

    @Override
    protected void init() {
        notebools = new String[]{getString(R.string.type_rc), getString(R.string.type_lv),
                getString(R.string.type_zx), getString(R.string.type_xy), getString(R.string.type_tz),
                getString(R.string.type_sy), getString(R.string.type_one), getString(R.string.type_three),
                getString(R.string.type_two), getString(R.string.type_four)};
        CategoryEntity mEntity = new CategoryEntity();
        for (int i = 0; i < notebools.length; i++) {
            // Each template is a clone of one blank entity, so entries are separate objects. aId
            // is the 1-based position as text and icon is the 0-based position as text; for
            // example, the third entry gets aId "3", type code 12 and icon "2".
            CategoryEntity entity = mEntity.clone();
            entity.aId = (i + 1) + "";
            entity.setAccountType(accounttype[i]);
            entity.cName = notebools[i];
            entity.icon = i + "";
            mLists.add(entity);
        }
    }

    @Override
    protected void initView() {
        gridView = (GridView) getView(R.id.grid_view);
        txtLeft = (TextView) getView(R.id.txt_cancel);
        txtTop = (TextView) getView(R.id.txt_mid);
        txtRight = (TextView) getView(R.id.txt_right_btn);
        edt_caculator = (EditText) getView(R.id.edt);
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(this);
        txtLeft.setOnClickListener(this);
        txtRight.setOnClickListener(this);
        edt_caculator.addTextChangedListener(simpleTextWater);
    }

    @Override
    protected void initValue() {
        // Edit mode requires the ListEntity under "bundle"; its name prefills the field and its
        // aType preselects the grid entry.
        isEditer = getIntent().getBooleanExtra("isediter", false);
        if (isEditer) {
            listEntity = (ListEntity) getIntent().getSerializableExtra("bundle");
            edt_caculator.setText(listEntity.aname);
            // Moves the cursor after the prefilled name; any exception here is only logged, so the
            // screen still opens.
            try {
                edt_caculator.setSelection(listEntity.aname.length());
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        // Disabled until text is entered; edit mode enables it at once below because the name is
        // already filled in.
        txtRight.setClickable(false);
        creatNoteBookPresenter = new CreatNoteBookPresenter(this);
        addPresenters(creatNoteBookPresenter);
        txtTop.setText(getString(R.string.please_select));
        if (isEditer) {
            txtRight.setClickable(true);
            adapter = new AddNoteBookAdapter(this, mLists, listEntity.aType);
        } else {
            adapter = new AddNoteBookAdapter(this, mLists);
        }
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode the notebook type cannot change, so taps are ignored.
        if (isEditer) {
            return;
        }
        // The adapter receives the type code, not the position: tapping position 1 stores 13, and
        // addNoteBook later sends that code.
        adapter.setCurrentIndex(accounttype[position]);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_cancel:
                finish();
                break;
            case R.id.txt_right_btn:
                if (adapter == null) {
                    return;
                }
                String inputvalue = edt_caculator.getText().toString().trim();
                // The name is trimmed first, so a name of only spaces shows the empty-name toast.
                if (StringUtil.isEmpty(inputvalue)) {
                    Toaster.show("账本名称不能为空");
                    return;
                }
                // Editing sends only the existing aId and the new name; the selected type is not
                // part of the update.
                if (isEditer) {
                    creatNoteBookPresenter.updateNoteBook(listEntity.aId, inputvalue);
                } else {
                    creatNoteBookPresenter.addNoteBook(adapter.getCurrentIndex(), inputvalue);
                }
                break;
        }
    }

    //edittext 监听
    SimpleTextWater simpleTextWater = new SimpleTextWater() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            String value = s.toString();
            // Color and clickability follow the raw text length, so spaces alone make the button
            // active; the trim in onClick catches that case.
            txtRight.setTextColor(getResources().getColor(value.length() > 0 ? R.color.h10 : R.color.b366666));
            txtRight.setClickable(value.length() > 0);
        }
    };

    @Override
    public void addBookSuccess(ListEntity entity) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("bundle", entity));
        finish();
    }

    @Override
    public void updateBookSuccess(ListEntity entity) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("bundle", entity));
        finish();
    }

    @Override
    public void updateBookFailure(String entity) {
        Toaster.show(entity);
    }
}
