/*
 * Result screen that posts a RefreshWebView event while it builds its view. It offers an
 * invitation button that opens a share dialog with a fixed link, title, text and image. It blocks
 * the back key, so the screen is left through the compile menu action, which posts the refresh
 * event again and then finishes.
 */
package cn.galdalix.account.android.activity.mine.punch

import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View

import cn.galdalix.account.android.R

import com.component.activity.EventBusHelper
import com.component.activity.ToolbarBaseActivity
import com.component.model.evenbus.RefreshWebView
import com.component.widget.ShareDialogFragment
import com.umeng.socialize.media.UMImage

import kotlinx.android.synthetic.main.activity_wxpay_result.*

class WXPayResultActivity : ToolbarBaseActivity() {
    override fun initLayout() {
        super.initLayout()
        setContentView(R.layout.activity_wxpay_result)
    }

    override fun initView() {
        super.initView()
        setToolbarBg(R.color.white)
        setDefaultTitle("早起打卡赢现金")
        // Any subscriber to RefreshWebView receives this as soon as the view is initialized,
        // before the user acts.
        EventBusHelper.post(RefreshWebView())
    }

    override fun getActionBarActionId(): Int {
        return 0
    }

    override fun getActionBarIconId(): Int {
        return 0
    }

    override fun getActionBarContainerId(): Int {
        return 0
    }

    override fun getActionBarTitleId(): Int {
        return R.id.actionbar_title
    }
    override fun getActionBarId(): Int {
        return R.id.toolbar
    }
    override fun initListener() {
        super.initListener()
        btn_invitation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: android.view.View?) {
                wxshare("https://book.accounting.example/weixin/promotion/getup?appname=dpaccount")
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.compile, menu)
        return true
    }

    // Returns true for every item, including those that are not action_compile.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_compile -> {
                EventBusHelper.post(RefreshWebView())
                finish()
            }
        }
        return true
    }



    // Hands this activity, a fixed title and text, the given URL and the icon_share_daka drawable
    // to ShareDialogFragment.shareMsg.
    private fun wxshare(shareUrl: String) {
        val image = UMImage(this, R.drawable.icon_share_daka)
        ShareDialogFragment.shareMsg(this, "【小鹿账本福利】", "早起打卡，每日投入一元，早上5点到8点来打卡，养成好习惯，还能转到收益", shareUrl, image)
    }

    // Returning true for KEYCODE_BACK consumes the key, so back never closes this screen; all
    // other keys go to super.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
