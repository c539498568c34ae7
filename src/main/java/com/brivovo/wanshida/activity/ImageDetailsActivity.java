/*
 * Full-screen image viewer. The URLs from the image_array extra back a ViewPager whose adapter
 * makes one ImageView per page, has the shared ImageLoader fill it, and removes it when the pager
 * drops the page. The pager then opens at image_position.
 */
package com.brivovo.wanshida.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图: image_array中的图片, 从image_position开始, 左右滑动切换
 */
public class ImageDetailsActivity extends BaseActivity {
	private String[] imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_details);
		imageUrls = getIntent().getStringArrayExtra("image_array");
		ViewPager pager = (ViewPager) findViewById(R.id.image_details_pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(getIntent().getIntExtra("image_position", 0));
	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// image_array must be in the intent; there is one page per URL.
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object is the ImageView itself, so an identity check links a page to its
			// view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImageDetailsActivity.this);
			ImageLoader.getInstance().displayImage(imageUrls[position], imageView,
					ApplicationManager.getDisplayImageOptions());
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view matches the addView in instantiateItem, so dropped pages leave the
			// container.
			container.removeView((View) object);
		}
	}
}
