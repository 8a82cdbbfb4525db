/*
 * Shows browse history grouped by day. Each row has a date heading and a nested vertical list of
 * that day's BrowseLog entries. The nested ItemBrowseProductAdapter is built on every bind and
 * gets the current add-to-cart and edit flags. Its three callbacks are forwarded to the one
 * ItemBrowseClickListener, and a check box change is first written into the BrowseLog. The flags
 * are read only during binding, so a change shows on rows only after they are bound again.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.data.BrowseLog;
import com.app.base.data.BrowseTimeData;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ItemBrowseAdapter extends BaseRecyclerViewAdapter<BrowseTimeData>
{
	/**
	 * Receiver for the forwarded item events; while it is null those events are dropped.
	 */
	private ItemBrowseClickListener browseClickListener;
	/**
	 * Passed on to each nested adapter to show or hide the add-to-cart icon.
	 */
	private boolean showAddCart;
	/**
	 * Passed on to each nested adapter to switch its rows into check box edit mode.
	 */
	private boolean isEdit;

	public ItemBrowseAdapter(Context activity, List<BrowseTimeData> datas)
	{
		super(activity, datas);
	}

	public void setBrowseClickListener(ItemBrowseClickListener browseClickListener)
	{
		this.browseClickListener = browseClickListener;
	}

	public void setShowAddCart(boolean showAddCart)
	{
		this.showAddCart = showAddCart;
	}

	public void setEdit(boolean edit)
	{
		isEdit = edit;
	}

	@Override
	protected int getLayoutResourseId()
	{
		return R.layout.item_browselog;
	}

	@Override
	public void itemViewClickListener(BrowseTimeData data, int position)
	{

	}

	@Override
	public void convert(BaseRecyclerViewHolder helper, final BrowseTimeData data, int position)
	{
		TextView timeText = helper.getView(R.id.browse_data);
		RecyclerView recyclerView = helper.getView(R.id.item_browse_list);

		// Today is formatted as yyyy-MM-dd in the default time zone on each bind. The day key must
		// use the same pattern, or the "今天" label never matches.
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);
		if (dateString.equals(data.getTime()))
		{
			timeText.setText("今天");
		}
		else
		{
			timeText.setText(data.getTime());
		}

		// A new layout manager and adapter are made for each bind, so a recycled row carries no
		// nested state from the day it showed before.
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		manager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(manager);
		ItemBrowseProductAdapter adapter = new ItemBrowseProductAdapter(mContext, data.getBrowseLogList());
		adapter.setShowAddcart(showAddCart);
		adapter.setItemClickListener(new ItemBrowseProductAdapter.ItemBrowseProductClickListener()
		{
			@Override
			public void onClickCheckBoxListener(BrowseLog data, int position, boolean ischeck)
			{
				// The choice is stored on the BrowseLog before forwarding, so the outer listener
				// already sees the updated flag.
				data.setChose(ischeck);
				if (browseClickListener != null)
					browseClickListener.onClickCheckBoxListener(data, position, ischeck);
			}

			@Override
			public void OnClickCartListener(ProductInfoBean productbean)
			{
				if (browseClickListener != null)
					browseClickListener.OnClickCartListener(productbean);
			}

			@Override
			public void OnClickItemViewListener(ProductInfoBean productbean, int position)
			{
				if (browseClickListener != null)
					browseClickListener.OnClickItemViewListener(productbean, position);
			}

		});
		// The edit flag is applied before setAdapter, so the first layout of the nested rows
		// already uses it.
		adapter.setEditList(isEdit);
		recyclerView.setAdapter(adapter);
	}

	public interface ItemBrowseClickListener
	{

		/*
		 * 点击复选列表
		 * */
		void onClickCheckBoxListener(BrowseLog data, int position, boolean ischeck);

		/**
		 * 加入购物车
		 *
		 * @param bean
		 */
		void OnClickCartListener(ProductInfoBean bean);
		
		/**
		 * 商品详情
		 *
		 * @param bean
		 */
		void OnClickItemViewListener(ProductInfoBean bean, int position);

	}
}
