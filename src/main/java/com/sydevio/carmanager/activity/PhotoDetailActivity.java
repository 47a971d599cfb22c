/*
 * Shows the photo items passed in the launching intent as a swipeable pager, lets the user delete
 * items when editing is allowed, and hands the edited list back to the caller. initData reads the
 * extras and builds one MatrixImageView per item, and initView then gives those views to the pager
 * adapter. Tapping an image, the back icon or the system back button all go through back(), which
 * returns the list and the original type as the activity result. The title shows a 1-based
 * "current/total" counter.
 */
package com.sydevio.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.ViewPagerAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.entity.PhotoItem;
import com.sydevio.carmanager.utils.BitmapUtils;
import com.sydevio.carmanager.view.MatrixImageView;

import java.util.ArrayList;

public class PhotoDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImageView;
    private TextView titleTextView;
    private TextView deleteTextView;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;

    /**
     * Parallel to imageList: index i here is the page shown by imageList at index i, so both are
     * always changed at the same index.
     */
    private ArrayList<PhotoItem> list;
    private ArrayList<MatrixImageView> imageList;
    /**
     * Not used on this screen, only passed back unchanged in the result.
     */
    private int type;
    private int position;
    private boolean editable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        initData();
        initView();
    }

    private void initData() {
        list = (ArrayList<PhotoItem>)getIntent().getSerializableExtra("list");
        type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 0);
        // When the extra is missing, deleting is allowed.
        editable = getIntent().getBooleanExtra("editable", true);
        // Drop the trailing "add" placeholder; it is restored in back()
        if (list.get(list.size() - 1).isAdd()) {
            list.remove(list.size() - 1);
        }
        imageList = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            MatrixImageView imageView = new MatrixImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            // A local path wins over a URL; an item with neither gets a view with no image loaded.
            if (list.get(i).getPath() != null && list.get(i).getPath().length() != 0) {
                BitmapUtils.loadImageByPath(imageView, list.get(i).getPath());
            } else if (list.get(i).getUrl() != null && list.get(i).getUrl().length() != 0) {
                BitmapUtils.loadImageByUrl(imageView, list.get(i).getUrl());
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
            imageList.add(imageView);
        }
    }

    private void initView() {
        backImageView = findViewById(R.id.back_imageview);
        titleTextView = findViewById(R.id.title_textview);
        deleteTextView = findViewById(R.id.delete_textview);
        viewPager = findViewById(R.id.viewpager);
        // Without editing rights the delete control is hidden, so onClick never sees a delete.
        deleteTextView.setVisibility(editable ? View.VISIBLE : View.GONE);

        adapter = new ViewPagerAdapter(imageList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                titleTextView.setText(String.valueOf(position + 1) + "/"
                        + String.valueOf(list.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The title is also set directly because onPageSelected may not fire for the starting
        // page, for example position 0; starting at position 2 of 5 items shows "3/5".
        viewPager.setCurrentItem(position);
        titleTextView.setText(String.valueOf(position + 1) + "/"
                + String.valueOf(list.size()));

        backImageView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
    }

    private void back() {
        // The placeholder is re-added only while there are fewer than 18 real items, so a list of
        // 18 comes back without it.
        if (list.size() < 18) {
            list.add(new PhotoItem(true));
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        data.putExtras(bundle);
        data.putExtra("type", type);
        // The result code is RESULT_CANCELED even after deletions, so the caller must read the
        // list from the data extras whatever the code.
        this.setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                back();
                break;
            case R.id.delete_textview:
                // Both lists drop the same current index before the adapter is notified, which
                // keeps each page matched to its item; an empty list shows "0/0" and hides delete.
                list.remove(viewPager.getCurrentItem());
                imageList.remove(viewPager.getCurrentItem());
                adapter.notifyDataSetChanged();
                titleTextView.setText(list.size() > 0 ? ((viewPager.getCurrentItem() + 1) + "/" +
                        String.valueOf(list.size())) : "0/0");
                if (list.size() == 0) {
                    deleteTextView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back also returns the edited list instead of just closing.
        back();
    }
}
