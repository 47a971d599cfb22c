/*
 * Shows a list of image URLs from the launching Intent as swipeable, zoomable pages, with a row of
 * dot indicators, and can optionally delete images. Two lists are kept. imageUrlsResult keeps the
 * caller's slots and is sent back as the result. imageUrlsReal holds only the displayable URLs and
 * drives the adapter and the dots. A deletion writes the placeholder URL into imageUrlsResult
 * instead of removing the entry, so the caller's indexes stay aligned. onCreate must run initData
 * first because the title and pager setup read the fields it fills.
 */
package com.sydevio.carmanager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.utils.MyLogUtil;
import com.sydevio.carmanager.view.ZoomImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * @notes 查看详细图片
 */
public class ViewImageActivity extends BaseActivity {

    /**
     * Log tag, used by onPause.
     */
    String TAG = ViewImageActivity.class.getSimpleName();

    @BindView(R.id.leftIv)
    ImageView leftIv;
    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.rightTv)
    TextView rightTv;
    @BindView(R.id.rightImg)
    ImageView rightImg;
    @BindView(R.id.headerLayout)
    RelativeLayout headerLayout;
    @BindView(R.id.viewPager1)
    ViewPager viewPager1;
    @BindView(R.id.tipsBox)
    LinearLayout tipsBox;
    @BindView(R.id.loading_image_progressbar)
    ProgressBar loadingImageProgressbar;
    /**
     * Binding returned by ButterKnife.bind; it is released once, at the end of onDestroy.
     */
    private Unbinder mBind;

    private int initPosition; //指定展示的是第几张图
    /**
     * One dot view per entry of imageUrlsReal, in the same order as the children of tipsBox; a
     * deletion must remove the same index from both and from imageUrlsReal.
     */
    private ArrayList<ImageView> tips = new ArrayList<>();
    /**
     * Index of the dot currently drawn as highlighted; onPageSelected un-highlights it before
     * moving to the new page.
     */
    private int currentPage = 0;
    private ArrayList<String> imageUrlsResult = new ArrayList<>();//点击后处理后的imageUrls
    private ArrayList<String> imageUrlsReal = new ArrayList<>();//实际的imageUrls

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish() inside initData does not return from onCreate, so with no valid images the
        // title and pager are still set up, giving zero pages and zero dots.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        mBind = ButterKnife.bind(this);
        loadingImageProgressbar.setVisibility(View.VISIBLE);
        initData();
        inieTitle();
        initViewPage();
    }

    private void initData() {
        // Replaces the field's initial list; the loop below assumes the "imageUrls" extra is
        // present.
        imageUrlsResult = getIntent().getStringArrayListExtra("imageUrls");
        //过滤掉无效图片
        for (int i = 0; i < imageUrlsResult.size(); i++) {
            // Only non-empty entries that differ from the placeholder URL and from an editor's
            // bare ".../img" prefix are shown. For example, 5 incoming URLs with 2 placeholders
            // give 3 pages.
            if (!TextUtils.isEmpty(imageUrlsResult.get(i))
                    && !imageUrlsResult.get(i).equals("http://img.example:1742/imgnull")
                    && !imageUrlsResult.get(i).endsWith("/img"))
                imageUrlsReal.add(imageUrlsResult.get(i));
        }
        // "position" is applied to the pager, so it indexes the filtered list, not the incoming
        // one.
        initPosition = getIntent().getIntExtra("position", 0);
        editAble = getIntent().getBooleanExtra("editAble", false);
        if (imageUrlsReal.size() <= 0) {
            Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Sets up the black header and title; the back arrow writes the result before going back.
     */
    private void inieTitle() {
        headerLayout.setBackgroundColor(getResources().getColor(R.color.black));
        titleTv.setText(getString(R.string.look_image));
        // editAble must already be read from the Intent, which is why initData runs first.
        if (editAble) initRightImg();
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(imageUrlsResult);
                onBackPressed();
            }
        });
    }

    private void initRightImg() {
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.drawable.selector_title_right_btn_delete);
        rightImg.setClickable(true);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewImageActivity.this);
                builder.setTitle(getString(R.string.delete_image));
                builder.setMessage(getString(R.string.comfirm_delete));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    // Maps the current page back to its slot in imageUrlsResult via indexOf, which
                    // finds the first equal URL, and overwrites that slot with the placeholder.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //设置为无效图片占位
                        imageUrlsResult.set(imageUrlsResult.indexOf(imageUrlsReal.get(viewPager1.getCurrentItem())), "http://img.example:1742/imgnull");
                        // Deleting the only remaining image ends the screen immediately, with the
                        // updated result.
                        if (imageUrlsReal.size() == 1) {
                            returnData(imageUrlsResult);
                            finish();
                            return;//防止有效图片删完，还能继续往下执行
                        }
                        // The same index is removed from the URLs, the dot views and the tips list
                        // so they stay in step.
                        imageUrlsReal.remove(viewPager1.getCurrentItem());
                        tipsBox.removeViewAt(viewPager1.getCurrentItem());
                        tips.remove(viewPager1.getCurrentItem());
                        // If the last page was deleted, currentPage is moved back by one. Example:
                        // 3 pages, delete index 2; tips shrinks to 2, currentItem 2 equals 2, so
                        // currentPage goes from 2 to 1.
                        if (viewPager1.getCurrentItem() == tips.size()) {
                            currentPage--;
                        }
                        // With getItemPosition returning POSITION_NONE, every page is rebuilt from
                        // the shortened list.
                        adapter.notifyDataSetChanged();
                        //当前位置
                        tips.get(viewPager1.getCurrentItem()).setBackgroundResource(R.drawable.shape_current_image_tip);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });

    }

    /**
     * Builds one dot per URL and attaches the adapter and page listener; clearing tips first keeps
     * the dots matched to the URLs.
     */
    private void initViewPage() {
        tips.clear();
        //装载小圆点
        for (int i = 0; i < imageUrlsReal.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Each dot is a square, six_height on both sides.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.six_height),
                    getResources().getDimensionPixelSize(R.dimen.six_height)));
            tips.add(i, imageView);
            // The first dot starts highlighted to match currentPage = 0. If initPosition differs,
            // the setCurrentItem call below fires onPageSelected, which moves the highlight.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.shape_current_image_tip);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_no_current_image_tip);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.nine_width);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.nine_width);
            tipsBox.addView(imageView, layoutParams);
        }
        viewPager1.setAdapter(adapter);
        viewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Skips the swap entirely when currentPage no longer indexes a dot.
                if (currentPage < tips.size()) {//防止删除之后的设置错误
                    tips.get(currentPage).setBackgroundResource(R.drawable.shape_no_current_image_tip);
                    currentPage = i;
                    tips.get(currentPage).setBackgroundResource(R.drawable.shape_current_image_tip);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // false jumps straight to the page with no scroll animation.
        viewPager1.setCurrentItem(initPosition, false);
    }

    /**
     * Reuses the launching Intent as the result carrier; each call overwrites the earlier result,
     * so the latest list wins.
     */
    private void returnData(ArrayList<String> imageUrlsResult) {
        Intent intent = getIntent();
        intent.putStringArrayListExtra("imageUrlsResult", imageUrlsResult);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * The result is stored before the default back handling finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                returnData(imageUrlsResult);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    //adapter
    PagerAdapter adapter = new PagerAdapter() {

        // Page count follows imageUrlsReal, so deletions shrink the pager.
        @Override
        public int getCount() {
            return imageUrlsReal.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ZoomImageView that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new ZoomImageView. Picasso loads it without reading or writing its
            // memory cache, in RGB_565 (2 bytes per pixel instead of ARGB_8888's 4). The single
            // progress bar is hidden by whichever load finishes first.
            ZoomImageView item = new ZoomImageView(ViewImageActivity.this);
            item.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            Log.d("aa", "aaaa：url = " + imageUrlsReal.get(position));
            Picasso.with(ViewImageActivity.this).load(imageUrlsReal.get(position)).
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                    config(Bitmap.Config.RGB_565).into(item, new Callback() {
                @Override
                public void onSuccess() {
                    // onDestroy nulls this field, and a load may complete afterwards.
                    if (loadingImageProgressbar != null)
                        loadingImageProgressbar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    if (loadingImageProgressbar != null)
                        loadingImageProgressbar.setVisibility(View.GONE);
                    Toast.makeText(ViewImageActivity.this, getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                }
            });
            container.addView(item);
            return item;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is the match.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be recreated on notifyDataSetChanged, so a deleted page is not
            // kept.
            return PagerAdapter.POSITION_NONE;
        }
    };
    /**
     * Set from the "editAble" extra in initData and read in inieTitle.
     */
    private boolean editAble = false;//是否可删除图片（显示右上角垃圾桶），默认为不可删除

    @Override
    protected void onPause() {
        MyLogUtil.d(TAG, "onPause");
        // Also stores the result when the screen is left by any path other than the back key or
        // back arrow.
        returnData(imageUrlsResult);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears views and lists after the superclass call; the adapter's load callbacks check the
        // progress bar for null for this reason.
        super.onDestroy();
        if (viewPager1 != null) {
            viewPager1.removeAllViews();
            viewPager1 = null;
        }
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            headerLayout = null;
        }
        if (tipsBox != null) {
            tipsBox.removeAllViews();
            tipsBox = null;
        }
        if (tips != null) {
            tips.clear();
            tips = null;
        }
        if (imageUrlsResult != null) {
            imageUrlsResult.clear();
            imageUrlsResult = null;
        }
        if (imageUrlsReal != null) {
            imageUrlsReal.clear();
            imageUrlsReal = null;
        }
        adapter = null;
        leftIv = null;
        titleTv = null;
        rightTv = null;
        rightImg = null;
        loadingImageProgressbar = null;
        // Unbinding again nulls the bound fields; it throws if called a second time.
        mBind.unbind();
    }
}
