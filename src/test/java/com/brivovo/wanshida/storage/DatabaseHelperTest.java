/*
 * Tests DatabaseHelper's cart, favourites and stored-user rows, using product details fetched
 * through ServiceFunction. A product's pictures must be recorded with updateIdToPics before it is
 * added, so that its rows come back with a picture URL. Rows added without that step are still
 * listed, but with a null URL. Favourites keep only the ten latest adds. A stored user comes back
 * through the last user id saved in preferences.
 */
package com.brivovo.wanshida.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.brivovo.wanshida.ShopTestBase;
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.MenuCollectItemBean;
import com.brivovo.wanshida.model.ProductDetailBean;
import com.brivovo.wanshida.model.ShopCartProductBean;
import com.brivovo.wanshida.model.User;
import com.brivovo.wanshida.service.ServiceFunction;

/** The cart, favourites and user rows on the database copied from the asset. */
public class DatabaseHelperTest extends ShopTestBase {
	/**
	 * JUnit 4 creates a new test instance for each test method, so each test gets its own helper
	 * on Robolectric's application context.
	 */
	private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

	/** A product as ProductDetailActivity has it after loading: its pictures already in idtopaths. */
	private ProductDetailBean loaded(String id) {
		ProductDetailBean bean = ServiceFunction.getProductDetail(id).getProductDetailBean();
		db.updateIdToPics(bean);
		// The same bean is returned, so a test can change its id and add it again.
		return bean;
	}

	@Test
	public void cartRowWithItsPicture() {
		ProductDetailBean bean = loaded("101");
		db.addShopcart(bean);
		// The same product is added twice, yet the test expects one row with a count of 1. A
		// repeated add therefore does not raise the count.
		db.addShopcart(bean);
		List<ShopCartProductBean> cart = db.getShopcartContent();
		assertEquals(1, cart.size());
		ShopCartProductBean row = cart.get(0);
		assertEquals(101, row.getProductid());
		assertEquals("草莓奶油蛋糕", row.getTitle());
		assertEquals("168.00", row.getPrice());
		assertEquals(1, row.getCount());
		assertTrue(row.isOnline());
		// The stored relative path goods/101_1.png is returned with Constant.URL_IMG_HEAD put in
		// front of it.
		assertEquals(Constant.URL_IMG_HEAD + "goods/101_1.png", row.getPicUrl());
	}

	@Test
	public void rowsWithoutPicturesStayListed() {
		// Product 102 skips updateIdToPics. Its cart and favourite rows are still expected, each
		// with a null picture URL.
		ProductDetailBean bare = ServiceFunction.getProductDetail("102").getProductDetailBean();
		db.addShopcart(bare);
		db.addCollection(bare);
		ProductDetailBean bean = loaded("101");
		db.addShopcart(bean);
		db.addCollection(bean);
		List<ShopCartProductBean> cart = db.getShopcartContent();
		assertEquals(2, cart.size());
		// Rows come back in the order they were added, so 102 comes first.
		assertNull(cart.get(0).getPicUrl());
		List<MenuCollectItemBean> favourites = db.getMyCollectionContent();
		assertEquals(2, favourites.size());
		assertEquals(Constant.URL_IMG_HEAD + "goods/101_1.png", favourites.get(1).getPicUrl());
	}

	@Test
	public void favouritesKeepTheLatestTen() {
		ProductDetailBean bean = loaded("101");
		// One bean is re-used under ids 1 to 11, with its pictures recorded again for each id
		// before it is added. The eleventh add pushes out id 1, leaving ids 2 to 11, oldest first.
		for (int id = 1; id <= 11; id++) {
			bean.setProductId(id);
			db.updateIdToPics(bean);
			db.addCollection(bean);
		}
		List<MenuCollectItemBean> list = db.getMyCollectionContent();
		assertEquals(10, list.size());
		assertEquals(2, list.get(0).getProductId());
		assertEquals(11, list.get(9).getProductId());
		// Price and picture come from product 101's data, since only the id was changed.
		assertEquals("168.00", list.get(9).getPrice());
		assertEquals(Constant.URL_IMG_HEAD + "goods/101_1.png", list.get(9).getPicUrl());
	}

	@Test
	public void userRowRestoredAtTheNextStart() {
		User user = new User();
		user.setUserId("1001");
		user.setUserEmail("xiaoniu@example.com");
		user.setUserPassword("123456");
		user.setIntegral(5000);
		user.setPhoneNumber("13800000000");
		user.setBindWoo(true);
		user.setWooUserName("woo001");
		user.setWooPassword("654321");
		user.setWooIntegral(300);
		user.setUserNickName("小牛");
		// storeUserInfo takes only the context, so the user to store must be set in
		// Utility.currentUser first.
		Utility.currentUser = user;
		Utility.storeUserInfo(app);

		// what AppStartActivity does
		Utility.currentUser = new User();
		// initUserInfo fills Utility.currentUser instead of returning a user. The id it reads is
		// the one storeUserInfo saved as the last user.
		db.initUserInfo(MyPreferencesManager.getLastUserId(app));
		User back = Utility.currentUser;
		assertEquals("1001", back.getUserId());
		assertEquals("xiaoniu@example.com", back.getUserEmail());
		assertEquals("123456", back.getUserPassword());
		assertEquals(5000, back.getIntegral());
		assertEquals("13800000000", back.getPhoneNumber());
		assertTrue(back.isBindWoo());
		assertEquals("woo001", back.getWooUserName());
		assertEquals("654321", back.getWooPassword());
		assertEquals(300, back.getWooIntegral());
		assertEquals("小牛", back.getUserNickName());
	}
}
