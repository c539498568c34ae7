/*
 * Shows the branch list ordered by distance from the user's last known location, with a spinner
 * that narrows it to one district. Branch data comes from GlobalData.filialeList, loaded once
 * through background task 14 whose result arrives in refresh. getNearestFiliale then builds
 * GlobalData.sortedFilialeList, and on the main thread filter copies the matching branches into
 * the adapter's list. The spinner is filled from a separate branchMenu request that flattens city
 * and district levels into areaList. In pick mode a tap returns the branch id as the result.
 */
package com.brivovo.wanshida.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.adpter.FilialeInfoChoiceAdapter;
import com.brivovo.wanshida.custom.ApiErorrManager;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.GlobalData;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.FilialeInfo;
import com.brivovo.wanshida.model.FilialeMenu;
import com.brivovo.wanshida.parser.FilialeInfoParser;
import com.brivovo.wanshida.parser.FilialeMenuInfoParser;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.service.URLProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 分店信息: 按离用户的距离排序, 可按地区筛选; 选择模式下点击分店返回它的id (KEY_FILIALE_ID).
 * 定位用Android的LocationManager最后已知位置 (代替百度定位).
 */
public class MenuFilialeInfoActivity extends BaseActivity implements Refreshable {
	private static final String TAG = MenuFilialeInfoActivity.class.getSimpleName();
	/**
	 * Result extra holding the chosen branch's branchID; MenuReserveActivity reads it after
	 * picking.
	 */
	public static final String KEY_FILIALE_ID = "KEY_FILIALE_ID";
	private static final String KEY_PICK = "KEY_PICK";
	private static final String KEY_CURRENT_ID = "KEY_CURRENT_ID";
	// 用户的位置, 没有定位结果时保持原值
	public static double myLat, myLng;

	/**
	 * Callback run on the main thread after getNearestFiliale has rebuilt the sorted list.
	 */
	public interface IFinishLocation {
		void finishLocatin();
	}

	private ListView listView;
	private Spinner areaSpinner;
	private TextView currentTV;
	private FilialeInfoChoiceAdapter adapter;
	/**
	 * Backing list of the adapter; filter rebuilds it in place so the adapter keeps the same
	 * reference.
	 */
	private List<FilialeInfo> list = new ArrayList<FilialeInfo>();
	/**
	 * Flattened districts in menu order; spinner position p maps to index p-1 because position 0
	 * is the all-areas entry.
	 */
	private List<FilialeMenu.ThirdLevel> areaList = new ArrayList<FilialeMenu.ThirdLevel>();
	// 选中的地区, null为全部
	private FilialeMenu.ThirdLevel area;

	/**
	 * pick turns on item clicks that return a result; currentBranchId only drives the
	 * current-branch label and may be null.
	 */
	public static Intent newIntent(Activity act, boolean pick, String currentBranchId) {
		Intent intent = new Intent(act, MenuFilialeInfoActivity.class);
		intent.putExtra(KEY_PICK, pick);
		intent.putExtra(KEY_CURRENT_ID, currentBranchId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_filiale_info);
		findView();
		getAreaMenu();
		// An already loaded global list skips the request; the activity registers with
		// GetDataService before starting task 14 so refresh receives the result.
		if (GlobalData.filialeList.size() == 0) {
			Utility.showProgressDialog(this);
			GetDataService.addActivity(this);
			GetDataService.newTask(new Task(14));
		} else {
			showFiliales();
		}
	}

