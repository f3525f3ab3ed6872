/*
 * A FrameLayout subtype with only a Context constructor, so it is built in code rather than
 * inflated from layout XML.
 */
package cn.galdalix.account.android.widget.bottombar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

public class BadgeContainer extends FrameLayout {

    public BadgeContainer(@NonNull Context context) {
        super(context);
    }

}
