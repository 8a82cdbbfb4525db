/*
 * Fills one browsed-product row with a check box, image, name, spec, discounted price, no-stock
 * image and activity badges. The check box and add-to-cart icon show only when their flags are
 * set. A row tap in edit mode reports a choice change; otherwise it opens the product. A check box
 * click reports the box's new checked state, and the cart icon reports the product. The adapter
 * never changes the bean's own choice flag; in this document ItemBrowseAdapter's listener does
 * that. Price visibility, price type and stock rules come from the application's user info and
 * config map.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.ActivityData;
import com.app.base.data.BrowseLog;
import com.app.base.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.HashMap;
import java.util.List;

public class ItemBrowseProductAdapter extends BaseRecyclerViewAdapter<BrowseLog>
{
	/**
	 * In edit mode the check box is visible and a row tap reports a choice instead of opening the
	 * product.
	 */
	private boolean isEditList;
	private ItemBrowseProductClickListener itemClickListener;
	private boolean showAddcart;
	/**
	 * Holds the last choice value reported by a row tap or a check box click. It is one field
	 * shared by all rows, not a per-item state.
	 */
	private boolean isChose;

	public ItemBrowseProductAdapter(Context activity, List<BrowseLog> datas)
	{
		super(activity, datas);
	}

	public void setEditList(boolean editList)
	{
		isEditList = editList;
	}

	public void setItemClickListener(ItemBrowseProductClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	public void setShowAddcart(boolean showAddcart)
	{
		this.showAddcart = showAddcart;
	}

	@Override
	protected int getLayoutResourseId()
	{
		return R.layout.item_browseproductview;
	}

	/**
	 * In edit mode a row tap reports the opposite of the tapped item's own choice.
	 */
	@Override
	public void itemViewClickListener(BrowseLog data, int position)
	{
		// With no listener set, taps do nothing, and the bean's choice is never changed here.
		if (itemClickListener != null)
		{
			if (isEditList)
			{
				isChose = !data.isChose();
				itemClickListener.onClickCheckBoxListener(data, position, isChose);
			}
			else
			{
				itemClickListener.OnClickItemViewListener(data.getProduct(), position);
			}
		}
	}

	@Override
	public void convert(BaseRecyclerViewHolder helper, final BrowseLog data, int position)
	{

		LinearLayout priceLy = helper.getView(R.id.priceLy);
		TextView priceGone = helper.getView(R.id.priceGone);

		// prices are only shown to users whose audit type is 1
		if (getApp().getUserInfo() != null && getApp().getUserInfo().getAudittype() != 1)
		{
			priceLy.setVisibility(View.GONE);
			priceGone.setVisibility(View.VISIBLE);
		}
		else
		{
			priceLy.setVisibility(View.VISIBLE);
			priceGone.setVisibility(View.GONE);
		}

		boolean isPricecompany = false;
		if (getApp().getSalePriceType() == 0)
			isPricecompany = getApp().isPricecompany();

		final CheckBox itembrowse_chose = helper.getView(R.id.itembrowse_chose);
		// The checked state is set from the bean on every bind because recycled views keep the
		// state of their previous item.
		if (data.isChose())
		{
			itembrowse_chose.setChecked(true);
		}
		else
		{
			itembrowse_chose.setChecked(false);
		}
		if (isEditList)
		{
			itembrowse_chose.setVisibility(View.VISIBLE);
		}
		else
		{
			itembrowse_chose.setVisibility(View.GONE);
		}

		ImageView itembrowse_productImg = helper.getView(R.id.itembrowse_productImg);
		ImageView itembrowse_productNoStock = helper.getView(R.id.itembrowse_productNoStock);
		// The no-stock image, activity row and discount label are reset to hidden first, since a
		// recycled view may still show them. Later steps only turn them back on; an activity type
		// that is neither discount nor full reduction leaves both badges hidden.
		itembrowse_productNoStock.setVisibility(View.GONE);
		TextView itembrowse_productName = helper.getView(R.id.itembrowse_productName);
		TextView itembrowse_productNorm = helper.getView(R.id.itembrowse_productNorm);
		PriceTextView itembrowse_productPrice = helper.getView(R.id.itembrowse_productPrice);
		LinearLayout itembrowse_activityLy = helper.getView(R.id.itembrowse_activityLy);
		itembrowse_activityLy.setVisibility(View.GONE);
		TextView discountLabel = helper.getView(R.id.discountLabel);
		discountLabel.setVisibility(View.GONE);
		TextView itembrowse_activityTitle = helper.getView(R.id.itembrowse_activityTitle);
		ImageView itembrowse_Addcart = helper.getView(R.id.itembrowse_Addcart);

		if (showAddcart)
		{
			itembrowse_Addcart.setVisibility(View.VISIBLE);
		}
		else
		{
			itembrowse_Addcart.setVisibility(View.GONE);
		}

		final ProductInfoBean productInfoBean = data.getProduct();
		// isChecked() is read after the click has toggled the box, so it is the new state that is
		// reported.
		itembrowse_chose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (itemClickListener != null)
				{
					isChose = itembrowse_chose.isChecked();
					itemClickListener.onClickCheckBoxListener(data, position, itembrowse_chose.isChecked());
				}
			}
		});

		ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),productInfoBean.getFirstProductImageName(),itembrowse_productImg);

		boolean isCheckStock = getApp().isCheckStock();
		boolean isLimitStock = false;
		HashMap<String, String> appConfig = getApp().getAppConfigMapList();
		// Like showCommonName below, limitStock is off when the key is missing or the value is not
		// "true".
		if (appConfig.containsKey("limitStock"))
		{
			isLimitStock = Boolean.parseBoolean(appConfig.get("limitStock"));
		}
		// The no-stock image shows when the regional stock is 0 or less; with no user info no
		// region is used.
		if (productInfoBean.getRegionStock(getApp().getBasicCompanyID(),isCheckStock, isLimitStock,getApp().getUserInfo() == null ? null : getApp().getUserInfo().getUseStockRegion())<= 0)
			itembrowse_productNoStock.setVisibility(View.VISIBLE);

		boolean showCommonName = false;
		if (appConfig.containsKey("showCommonName"))
		{
			showCommonName = Boolean.parseBoolean(appConfig.get("showCommonName"));
		}

		// Company id 15 is the only case that passes false as the second argument to
		// getSyntheticalName.
		if (productInfoBean.getCompanyid() == 15)
		{
			itembrowse_productName.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), false, showCommonName));
		}
		else
		{
			itembrowse_productName.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), true, showCommonName));
		}
		// The spec always uses getGuige(false), whatever showCommonName is set to.
		itembrowse_productNorm.setText("规格：" + productInfoBean.getGuige(false));
		itembrowse_productPrice.setPriceTextWithCompany(productInfoBean.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber()), productInfoBean.getCompany(), isPricecompany);
		// A missing activity type or an activity id of 0 hides both badges.
		if (productInfoBean.getActivitytype() == null || productInfoBean.getActivityid() == 0)
		{
			itembrowse_activityLy.setVisibility(View.GONE);
			discountLabel.setVisibility(View.GONE);
		}
		else
		{
			if (productInfoBean.getActivitytype().equals(ActivityData.DISCOUNT))
			{
				discountLabel.setVisibility(View.VISIBLE);
				itembrowse_activityLy.setVisibility(View.GONE);
			}
			else if (productInfoBean.getActivitytype().equals(ActivityData.FULLREDUCTION))
			{
				if (productInfoBean.getActivityFullreduction() != null)
				{
					String title = "";
					// With no content list the single content string is the title. Otherwise the
					// entries are joined with ";" between them and none after the last, so
					// ["a","b","c"] gives "a;b;c".
					if (productInfoBean.getActivityFullreduction().getFulldesContentList() == null || productInfoBean.getActivityFullreduction().getFulldesContentList().size() <= 0)
					{
						title = productInfoBean.getActivityFullreduction().getFulldesContent();
					}
					else
					{
						for (int i = 0; i < productInfoBean.getActivityFullreduction().getFulldesContentList().size(); i++)
						{
							String str = productInfoBean.getActivityFullreduction().getFulldesContentList().get(i);
							if (i < productInfoBean.getActivityFullreduction().getFulldesContentList().size() - 1)
								str += ";";
							title += str;
						}
					}

					itembrowse_activityTitle.setText(title);
					itembrowse_activityLy.setVisibility(View.VISIBLE);
					discountLabel.setVisibility(View.GONE);
				}
				else
				{
					itembrowse_activityLy.setVisibility(View.GONE);
					discountLabel.setVisibility(View.GONE);
				}
			}
		}
		itembrowse_Addcart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (itemClickListener != null)
					itemClickListener.OnClickCartListener(productInfoBean);
			}
		});
	}

	public interface ItemBrowseProductClickListener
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