	private void findView() {
		final boolean pick = getIntent().getBooleanExtra(KEY_PICK, false);
		((TextView) findViewById(R.id.topbar_title_tv)).setText(pick ? "选择分店" : "分店信息");
		findViewById(R.id.topbar_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		currentTV = (TextView) findViewById(R.id.filiale_current_tv);
		areaSpinner = (Spinner) findViewById(R.id.filiale_area_spinner);
		listView = (ListView) findViewById(R.id.filiale_listview);
		adapter = new FilialeInfoChoiceAdapter(this, list);
		listView.setAdapter(adapter);
		if (pick) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent data = new Intent();
					// position indexes the filtered list, which is the adapter's data, so it
					// matches the row that was tapped.
					data.putExtra(KEY_FILIALE_ID, list.get(position).branchID);
					setResult(RESULT_OK, data);
					finish();
				}
			});
		}
		areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 clears the filter; for example position 3 selects areaList.get(2).
				area = position == 0 ? null : areaList.get(position - 1);
				filter();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Gives the spinner only the all-areas entry until the menu request returns and calls
		// setAreaNames again.
		setAreaNames();
	}

	// 地区菜单 (城市 → 区)
	private void getAreaMenu() {
		new ApiHelper().getJSONData(URLProcessor.bulidUrl("branchMenu"), new ApiHelper.OnReceiveListener() {
			@Override
			public void onReceive(int resultCode, String result) {
				// Success needs resultCode 1 together with "code":100 in the response text.
				if (resultCode == 1 && result.contains("\"code\":100")) {
					// Districts of every city are appended in order; filter later matches on both
					// city and district name.
					for (FilialeMenu menu : new FilialeMenuInfoParser(result).dataList) {
						for (FilialeMenu.SeconedLevel second : menu.getSecondLevelList()) {
							areaList.addAll(second.getThirdLevelList());
						}
					}
					setAreaNames();
				} else {
					Utility.toastErrorMessage(result, MenuFilialeInfoActivity.this);
				}
			}
		});
	}

	private void setAreaNames() {
		List<String> names = new ArrayList<String>();
		// Entry 0 is always the all-areas label, so names line up with areaList shifted by one.
		names.add("全部地区");
		for (FilialeMenu.ThirdLevel third : areaList) {
			names.add(third.getThirdLevelName());
		}
		ArrayAdapter<String> namesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		namesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		areaSpinner.setAdapter(namesAdapter);
	}

	private void showFiliales() {
		// The label stays hidden when the caller's id matches no loaded branch.
		FilialeInfo current = GlobalData.findFiliale(getIntent().getStringExtra(KEY_CURRENT_ID));
		if (current != null) {
			currentTV.setText("当前分店：" + current.getName());
			currentTV.setVisibility(View.VISIBLE);
		}
		getNearestFiliale(this, new IFinishLocation() {
			@Override
			public void finishLocatin() {
				filter();
			}
		});
	}

	private void filter() {
		list.clear();
		// Walks the distance-sorted global list, so the filtered list keeps that order.
		for (FilialeInfo filiale : GlobalData.sortedFilialeList) {
			// Both names must match, so a district with the same name in another city is excluded.
			if (area == null || (area.getCityName().equals(filiale.cityName)
					&& area.getDistrictName().equals(filiale.areaName))) {
				list.add(filiale);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 取最后已知位置 (先GPS后网络), 有位置时算出每个分店的距离并按距离排序, 放进GlobalData.sortedFilialeList,
	 * 然后在UI线程回调. 只用传入的context和静态数据, 所以未启动的实例也能调用.
	 */
	public void getNearestFiliale(Context context, final IFinishLocation finishLocation) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// 没有定位权限时按没有位置处理
			e.printStackTrace();
		}
		if (location != null) {
			myLat = location.getLatitude();
			myLng = location.getLongitude();
		}
		Debug.v(TAG, "location: " + myLat + "," + myLng);
		// A copy, so sorting never reorders GlobalData.filialeList; the FilialeInfo objects are
		// shared, so setDistance updates them as seen from both lists.
		List<FilialeInfo> sorted = new ArrayList<FilialeInfo>(GlobalData.filialeList);
		// 还没有位置 (0,0) 时距离保持未知 (-1), 顺序保持服务器的顺序
		if (myLat != 0 || myLng != 0) {
			for (FilialeInfo filiale : sorted) {
				// getShopIng is passed as the branch longitude.
				filiale.setDistance(getDistance(myLat, myLng, filiale.getShopLat(), filiale.getShopIng()));
			}
			Collections.sort(sorted, new Comparator<FilialeInfo>() {
				@Override
				public int compare(FilialeInfo lhs, FilialeInfo rhs) {
					// Ascending by metres; equal distances keep their relative order because
					// Collections.sort is stable.
					return Double.compare(lhs.getDistance(), rhs.getDistance());
				}
			});
		}
		GlobalData.sortedFilialeList = sorted;
		// Posting runs the callback on the main thread after the current call returns, even when
		// this already runs there.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				finishLocation.finishLocatin();
			}
		});
	}

	/**
	 * 两点间的球面距离 (米)
	 */
	static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula with an Earth radius of 6371000 m; for two points at the same
		// longitude one degree of latitude apart, dLat ≈ 0.017453 rad, a ≈ 0.0000762, and the
		// result is about 111195 m.
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task id, param[1] the parser and param[2] a status flag where 0 means
		// success; other flags become a message from ApiErorrManager.
		if ((Integer) param[0] == 14) {
			Utility.closeProgressDialog();
			int flag = (Integer) param[2];
			if (flag == 0) {
				// Appended into the shared list, which was empty when the task was started.
				GlobalData.filialeList.addAll(((FilialeInfoParser) param[1]).dataList);
				showFiliales();
			} else {
				Utility.showToast(this, ApiErorrManager.getMsg(flag));
			}
		}
	}
}
