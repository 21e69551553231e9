/*
 * The welfare offer keeps its days in coinList, and getCoinBean reads that list by a 0-based
 * index.
 */
package com.selrivel.mwbox.bean.game;

import java.util.List;

/**
 * The daily welfare: its price, its three days and where the user is.
 */
public class GameWelfareBean {

    public String amount;
    public String chargeId;
    public List<GameWelfareCoinBean> coinList;
    /** The current day, 1 to 3. */
    public int signDay;
    /** True when today's welfare is bought. */
    public boolean chargeFlag;

    /**
     * The day at the index, or null past the list.
     */
    public GameWelfareCoinBean getCoinBean(int index) {
        // A negative index or a null list also gives null, so callers check the result before
        // reading it.
        return coinList != null && index >= 0 && index < coinList.size() ? coinList.get(index) : null;
    }
}
