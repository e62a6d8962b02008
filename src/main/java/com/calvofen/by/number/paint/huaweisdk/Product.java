/*
 * Holds the product values HuaweiSdkHelper reads to build a priced purchase request: the id
 * becomes the productId, the name is copied, and getPrice() times getQuantity() gives the amount.
 */
package com.calvofen.by.number.paint.huaweisdk;

public class Product {

    private String name;
    private String quantity;
    private int price;
    private double id;
    private String extra;
    private int productId;

    public Product(String name, String quantity, int price, double id, int productId, String extra) {
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.id = id;
        this.productId = productId;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return price;
    }

    public double getPrice() {
        return id;
    }

    public int getId() {
        return productId;
    }
}
