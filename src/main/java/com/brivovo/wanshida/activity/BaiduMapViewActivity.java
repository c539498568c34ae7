package com.brivovo.wanshida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.GlobalData;
import com.brivovo.wanshida.model.FilialeInfo;

/**
 * Stand-in for the Baidu map screen (no map renderer here): shows the branch of "branchID" (name and
 * address from GlobalData.filialeList), the user's position from "MyLat"/"MyLng" and the distance
 * between them as text, these two only when a position is known (not 0,0). "Activity_ID" is always "0"
 * (the branch list), so it is not read.
 */
public class BaiduMapViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map_view);
		((TextView) findViewById(R.id.topbar_title_tv)).setText("分店位置");
		findViewById(R.id.topbar_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		double myLat = getIntent().getDoubleExtra("MyLat", 0);
		double myLng = getIntent().getDoubleExtra("MyLng", 0);
		boolean located = myLat != 0 || myLng != 0;
		FilialeInfo filiale = GlobalData.findFiliale(getIntent().getStringExtra("branchID"));
		if (filiale != null) {
			((TextView) findViewById(R.id.map_branch_name_tv)).setText(filiale.getName());
			((TextView) findViewById(R.id.map_branch_address_tv)).setText("地址：" + filiale.getAdderss());
			if (located) {
				filiale.setDistance(MenuFilialeInfoActivity.getDistance(myLat, myLng, filiale.getShopLat(),
						filiale.getShopIng()));
				((TextView) findViewById(R.id.map_distance_tv)).setText("距离：" + filiale.getDistanceFormat());
			}
		}
		if (located) {
			((TextView) findViewById(R.id.map_my_position_tv)).setText("我的位置：纬度" + myLat + "，经度" + myLng);
		}
	}
}
