/*
 * Binds each discount-activity row to a paged grid of its products. The products are split into
 * pages of nine, and each page is a three-column RecyclerView that does not scroll vertically,
 * placed in the row's ViewPager with one dot per page below it. A single Handler runs a per-row
 * Runnable after 6000 ms that moves to the next page. The page-change listener re-arms that
 * Runnable on each page selection and cancels it while a finger drags. The Runnable is kept as the
 * pager's tag so that a rebind or a recycle can cancel it, and detaching from the RecyclerView
 * cancels every row.
 */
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

public class ItemActionViewpageAdapter extends BaseRecyclerViewAdapter<ActivityDiscount> {

    /**
     * Replaced on every convert, so after several rows are bound this and recycleViewPagerAdapter
     * refer only to the last bound row's pages.
     */
    List<RecyclerView> pageViews = new ArrayList<>();
    RecycleViewPagerAdapter recycleViewPagerAdapter;
    /**
     * Delay in milliseconds before each automatic page advance.
     */
    private static final int TIME = 6000;
    /**
     * One Handler serves every row; rows are told apart only by their own advance Runnable.
     */
    private Handler mHandler = new Handler();
    /**
     * Page that was current when a drag began, or -1 when no drag is in progress. This one field
     * is shared by all rows.
     */
    private int dragStartPage = -1;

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
        // The dots are hidden by default and shown further down only when the row needs more than
        // one page.
        pagerPoints.setVisibility(View.GONE);
        // A rebound row still holds the dots of its last bind.
        pagerPoints.removeAllViews();

        activitysubject.setText(discount.getActivitycontent());

        // Each row's pager gets its own page list.
        pageViews = new ArrayList<>();
        recycleViewPagerAdapter = new RecycleViewPagerAdapter(pageViews, mContext);
        viewpager.setAdapter(recycleViewPagerAdapter);

        // One advance per row, kept on its pager: a rebind or a recycle removes the pending one.
        mHandler.removeCallbacks((Runnable) viewpager.getTag(R.id.actionViewPager));
        // The advance does not repost itself; the loop continues because setCurrentItem fires
        // onPageSelected, which posts it again. With one page, (0 + 1) % 1 is 0, so the page does
        // not change, onPageSelected does not fire and the advance stops after its first run.
        final Runnable advance = new Runnable() {
            @Override
            public void run() {
                try {
                    // The modulo wraps the last page back to the first. For example, with
                    // 3 pages, page 2 advances to page 0.
                    viewpager.setCurrentItem((viewpager.getCurrentItem() + 1) % viewpager.getAdapter().getCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The tag is what the next bind and onViewRecycled read to find this row's pending
        // advance.
        viewpager.setTag(R.id.actionViewPager, advance);
        // Without this, a reused pager would keep the listener from its previous bind and would
        // also drive that bind's advance and dots.
        viewpager.clearOnPageChangeListeners();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setImageBackground(pagerPoints, position);

                // Removing before posting keeps at most one pending advance for this row, however
                // the page was selected.
                mHandler.removeCallbacks(advance);
                mHandler.postDelayed(advance, TIME);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE://静止
                        // A drag that ends on its starting page fires no onPageSelected, so the
                        // advance is re-armed here. If the page changed, onPageSelected has
                        // already posted it.
                        if (dragStartPage == viewpager.getCurrentItem()) {
                            mHandler.postDelayed(advance, TIME);
                        }
                        dragStartPage = -1;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING://手指拖动滚动（滑动）
                        // Removes this row's pending advance, so no page jumps while a finger is
                        // dragging.
                        mHandler.removeCallbacks(advance);
                        dragStartPage = viewpager.getCurrentItem();
                        break;
                }
            }
        });

        // ArrayList.addAll throws on null, so the activity's product list must not be null.
        List<ProductInfoBean> productInfoBeans = new ArrayList<>();
        productInfoBeans.addAll(discount.getProductList());

        int proListSize = productInfoBeans.size();

        //每页商品数
        int pageSize = 9;
        int pageCount;
        // Ceiling division. For example, 20 products give 20 / 9 = 2 with remainder 2, so 3 pages;
        // 18 products give exactly 2 pages; nine or fewer, including none, give one page.
        if (proListSize > pageSize) {
            if (proListSize % pageSize > 0) {
                pageCount = proListSize / pageSize + 1;
            } else {
                pageCount = proListSize / pageSize;
            }
            pagerPoints.setVisibility(View.VISIBLE);
        } else {
            pageCount = 1;
            pagerPoints.setVisibility(View.GONE);
        }

        // Page i takes indices i * 9 up to i * 9 + 8, clipped to the list size. For example, with
        // 20 products the third page gets only indices 18 and 19.
        for (int i = 0; i < pageCount; i++) {
            //内页数
            RecyclerView recyclerView = new RecyclerView(mContext);
            // Three columns, so a full page of nine shows as three rows. Vertical scrolling is
            // off, so the page shows all of its items at once.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            List<ProductInfoBean> pageProducts = new ArrayList<>();
            for (int j = i * pageSize; j < ((i * pageSize) + pageSize); j++) {
                if (j < proListSize) {
                    pageProducts.add(productInfoBeans.get(j));
                }
            }
            ItemActionMiaoshaAdapter itemActionMiaoshaAdapter = new ItemActionMiaoshaAdapter(mContext, pageProducts);
            recyclerView.setAdapter(itemActionMiaoshaAdapter);
            itemActionMiaoshaAdapter.setUser(getApp().getUserInfo());
            recyclerView.addItemDecoration(new SpaceItemDecoration(mContext, 5, 3));
            itemActionMiaoshaAdapter.notifyDataSetChanged();
            pageViews.add(recyclerView);
        }
        // Notified once after all pages are added, so the pager reads the final page count.
        recycleViewPagerAdapter.notifyDataSetChanged();

        //设置原点
        ImageView[] ivPoints = new ImageView[pageCount];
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

        // Starts this row's first advance. Later advances come from onPageSelected.
        mHandler.postDelayed(advance, TIME);
    }

    /**
     * Marks only the row's dot at selectItems as selected. An index outside the dots leaves every
     * dot unselected.
     */
    private void setImageBackground(LinearLayout pagerPoints, int selectItems) {
        for (int i = 0; i < pagerPoints.getChildCount(); i++) {
            if (i == selectItems) {
                pagerPoints.getChildAt(i).setBackgroundResource(R.drawable.viewpagerpointsel);
            } else {
                pagerPoints.getChildAt(i).setBackgroundResource(R.drawable.viewpagerpointno);
            }
        }
    }

    @Override
    public void onViewRecycled(BaseRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled row stops advancing; its next bind starts again.
        mHandler.removeCallbacks((Runnable) holder.getView(R.id.actionViewPager).getTag(R.id.actionViewPager));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // A null token removes every pending callback and message on the shared Handler, stopping
        // the advance of every row.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void itemViewClickListener(ActivityDiscount item, int position) {


    }
}
