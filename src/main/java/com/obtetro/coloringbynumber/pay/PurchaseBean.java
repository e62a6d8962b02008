/*
 * Describes an item offered for purchase, with display fields, a hint count, an original and an
 * actual price, and a product ID. A sequence number is the only value compareTo reads, so sorting
 * these beans arranges them by sequence alone. All fields are set through setters and nothing is
 * checked.
 */
package com.obtetro.coloringbynumber.pay;

public class PurchaseBean implements Comparable<PurchaseBean> {

    private String themeName;

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getPurchaseContent() {
        return purchaseContent;
    }

    public void setPurchaseContent(String purchaseContent) {
        this.purchaseContent = purchaseContent;
    }

    private  String purchaseContent;

    private int hintCount;
    public int getHintCount() {
        return hintCount;
    }

    public void setHintCount(int hintCount) {
        this.hintCount = hintCount;
    }

    private String purchaseItemName;

    public String getPurchaseItemName() {
        return purchaseItemName;
    }

    public void setPurchaseItemName(String purchaseItemName) {
        this.purchaseItemName = purchaseItemName;
    }

    private int purchaseIconId;

    public int getPurchaseIconId() {
        return purchaseIconId;
    }

    public void setPurchaseIconId(int purchaseIconId) {
        this.purchaseIconId = purchaseIconId;
    }

    /**
     * 原价
     */
    private double purchaseTotalPrice;

    /**
     * 实际售价
     */
    private double purchaseRealPrice;

    /**
     * 商品ID
     */
    private String purchaseSku;

    public double getPurchaseTotalPrice() {
        return purchaseTotalPrice;
    }

    public void setPurchaseTotalPrice(double purchaseTotalPrice) {
        this.purchaseTotalPrice = purchaseTotalPrice;
    }

    public double getPurchaseRealPrice() {
        return purchaseRealPrice;
    }

    public void setPurchaseRealPrice(double purchaseRealPrice) {
        this.purchaseRealPrice = purchaseRealPrice;
    }

    public String getPurchaseSku() {
        return purchaseSku;
    }

    public void setPurchaseSku(String purchaseSku) {
        this.purchaseSku = purchaseSku;
    }

    /**
     * Sequence decides sort order; the prices and other fields never affect it.
     */
    private int sequence;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int compareTo(PurchaseBean bean) {
        // A null argument returns 0, so it counts as equal to this bean.
        if (bean == null) {
            return 0;
        }
        // For ascending order, this returns -1 when the other bean's sequence is larger and 1 in
        // every other case. For example, sequence 2 against 5 gives -1, so this bean sorts first,
        // while two beans that both have sequence 3 each return 1 against the other, never 0.
        if (bean.getSequence() > getSequence()) {
            return -1;
        }
        return 1;
    }
}
