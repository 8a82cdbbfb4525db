package com.app.jingren.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.SpaceItemDecoration;
import com.app.base.baseframe.widget.WrapContentHeightViewPager;
import com.app.base.data.ActivityDiscount;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one discount activity as a pager of product grids. Each page holds nine products in three
 * columns, with one dot per page, and the pager advances to the next page every TIME milliseconds.
 */
public class ItemActionViewpageAdapter extends BaseRecyclerViewAdapter<ActivityDiscount> {

    List<RecyclerView> manjianRecycleViewList = new ArrayList<>();
    RecycleViewPagerAdapter recycleViewPagerAdapter;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private static final int TIME = 6000;
    private Handler mHandler = new Handler();
    ImageView[] ivPoints;
    private int itemPosition;
    /**
     * Page count of the last bound row. Every advance takes the page modulo this value, so it is
     * always set to at least 1.
     */
    private int mPageCount = 1;
    /**
     * Page index recorded when a drag starts; -1 means no drag is in progress.
     */
    private int item = -1;

    public ItemActionViewpageAdapter(Context mContext, List<ActivityDiscount> mList) {
        super(mContext, mList);
    }


    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_actionviewpage;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, ActivityDiscount discount, int position) {
        final TextView activitysubject = helper.getView(R.id.tejiaViewpageTitledes);
        final WrapContentHeightViewPager viewpager = helper.getView(R.id.actionViewPager);
        LinearLayout pagerPoints = helper.getView(R.id.pagerPoints);
        pagerPoints.setVisibility(View.GONE);

        activitysubject.setText(discount.getActivitycontent());

        recycleViewPagerAdapter = new RecycleViewPagerAdapter(manjianRecycleViewList, mContext);
        viewpager.setAdapter(recycleViewPagerAdapter);

        final WrapContentHeightViewPager finalViewpager = viewpager;
        // Each page selection schedules the next advance TIME ms later, so manual and automatic
        // page changes both keep the cycle running.
        finalViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setImageBackground(position);

                itemPosition = position;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            itemPosition = itemPosition + 1;
                            // The modulo wraps the last page back to the first. For example, with
                            // 3 pages, itemPosition 3 selects page 0.
                            finalViewpager.setCurrentItem(itemPosition % mPageCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, TIME);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE://静止
                        // A drag that settles back on the same page fires no onPageSelected, so
                        // the advance is rescheduled here. A drag that changed the page is
                        // rescheduled by onPageSelected.
                        if (item == finalViewpager.getCurrentItem()) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        itemPosition = itemPosition + 1;
                                        finalViewpager.setCurrentItem(itemPosition % mPageCount);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, TIME);
                        }
                        item = -1;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING://手指拖动滚动（滑动）
                        // Removes every pending callback of this handler, which all rows share, so
                        // no page jumps while a finger is dragging.
                        mHandler.removeCallbacksAndMessages(null);
                        item = finalViewpager.getCurrentItem();
                        break;
                }
            }
        });

        List<ProductInfoBean> productInfoBeans = new ArrayList<>();
        productInfoBeans.addAll(discount.getProductList());

        int proListSize = productInfoBeans.size();

        //每页商品数
        int page = 9;
        // Ceiling division by page size. For example, 20 products give 3 pages (9, 9, 2) and 18
        // give 2. Up to 9 products give one page, and the dots are hidden.
        if (proListSize > page) {
            if (proListSize % page > 0) {
                mPageCount = proListSize / page + 1;
            } else {
                mPageCount = proListSize / page;
            }
            pagerPoints.setVisibility(View.VISIBLE);
        } else {
            mPageCount = 1;
            pagerPoints.setVisibility(View.GONE);
        }

        for (int i = 0; i < mPageCount; i++) {
            //内页数
            RecyclerView recyclerView = new RecyclerView(mContext);
            // Three-column grid that never scrolls vertically by itself.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            List<ProductInfoBean> pMessages = new ArrayList<>();
            // Takes the slice [i*9, i*9+9) and clips it to the list size, so only the last page
            // can hold fewer than nine items.
            for (int j = i * page; j < ((i * page) + page); j++) {
                if (j < proListSize) {
                    pMessages.add(productInfoBeans.get(j));
                }
            }
            ItemActionMiaoshaAdapter itemActionMiaoshaAdapter = new ItemActionMiaoshaAdapter(mContext, pMessages);
            recyclerView.setAdapter(itemActionMiaoshaAdapter);
            itemActionMiaoshaAdapter.setUser(getApp().getUserInfo());
            recyclerView.addItemDecoration(new SpaceItemDecoration(mContext, 5, 3));
            itemActionMiaoshaAdapter.notifyDataSetChanged();
            manjianRecycleViewList.add(recyclerView);
        }
        recycleViewPagerAdapter.notifyDataSetChanged();

        //设置原点
        ivPoints = new ImageView[mPageCount];
        for (int i = 0; i < ivPoints.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.viewpagerpointsel);
            } else {
                imageView.setBackgroundResource(R.drawable.viewpagerpointno);
            }
            ivPoints[i] = imageView;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 3;
            layoutParams.rightMargin = 3;
            pagerPoints.addView(imageView, layoutParams);
        }

        // Starts the first automatic advance once the row is bound.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    itemPosition = itemPosition + 1;
                    finalViewpager.setCurrentItem(itemPosition % mPageCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, TIME);
    }

    /**
     * Marks only the dot at selectItems as selected. An index outside the array leaves every dot
     * unselected.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == selectItems) {
                ivPoints[i].setBackgroundResource(R.drawable.viewpagerpointsel);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.viewpagerpointno);
            }
        }
    }

    @Override
    public void itemViewClickListener(ActivityDiscount item, int position) {


    }
}
