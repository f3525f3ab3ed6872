/*
 * A full-screen image viewer that pages through a list of image paths or URLs taken from the
 * launching intent, starting at a given index. init copies the intent's list into mImgUrls, and
 * initView must run after it because it builds the adapter from that array; each page loads with
 * imageOptions, which initValue fills in. The page counter text and the dot indicator follow page
 * selection. When a swipe settles, the page just left is reset to a centred fit, and double tap
 * toggles zoom on a loaded image. The delete button returns the list minus the selected entry,
 * while a single tap or the top bar closes with RESULT_CANCELED.
 */
package cn.galdalix.account.android.activity.notebook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.widget.animatorimageview.AnimationImageView;
import cn.galdalix.account.android.widget.animatorimageview.OnZoomImageClickCallBack;
import cn.junhua.android.view.IndicatorView;

import com.telrera.logger.Logger;
import com.component.activity.BaseActivity;
import com.component.util.TopBar;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZoomActivity extends BaseActivity implements TopBar.OnLeftLayoutListener,View.OnClickListener{
    //图片浏览界面
    private String[] mImgUrls = new String[]{};
    /**
     * Start page read from the "ima_index" extra, default 0; also used as the first selected
     * indicator dot.
     */
    private int mImgIndex ;
    private ViewPager pager;
    /**
     * Page position set in onPageSelected and copied into previousPagerPosition when a swipe
     * starts settling.
     */
    private int pagerPosition;
    private int previousPagerPosition;
    /**
     * Set when a new page is selected and cleared once the page left behind has been reset, so
     * idle events with no page change skip the reset.
     */
    private boolean pagerStateChanged;
    private ImagePagerAdapter pagerAdapter ;
    private View imageLayout;
    public static final int ZOOM_BACK_CODE = 1002;

    /**
     * 图片加载配置
     */
    private DisplayImageOptions imageOptions;

    private TopBar topBar;
    private TextView mImageIndex_tv;
    private IndicatorView indicatorView;
    private LinearLayout lineHolder;
    private ImageView imgDel;
    /**
     * The intent's list, kept so the delete button can remove one entry and send the rest back as
     * the result.
     */
    ArrayList<String> tempList = new ArrayList<String>();


    @Override
    protected void onCreateBefore(@NonNull Bundle savedInstanceState) {
        super.onCreateBefore(savedInstanceState);
        // requestWindowFeature only takes effect before content is set, which is why this runs in
        // the pre-create hook rather than in initLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void init() {
        //逻辑处理
        mImgIndex = getIntent().getIntExtra("ima_index",0);

        // If the extra is missing or empty, mImgUrls stays a zero-length array, so the adapter
        // reports no pages and the indicator is hidden.
        tempList = getIntent().getStringArrayListExtra("ima_urls");
        if (null != tempList && !tempList.isEmpty()) {
            mImgUrls = new String[tempList.size()] ;
            int count = tempList.size();
            for(int index = 0;index < count;index++){
                mImgUrls[index] = tempList.get(index);
            }
        }else{
            Logger.e("no img exception !!!");
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_zoom_view);
    }

    @Override
    public void initView() {
        //控件初始化
        mImageIndex_tv = (TextView) findViewById(R.id.image_index_tv);
        topBar = (TopBar) findViewById(R.id.zoom_view_topBar);
        pager = (ViewPager) findViewById(R.id.trend_photo_pages);
        indicatorView = (IndicatorView) findViewById(R.id.indicator_view);
        imgDel = (ImageView) findViewById(R.id.img_del);
        lineHolder = (LinearLayout) findViewById(R.id.phot_show_point);
        // Built from mImgUrls, so init must already have copied the intent list into it.
        pagerAdapter = new ImagePagerAdapter(mImgUrls);
        pager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one, so their image views stay alive
        // for the matrix reset when a swipe settles.
        pager.setOffscreenPageLimit(3);
        pager.setCurrentItem(mImgIndex);
        // Read back from the pager rather than copied from mImgIndex, so pagerPosition holds
        // whatever page the pager actually shows.
        pagerPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(new OnPageChangeListenerImpl());
    }

    @Override
    public void initListener() {
        //监听器初始化
        imgDel.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        //UI逻辑处理
        topBar.setTopbarTitle("预览");
        initImageLoader(this);

        initIndicatorView(mImgUrls.length);
    }

    @Override
    public void onLeftClick() {
        // Closes without calling setResult, so the caller receives the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_del:
                if(null != tempList && indicatorView != null){
                    // The indicator's selection is updated in onPageSelected, so it names the page
                    // on screen; removing by that index drops that image from the list.
                    int _select = indicatorView.getSelect();
                    tempList.remove(_select);
                    Intent intent = new Intent();
                    // The shortened list goes back under "p_paramter" with RESULT_OK; deleting the
                    // only image returns an empty list.
                    intent.putStringArrayListExtra("p_paramter", tempList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }


    private void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(this,
                "/sdcard/com.nuoyuan.app/imgCache/");
        // Loads run at a lowered thread priority, in last-in-first-out order so the most recently
        // requested page loads first, with disk files named by MD5 of the URI and one size per
        // image in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                // 50Mb
                .diskCache(new UnlimitedDiskCache(cacheDir)).writeDebugLogs()
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Caches in memory and on disk, honours EXIF orientation and subsamples decoded bitmaps by
        // a whole-number factor.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
        // ImageLoader is a process-wide singleton; the library ignores init on an instance that is
        // already set up, so the first configuration stays in force.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    private void initIndicatorView(int count) {
        // Both branches build a fresh indicator; with no images the holder is hidden, otherwise,
        // for example, 4 images and mImgIndex 2 give four dots with the third selected.
        if (count < 1) {
            initIndicator();
            indicatorView.setCount(0);
            lineHolder.addView(indicatorView);
            lineHolder.setVisibility(View.GONE);
        } else {
            initIndicator();
            indicatorView.setCount(count);
            lineHolder.addView(indicatorView);
            lineHolder.setVisibility(View.VISIBLE);
            indicatorView.setSelect(mImgIndex);
        }
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        // Clears the holder and replaces the indicator found in initView with a new one, so each
        // call leaves exactly one indicator in the holder.
        lineHolder.removeAllViews();
        indicatorView = new IndicatorView(this);
        indicatorView.setColor(getResources().getColor(R.color.text_aeaeae));
        // Dot radius of 3dp converted to pixels.
        indicatorView.setRadius(dp2px(3.0f));
        indicatorView
                .setUnitDrawable(getResources().getDrawable(R.drawable.trans));
    }

    class OnPageChangeListenerImpl implements  ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int state) {
            // Here state is the selected page index. Since getCount equals mImgUrls.length, the
            // modulo leaves it unchanged; page 2 of 5 shows "3/5".
            pagerPosition = state % mImgUrls.length;
            pagerStateChanged = true;
            mImageIndex_tv.setText(pagerPosition + 1 + "/" + mImgUrls.length);
            indicatorView.setSelect(state);
        }

        /**
         * 在这里重置图片大小和状态为初始化
         * @param state
         */
        @Override
        public void onPageScrollStateChanged(int state) {

                switch (state) {
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Captures the position current when the swipe begins settling; the IDLE
                        // branch then resets the page stored here.
                        previousPagerPosition = pagerPosition;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (pagerStateChanged) {
                            // Looks up the view last instantiated for that position; if none
                            // exists the reset is skipped and pagerStateChanged stays set, so the
                            // next idle event tries again.
                            AnimationImageView zoomImageView = (AnimationImageView) pagerAdapter.getImageView(previousPagerPosition);

                            if (zoomImageView == null) {
                                break;
                            }

                            // Starts from a copy of the current matrix, so only the scale and
                            // translation entries are replaced below and the other entries keep
                            // their values.
                            Matrix matrix = new Matrix();
                            matrix.set(zoomImageView.getImageMatrix());
                            float[] values = new float[9];
                            matrix.getValues(values);

                            /**
                             * 恢复成初始化的状态，居中没有旋转，并且完整显示在控件内
                             */
                            float viewWidth = zoomImageView.getWidth();
                            float viewHeight = zoomImageView.getHeight();

                            // If the view has no drawable yet, the exception breaks out before
                            // pagerStateChanged is cleared, leaving the reset pending.
                            try {
                                float drawableWidth = zoomImageView.getDrawable().getBounds().width();
                                float drawabhleHeight = zoomImageView.getDrawable().getBounds().height();

                                float scaleX = viewWidth / drawableWidth;
                                float scaleY = viewHeight / drawabhleHeight;
                                // Picks the smaller ratio so the whole image fits. Example: a
                                // 1080x1920 view with a 540x540 drawable gives scaleX 2 and scaleY
                                // about 3.56, so scale is 2.
                                float scale = scaleX < scaleY ? scaleX : scaleY;

                                float left = 0;
                                float top = 0;
                                //初始化后，移动到中央显示
                                if (scaleX < scaleY) {
                                    top = (viewHeight - (drawabhleHeight * scaleX)) * 0.5f;
                                } else {

                                    left = (viewWidth - (drawableWidth * scaleY)) * 0.5f;
                                }

                                // Matrix value slots 0 and 4 are the x and y scale, and slots 2
                                // and 5 are the x and y translation.
                                values[0] = scale; //x方向缩放
                                values[4] = scale; //y方向缩放
                                values[2] = left; //x 坐标移动
                                values[5] = top;

                            } catch (Exception ex) {
                                break;
                            }

                            matrix.setValues(values);
                            //不给动画过度
                            zoomImageView.setImageMatrix(matrix);

                            pagerStateChanged = false;
                        }
                        break;
                }
            }

    }


    /**
     * @描述: 图片类
     */
    @SuppressWarnings("all")
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Maps each page position to the image view created for it, so the page listener can reach
         * the view of a page that has been left.
         */
        private Map<Integer, AnimationImageView> imageViewMap = new HashMap<Integer, AnimationImageView>();
        private String[] images;
        private LayoutInflater inflater;

        /**
         * 构造方法
         * @param images
         */
        ImagePagerAdapter(String[] images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Both branches return the array length; an empty array gives zero pages.
            if (images.length == 0) {
                return 0;
            } else {
                return images.length;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Stored in the activity field, which ends up holding the layout of whichever page was
            // instantiated last.
            imageLayout = inflater.inflate(R.layout.photo_pager_view, view,
                    false);

            AnimationImageView imageView = (AnimationImageView) imageLayout
                    .findViewById(R.id.image_view_photo);
            final ProgressBar spinner = (ProgressBar) imageLayout
                    .findViewById(R.id.loading);

            if (images.length > 0) {
                if (images[position].contains("http")) {
                    ImageLoader.getInstance().displayImage(images[position], imageView, imageOptions,
                                    new ImageLoadingListener(spinner, imageView, position),
                                    new SimpleImageLoadingProgressListener(spinner)
                            );
                } else {
                    ImageLoader.getInstance().displayImage("file://" + images[position], imageView, imageOptions,
                                    new ImageLoadingListener(spinner, imageView, position),
                                    new SimpleImageLoadingProgressListener(spinner)
                            );
                }

            }
            // The layout is itself the returned key, which is why isViewFromObject compares the
            // view with the object directly.
            view.addView(imageLayout, 0);
            imageViewMap.put(position, imageView);
            return imageLayout;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        public ImageView getImageView(int position) {
            return imageViewMap.get(position);
        }

        /**
         * Given to each load for progress callbacks; each update leaves the UI unchanged.
         */
        public class SimpleImageLoadingProgressListener implements
                ImageLoadingProgressListener {
            private boolean firstDo = true;
            private ProgressBar spinner;

            SimpleImageLoadingProgressListener(ProgressBar pb) {
                spinner = pb;
            }

            @Override
            public void onProgressUpdate(String imageUri, View view, int current,
                                         int total) {

            }

        }

        /**
         * Per-page load callbacks that hide the spinner and install tap handling on the page's
         * image view.
         */
        public class ImageLoadingListener extends SimpleImageLoadingListener {
            private ProgressBar spinner;
            private AnimationImageView imageView;
            private int position;

            ImageLoadingListener(ProgressBar mspinner, ImageView mimageView, int pos) {
                spinner = mspinner;
                imageView = (AnimationImageView) mimageView;
                position = pos;
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The spinner is hidden as soon as loading starts, not when it ends.
                spinner.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A page that failed to load only reacts to a single tap, which closes the viewer;
                // double tap and long press do nothing.
                imageView.setClickCallBack(new OnZoomImageClickCallBack() {
                    @Override
                    public void OnSingleTapConfirmed(PointF pointF) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void OnDoubleClickResponse(PointF pointF) {
                    }

                    @Override
                    public void OnLongClickResponse(PointF pointF) {

                    }
                });
                spinner.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                spinner.setVisibility(View.GONE);

                // Zoom handling is installed only after the bitmap is in place, because the
                // double-tap math reads the drawable's bounds.
                imageView.setClickCallBack(new OnZoomImageClickCallBack() {

                    @Override
                    public void OnDoubleClickResponse(PointF pointF) {
                        float viewWidth = imageView.getWidth();
                        float viewHeight = imageView.getHeight();
                        float drawableWidth = imageView.getDrawable().getBounds().width();
                        float drawableHeight = imageView.getDrawable().getBounds().height();

                        Matrix matrix = new Matrix();
                        matrix.set(imageView.getImageMatrix());
                        float[] values = new float[9];
                        matrix.getValues(values);

                        float scaleX = viewWidth / drawableWidth;
                        float scaleY = viewHeight / drawableHeight;
                        // The fit scale, worked out the same way as the reset in the page
                        // listener.
                        float scale = scaleX < scaleY ? scaleX : scaleY;

                        // The 0.001 tolerance absorbs float error, so a view at exactly the fit
                        // scale counts as not zoomed. With fit scale 2, a first double tap takes
                        // it to 3.2 and a second one returns it to 2.
                        if (values[0] > scale + 0.001f) {
                            //已放大时恢复成居中的初始状态
                            float left = 0;
                            float top = 0;
                            if (scaleX < scaleY) {
                                top = (viewHeight - (drawableHeight * scaleX)) * 0.5f;
                            } else {
                                left = (viewWidth - (drawableWidth * scaleY)) * 0.5f;
                            }
                            values[0] = scale;
                            values[4] = scale;
                            values[2] = left;
                            values[5] = top;
                            matrix.setValues(values);
                        } else {
                            //以点击位置为中心放大
                            matrix.postScale(1.6f, 1.6f, pointF.x, pointF.y);
                        }
                        // Hands the current matrix, the target matrix and 200 to EnableAnimation
                        // instead of setting the matrix directly, unlike the swipe reset.
                        imageView.EnableAnimation(imageView.getImageMatrix(), matrix, 200);
                    }

                    @Override
                    public void OnSingleTapConfirmed(PointF pointF) {
                        // Both branches do the same thing: close the viewer with RESULT_CANCELED.
                        if (pager != null) {
                            setResult(RESULT_CANCELED);
                            finish();
                        } else {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }

                    @Override
                    public void OnLongClickResponse(PointF pointF) {

                    }

                });
            }

        }
    }

}
