/*
 * Lists the selected items of the ShopcartContent passed in the "cart2diinner" extra, showing each
 * item's name, price and count, and puts the cart's display total below the list.
 */
package com.brivovo.wanshida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.model.ShopCartProductBean;
import com.brivovo.wanshida.model.ShopcartContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单中的商品: 购物车里选中的商品和合计
 */
public class PayoffOrderItemActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payoff_order_item);
		((TextView) findViewById(R.id.topbar_title_tv)).setText("商品清单");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The extra is required, because content is used without a null check.
		ShopcartContent content = (ShopcartContent) getIntent().getSerializableExtra("cart2diinner");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (ShopCartProductBean bean : content.getList()) {
			// 只有选中的商品计入订单
			if (bean.isSelected()) {
				// The row keys must match the from array of the SimpleAdapter built below.
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", bean.getTitle());
				row.put("price", "￥" + bean.getPrice());
				row.put("count", "x" + bean.getCount());
				rows.add(row);
			}
		}
		((ListView) findViewById(R.id.payoff_order_item_listview)).setAdapter(new SimpleAdapter(this, rows,
				R.layout.order_detail_item, new String[] { "name", "price", "count" }, new int[] {
						R.id.order_detail_item_name, R.id.order_detail_item_price, R.id.order_detail_item_count }));
		((TextView) findViewById(R.id.payoff_order_item_total)).setText("合计：" + content.getTotalPriceForShow());
	}
}
