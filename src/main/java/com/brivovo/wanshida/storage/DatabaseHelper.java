/*
 * Keeps the app's local data in an SQLite file that ships in the assets: createDataBase copies
 * that file into the app's database directory, and the other methods then read and write its
 * tables. The tables hold the signed-in user, linked social accounts, collection, shopping cart,
 * product details and picture URLs, welcome pictures, catalog, ads and membership cards. Most
 * methods open a handle through getWritableDatabase or getReadableDatabase, use it, and close it
 * before returning, so no handle is kept between calls. The user methods copy fields between the
 * userinfo table and the shared Utility.currentUser object. The refresh methods for welcome
 * pictures, catalog, ads and cards clear their table and refill it from a list, and the welcome
 * and card refreshes first download any image whose file is not yet on external storage.
 */
package com.brivovo.wanshida.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.BindQQInfo;
import com.brivovo.wanshida.model.BindSinaInfo;
import com.brivovo.wanshida.model.ImageExtend;
import com.brivovo.wanshida.model.IndexAdInfo;
import com.brivovo.wanshida.model.MembershipCardSortBean;
import com.brivovo.wanshida.model.MenuCollectItemBean;
import com.brivovo.wanshida.model.MyMembershipcardBean;
import com.brivovo.wanshida.model.ProductDetailBean;
import com.brivovo.wanshida.model.ProductFirstClassBean;
import com.brivovo.wanshida.model.ProductSecondClassBean;
import com.brivovo.wanshida.model.ShopCartProductBean;
import com.brivovo.wanshida.model.User;
import com.brivovo.wanshida.model.UserExtra;
import com.brivovo.wanshida.model.WelcomeInfo;
import com.brivovo.wanshida.utils.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
	private final String TAG = DatabaseHelper.class.getSimpleName();

	/**
	 * Result codes of deleteDBFile: 1 means the file was removed, 2 means it exists but
	 * File.delete refused, 3 means there was no file.
	 */
	public final static int DELETE_DB_SUCCESS = 1;

	public final static int DELETE_DB_FAILED = 2;

	public final static int DELETE_DB_NOT_EXIST = 3;

	private static String DB_NAME = "keshangtong.db";
	/**
	 * Directory that holds the database file, ending in a separator. It is static and set by each
	 * constructor call, so copyDataBase and deleteDBFile work only after a DatabaseHelper has been
	 * built.
	 */
	private static String DB_PATH;
	/**
	 * Folder for cached welcome images. addWelcome recomputes it from Constant.getFILE_ROOT() on
	 * every call instead of keeping the value from class loading.
	 */
	private static String WELCOME_FILEPATH = Constant.getFILE_ROOT()
			+ File.separator + "welcome" + File.separator;
	/**
	 * Folder for cached membership card images. addMemberCard writes files here and updateMyCard
	 * rebuilds the same path, so both must name files the same way.
	 */
	private static final String MEMBERSHIP_CARD_FILEPATH = Constant
			.getFILE_ROOT()
			+ File.separator
			+ "memebershipcard"
			+ File.separator;
	private final Context context;

	/**
	 * Opens the asset database under version 1 with no cursor factory, and takes the directory
	 * that Android uses for it. For example, if getDatabasePath returns a file inside the app's
	 * databases folder, DB_PATH becomes that folder plus a separator.
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
	}

	/**
	 * Creates no tables. If the file was not copied by createDataBase before the first open,
	 * SQLiteOpenHelper makes an empty database and every query on the tables below fails.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Left empty because the version never changes from 1, so the helper never asks for an
	 * upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Turns a failed copy into an Error, so a missing asset or an unwritable directory stops the
	 * caller instead of leaving a database without tables.
	 */
	public void createDataBase() {
		try {
			copyDataBase();
		} catch (IOException e) {
			e.printStackTrace();
			throw new Error("Error copying database");
		}
	}

	// 从assets复制预置数据库到应用数据库目录
	private void copyDataBase() throws IOException {
		// Reads the asset with the same name as the database. FileOutputStream below truncates any
		// existing file, so each copy replaces all local data with the shipped contents.
		InputStream myInput = context.getAssets().open(DB_NAME);

		File folder = new File(DB_PATH);
		// mkdirs creates the whole database directory when it is missing, which happens on a fresh
		// install before Android has opened any database.
		if (!folder.exists()) {
			folder.mkdirs();
		}

		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;
		// Copies 1024 bytes at a time. read returns -1 at the end of the stream, which ends the
		// loop, and each write passes only the bytes actually read, so the last, shorter block is
		// not padded.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Only removes the file at DB_PATH + DB_NAME. A handle opened earlier is not closed here, and
	 * the caller gets one of the DELETE_DB_* codes back.
	 */
	public int deleteDBFile() {
		File f = new File(DB_PATH + DB_NAME);
		if (f.exists()) {
			if (f.delete()) {
				return DELETE_DB_SUCCESS;
			} else {
				return DELETE_DB_FAILED;
			}
		} else {
			return DELETE_DB_NOT_EXIST;
		}
	}

	// 保存用户信息
	public void storeUserInfo() {
		// Stores the fields of Utility.currentUser as the single row for its user id, so that
		// initUserInfo can later load them back.
		SQLiteDatabase db = getWritableDatabase();
		User user = Utility.currentUser;
		try {
			// Deleting by user id first makes the insert below a replacement, so each user keeps
			// at most one row.
			db.delete("userinfo", "userid=?",
					userArgs(String.valueOf(user.getUserId())));
			ContentValues values = new ContentValues();
			values.put("userid", user.getUserId());
			values.put("useremail", user.getUserEmail());
			values.put("userpassword", user.getUserPassword());
			values.put("integral", user.getIntegral());
			values.put("phonenumber", user.getPhoneNumber());
			// The boolean is stored as 1 or 0, and initUserInfo reads it back by comparing the
			// column with 1.
			values.put("bindwoo", user.isBindWoo() ? 1 : 0);
			values.put("woousername", user.getWooUserName());
			values.put("woopassword", user.getWooPassword());
			values.put("woointegral", user.getWooIntegral());
			values.put("nickname", user.getUserNickName());
			DBUtil.insertData(db, "userinfo", values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Changes only the three linked-account columns of the current user's row. If storeUserInfo
	 * never wrote that row, the update matches nothing and nothing is stored.
	 */
	public void updateUserInfo(int bind_status, String woo_account,
			String woo_password, int change_count) {
		SQLiteDatabase db = getWritableDatabase();
		User user = Utility.currentUser;
		ContentValues contentValues = new ContentValues();
		contentValues.put("bindwoo", bind_status);
		contentValues.put("woousername", woo_account);
		contentValues.put("woopassword", woo_password);
		try {
			db.update("userinfo", contentValues, "userid=?",
					userArgs(String.valueOf(user.getUserId())));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Copies the stored row into Utility.currentUser. Columns are read by position: 1 is the user
	 * id, 2 the email, up to 10 the nickname, and column 0 is skipped. If no row matches,
	 * currentUser stays as it was. If several rows match, the last one read wins.
	 */
	public void initUserInfo(String userid) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query("userinfo", null, "userid=?",
				userArgs(userid), null, null, null);
		try {
			while (cursor.moveToNext()) {
				Utility.currentUser.setUserId(cursor.getString(1));
				Utility.currentUser.setUserEmail(cursor.getString(2));
				Utility.currentUser.setUserPassword(cursor.getString(3));
				Utility.currentUser.setIntegral(cursor.getInt(4));
				Utility.currentUser.setPhoneNumber(cursor.getString(5));
				Utility.currentUser.setBindWoo(cursor.getInt(6) == 1);
				Utility.currentUser.setWooUserName(cursor.getString(7));
				Utility.currentUser.setWooPassword(cursor.getString(8));
				Utility.currentUser.setWooIntegral(cursor.getInt(9));
				Utility.currentUser.setUserNickName(cursor.getString(10));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Replaces the user's QQ binding. Passing null only deletes the old row, which leaves the user
	 * with no stored QQ binding.
	 */
	public void storeBindQQInfo(String userid, BindQQInfo qqBindInfo) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.delete("bindqqweiboinfo", "userid=?", userArgs(userid));
			if (qqBindInfo == null) {
				return;
			}
			// The email comes from Utility.currentUser, not from the userid argument.
			// String.valueOf turns a null getter result into the text "null", which is stored as
			// it is.
			Object[] args = { String.valueOf(userid),
					String.valueOf(Utility.currentUser.getUserEmail()),
					String.valueOf(qqBindInfo.getQQ_OPEN_ID()),
					String.valueOf(qqBindInfo.getQQ_NONCE()),
					String.valueOf(qqBindInfo.getQQ_SIGNATURE_METHOD()),
					String.valueOf(qqBindInfo.getQQ_TOKEN()),
					String.valueOf(qqBindInfo.getQQ_VERITIER()),
					String.valueOf(qqBindInfo.getQQ_TIME_STAMP()) };
			// The leading null lets SQLite assign the row id. The eight values then fill the
			// columns in table order, which getUserBindQQInfo relies on when it reads positions 3
			// to 8.
			db.execSQL("insert into bindqqweiboinfo values(null,?,?,?,?,?,?,?,?)",
					args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Returns null when the user has no row. Otherwise it builds the object from the first
	 * matching row, skipping the id, user id and email in positions 0 to 2.
	 */
	public BindQQInfo getUserBindQQInfo(String userid) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		BindQQInfo qqBindInfo = null;
		cursor = db.query("bindqqweiboinfo", null, "userid=?",
				userArgs(userid), null, null, null);
		try {
			if (cursor.moveToNext()) {
				qqBindInfo = new BindQQInfo();
				qqBindInfo.setQQ_OPEN_ID(cursor.getString(3));
				qqBindInfo.setQQ_NONCE(cursor.getString(4));
				qqBindInfo.setQQ_SIGNATURE_METHOD(cursor.getString(5));
				qqBindInfo.setQQ_TOKEN(cursor.getString(6));
				qqBindInfo.setQQ_VERITIER(cursor.getString(7));
				qqBindInfo.setQQ_TIME_STAMP(cursor.getString(8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return qqBindInfo;
	}

	/**
	 * Works like storeBindQQInfo: the delete always runs, so a null argument removes the Sina
	 * binding, and a non-null one stores the token and expiry after the user id and email.
	 */
	public void storeBindSinaInfo(String userid, BindSinaInfo sinaBindInfo) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.delete("bindsinaweiboinfo", "userid=?", userArgs(userid));
			if (sinaBindInfo == null) {
				return;
			}
			Object[] args = { String.valueOf(userid),
					String.valueOf(Utility.currentUser.getUserEmail()),
					String.valueOf(sinaBindInfo.getSINA_TOKEN()),
					String.valueOf(sinaBindInfo.getSINA_EXPIRES_IN()) };
			db.execSQL("insert into bindsinaweiboinfo values(null,?,?,?,?)",
					args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	public BindSinaInfo getUserBindSinaInfo(String userid) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		BindSinaInfo sinaBindInfo = null;
		// Selecting just the two needed columns makes them positions 0 and 1 in the cursor,
		// whatever the full table layout is.
		cursor = db.query("bindsinaweiboinfo",
				new String[] { "sinatoken", "sinaexprisein" }, "userid=?",
				userArgs(userid), null, null, null);
		try {
			if (cursor.moveToNext()) {
				sinaBindInfo = new BindSinaInfo();
				sinaBindInfo.setSINA_TOKEN(cursor.getString(0));
				sinaBindInfo.setSINA_EXPIRES_IN(cursor.getString(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return sinaBindInfo;
	}

	// 更新用户扩展信息
	public void updateUserExtraInfo(String userid, int integralCount,
			String str_set) {
		Debug.v(TAG, "更新用户扩展表,userid:" + userid);
		SQLiteDatabase db = null;
		String str_where;
		try {
			str_where = "userid="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(userid));
			// checkExist opens and closes its own handle, so the handle used for the write is only
			// opened after the check.
			if (checkExist(userid, "userextrainfo", str_where)) {
				Debug.v(TAG, "userExtraInfo已存在，更新数据,set:" + str_set);
				db = getWritableDatabase();
				db.execSQL("update userextrainfo set " + str_set
						+ " where userid=?", userArgs(userid));
			} else {
				Debug.v(TAG, "userExtraInfo不存在，添加一条新数据");
				db = getWritableDatabase();
				Object[] args = { String.valueOf(userid), integralCount };
				// Ten values in table order: a generated id, the user id, the literal 'no', then
				// zeros everywhere except position 5.
				db.execSQL("insert into userextrainfo values(null,?,'no',0,0,?,0,0,0,0)",
						args);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
	
	// 更新用户扩展信息
		public void userRegistUpdateExtraInfo(String userid, int cid,
				String str_set) {
			Debug.v(TAG, "更新用户扩展表,userid:" + userid);
			SQLiteDatabase db = null;
			String str_where;
			try {
				str_where = "userid="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(userid));
				if (checkExist(userid, "userextrainfo", str_where)) {
					Debug.v(TAG, "userExtraInfo已存在，更新数据,set:" + str_set);
					db = getWritableDatabase();
					db.execSQL("update userextrainfo set " + str_set
							+ " where userid=?", userArgs(userid));
				} else {
					Debug.v(TAG, "userExtraInfo不存在，添加一条新数据");
					db = getWritableDatabase();
					Object[] args = { String.valueOf(userid), cid };
					db.execSQL("insert into userextrainfo values(null,?,'no',0,0,0,0,?,0,0)",
							args);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

	/**
	 * Always returns an object: with no matching row it is a fresh UserExtra. Positions 3 to 9 map
	 * in order to unfinished orders, exchanged gifts, current integral, reserve count, card level,
	 * card number and old card number.
	 */
	public UserExtra getUserExtra(String userid) {
		UserExtra extra = new UserExtra();
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query("userextrainfo", null, "userid=?",
				userArgs(userid), null, null, null);
		try {
			while (cursor.moveToNext()) {
				extra.setNotCompleteOrder(cursor.getInt(3));
				extra.setExchangeGift(cursor.getInt(4));
				extra.setCurrentIntegral(cursor.getInt(5));
				extra.setReserveCount(cursor.getInt(6));
				extra.setCardLevel(cursor.getInt(7));
				extra.setCardNumber(cursor.getString(8));
				extra.setOldcardNumber(cursor.getString(9));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return extra;
	}

	/** 检查数据库中指定表是否存在满足条件的记录 **/
	public boolean checkExist(String id, String tableName, String whereClause) {
		boolean isExist = false;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = DBUtil.selectDataSQL(db, tableName, "_id", whereClause);
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					isExist = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return isExist;
	}

	/** 向数据库的表collection中添加商品信息 **/
	public void addCollection(ProductDetailBean item) {
		SQLiteDatabase db = getWritableDatabase();

		Cursor cursor = DBUtil.selectDataSQL(db,
				"collection", "_id", null);
		// 收藏数已满10条时删除第一条
		if (cursor.getCount() == 10) {
			cursor.moveToNext();
			int _id = cursor.getInt(0);
			DBUtil.deleteDataSQL(db, "collection", "_id=" + _id);
		}
		cursor.close();

		try {
			ContentValues values = new ContentValues();
			values.put("productid", item.getProductId());
			values.put("title", item.getProductName());
			values.put("price", item.getPrice());
			values.put("content", item.getContent());
			values.put("update_time", item.getUpdateTime());
			// New entries are always marked online. showprice is stored as 1 or 0 and read back by
			// comparing with 1.
			values.put("isonline", 1);
			values.put("showprice", item.isShowPrice() ? 1 : 0);
			DBUtil.insertData(db, "collection", values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * DataBaseManager runs the query and calls the mapper for each row. The mapper reads positions
	 * 1 to 7 in the same order addCollection writes them, and takes the first stored picture URL,
	 * or null when the product has none.
	 */
	public List<MenuCollectItemBean> getMyCollectionContent() {
		List<MenuCollectItemBean> list;

		String sql = "select * from collection";
		list = DataBaseManager.query(this, sql, null,
				new DataBaseManager.RowMapper<MenuCollectItemBean>() {
					@Override
					public MenuCollectItemBean mapRow(Cursor cursor) {
						MenuCollectItemBean item = new MenuCollectItemBean();
						int productId = cursor.getInt(1);
						item.setProductId(productId);
						item.setTitle(cursor.getString(2));
						item.setPrice(cursor.getString(3));
						item.setContent(cursor.getString(4));
						item.setUpdateTime(cursor.getString(5));
						item.setOnline(cursor.getInt(6) == 1);
						item.setShowPrice(cursor.getInt(7) == 1);
						List<String> urls = getPicUrlsByProductId(productId);
						item.setPicUrl(urls.isEmpty() ? null : urls.get(0));
						return item;
					}
				});
		return list;
	}

	/** 获取收藏夹中的商品ID,更新时间列表 并填充到Map中 **/
	public List<Map<String, String>> getCollectionProductIdList() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = DBUtil.selectDataSQL(db,
				"collection", "productid,update_time", null);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("productid",
						String.valueOf(cursor.getInt(0)));
				map.put("update_time", cursor.getString(1));
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return list;
	}

	public void deleteCollectionByProductId(int productid) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			DBUtil.deleteDataSQL(db, "collection",
					"productid=" + productid);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/** 向数据库的表shopcart中添加商品信息 **/
	public void addShopcart(ProductDetailBean item) {
		int productId = item.getProductId();
		SQLiteDatabase db = getWritableDatabase();
		try {
			DBUtil.deleteDataSQL(db, "shopcart",
					"productid=" + productId);
			ContentValues values = new ContentValues();
			values.put("productid", item.getProductId());
			values.put("title", item.getProductName());
			values.put("price", item.getPrice());
			values.put("count", 1);
			values.put("content", item.getContent());
			values.put("hasscan", "0");
			values.put("update_time", item.getUpdateTime());
			values.put("isonline", 1);
			DBUtil.insertData(db, "shopcart", values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Builds one bean per cart row from positions 1 to 8, which match the order addShopcart
	 * writes. The picture is the first URL stored for the product in idtopaths, or null when there
	 * is none.
	 */
	public List<ShopCartProductBean> getShopcartContent() {
		List<ShopCartProductBean> list = new ArrayList<ShopCartProductBean>();

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = DBUtil.selectDataSQL(db,
				"shopcart", "*", null);
		try {
			while (cursor.moveToNext()) {
				ShopCartProductBean bean = new ShopCartProductBean();
				int productId = cursor.getInt(1);
				bean.setProductid(productId);
				bean.setTitle(cursor.getString(2));
				bean.setPrice(cursor.getString(3));
				bean.setCount(cursor.getInt(4));
				bean.setContent(cursor.getString(5));
				bean.setHasscan(cursor.getString(6));
				bean.setUpdateTime(cursor.getString(7));
				bean.setOnline(cursor.getInt(8) == 1);
				List<String> urls = getPicUrlsByProductId(productId);
				bean.setPicUrl(urls.isEmpty() ? null : urls.get(0));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return list;
	}

	/** 获取购物车中的商品ID,更新时间列表 并填充到Map中 **/
	public List<Map<String, String>> getShopcartProductIdList() {
		List<Map<String, String>> productIdList = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		cursor = DBUtil.selectDataSQL(db, "shopcart",
				"productid,update_time", null);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("productid",
						String.valueOf(cursor.getInt(0)));
				map.put("update_time", cursor.getString(1));
				productIdList.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return productIdList;
	}

	public void deleteProductInShopcart(int productId) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			DBUtil.deleteDataSQL(db, "shopcart",
					"productid=" + productId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/** 根据商品数量更新购物车信息 **/
	public void updateShopcartByUser(List<ShopCartProductBean> list) {
		SQLiteDatabase db = getWritableDatabase();
		List<Integer> deleteList = new ArrayList<Integer>();// 用于记录购物车所需删除的数据
		Cursor cursor = null;
		cursor = DBUtil.selectDataSQL(db, "shopcart",
				"productid,count", null);
		try {
			// 对于购物车中的每条记录，遍历传入的列表，检查是否存在
			// 如果存在，比对数量是否有变化；如果不存在，记录下来待删除
			while (cursor.moveToNext()) {
				boolean deleteIt = true;
				int productId = cursor.getInt(0);
				int count = cursor.getInt(1);
				// A linear search of the list for each cart row. The first bean with the same
				// product id decides the outcome, and later duplicates are ignored.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getProductid() == productId) {
						if (list.get(i).getCount() != count) {
							Debug.v(TAG,
									"productId=" + productId
											+ ",数量发生了变化，新的数量为:"
											+ list.get(i).getCount());
							String str_set = "count="
									+ list.get(i).getCount();
							String str_where = "productid="
									+ productId;
							DBUtil.updateDataSQL("shopcart",
									db, str_set, str_where);
						} else {
							Debug.v(TAG, "productId=" + productId + ",数据没有变化");
						}
						deleteIt = false;
						break;
					}
				}

				if (deleteIt) {
					Debug.v(TAG, "productId=" + productId + ",已经从购物车删除");
					deleteList.add(productId);
				}
			}

			// 删除
			for (int i = 0; i < deleteList.size(); i++) {
				DBUtil.deleteDataSQL(db, "shopcart",
						"productid="
								+ String.valueOf(deleteList.get(i)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/** 同步更新数据库,type:1更新购物车,2更新收藏夹 */
	public void updateDBByServer(List<ProductDetailBean> list,
			String tableName, int type) {
		SQLiteDatabase db = null;
		try {
			for (int i = 0; i < list.size(); i++) {

				// 先进行删除
				db = getWritableDatabase();
				ProductDetailBean p = list.get(i);
				int productId = p.getProductId();
				if (p.getUpdateType() == 0) {
					Debug.v(TAG, "商品没有变化,productid=" + productId);
					continue;
				} else if (p.getUpdateType() == 1) {
					Debug.v(TAG, "商品下架了,productid=" + productId);
					DBUtil.deleteDataSQL(db, tableName, "productid="
							+ productId);
					continue;
				} else {
					DBUtil.deleteDataSQL(db, tableName, "productid="
							+ productId);
				}

				// 再进行添加
				if (list.get(i).getUpdateType() == 3) {
					Debug.v(TAG, "商品更新了,productid=" + productId);
					if (type == 1) {
						// addShopcart and addCollection open and close their own handle, and
						// tableName is not used when adding, so the table that is refilled depends
						// only on type.
						addShopcart(p);
					} else if (type == 2) {
						addCollection(p);
					}
				} else {
					Debug.v(TAG, "商品删除了,productid=" + productId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/** 添加商品信息到productdetail表 **/
	public void addProductDetail(ProductDetailBean item) {
		int productId = item.getProductId();
		SQLiteDatabase db = getWritableDatabase();

		try {
			String str_where = "productid="
					+ productId;
			DBUtil.deleteDataSQL(db, "productdetail",
					str_where);

			ContentValues values = new ContentValues();
			values.put("productid", item.getProductId());
			values.put("name",
					item.getProductName());
			values.put("state", item.getState());
			values.put("current_price", item.getPrice());
			values.put("org_price",
					item.getOriginPrice());
			values.put("content", item.getContent());
			values.put("update_time", item.getUpdateTime());
			values.put("showprice",
					item.isShowPrice() ? 1 : 0);
			values.put("show_origin_price",
					item.isShowOriginPrice() ? 1 : 0);
			values.put("presentIntegral",
					item.getPresentIntegral());

			DBUtil.insertData(db, "productdetail", values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/** 根据最新的商品信息更新本地的idtoPaths表(先删除后添加) **/
	public void updateIdToPics(ProductDetailBean newProduct) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			String str_where = "productid="
					+ newProduct.getProductId();
			DBUtil.deleteDataSQL(db, "idtopaths", str_where);

			List<ImageExtend> images = newProduct.getPics();
			List<String> imageUrls = new ArrayList<String>();
			for (int i = 0; i < images.size(); i++) {
				imageUrls.add(images.get(i).getUrl());
			}

			for (int i = 0; i < imageUrls.size(); i++) {
				Object[] args = { newProduct.getProductId(),
						Constant.URL_IMG_HEAD + imageUrls.get(i) };
				// Positional insert: generated id, product id, an empty string, the full URL and
				// 0.
				db.execSQL("insert into idtopaths values(null,?,'',?,0)",
						args);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Returns the stored URLs for the product in query order, or an empty list when there are
	 * none. Callers that need one picture take element 0.
	 */
	public List<String> getPicUrlsByProductId(int productId) {
		List<String> urls = new ArrayList<String>();

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = DBUtil.selectDataSQL(db,
				"idtopaths", "picurl",
				"productid=" + productId);
		try {
			while (cursor.moveToNext()) {
				urls.add(cursor.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return urls;
	}

	/**
	 * Reads the local path, the URL and a long update time for each picture row of the product.
	 * Rows written by updateIdToPics have an empty path and 0 there.
	 */
	public List<ImageExtend> getImageExtendListFromIdToPaths(int productid) {
		List<ImageExtend> list = new ArrayList<ImageExtend>();
		SQLiteDatabase db = getWritableDatabase();
		String str_where = "productid=" + productid;
		Cursor cursor = DBUtil.selectDataSQL(db,
				"idtopaths", "sdcardpath,picurl,updatetime", str_where);
		try {
			while (cursor.moveToNext()) {
				ImageExtend extend = new ImageExtend();
				extend.setSdcardPath(cursor.getString(0));
				extend.setUrl(cursor.getString(1));
				extend.setUpdateTime(cursor.getLong(2));
				list.add(extend);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * Returns an empty bean when no row matches. Otherwise the fields come from the matching row,
	 * found by column name, and the picture URLs come from idtopaths.
	 */
	public ProductDetailBean getProductDetailByProductId(int productId) {
		ProductDetailBean item = new ProductDetailBean();
		SQLiteDatabase db = getWritableDatabase();
		String str_where = "productid='" + productId
				+ "'";
		Cursor cursor = DBUtil.selectDataSQL(db,
				"productdetail", "*", str_where);
		try {
			while (cursor.moveToNext()) {
				item.setProductId(productId);
				item.setProductName(cursor.getString(cursor
						.getColumnIndex("name")));
				item.setPrice(cursor.getString(cursor
						.getColumnIndex("current_price")));
				item.setOriginPrice(cursor.getString(cursor
						.getColumnIndex("org_price")));
				item.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				item.setUpdateTime(cursor.getString(cursor
						.getColumnIndex("update_time")));
				item.setShowPrice(cursor.getInt(cursor
						.getColumnIndex("showprice")) == 1);
				item.setShowOriginPrice(cursor.getInt(cursor
						.getColumnIndex("show_origin_price")) == 1);
				item.setState(cursor.getInt(cursor
						.getColumnIndex("state")));
				item.setPresentIntegral(cursor.getInt(cursor
						.getColumnIndex("presentIntegral")));
				item.setPicUrls(getPicUrlsByProductId(productId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return item;
	}

	// 检查数据库中是否存在欢迎页
	public boolean checkHasWelcomePic() {
		// Reads only the rows matching welcomeid > 1, so the welcomeid 1 row, which
		// getFirstPicFromWelcome uses, does not count. The result is true when any of those rows
		// has a nonzero id.
		SQLiteDatabase db = this.getReadableDatabase();
		boolean hascontentid = false;
		String where = "welcomeid > ?";
		String[] args = { "1" };
		Cursor cursor = db.query("welcomepage", null, where,
				args, null, null, null);
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (cursor.getInt(cursor
						.getColumnIndex("welcomeid")) != 0) {
					hascontentid = true;
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return hascontentid;
	}

	// 获取欢迎页的图片
	public ArrayList<WelcomeInfo> getWelcomeInfo() {
		SQLiteDatabase rdb = this.getReadableDatabase();
		ArrayList<WelcomeInfo> WelcomeInfoList = new ArrayList<WelcomeInfo>();
		Cursor rets = rdb.query("welcomepage", null, null,
				null, null, null, null);
		rets.moveToFirst();
		while (!rets.isAfterLast()) {
			// getString on the id column is compared with the text "1", so the row kept for the
			// first picture is left out of the list.
			if (!rets.getString(
					rets.getColumnIndex("welcomeid")).equals(
					"1")) {
				WelcomeInfo mWelcomeInfo = new WelcomeInfo();
				mWelcomeInfo
						.setContentid(rets.getString(rets
								.getColumnIndex("welcomeid")));
				mWelcomeInfo.setIsNew(rets.getInt(rets
						.getColumnIndex("isnew")));
				mWelcomeInfo.setPicname(rets.getString(rets
						.getColumnIndex("picname")));
				mWelcomeInfo.setImgDate(rets.getLong(rets
						.getColumnIndex("imgDate")));
				mWelcomeInfo.setPicurl(rets.getString(rets
						.getColumnIndex("pic_url")));
				mWelcomeInfo.setPic_sdcard_path(rets.getString(rets
						.getColumnIndex("pics_sdcard_path")));
				WelcomeInfoList.add(mWelcomeInfo);
			}
			rets.moveToNext();// 游标移向下一个
		}
		rets.close();
		this.close();
		return WelcomeInfoList;
	}

	// 获取首页图片
	public String getFirstPicFromWelcome() {
		String where = "welcomeid = ?";
		String[] args = { "1" };
		SQLiteDatabase db = this.getReadableDatabase();
		String pic_url = null;
		Cursor cursor = db.query("welcomepage", null, where,
				args, null, null, null);
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (cursor.getString(cursor
						.getColumnIndex("pics_sdcard_path")) != null) {
					pic_url = cursor.getString(cursor
							.getColumnIndex("pics_sdcard_path"));
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return pic_url;
	}

	// 添加或修改数据
	public void addWelcome(ArrayList<WelcomeInfo> mWelcomeInfoListFromNet) {
		int size = mWelcomeInfoListFromNet.size();
		if (size > 0) {
			SQLiteDatabase wdb = this.getWritableDatabase();
			wdb.delete("welcomepage", null, null);
			int isnew = 0;
			WELCOME_FILEPATH = Constant.getFILE_ROOT() + File.separator
					+ "welcome" + File.separator;// 缓存图片目录
			for (int i = 0; i < size; i++) {
				String contentid = mWelcomeInfoListFromNet.get(i).getContentid();
				long imgDate = mWelcomeInfoListFromNet.get(i).getImgDate();
				String pic_url = Constant.URL_IMG_HEAD
						+ mWelcomeInfoListFromNet.get(i).getPicurl();
				if (pic_url == null) {
					break;
				}
				try {
					// An empty URL stops the loop, so later entries in the list are not stored
					// either.
					if ("".equals(pic_url)) {
						break;
					}
					// The file name comes from the full URL, so the same URL always maps to the
					// same cached file and is downloaded only once.
					String pic_Name = Utility.generateImageId(pic_url);// 获取文件名
					if (!FileHelper.hasSDFile(WELCOME_FILEPATH + pic_Name)) {// 如果文件不存在
						Bitmap welBitmap = Utility.loadImageFromUrl(pic_url);// 根据url下载图片
						// A failed download skips just this entry: no file is written and no row
						// is inserted, and the loop moves on.
						if (welBitmap == null) {
							continue;
						}
						FileHelper.write2SDFromBitmap(WELCOME_FILEPATH,
								welBitmap, pic_Name);// 保存到sd卡中
					}
					try {
						String sql = "insert into welcomepage(welcomeid,isnew,picname,imgDate,pic_url,pics_sdcard_path) values(?,?,?,?,?,?)";
						Object[] args = { contentid, isnew, pic_Name, imgDate,
								pic_url, WELCOME_FILEPATH + pic_Name };
						wdb.execSQL(sql, args);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (wdb != null) {
				wdb.close();
			}
		}
	}

	// 检查数据库中是否存在一级栏目
	public boolean checkHasProductClassFirstContent() {
		SQLiteDatabase db = this.getReadableDatabase();
		boolean hascontent = false;
		Cursor cursor = db.query("productclassfirst", null,
				null, null, null, null, null, null);
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (cursor.getInt(cursor
						.getColumnIndex("firstclassid")) != 0) {
					hascontent = true;
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return hascontent;
	}

	// 获取一级栏目数据
	public ArrayList<ProductFirstClassBean> getProductFirstClassContentInfo() {
		SQLiteDatabase rdb = this.getReadableDatabase();
		ArrayList<ProductFirstClassBean> classFirstContentList = new ArrayList<ProductFirstClassBean>();
		Cursor rets = rdb.query("productclassfirst", null,
				null, null, null, null, "orderBy DESC");
		rets.moveToFirst();
		while (!rets.isAfterLast()) {
			ProductFirstClassBean mFirstClassBean = new ProductFirstClassBean();
			mFirstClassBean
					.setFirstclassId(rets.getInt(rets
							.getColumnIndex("firstclassid")));
			mFirstClassBean
					.setHaschild(rets.getInt(rets
							.getColumnIndex("haschild")));
			mFirstClassBean.setPic_url(rets.getString(rets
					.getColumnIndex("pic_url")));
			mFirstClassBean.setTitle(rets.getString(rets
					.getColumnIndex("title")));
			mFirstClassBean.setType(rets.getInt(rets
					.getColumnIndex("type")));
			mFirstClassBean
					.setPic_sdcard_path(rets.getString(rets
							.getColumnIndex("pic_sdcard_path")));
			mFirstClassBean.setUpdate_time(rets.getString(rets
					.getColumnIndex("update_time")));
			mFirstClassBean.setExpandableChild(getSecondClassContentInfo(mFirstClassBean
					.getFirstclassId()));
			classFirstContentList.add(mFirstClassBean);
			rets.moveToNext();// 游标移向下一个
		}
		rets.close();
		this.close();
		return classFirstContentList;
	}

	// 获取二级栏目数据
	public ArrayList<ProductSecondClassBean> getSecondClassContentInfo(
			int firstClassId) {
		SQLiteDatabase rdb = this.getReadableDatabase();
		String where = "firstclassid = ?";
		String[] args = { firstClassId + "" };
		ArrayList<ProductSecondClassBean> SecondClassContentList = new ArrayList<ProductSecondClassBean>();
		Cursor rets = rdb.query("productclasssecond", null,
				where, args, null, null, null);
		rets.moveToFirst();
		while (!rets.isAfterLast()) {
			ProductSecondClassBean mSecondClassContent = new ProductSecondClassBean();
			mSecondClassContent.setFirstclassId(firstClassId);
			mSecondClassContent
					.setSecondclassId(rets.getInt(rets
							.getColumnIndex("secondclassid")));
			mSecondClassContent
					.setTitle(rets.getString(rets
							.getColumnIndex("title")));
			mSecondClassContent.setType(rets.getInt(rets
					.getColumnIndex("type")));
			mSecondClassContent
					.setUpdateTime(rets.getString(rets
							.getColumnIndex("update_time")));
			SecondClassContentList.add(mSecondClassContent);
			rets.moveToNext();// 游标移向下一个
		}
		rets.close();
		this.close();
		return SecondClassContentList;
	}

	// 删除一级目录及二级目录
	public void cleanIndexContent() {
		SQLiteDatabase wdb = this.getWritableDatabase();
		String sql = "DELETE FROM productclassfirst;";
		wdb.execSQL(sql);
		sql = "DELETE FROM productclasssecond;";
		wdb.execSQL(sql);
		wdb.close();
	}

	// 添加或修改数据
	public void addIndexCatalog(ArrayList<ProductFirstClassBean> indexCatalogList) {
		SQLiteDatabase wdb = this.getWritableDatabase();
		int size = indexCatalogList.size();
		if (size > 0) {
			wdb.delete("productclassfirst", null, null);
			wdb.delete("productclasssecond", null, null);

			for (int i = 0; i < size; i++) {
				// 一级栏目的id
				int firstclassid = indexCatalogList.get(i).getFirstclassId();
				// 是否有子目录
				int haschild = indexCatalogList.get(i).getHaschild();
				// 一级栏目名称
				String title = indexCatalogList.get(i).getTitle();
				// 一级栏目图片连接
				String pic_url = indexCatalogList.get(i).getPic_url();
				String update_time = indexCatalogList.get(i).getUpdate_time();
				long imgDate = indexCatalogList.get(i).getImgDate();
				int orderBy = indexCatalogList.get(i).getOrderBy();
				int type = indexCatalogList.get(i).getType();

				try {
					// secondclassid, pic_bytes and pic_sdcard_path are stored as empty strings for
					// first-level rows, so getProductFirstClassContentInfo returns an empty local
					// path for them.
					String sql = "insert into productclassfirst(type,firstclassid,secondclassid,haschild,title,pic_url,pic_bytes,pic_sdcard_path,update_time,imgDate,orderBy) values(?,?,?,?,?,?,?,?,?,?,?)";
					Object[] args = { type, firstclassid, "", haschild, title,
							pic_url, "", "", update_time, imgDate, orderBy };
					wdb.execSQL(sql, args);

					// 添加二级栏目数据
					if (indexCatalogList.get(i).getExpandableChild() != null) {
						int categoryCount = indexCatalogList.get(i)
								.getExpandableChild().size();
						for (int j = 0; j < categoryCount; j++) {
							int secondclassid = indexCatalogList.get(i)
									.getExpandableChild().get(j)
									.getSecondclassId();
							title = indexCatalogList.get(i)
									.getExpandableChild().get(j).getTitle();
							update_time = indexCatalogList.get(i)
									.getExpandableChild().get(j).getUpdateTime();
							orderBy = indexCatalogList.get(i)
									.getExpandableChild().get(j).getOrderBy();
							int secType = indexCatalogList.get(i)
									.getExpandableChild().get(j).getType();
							try {
								// Second-level rows get null picture columns and carry
								// firstclassid, which getSecondClassContentInfo uses to group them
								// under their parent.
								String sql1 = "insert into productclasssecond(type,firstclassid,secondclassid,title,pic_url,pic_bytes,update_time,orderBy) values(?,?,?,?,?,?,?,?)";
								Object[] args1 = { secType, firstclassid,
										secondclassid, title, null, null,
										update_time, orderBy };
								wdb.execSQL(sql1, args1);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (wdb != null) {
				wdb.close();
			}
		} else {
			wdb.delete("productclassfirst", null, null);
			wdb.delete("productclasssecond", null, null);
		}
	}

	/**
	 * Returns true when any ad row has a nonzero adid.
	 */
	public boolean checkHasMainAD() {
		SQLiteDatabase db = this.getReadableDatabase();
		boolean hasAD = false;
		Cursor cursor = db.query("productads", null, null,
				null, null, null, null);
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (cursor.getInt(cursor
						.getColumnIndex("adid")) != 0) {
					hasAD = true;
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return hasAD;
	}

	/**
	 * Builds one IndexAdInfo per productads row in query order, and closes the helper's database
	 * at the end.
	 */
	public ArrayList<IndexAdInfo> getProductAdInfo() {
		SQLiteDatabase rdb = this.getReadableDatabase();
		ArrayList<IndexAdInfo> productAdInfoList = new ArrayList<IndexAdInfo>();
		Cursor rets = rdb.query("productads", null, null, null,
				null, null, null, null);
		rets.moveToFirst();
		while (!rets.isAfterLast()) {
			IndexAdInfo productAdInfo = new IndexAdInfo();
			productAdInfo.setAdid(rets.getInt(rets
					.getColumnIndex("adid")));
			productAdInfo.setAd_title(rets.getString(rets
					.getColumnIndex("title")));
			productAdInfo.setPicUrl(rets.getString(rets
					.getColumnIndex("pic_url")));
			productAdInfo.setAd_url(rets.getString(rets
					.getColumnIndex("ad_url")));
			productAdInfo.setAd_type(rets.getInt(rets
					.getColumnIndex("ad_type")));
			productAdInfo.setUpdateDate(rets.getString(rets
					.getColumnIndex("update_time")));
			productAdInfo.setImgDate(rets.getLong(rets
					.getColumnIndex("imgDate")));
			productAdInfoList.add(productAdInfo);
			rets.moveToNext();// 游标移向下一个
		}
		rets.close();
		this.close();
		return productAdInfoList;
	}

	/**
	 * Replaces all ads with the list when it has entries. Unlike addIndexCatalog, an empty list
	 * leaves the stored ads as they are. A failed insert loses only that ad.
	 */
	public void addIndexAd(ArrayList<IndexAdInfo> adList) {
		int size = adList.size();
		if (size > 0) {
			SQLiteDatabase wdb = this.getWritableDatabase();
			wdb.delete("productads", null, null);
			for (int i = 0; i < size; i++) {
				// 广告ID
				int adid = adList.get(i).getAdid();
				// 标题
				String title = adList.get(i).getAd_title();
				// 图片url
				String picurl = adList.get(i).getPicUrl();
				// 跳转url
				String ad_url = adList.get(i).getAd_url();
				// 广告类型
				int ad_type = adList.get(i).getAd_type();
				String update_time = adList.get(i).getUpdateDate();
				long imgDate = adList.get(i).getImgDate();

				Debug.println("添加新的内容~~~~~~~~~~~~~~~~~~~~" + adid);

				try {
					String sql = "insert into productads(adid,title,pic_url,ad_url,ad_type,update_time,imgDate) values(?,?,?,?,?,?,?)";
					Object[] args = { adid, title, picurl, ad_url, ad_type,
							update_time, imgDate };
					wdb.execSQL(sql, args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (wdb != null) {
				wdb.close();
			}
		}
	}

	/**
	 * Returns true when the membershipcard table has any row.
	 */
	public boolean checkHasMembershipCard() {
		SQLiteDatabase db = this.getReadableDatabase();
		boolean hasCard = false;
		Cursor cursor = db.query("membershipcard", null, null,
				null, null, null, null);
		if (cursor.getCount() > 0) {
			hasCard = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		return hasCard;
	}

	/**
	 * Does nothing for an empty list. Otherwise it clears the table and stores each card with its
	 * full image URL and the local path of that image, downloading the picture when the file is
	 * missing. topLevel is 0 for every row inserted here, and updateMyCard can change it later.
	 */
	public void addMemberCard(ArrayList<MembershipCardSortBean> cardSortList) {
		int size = cardSortList.size();
		if (size > 0) {
			int topLevel = 0;
			SQLiteDatabase wdb = this.getWritableDatabase();
			wdb.delete("membershipcard", null, null);
			for (int i = 0; i < size; i++) {

				String level = cardSortList.get(i).getLevel();
				String title = cardSortList.get(i).getTitle();
				String picurl = Constant.URL_IMG_HEAD
						+ cardSortList.get(i).getPic_url();
				String content = cardSortList.get(i).getContent();

				long imgDate = cardSortList.get(i).getImgDate();

				// The cached file is named from the full URL, and updateMyCard rebuilds the same
				// name from the same URL to find the file.
				String generatedId = Utility.generateImageId(picurl);
				try {
					String filePath = MEMBERSHIP_CARD_FILEPATH + generatedId;
					if (!FileHelper.hasSDFile(filePath)) {
						Bitmap bitmap = Utility.getBitmapFromUrl(picurl);
						FileHelper.write2SDFromBitmap(
								MEMBERSHIP_CARD_FILEPATH, bitmap, generatedId);
					}
					String sql = "insert into membershipcard(cardLevel,title,img_url,pic_sdcard_path,imgDate,content,topLevel) values(?,?,?,?,?,?,?)";
					Object[] args = { level, title, picurl, MEMBERSHIP_CARD_FILEPATH + generatedId,
							imgDate, content,topLevel };
					// An exception while downloading, saving or inserting is caught for this card
					// only, and the loop goes on with the next card.
					wdb.execSQL(sql, args);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (wdb != null) {
				wdb.close();
			}
		}
	}

	/**
	 * Updates the row whose cardLevel equals level. The local path is computed the same way as in
	 * addMemberCard, but no image is downloaded here, so the file exists only if addMemberCard
	 * saved it.
	 */
	public void updateMyCard(int level, String title, String picurl,
			long imgDate, String content, int topLevel) {
		SQLiteDatabase wdb = this.getWritableDatabase();
		String where = "cardLevel = ?";
		String[] args = { level + "" };
		ContentValues contentValues = new ContentValues();
		contentValues.put("title", title);
		contentValues.put("img_url", picurl);
		contentValues.put("imgDate", imgDate);
		contentValues.put("pic_sdcard_path", MEMBERSHIP_CARD_FILEPATH
				+ Utility.generateImageId(Constant.URL_IMG_HEAD + picurl));
		contentValues.put("imgDate", imgDate);
		contentValues.put("content", content);
		contentValues.put("topLevel", topLevel);
		wdb.update("membershipcard", contentValues, where, args);
		if (wdb != null) {
			wdb.close();
		}
	}

	// 获取会员卡信息
	public ArrayList<MembershipCardSortBean> getMembershipcardInfo() {
		SQLiteDatabase rdb = getReadableDatabase();
		ArrayList<MembershipCardSortBean> cardList = new ArrayList<MembershipCardSortBean>();
		Cursor rets = rdb.query("membershipcard", null, null,
				null, null, null, null, null);
		rets.moveToFirst();
		while (!rets.isAfterLast()) {
			MembershipCardSortBean cardInfo = new MembershipCardSortBean();
			cardInfo.setLevel(rets.getInt(
					rets.getColumnIndex("cardLevel"))
					+ "");
			cardInfo.setTitle(rets.getString(rets
					.getColumnIndex("title")));
			cardInfo.setPic_url(rets.getString(rets
					.getColumnIndex("img_url")));
			cardInfo.setImgDate(rets.getLong(rets
					.getColumnIndex("imgDate")));
			cardInfo.setPic_sdcard_path(rets.getString(rets
					.getColumnIndex("pic_sdcard_path")));
			cardInfo.setContent(rets.getString(rets
					.getColumnIndex("content")));
			cardInfo.setTopLevel(rets.getInt(rets
					.getColumnIndex("topLevel")));
			cardList.add(cardInfo);
			rets.moveToNext();
		}
		rets.close();
		this.close();
		return cardList;
	}

	/**
	 * Fills the bean only when exactly one row matches the level. With zero or several matches it
	 * returns an empty MyMembershipcardBean.
	 */
	public MyMembershipcardBean getMyCardInfo(String level) {
		MyMembershipcardBean myCard = new MyMembershipcardBean();
		SQLiteDatabase rdb = getWritableDatabase();
		Cursor cursor = rdb.query("membershipcard", null,
				"cardLevel=?", new String[] { String.valueOf(level) },
				null, null, null, null);
		cursor.moveToFirst();
		if (cursor.getCount() == 1) {
			myCard.setCardLevel(cursor.getInt(cursor
					.getColumnIndex("cardLevel")));
			myCard.setCardName(cursor.getString(cursor
					.getColumnIndex("title")));
			myCard.setCardInfo(cursor.getString(cursor
					.getColumnIndex("content")));
			myCard.setPic_sdcard_path(cursor.getString(cursor
					.getColumnIndex("pic_sdcard_path")));
			myCard.setTopLevel(cursor.getInt(cursor.getColumnIndex("topLevel")));
		}
		if (cursor != null) {
			cursor.close();
		}
		if (rdb != null) {
			rdb.close();
		}
		return myCard;
	}

	/**
	 * Wraps one user id as a selection argument. String.valueOf turns a null id into the text
	 * "null", which then matches only rows stored with that text.
	 */
	private static String[] userArgs(String userid) {
		return new String[] { String.valueOf(userid) };
	}

	/**
	 * Counts calls to getWritableDatabase across all instances. It only grows because closing does
	 * not lower it, and getReadableDatabase calls are not counted.
	 */
	private static int openCount = 0;

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// The post-increment logs the value before the call is counted, so the first call logs 0.
		Debug.v(TAG, "db is open,count:" + openCount++);
		return super.getWritableDatabase();
	}

}
