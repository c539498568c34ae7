/*
 * Shows the merchant's title, its HTML introduction as plain text, and a column of pictures, all
 * from background task 17. onCreate registers the activity with GetDataService and starts the
 * task; refresh ignores results of other tasks and fills the views once.
 */
package com.brivovo.wanshida.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApiErorrManager;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.parser.MechantInfoParser;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商家信息: 标题、介绍和图片 (任务17)
 */
public class MenuMechantInfoActivity extends BaseActivity implements Refreshable {
	private TextView titleTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_mechant_info);
		titleTV = (TextView) findViewById(R.id.topbar_title_tv);
		titleTV.setText("商家信息");
		// backBtn is a field inherited from BaseActivity.
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Utility.showProgressDialog(this);
		GetDataService.addActivity(this);
		GetDataService.newTask(new Task(17));
	}

	@Override
	public void refresh(Object... param) {
		if ((Integer) param[0] != 17) {
			return;
		}
		Utility.closeProgressDialog();
		int flag = (Integer) param[2];
		// Flag 1 only closes the dialog; any other nonzero flag also shows its message from
		// ApiErorrManager.
		if (flag != 0) {
			if (flag != 1) {
				Utility.showToast(this, ApiErorrManager.getMsg(flag));
			}
			return;
		}
		MechantInfoParser parser = (MechantInfoParser) param[1];
		((TextView) findViewById(R.id.mechant_title_tv)).setText(parser.getTitle());
		((TextView) findViewById(R.id.mechant_content_tv)).setText(Utility.html2Text(parser.getContent()));
		LinearLayout pics = (LinearLayout) findViewById(R.id.mechant_pics);
		// Each picture path is prefixed with Constant.URL_IMG_HEAD; views are added in list order
		// at full width, with adjustViewBounds letting the height follow the image's aspect ratio.
		for (String pic : parser.getPicUrls()) {
			ImageView iv = new ImageView(this);
			iv.setAdjustViewBounds(true);
			pics.addView(iv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageLoader.getInstance().displayImage(Constant.URL_IMG_HEAD + pic, iv,
					ApplicationManager.getDisplayImageOptions());
		}
	}
}
