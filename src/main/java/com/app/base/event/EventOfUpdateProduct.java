package com.app.base.event;

import com.app.base.data.ProductInfoBean;

import java.util.List;

// Products whose data changed. updateType: "all" (cart number and stock), "cartnum" or "stock".
public class EventOfUpdateProduct {
    public List<ProductInfoBean> products;
    public String updateType;
}
