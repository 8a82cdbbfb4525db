/*
 * Shows the line items of a bargain order, each with an editable bargain price, and sends edits
 * back to the caller. convert fills a recycled row from one OrderItemBean. Exchange items
 * (exchangestate > 0) get the promote price and the exchange label, with no input field. Other
 * items get the original price and an EditText for the bargain price. Text typed there is parsed
 * to a float, stored on the bean and passed to the OrderItemListener. The row's current
 * TextWatcher is kept in the EditText tag, so the watcher from an earlier binding is removed
 * before the field is filled again.
 */
package com.app.jingren.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.baseframe.base.BaseRecyclerViewAdapter;
import com.app.base.baseframe.base.BaseRecyclerViewHolder;
import com.app.base.baseframe.widget.PriceTextView;
import com.app.base.data.OrderItemBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.HashMap;
import java.util.List;

/*
* 砍价订单商品
*
* */
public class ItemBargainOrderitemAdapter extends BaseRecyclerViewAdapter<OrderItemBean>
{
    /**
     * Optional callback for bargain price edits; while it is null an edit only updates the bean.
     */
    private OrderItemListener orderItemListener;
    public void setOrderItemListener(OrderItemListener orderItemListener)
    {
        this.orderItemListener = orderItemListener;
    }

    public ItemBargainOrderitemAdapter(Context activity, List<OrderItemBean> datas)
    {
        super(activity, datas);
    }

    @Override
    protected int getLayoutResourseId()
    {
        return R.layout.item_bargainorderitem;
    }

    @Override
    public void itemViewClickListener(OrderItemBean data, int position)
    {

    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, final OrderItemBean data, int position)
    {
        // The company flag is read only when the sale price type is 0; for any other type it stays
        // false.
        boolean isPricecompany = false;
        if (getApp().getSalePriceType() == 0)
            isPricecompany = getApp().isPricecompany();

        TextView exchangeLabel = helper.getView(R.id.exchangeLabel);

        TextView itemName = helper.getView(R.id.bargain_itemName);
        TextView itemNorm = helper.getView(R.id.bargain_itemNorm);
        PriceTextView itemPrice = helper.getView(R.id.bargain_itemPrice);
        EditText bargainPrice = helper.getView(R.id.bargain_price);
        TextView itemNumber = helper.getView(R.id.bargain_itemNumber);
        // A positive exchange state hides the bargain input and shows the exchange label, and
        // further down selects the promote price instead of the original price.
        if (data.getExchangestate() > 0)
        {
            exchangeLabel.setVisibility(View.VISIBLE);
            bargainPrice.setVisibility(View.GONE);
        }
        else
        {
            exchangeLabel.setVisibility(View.GONE);
            bargainPrice.setVisibility(View.VISIBLE);
        }

        itemName.setText(data.getProductname());

        boolean showCommonName = false;
        HashMap<String, String> appConfig = getApp().getAppConfigMapList();
        // Without the key the common name stays off; Boolean.parseBoolean also gives false for any
        // value other than "true" in any letter case.
        if (appConfig.containsKey("showCommonName"))
        {
            showCommonName = Boolean.parseBoolean(appConfig.get("showCommonName"));
        }
        itemNorm.setText(data.getProduct().getGuige(showCommonName));

        if (data.getExchangestate() > 0)
            itemPrice.setPriceTextWithCompany(data.showPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber()), data.getPacknorms(), isPricecompany);
        else
            itemPrice.setPriceTextWithCompany(data.showOriginalprice(getApp().getSalePriceType(), getApp().getScalenumber()), data.getPacknorms(), isPricecompany);

        // Sale price type 1 shows the quantity from showNumber(); every other type shows the raw
        // getNumber().
        if (getApp().getSalePriceType() == 1)
            itemNumber.setText("" + data.showNumber());
        else
            itemNumber.setText("" + data.getNumber());

        // The watcher from this view's previous binding must go before setText. Otherwise filling
        // the field would fire it and write this item's text into the previously bound bean.
        if (bargainPrice.getTag() instanceof TextWatcher)
        {
            bargainPrice.removeTextChangedListener((TextWatcher) bargainPrice.getTag());
        }
        // A bargain price of 0 or less shows an empty field rather than "0.0"; 12.5f shows as
        // "12.5".
        if (data.getBargainPrice() > 0)
            bargainPrice.setText(data.getBargainPrice() + "");
        else
            bargainPrice.setText("");
        TextWatcher watcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String text = s.toString();

                // Text that is not a number, such as a lone ".", makes Float.valueOf throw. The
                // catch then skips both the bean update and the listener call, so the last valid
                // price stays.
                try
                {
                    float price = 0;
                    // An empty field counts as price 0, so clearing the input resets the bean's
                    // bargain price; "3.5" gives 3.5f.
                    if (!TextUtils.isEmpty(text))
                    {
                        price = Float.valueOf(text);
                    }
                    data.setBargainPrice(price);

                    if (orderItemListener != null)
                    {
                        orderItemListener.orderItemBargainPriceChange(data, price);
                    }
                }
                catch (Exception e)
                {

                }
            }
        };
        // The watcher is attached only after setText, so filling the field does not report a
        // change. Storing it in the tag lets the next convert on this view find and remove it.
        bargainPrice.addTextChangedListener(watcher);
        bargainPrice.setTag(watcher);
    }

    public interface OrderItemListener
    {
        void orderItemBargainPriceChange(OrderItemBean itemData, float bargainPrice);
    }
}
