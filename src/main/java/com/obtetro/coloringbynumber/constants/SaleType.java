package com.obtetro.coloringbynumber.constants;

/**
 * Sale (lock) type of a template, as stored in ImgInfo.saleType: free, unlocked by a rewarded ad
 * (two variants), unlocked by sharing, or unlocked by buying its theme.
 */
public class SaleType {
    public static final int free = 0;
    public static final int FREE = free;
    public static final int normalSale = free;
    public static final int rewardSaleOne = 1;
    public static final int rewardSaleTwo = 2;
    public static final int shareSale = 3;
    public static final int themeSale = 4;
}
