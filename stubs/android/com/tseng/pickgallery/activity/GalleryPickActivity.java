/*
 * Stand-in for the gallery picker's picking screen (com.tseng.pickgallery), which no registry
 * serves: a grid of the images in the device's Pictures folder and the app's own external
 * Pictures folder (with their sub-folders, newest first), drawn by the config's ImageLoader. The
 * config's path list starts selected; up to maxSize more may be picked. With multiSelect a tap
 * selects or unselects and 完成 confirms; without it a tap picks that image and confirms. The
 * callback gets onSuccess with the whole selection (path list first), onCancel on 取消 or back,
 * onError if the folders cannot be read, then onFinish; a confirmed selection becomes the
 * config's path list. Its layout is built in code. Declare it in the app's manifest.
 */
package com.tseng.pickgallery.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tseng.pickgallery.config.GalleryConfig;
import com.tseng.pickgallery.config.GalleryPick;
import com.tseng.pickgallery.inter.IHandlerCallBack;
import com.tseng.pickgallery.widget.GalleryImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GalleryPickActivity extends Activity {
    private static final int COLUMNS = 4;
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};

    private GalleryConfig mConfig;
    private IHandlerCallBack mCallBack;
    private final List<String> mImages = new ArrayList<>();
    private List<String> mSelected;
    private final Set<String> mPreselected = new LinkedHashSet<>();
    private ImageAdapter mAdapter;
    private TextView mDoneView;
    private TextView mEmptyView;
    private boolean mEnded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = GalleryPick.getInstance().getGalleryConfig();
        if (mConfig == null || mConfig.getIHandlerCallBack() == null) {
            finish();
            return;
        }
        mCallBack = mConfig.getIHandlerCallBack();
        mSelected = new ArrayList<>(mConfig.getPathList());
        mPreselected.addAll(mSelected);
        setContentView(buildLayout());
        loadImages();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private View buildLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        TextView cancel = barText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        bar.addView(cancel);
        TextView title = barText("图片");
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDoneView = barText("");
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        mDoneView.setVisibility(mConfig.isMultiSelect() ? View.VISIBLE : View.INVISIBLE);
        bar.addView(mDoneView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        FrameLayout body = new FrameLayout(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageTapped(mImages.get(position));
            }
        });
        body.addView(grid);
        mEmptyView = new TextView(this);
        mEmptyView.setText("没有图片");
        mEmptyView.setTextColor(Color.LTGRAY);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(View.GONE);
        body.addView(mEmptyView);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateDone();
        return root;
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int newPicks() {
        int count = 0;
        for (String path : mSelected) {
            if (!mPreselected.contains(path)) {
                count++;
            }
        }
        return count;
    }

    private void updateDone() {
        mDoneView.setText("完成(" + newPicks() + "/" + Math.max(0, mConfig.getMaxSize()) + ")");
    }

    /** lists the images of both Pictures folders off the main thread */
    private void loadImages() {
        final List<File> folders = new ArrayList<>();
        folders.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        folders.add(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> found = new ArrayList<>();
                boolean failed = false;
                try {
                    for (File folder : folders) {
                        collect(folder, found);
                    }
                } catch (SecurityException e) {
                    failed = true;
                }
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                final boolean error = failed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (error) {
                            end(false);
                            mCallBack.onError();
                            mCallBack.onFinish();
                            finish();
                            return;
                        }
                        Set<String> paths = new LinkedHashSet<>();
                        for (File file : found) {
                            paths.add(file.getAbsolutePath());
                        }
                        mImages.clear();
                        mImages.addAll(paths);
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private static void collect(File folder, List<File> found) {
        if (folder == null) {
            return;
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, found);
            } else if (isImage(file.getName())) {
                found.add(file);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private void onImageTapped(String path) {
        boolean selected = mSelected.contains(path);
        if (!mConfig.isMultiSelect()) {
            if (!selected) {
                if (newPicks() >= mConfig.getMaxSize()) {
                    return;
                }
                mSelected.add(path);
            }
            confirm();
            return;
        }
        if (selected) {
            mSelected.remove(path);
        } else if (newPicks() < mConfig.getMaxSize()) {
            mSelected.add(path);
        } else {
            return;
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    /** the callback is told once: the first of confirm, cancel or error wins */
    private boolean end(boolean confirmed) {
        if (mEnded) {
            return false;
        }
        mEnded = true;
        if (confirmed) {
            mConfig.getBuilder().pathList(mSelected);
        }
        return true;
    }

    private void confirm() {
        if (end(true)) {
            mCallBack.onSuccess(new ArrayList<>(mSelected));
            mCallBack.onFinish();
        }
        finish();
    }

    private void cancel() {
        if (end(false)) {
            mCallBack.onCancel();
            mCallBack.onFinish();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConfig != null && mConfig.getImageLoader() != null) {
            mConfig.getImageLoader().clearMemoryCache();
        }
        if (mCallBack != null && end(false)) {
            mCallBack.onCancel();
            mCallBack.onFinish();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(GalleryPickActivity.this);
                GalleryImageView image = new GalleryImageView(GalleryPickActivity.this);
                cell.addView(image, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView badge = new TextView(GalleryPickActivity.this);
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                badge.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dp(22), dp(22),
                        Gravity.TOP | Gravity.END);
                badgeParams.setMargins(dp(4), dp(4), dp(4), dp(4));
                cell.addView(badge, badgeParams);
            }
            String path = mImages.get(position);
            GalleryImageView image = (GalleryImageView) cell.getChildAt(0);
            TextView badge = (TextView) cell.getChildAt(1);
            int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS
                    : getResources().getDisplayMetrics().widthPixels / COLUMNS;
            mConfig.getImageLoader().displayImage(GalleryPickActivity.this, GalleryPickActivity.this,
                    path, image, size, size);
            int order = mSelected.indexOf(path);
            if (order >= 0) {
                badge.setText(String.valueOf(order + 1));
                badge.setBackgroundColor(Color.rgb(0x33, 0xC5, 0x8D));
                cell.setForeground(new ColorDrawable(0x55000000));
            } else {
                badge.setText("");
                badge.setBackgroundColor(0x66FFFFFF);
                cell.setForeground(null);
            }
            return cell;
        }
    }
}
