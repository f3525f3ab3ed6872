/*
 * Adapts Glide to the gallery picker's ImageLoader. It loads the given path into the view,
 * center-cropped, and shows a placeholder until the image arrives.
 */
package cn.galdalix.account.android.utils;

import android.app.Activity;
import android.content.Context;

import cn.galdalix.account.android.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tseng.pickgallery.inter.ImageLoader;
import com.tseng.pickgallery.widget.GalleryImageView;

public class GlideImageLoader implements ImageLoader {

    private static final String TAG = "GlideImageLoader";

    @Override
    public void displayImage(Activity activity, Context context, String path, GalleryImageView imageView,
                             int width, int height) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context)  //配置上下文
                .load(path)
                .apply(new RequestOptions().placeholder(R.mipmap.gallery_pick_photo).centerCrop())
                .into(imageView);
    }
    @Override
    public void clearMemoryCache() {
    }

}
