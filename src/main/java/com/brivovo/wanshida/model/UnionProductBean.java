/*
 * Holds one linked goods item: an id, a name, a price as text, an image address and a goods URL.
 * The name defaults to an empty string and the price to "0", so reading them before any setter
 * gives those values instead of null. The id, image and URL start as null.
 */
package com.brivovo.wanshida.model;

public class UnionProductBean {

    private String goodId; //商品ID
    private String unionProductName="";
    /**
     * Kept as text, so it must be parsed before any arithmetic.
     */
    private String goodsPrice="0"; //商品价格    
    private String goodsImage; //商品图片地址    
    private String goodsUrl; //商品URL地址    
    public String getUnionProductName() {
        return unionProductName;
    }
    public void setUnionProductName(String unionProductName) {
        this.unionProductName = unionProductName;
    }
    public String getGoodId() {
        return goodId;
    }
    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }
    public String getGoodsImage() {
        return goodsImage;
    }
    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }
    public String getGoodsUrl() {
        return goodsUrl;
    }
    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }
    public String getGoodsPrice() {
        return goodsPrice;
    }
    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
