/*
 * Holds a coin balance, a remaining reward count, a first-open flag and two purchase flags, and is
 * persisted field for field by CoinBeanDao.
 */
package com.obtetro.coloringbynumber.database;

public class CoinBean {

    public Long id;
    /**
     * These starting values (10 coins, 3 remaining, first open true) apply only to beans built
     * with the no-argument constructor; the full constructor, which CoinBeanDao uses when loading
     * a row, overwrites every one of them.
     */
    private int ownCoin = 10;
    private int rewardRemainCount = 3;
    private boolean isLeUserFirstOpen = true;
    private boolean isBuyIceItem1;
    private boolean isBuyIceItem2;

    public CoinBean(Long id, int ownCoin, int rewardRemainCount,
            boolean isLeUserFirstOpen, boolean isBuyIceItem1,
            boolean isBuyIceItem2) {
        this.id = id;
        this.ownCoin = ownCoin;
        this.rewardRemainCount = rewardRemainCount;
        this.isLeUserFirstOpen = isLeUserFirstOpen;
        this.isBuyIceItem1 = isBuyIceItem1;
        this.isBuyIceItem2 = isBuyIceItem2;
    }

    public CoinBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getOwnCoin() {
        return ownCoin;
    }

    public void setOwnCoin(int ownCoin) {
        this.ownCoin = ownCoin;
    }

    public int getRewardRemainCount() {
        return rewardRemainCount;
    }

    public void setRewardRemainCount(int rewardRemainCount) {
        this.rewardRemainCount = rewardRemainCount;
    }

    /**
     * The boolean accessors keep the isXxx field names behind a get/set prefix, and CoinBeanDao
     * calls them by these exact names.
     */
    public boolean getIsLeUserFirstOpen() {
        return this.isLeUserFirstOpen;
    }

    public void setIsLeUserFirstOpen(boolean isLeUserFirstOpen) {
        this.isLeUserFirstOpen = isLeUserFirstOpen;
    }

    public boolean getIsBuyIceItem1() {
        return isBuyIceItem1;
    }

    public void setIsBuyIceItem1(boolean buyIceItem1) {
        isBuyIceItem1 = buyIceItem1;
    }

    public boolean getIsBuyIceItem2() {
        return isBuyIceItem2;
    }

    public void setIsBuyIceItem2(boolean buyIceItem2) {
        isBuyIceItem2 = buyIceItem2;
    }
}
