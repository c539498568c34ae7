package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.adpter.MenuCollectAdapter;
import com.brivovo.wanshida.alertdialog.AbstractBaseAlert;
import com.brivovo.wanshida.alertdialog.IWooAlertFactory;
import com.brivovo.wanshida.alertdialog.WooAlertDialogFactory;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.CheckHasNet;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.ExceptionContentView;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.MenuCollectItemBean;
import com.brivovo.wanshida.model.ProductDetailBean;
import com.brivovo.wanshida.parser.ShopcartUpdateParser;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.DatabaseHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 我的收藏
 */
public class MenuCollectActivity extends BaseActivity {
	private final String TAG = MenuCollectActivity.class.getSimpleName(); 
	private TextView titleTV;
	private ListView listView;
	private MenuCollectAdapter adapter;
	private List<MenuCollectItemBean> list;
	private LinearLayout containerView;
	private DatabaseHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_collect);
		findView();
		updateDB();
		
	}

	private void updateDB() {
		if(CheckHasNet.isNetWorkOk(this)){
			List<Map<String, String>> list = dbHelper.getCollectionProductIdList();
			if(list!=null && list.size()>0){
				new CollectionUpdateTask(list).execute();
			}else{
				listView.setVisibility(View.GONE);
				containerView.addView(ExceptionContentView.exceptView(this, 5));
			}
		}else{
			getContent();
		}
	}

	private void findView() {
		titleTV=(TextView) findViewById(R.id.topbar_title_tv);
		titleTV.setText(getString(R.string.menu_collect_title));
		backBtn=(Button) findViewById(R.id.topbar_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		dbHelper=new DatabaseHelper(this);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {finish();}});
		containerView=(LinearLayout) findViewById(R.id.menu_collect_container);
		list = new ArrayList<MenuCollectItemBean>();
		listView=(ListView) findViewById(R.id.menu_collect_listview);
		adapter = new MenuCollectAdapter(MenuCollectActivity.this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MenuCollectActivity.this,ProductDetailActivity.class);
				intent.putExtra("productId", list.get(position).getProductId());
				intent.putExtra("product_title", list.get(position).getTitle());
				intent.putExtra("product_content", list.get(position).getContent());
				intent.putExtra("product_price", list.get(position).getPrice());
				intent.putExtra("flag_showPrice", list.get(position).isShowPrice());
				startActivityForResult(intent, 5);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				IWooAlertFactory factory = new WooAlertDialogFactory();
				AbstractBaseAlert alert = factory.createOkCancelAlert(MenuCollectActivity.this, "确定要删除此商品吗？",
						new AbstractBaseAlert.OnPressOKButtonListener() {
					@Override
					public void onOKButtonPressed() {
						dbHelper.deleteCollectionByProductId(list.get(position).getProductId());
						list.clear();
						adapter.notifyDataSetChanged();
						getContent();
					}
				});
				alert.show();
				return true;
			}
		});
	}

	private void getContent() {
		List<MenuCollectItemBean> thisList = dbHelper.getMyCollectionContent();
		Collections.reverse(thisList);
		if(thisList!=null){
			list.addAll(thisList);
			if(list.size()>0){
				adapter.notifyDataSetChanged();
				return;
			}
		}
		//列表为空时，直接显示异常页面
		listView.setVisibility(View.GONE);
		containerView.addView(ExceptionContentView.exceptView(this, 5));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==5 && resultCode==19){
			list.clear();
			adapter.notifyDataSetChanged();
			updateDB();
		}
	}

	//数据库里所有的收藏商品更新数据
	class CollectionUpdateTask extends AsyncTask<String, String, String>{
		private List<Map<String ,String>> list;
		public CollectionUpdateTask(List<Map<String ,String>> list){
			this.list=list;
		}
		
		@Override
		protected void onPreExecute() {
			Utility.showProgressDialog(MenuCollectActivity.this);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// 拼接 "商品id/更新时间," 列表
			StringBuffer sbf = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				try {
					Map<String, String> map=list.get(i);
					sbf.append(map.get("productid")+"/");
					String str_updateTime = map.get("update_time");
					if(str_updateTime.contains(" ")){
						sbf.append(URLEncoder.encode(str_updateTime, "UTF-8")+",");
					}else{
						long ms=Long.parseLong(str_updateTime)*1000;
						String formatTime = Utility.getFormatedDateInChina(ms);
						sbf.append(URLEncoder.encode(formatTime, "UTF-8")+",");
					}
				} catch (Exception e) {e.printStackTrace(); sbf.append(",");}
			}
			String dishUrl = sbf.toString();
			dishUrl = dishUrl.substring(0, dishUrl.length()-1);
			String url=URLProcessor.bulidUrl("goodsSync", "dish", dishUrl,"type","0");
			try {
				return Utility.getJSONData(url);
			} catch (ClientProtocolException e) {e.printStackTrace();
			} catch (IOException e) {e.printStackTrace();}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Utility.closeProgressDialog();
			if(TextUtils.isEmpty(result)){
				Debug.e(TAG, "我的收藏商品更新，返回数据为空");
				getContent();
				return;
			}
			ShopcartUpdateParser parser = new ShopcartUpdateParser(result);
			List<ProductDetailBean> list=parser.getList();
			if(list!=null && list.size()>0){
				Debug.v(TAG, "开始更新我的收藏信息...");
				dbHelper.updateDBByServer(list, "collection",2);
				getContent();
			}else{
				Debug.v(TAG, "更新我的收藏时，服务器返回的list==null");
				getContent();
				return;
			}
		}
		
	}

}
