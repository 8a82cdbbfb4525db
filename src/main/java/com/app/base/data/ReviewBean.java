/*
 * Holds a review's text and three int scores (product, logistics and service) behind plain getters
 * and setters. It is Serializable, so it can be written out together with an object that holds it.
 */
package com.app.base.data;

import java.io.Serializable;

/**
 * The review of an order item (OrderItemBean.getReview()).
 */
public class ReviewBean implements Serializable {

    private String content;
    /**
     * Scores are plain ints with no range check here, and an unset score reads 0.
     */
    private int productscore;
    private int logisticsscore;
    private int servescore;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getProductscore() {
        return productscore;
    }

    public void setProductscore(int productscore) {
        this.productscore = productscore;
    }

    public int getLogisticsscore() {
        return logisticsscore;
    }

    public void setLogisticsscore(int logisticsscore) {
        this.logisticsscore = logisticsscore;
    }

    public int getServescore() {
        return servescore;
    }

    public void setServescore(int servescore) {
        this.servescore = servescore;
    }
}
