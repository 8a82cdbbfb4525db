/*
 * Describes one order from one store (tbAdmin): receiver and address data, status, invoice choice,
 * logistics, item lists and money totals. Items sit in two lists, orderItems and
 * disChangeOrderItems, plus a separate yunfeiItem, and the bean keeps them apart as given, without
 * merging or checking them. Every getter returns the stored object itself, so editing a returned
 * list edits this order. The class is Serializable, but writing it out only succeeds if the
 * non-null Invoice, LogisticsBean, OrderItemBean and TbAdminBean objects it refers to are
 * serializable too.
 */
package com.app.base.data;

import java.io.Serializable;
import java.util.List;

/**
 * A store order with its items.
 */
public class UserOrderInfoBean implements Serializable {

    private String address;
    private int companyid;
    /**
     * createdate is stored as the server's text, so any sorting or date arithmetic must parse it
     * first.
     */
    private String createdate;
    private String createtype;
    private List<OrderItemBean> disChangeOrderItems;
    private int id;
    private Invoice invoice;
    private int invoiceHeaderId;
    /**
     * Money values are floats, and 0.1f is not exact, so a sum of many prices can differ from the
     * expected decimal in its last digits; round before displaying or comparing.
     */
    private float invoicePrice;
    private int invoicetype;
    private LogisticsBean logistics;
    private String mobile;
    private String notes;
    /**
     * The list stays null until set, and nothing here turns null into an empty list, so readers
     * must handle both null and empty.
     */
    private List<OrderItemBean> orderItems;
    private String ordercode;
    // number of items
    private int ordernumber;
    private String post;
    /**
     * productnumber is a float, unlike the int ordernumber, so a value such as 2.5 survives here;
     * code that shows it as a count must choose its own formatting.
     */
    private float productnumber;
    private String receiver;
    /**
     * status is free text, and this class defines and checks no particular values.
     */
    private String status;
    private TbAdminBean tbAdmin;
    /**
     * total, yunfei and invoicePrice are independent fields, and nothing here keeps total equal to
     * the item prices plus yunfei, so each one holds whatever the server sent.
     */
    private float total;
    private String usermessage;
    private String username;
    private float yunfei;
    private OrderItemBean yunfeiItem;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreatetype() {
        return createtype;
    }

    public void setCreatetype(String createtype) {
        this.createtype = createtype;
    }

    public List<OrderItemBean> getDisChangeOrderItems() {
        return disChangeOrderItems;
    }

    public void setDisChangeOrderItems(List<OrderItemBean> disChangeOrderItems) {
        this.disChangeOrderItems = disChangeOrderItems;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public int getInvoiceHeaderId() {
        return invoiceHeaderId;
    }

    public void setInvoiceHeaderId(int invoiceHeaderId) {
        this.invoiceHeaderId = invoiceHeaderId;
    }

    public float getInvoicePrice() {
        return invoicePrice;
    }

    public void setInvoicePrice(float invoicePrice) {
        this.invoicePrice = invoicePrice;
    }

    public int getInvoicetype() {
        return invoicetype;
    }

    public void setInvoicetype(int invoicetype) {
        this.invoicetype = invoicetype;
    }

    public LogisticsBean getLogistics() {
        return logistics;
    }

    public void setLogistics(LogisticsBean logistics) {
        this.logistics = logistics;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<OrderItemBean> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItemBean> orderItems) {
        this.orderItems = orderItems;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public int getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(int ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public float getProductnumber() {
        return productnumber;
    }

    public void setProductnumber(float productnumber) {
        this.productnumber = productnumber;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TbAdminBean getTbAdmin() {
        return tbAdmin;
    }

    public void setTbAdmin(TbAdminBean tbAdmin) {
        this.tbAdmin = tbAdmin;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getUsermessage() {
        return usermessage;
    }

    public void setUsermessage(String usermessage) {
        this.usermessage = usermessage;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public float getYunfei() {
        return yunfei;
    }

    public void setYunfei(float yunfei) {
        this.yunfei = yunfei;
    }

    public OrderItemBean getYunfeiItem() {
        return yunfeiItem;
    }

    public void setYunfeiItem(OrderItemBean yunfeiItem) {
        this.yunfeiItem = yunfeiItem;
    }
}
