/*
 * Lists stores, each with avatar, name, an optional activity title and a three-column grid of its
 * recommended products with prices. Product taps and title taps go to the screen through
 * ItemClickListener, which is read at tap time and may be null. Every bind builds a new inner
 * ItemDetailRecommandAdapter from the store's recommended products.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.ProductInfoBean;
import com.app.base.data.TbAdminBean;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemStoreShowAdapter extends BaseRecyclerViewAdapter<TbAdminBean> {

    private ItemClickListener itemClickListener;

    public ItemStoreShowAdapter(Context mContext, List<TbAdminBean> mDatas) {
        super(mContext, mDatas);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_storeshow;
    }

    @Override
    public void itemViewClickListener(TbAdminBean data, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final TbAdminBean data, final int position) {

        ImageView headImg = holder.getView(R.id.storeHeadImg);
        LinearLayout titleLy = holder.getView(R.id.storeTitleLy);
        TextView name = holder.getView(R.id.storeNameTv);
        TextView title = holder.getView(R.id.storeActivityTitle);
        RecyclerView productRV = holder.getView(R.id.storeProductRv);

        // The avatar URL is the server URL plus "avatar/admin/" plus the avatar name. With no
        // name, the default head is shown.
        if (data.getAvatarName() != null && !TextUtils.isEmpty(data.getAvatarName())) {
            String img = getApp().getAppServerUrl() + "avatar/admin/" + data.getAvatarName();
            Glide.with(mContext).load(img).into(headImg);
        } else {
            Glide.with(mContext).load(R.drawable.icon_head).into(headImg);
        }
        name.setText(data.getFullname());

        // The title line is hidden when the store has no activity title and shown otherwise, so a
        // recycled row never keeps an older title.
        if (!TextUtils.isEmpty(data.getActivityTitle())) {
            title.setText(data.getActivityTitle());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        // Three columns with vertical scrolling off, so the product grid lays out fully inside the
        // outer list.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        productRV.setLayoutManager(manager);
        // The inner list is the store's own recommended-product list, passed as it is.
        ItemDetailRecommandAdapter adapter = new ItemDetailRecommandAdapter(mContext, data.getStoreRemmendProducts());
        adapter.setShowPrice(true);//商家推荐显示价格
        productRV.setAdapter(adapter);
        adapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object obj, int position) {
                if (itemClickListener != null) {
                    // Items of the inner adapter arrive as Object and are cast back to
                    // ProductInfoBean; this local hides the outer store bean.
                    ProductInfoBean data = (ProductInfoBean) obj;
                    itemClickListener.OnClickProductListener(data);
                }
            }
        });

        titleLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The title row reports the store and its row position, for opening that
                    // store's activity.
                    itemClickListener.onClickTitleListener(data, position);
                }
            }
        });
    }

    public interface ItemClickListener {

        void onClickTitleListener(TbAdminBean admin, int position);

        void OnClickProductListener(ProductInfoBean product);
    }
}
