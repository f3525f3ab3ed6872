/*
 * Builds and shows a full-width dialog anchored to the bottom of the screen, listing withdrawal
 * accounts in a vertical RecyclerView. Each row is bound from a ListEntity. Id -1 is an
 * add-account row with no radio button, id -2 gets the WeChat icon, and any other id gets the
 * Alipay icon. A row's radio is checked when its id equals currentId. Tapping a row checks it and
 * passes the entity and the dialog to the callback, because nothing here dismisses the dialog
 * itself.
 */
package cn.galdalix.account.android.rebet.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import cn.galdalix.account.android.rebet.R
import cn.galdalix.account.android.rebet.inteface.CallbackAlipay
import cn.galdalix.account.android.rebet.model.AliPayAccountBo.ListEntity

import com.telrera.recyclerview.adapter.SimpleAdapter
import com.telrera.recyclerview.delegate.ViewHolder
import com.bumptech.glide.Glide
import com.component.util.StringUtil

object RebateDialogUtils {
    /**
     * 提现账户选择提示框
     */
    fun showAlipayAccountListDialog(dataList: List<ListEntity>?, mContext: Context,
                                    callbackNoteID: CallbackAlipay?, currentId: Int, onDismissListener: DialogInterface.OnDismissListener?) {
        // The context must be an Activity, or this cast throws. The view is inflated with no
        // parent, so its size comes from the layout params given to setContentView.
        val view = (mContext as Activity).getLayoutInflater().inflate(R.layout.rebate_dialog_notebook, null)
        val dialog = Dialog(mContext, R.style.BkCardListDialog)
        dialog.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val mrv_bankcard_list: RecyclerView = view.findViewById(R.id.rv_bankcard_list)
        val txtTitle: TextView = view.findViewById(R.id.txt_title)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mrv_bankcard_list.layoutManager = layoutManager
        // For a null or empty list no adapter is set, but the dialog is still shown, with the
        // layout's default title.
        if (dataList != null && dataList.isNotEmpty()) {
            // The title changes only when the first entry's name is exactly this text. Any other
            // list keeps the title from the layout.
            if (dataList[0].name.equals("微信账户"))
                txtTitle.text = "选择提现到的账户类型"
            mrv_bankcard_list.adapter = object : SimpleAdapter<ListEntity>(R.layout.item_list, dataList) {
                override fun convert(viewHolder: ViewHolder, listEntity: ListEntity, i: Int) {
                    val img = viewHolder.getView<ImageView>(R.id.img_bg)
                    val rd_button = viewHolder.getView<RadioButton>(R.id.rd_select)
                    val txt_account_tip = viewHolder.getView<TextView>(R.id.txt_title)
                    val txt_account_name = viewHolder.getView<TextView>(R.id.txt_value)
                    // The add-account entry shows only its name and the add icon. It has no
                    // account text and no radio.
                    if (listEntity.id == -1) {
                        txt_account_tip.text = listEntity.name
                        txt_account_name.visibility = View.GONE
                        rd_button.visibility = View.GONE
                        Glide.with(mContext as Activity).load(R.drawable.add_account).into(img)
                    } else {
                        // This is set on every bind because rows are recycled. For example, with
                        // currentId 5, the row with id 5 is checked and all other account rows are
                        // unchecked.
                        rd_button.isChecked = listEntity.id == currentId
                        txt_account_name.visibility = View.VISIBLE
                        rd_button.visibility = View.VISIBLE
                        if (listEntity.id == -2)
                            Glide.with(mContext as Activity).load(R.drawable.wx_account).into(img)
                        else {
                            Glide.with(mContext as Activity).load(R.drawable.icon_alipay).into(img)
                        }
                        txt_account_tip.text = listEntity.name
                        // The name line is hidden when the name is empty. The account text is
                        // always shown for real accounts.
                        txt_account_tip.visibility = if (StringUtil.isEmpty(listEntity.name)) View.GONE else View.VISIBLE
                        txt_account_name.text = listEntity.account
                    }
                    // The whole row is clickable, not just the radio. The callback gets the dialog
                    // so it can close it once an account is chosen.
                    viewHolder.getView<View>(R.id.line_parent_notebook).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            rd_button.isChecked = true
                            if (null != callbackNoteID) {
                                callbackNoteID.callBack(listEntity, dialog)
                            }
                        }
                    })
                }
            }
        }
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener)
        }

        val window = dialog.getWindow()
        // This throws if the dialog has no window.
        window!!.setGravity(Gravity.BOTTOM) //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.SlipDialogAnimation) //添加动画
        val p: WindowManager.LayoutParams = window.getAttributes()
        p.width = WindowManager.LayoutParams.MATCH_PARENT
        p.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Feeds the changed params back to the dialog so it spans the full width and wraps its
        // content height.
        dialog.onWindowAttributesChanged(p)
        // Touching outside cancels the dialog. Cancelling dismisses it, so any dismiss listener
        // attached above also runs.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

}
