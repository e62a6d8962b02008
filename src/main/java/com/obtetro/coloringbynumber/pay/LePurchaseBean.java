/*
 * Holds one coin pack: coins granted, price, a type code, display text, bonus coins and a product
 * code. It can be filled through the six-argument constructor or through the empty constructor and
 * setters, which is how CoinPurchaser builds its catalogue. No value is checked or derived.
 */
package com.obtetro.coloringbynumber.pay;

public class LePurchaseBean {
    private int coinCount;
    /**
     * Passed unchanged as the order's price; the catalogue uses whole amounts such as 1, 5, 10 and
     * 50.
     */
    private double price;
    /**
     * In the catalogue this is 1 for the zero-price first entry and 0 for each paid pack.
     */
    private int type;
    private String purchaseContent;
    private int giftCount;
    private int productCode;

    public LePurchaseBean() {

    }

    /**
     * Arguments come in field order; several are plain ints, so swapped coin, gift or product
     * values would still compile.
     */
    public LePurchaseBean(int coinCount, double price, int type, String purchaseContent, int giftCount, int productCode ) {
        this.coinCount = coinCount;
        this.price = price;
        this.type = type;
        this.purchaseContent = purchaseContent;
        this.giftCount = giftCount;
        this.productCode = productCode;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPurchaseContent() {
        return purchaseContent;
    }

    public void setPurchaseContent(String purchaseContent) {
        this.purchaseContent = purchaseContent;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getProductCode() {
        return productCode;
    }

    public void setProductCode(int productCode) {
        this.productCode = productCode;
    }
}
