package com.brivovo.wanshida.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.alertdialog.AbstractBaseAlert;
import com.brivovo.wanshida.alertdialog.IWooAlertFactory;
import com.brivovo.wanshida.alertdialog.WooAlertDialogFactory;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.BaseFragment;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.parser.PushMSGParser;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.MyPreferencesManager;
import com.brivovo.wanshida.tools.BadgeView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MenuFragment extends BaseFragment{
	private final String TAG = MenuFragment.class.getSimpleName();
	private BaseActivity mActivity;
	private BadgeView mBadge;
	private TextView titleTV,pop_text;
	private TextView shopPhoneTV;
	private ImageView orderDinnerImg,shopcartImg,collectImg,pushMessageImg,privilegeImg,suggestionImg;
	private ImageView membershipCardImg,mechantinfoImg,filialeinfoImg;
	private RelativeLayout pushMessageImgRl;
	private Intent intent;
	private Activity activity;
	private Long message;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		return inflater.inflate(R.layout.menu_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Debug.v(TAG, "MenuFragment onActivityCreated!");
		mActivity=(BaseActivity) getActivity();
		ApplicationManager.getInstance().addActivity(mActivity);
		findView();
		setView();
	}
	

	@Override
	public void onResume() {
		initPushData();
		super.onResume();
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mActivity);
	}

	private void findView() {
		/** topbar **/
		titleTV=(TextView) mActivity.findViewById(R.id.menu_title_tv);
		titleTV.setText(getString(R.string.menu_fragment_title));
		pop_text = (TextView) mActivity.findViewById(R.id.pop_text);	//推送消息数
		orderDinnerImg=(ImageView) mActivity.findViewById(R.id.menu1_img);
		shopcartImg=(ImageView) mActivity.findViewById(R.id.menu2_img);
		collectImg=(ImageView) mActivity.findViewById(R.id.menu4_img);
		pushMessageImg=(ImageView) mActivity.findViewById(R.id.menu5_img);
		privilegeImg=(ImageView) mActivity.findViewById(R.id.menu3_img);
		suggestionImg=(ImageView) mActivity.findViewById(R.id.menu7_img);
		membershipCardImg=(ImageView) mActivity.findViewById(R.id.menu6_img);
		mechantinfoImg=(ImageView) mActivity.findViewById(R.id.menu8_img);
		filialeinfoImg=(ImageView) mActivity.findViewById(R.id.menu9_img);
		pushMessageImgRl = (RelativeLayout) mActivity.findViewById(R.id.menu5_rl);
		shopPhoneTV=(TextView) mActivity.findViewById(R.id.menu_shop400_phone);
		if(!TextUtils.isEmpty(Utility.shopPhone)){
			shopPhoneTV.setText(mActivity.getString(R.string.menu_service_phone)+Utility.shopPhone);
		}else{shopPhoneTV.setVisibility(View.GONE);}
	}

	private void setView() {
		MenuItemClick itemClick=new MenuItemClick();
		orderDinnerImg.setOnClickListener(itemClick);
		shopcartImg.setOnClickListener(itemClick);
		collectImg.setOnClickListener(itemClick);
		pushMessageImg.setOnClickListener(itemClick);
		privilegeImg.setOnClickListener(itemClick);
		suggestionImg.setOnClickListener(itemClick);
		membershipCardImg.setOnClickListener(itemClick);
		mechantinfoImg.setOnClickListener(itemClick);
		filialeinfoImg.setOnClickListener(itemClick);
		shopPhoneTV.setOnClickListener(itemClick);
	}

	class MenuItemClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v==orderDinnerImg){
				mActivity.setCheckLoginAction(new BaseActivity.CheckLoginAction() {
					@Override
					public void onUserLogined() {
						MobclickAgent.onEvent(mActivity, "book_pageshow");
						intent=new Intent(mActivity,MenuReserveActivity.class);
						startActivity(intent);
					}
				});
			}
			if(v==shopcartImg){
				intent=new Intent(mActivity,ShopcartScrollActivity.class);
				startActivity(intent);
			}else if(v==collectImg){
				intent=new Intent(mActivity,MenuCollectActivity.class);
				startActivity(intent);
			}else if(v==pushMessageImg){
				SharedPreferences time = activity.getSharedPreferences("time", 0);  
				if (message!= null){
				time.edit().putString("str", message.toString()).commit();//存储
				}
				intent=new Intent(mActivity,MenuPushMessageActivity.class);
				startActivity(intent);
			}else if(v==privilegeImg){
				intent=new Intent(mActivity,PrivilegeActivity.class);
				startActivity(intent);
			}else if(v==suggestionImg){
				intent=new Intent(mActivity,MenuSuggestionActivity.class);
				startActivity(intent);
			}else if(v==membershipCardImg){
				intent=new Intent(mActivity,MenuMembershipCardSortActivity.class);
				startActivity(intent);
			}else if(v==mechantinfoImg){
				intent=new Intent(mActivity,MenuMechantInfoActivity.class);
				startActivity(intent);
			}else if (v==filialeinfoImg) {
				intent = MenuFilialeInfoActivity.newIntent(getActivity(), false, "");
				startActivity(intent);
			}else if (v == shopPhoneTV) {// 拨打商家电话
				IWooAlertFactory factory = new WooAlertDialogFactory();
				AbstractBaseAlert alert = factory.createOkCancelAlert(mActivity,
						"是否拨打" + shopPhoneTV.getText() + "（一键呼叫号码）", new AbstractBaseAlert.OnPressOKButtonListener() {
							@Override
							public void onOKButtonPressed() {
								Uri uri = Uri.parse("tel:" + Utility.shopPhone);
								Intent intent = new Intent(Intent.ACTION_DIAL, uri);
								startActivity(intent);
							}
				});
				alert.show();
			}
		}; 
	}
	
	private  void initPushData() {
		SharedPreferences time = activity.getSharedPreferences("time", 0);  
		String str = time.getString("str", "");
		String uid = "";
		if(Utility.currentUser != null)
			uid = Utility.currentUser.getUserId();
		String version;
		try {
			version = this.getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "version";
			e.printStackTrace();
		}
		String url = URLProcessor.bulidUrl("leaveMsgNoticeNum", "device_id", MyPreferencesManager.getDeviceID(activity),"uid",uid,"version",version);
		ApiHelper helper = new ApiHelper();
		url = url+"&pushMsgDate="+str;
		helper.getJSONData(url, new ApiHelper.OnReceiveListener() {

			@Override
			public void onReceive(int resultCode, String result) {
				if(resultCode == 1){
					if(result.contains("\"code\":100")){
						new PushMSGParser(result);
						String msg_num = "";
						try {
							JSONObject complete = new JSONObject(result);
							JSONObject data = (JSONObject) complete.get("data");
							msg_num = data.getInt("pushMsgNum")+"";
							message = data.getLong("time");
						} catch (Exception e) {
							
						}
						
						if(msg_num.equals("0")||msg_num.equals("")){
							pop_text.setVisibility(View.GONE);
						}
						else{
							pop_text.setText(msg_num.toString());
							pop_text.setVisibility(View.VISIBLE);
						}
					}
				}
			
		}});
	}
}
