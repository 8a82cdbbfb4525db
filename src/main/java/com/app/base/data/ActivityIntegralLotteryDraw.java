/*
 * Holds a lucky-wheel setup: the points cost of one draw and its prize list. There is no logic.
 * The prize list is stored by reference and is null until set, so callers should check it before
 * using it.
 */
package com.app.base.data;

import java.util.List;

/**
 * A points lucky-wheel activity and its prizes.
 */
public class ActivityIntegralLotteryDraw {

    // points one draw costs
    private int expendIntegral;
    private List<LotterydrawPrize> lotterydrawPrizeList;

    public int getExpendIntegral() {
        return expendIntegral;
    }

    public void setExpendIntegral(int expendIntegral) {
        this.expendIntegral = expendIntegral;
    }

    public List<LotterydrawPrize> getLotterydrawPrizeList() {
        return lotterydrawPrizeList;
    }

    public void setLotterydrawPrizeList(List<LotterydrawPrize> lotterydrawPrizeList) {
        this.lotterydrawPrizeList = lotterydrawPrizeList;
    }
}
