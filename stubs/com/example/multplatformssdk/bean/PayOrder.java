// Stand-in for the partner SDK facade com.example.multplatformssdk (not available here), written from its callers:
// an order to pay: unit price, purchase type, description and product code.
package com.example.multplatformssdk.bean;

public class PayOrder {

    private final double price;
    private final int type;
    private final String content;
    private final int productCode;

    public PayOrder(double price, int type, String content, int productCode) {
        this.price = price;
        this.type = type;
        this.content = content;
        this.productCode = productCode;
    }

    public double getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getProductCode() {
        return productCode;
    }
}
