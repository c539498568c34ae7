package com.brivovo.wanshida.model;

/**
 * A search result carries the fields of a product list entry.
 */
public class ProductSearchBean extends ProductListPoolBean {
}
