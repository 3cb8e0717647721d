/*
 * Callback that receives the product model of a tapped list item.
 */
package com.raldezo.xpdlbc.modular.home;

public interface ProductItemClickListener {
    void onProductItemClick(ProductListModel productListModel);
}
