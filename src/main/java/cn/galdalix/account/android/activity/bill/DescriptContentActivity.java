/*
 * Edits the remark of one bill item, capped at 40 characters. init takes the ListItemBO from the
 * "p_paramter" extra, finishing at once if it is absent, and pre-fills at most the first 40
 * characters of its remark. A text watcher keeps a remaining-count label up to date and removes
 * overflow. Save trims the text and sends the whole item to the server's updateItem endpoint. On
 * success it stores the server's copy locally, posts RefreshBillTem and returns the text as
 * "describe" with RESULT_OK; back simply finishes.
 */
package cn.galdalix.account.android.activity.bill;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdalix.account.android.R;

import com.telrera.logger.Logger;
import com.telrera.retrofit.exception.HttpException;
import com.telrera.toaster.Toaster;
import com.component.activity.BaseActivity;
import com.component.activity.EventBusHelper;
import com.component.constant.UrlConstans;
import com.component.dbdao.ListItemDB;
import com.component.model.db.ListItemBO;
import com.component.model.evenbus.RefreshBillTem;
import com.component.util.StringUtil;
import com.component.util.TopBar;

public class DescriptContentActivity extends BaseActivity implements TopBar.OnRightLayoutListener,TopBar.OnLeftLayoutListener{


    private TopBar topBar2;
    private EditText edtDes;
    private TextView txtSurplus;

    /**
     * The limit the watcher checks; the "/40" label and the truncation in init repeat 40 as
     * literals, so changing the limit means changing those too.
     */
    private final int num = 40;
    private String descriptValue;
    private ListItemBO listItemBO;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void init() {
        listItemBO = (ListItemBO) getIntent().getSerializableExtra("p_paramter");
        if (listItemBO == null) {
            finish();
            return;
        }
        // remark must be non-null here; a longer remark is cut to its first 40 characters so the
        // editor opens within the limit.
        if (listItemBO.remark.length() > 40) {
            descriptValue = listItemBO.remark.subSequence(0, 40).toString();

        }else {
            descriptValue = listItemBO.remark;
        }
    }

    @Override
    protected void initView() {
        topBar2 =  getView(R.id.topBar2);
        edtDes = getView(R.id.edt_des);
        txtSurplus = getView(R.id.txt_surplus);
    }

    @Override
    protected void initListener() {
        edtDes.addTextChangedListener(textWatcher);
        topBar2.setOnRightLayoutListener(this);
        topBar2.setonTopbarLeftLayoutListener(this);
    }

    @Override
    protected void initValue() {
        //设置middle 的标题
        topBar2.setTopbarTitle("备注");

        //设置右边文本按钮
        topBar2.setRightTextView(getResources().getString(R.string.save));

        if (!StringUtil.isEmpty(descriptValue)) {
            edtDes.setText(descriptValue);

            try {
                // Places the cursor after the pre-filled text; a failure is only logged.
                edtDes.setSelection(descriptValue.length());
            }catch (Exception e){
                Logger.e(e.getMessage());
            }
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //记录变化后的文本，供afterTextChanged判断长度
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
            int number = num - s.length();
               txtSurplus.setText("(" + number + "/40)");
            //获取光标当前位置，因为删除、粘贴时，光标的位置也能发生变化
             selectionStart = edtDes.getSelectionStart();
              selectionEnd = edtDes.getSelectionEnd();
            //大于最大的字数限制时，进行相关操作
             if (temp.length() > num) {
                //更新s，即是更新edittext内的内容
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart - 1;
                edtDes.setText(s);
                edtDes.setSelection(tempSelection);//恢复光标位置
             }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    };

    @Override
    public void onRightClick() {
        // The trimmed text is written into the item before the request, so the server receives it
        // as the remark.
        listItemBO.remark = edtDes.getText().toString().trim();
        updateBillItem();
    }

    private void updateBillItem() {
        showLoadingDialog(true);
        // Every field of the item is sent, not only the remark; amount is sent as a string and
        // accountId passes through Integer.valueOf.
        request().modifyItem(UrlConstans.BASE_URL + "app/account/updateItem" ,listItemBO.itemId,listItemBO.cType,listItemBO.cId,listItemBO.virtual,
                listItemBO.accountType,Integer.valueOf(listItemBO.accountId),listItemBO.img,listItemBO.aDate,String.valueOf(listItemBO.amount),
                listItemBO.remark,listItemBO.iconId,listItemBO.cSubId).enqueue(new BindCallback<ListItemBO>() {
            @Override
            public void succeed(@NonNull ListItemBO listItemBO) {
                // The parameter shadows the field, so the server's returned item is the one saved
                // locally and whose aId is posted.
                super.succeed(listItemBO);
                hideLoadingDialog();
                ListItemDB.getInstance().addBillEntiry(listItemBO);
                EventBusHelper.post(new RefreshBillTem(listItemBO.aId));
                Intent mIntent = new Intent();
                // The result carries the editor text trimmed again, which matches the remark that
                // was sent.
                mIntent.putExtra("describe",edtDes.getText().toString().trim());
                setResult(RESULT_OK, mIntent);
                finish();
            }

            @Override
            public void failed(@NonNull HttpException e) {
                // On failure the activity stays open with the text intact, so Save can be pressed
                // again.
                super.failed(e);
                Toaster.show(e.getMessage());
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onLeftClick() {
        finish();
    }
}
