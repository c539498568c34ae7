/*
 * Runs the order checkout screen: it loads the payment and delivery options from the server, shows
 * the cart total, and lets the user pick a branch, a contact, an address, a consume type and a
 * payment type before sending the order. onCreate only starts initPayParam, which fetches the
 * configuration in the background and sets the capability flags. On success, init reads the cart
 * from the intent, binds views, wires listeners and asks GetDataService for the default contact
 * and address; that answer and the branch list come back through refresh. The flags and the cart
 * must be set before setView runs, because setPayTypeShowHide and getOrderDesc read them.
 * Submitting runs payoff, then localCheck, then orderSubmit, then SubmitOrderTask; on success it
 * opens the result screen and deletes the ordered products from the local cart database.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.GlobalData;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.CheckInfo;
import com.brivovo.wanshida.model.ContactAddressBean;
import com.brivovo.wanshida.model.ContactPersonBean;
import com.brivovo.wanshida.model.FilialeInfo;
import com.brivovo.wanshida.model.ShopCartProductBean;
import com.brivovo.wanshida.model.ShopcartContent;
import com.brivovo.wanshida.model.UpdateVersionBean;
import com.brivovo.wanshida.parser.FilialeInfoParser;
import com.brivovo.wanshida.parser.VersionUpdateParser;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.DatabaseHelper;
import com.brivovo.wanshida.storage.MyPreferencesManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Refreshable so that, once registered with GetDataService.addActivity, it gets results
 * of queued tasks back through refresh.
 */
public class PayoffActivity extends BaseActivity implements View.OnClickListener,Refreshable{
	private TextView topbar_title_tv;
	private Button topbar_left_btn;
	/**
	 * Same object as this; used as the Context inside anonymous tasks and callbacks.
	 */
	private PayoffActivity instance;
	private RelativeLayout rl_payoff_body0;
	/**
	 * Cart passed in by the caller; null until init reads it, and dereferenced by the total,
	 * description and submit code.
	 */
	private ShopcartContent content;
	private Button btn_payoff_ok;

	private RadioButton rb_innerpay;
	private RadioButton rb_wappay;
	private RadioButton rb_comepay;
	private RadioButton rb_deliver_pay;
	private RadioButton rb_wechatpay;
	private RadioButton rb_come_consume;
	private RadioButton rb_shop_delivery;
	private RelativeLayout rl_paytype_client,rl_paytype_wap,rl_paytype_deliver_pay,rl_paytype_wechat;
	private View rl_paytype_client_line,rl_paytype_wap_line,rl_paytype_deliver_pay_line,rl_paytype_wechat_line;
	private TextView tv_payoff_moblie;
	private TextView tv__shop;
	private RelativeLayout rl_payoff_body_contact;
	private RelativeLayout rl_com_resume;
	private View v_com_resume_sep;
	private TextView mShopInputTv;
	private TextView tv_payoff_goods_desc;

	private RelativeLayout rl_delivery_address;
	private EditText et_payoff_remark;
	private TextView tv_payoff_receive_contact_name;

	private TextView tv_payoff_receive_contact_phone;

	private TextView tv_payoff_delivery_address_val;

	/**
	 * Request codes for startActivityForResult; together with REQUEST_CODE_CHOICE_FILIALE they
	 * pick the branch taken in onActivityResult, so the three values must stay distinct.
	 */
	public static int REQUESTCODE_GET_CONTACT = 0;
	public static int REQUESTCODE_GET_ADDRESS = 1;
	private RelativeLayout rl_paytype_compay;
	private TextView tv_shop_delivery_price;

	private TextView tv_product_tot;

	private TextView tv_delivery_tot;

	private TextView tv_tot;

	private RelativeLayout rl_shop_delivery;
	private TextView tv_deliveryTime;
	private EditText et_deliveryTime;
	private TextView tv_shop_delivery;
	
	/**
	 * Each flag stays false until initPayParam reads the server configuration.
	 */
	private boolean isCanShopDeliver = false;//能否送货上门	
	private boolean isCanDeliverPay = false;//能否货到付款
	/**
	 * Kept as text and parsed with Double.parseDouble wherever it is shown or added, so the server
	 * value must be numeric.
	 */
	private String  shopDeliveryPrice = "0.0";
	
	/**
	 * initPayParam sets this to false in every case, so the wap payment row is kept hidden.
	 */
	private boolean canWapPay = false;//能否触屏支付
	private boolean canEmbedPay = false;//能否APP支付
	private boolean canComPay = false;//能否刷卡到店支付
	private boolean canWechatPay = false;//微信支付
	private boolean canReturn = false;//可否退货
	private TextView tv_return_desc;
	
	//获取联系人选取界面传递的数据
	String contactName;
	
	//上传时变量定义
	String uid;//用户id
	/**
	 * Filled by orderSubmit just before the request and read again by
	 * SubmitOrderTask.onPostExecute to build the result screen intent.
	 */
	String remark;
	String branchid;//分公司id
	String phone;//手机
	int consumeType;//送货方式
	int payType;//支付类型
	String sendAddress;//配送地址
	String sendTime;//配送时间
	String branchName;
	private static final int REQUEST_CODE_CHOICE_FILIALE = 2;
	/**
	 * localCheck puts either this code or a user message into the same result field, and payoff
	 * compares against it.
	 */
	private static final String LOCAL_CHECK_IS_OK = "100";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are not looked up here; findView and setView wait until initPayParam succeeds. If
		// it fails, no listeners are ever attached.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payoff);
		instance = this;
		initPayParam();
	}
	
	/**
	 * Shows a progress dialog and registers this activity so the result reaches refresh case 39,
	 * which closes the dialog. The task asks for the default contact and address with
	 * isOnlyDefault set to 1.
	 */
	private void getContent(){
		Utility.showProgressDialog(this);
		GetDataService.addActivity(this);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("isOnlyDefault", "1");
		Task task = new Task(39, param);
		GetDataService.newTask(task);
	}
	
	private void findView() {
		/**
		 * 店铺输入
		 */
		mShopInputTv = (TextView) findViewById(R.id.tv_payoff_shop_input);
		
		tv__shop = (TextView) findViewById(R.id.tv__shop);
		// Colors the single character at index 4 of each title; the title strings need at least
		// five characters or setSpan throws IndexOutOfBoundsException.
		setSpan(tv__shop, 4, 5);
		tv_payoff_moblie = (TextView) findViewById(R.id.tv_payoff_moblie);
		setSpan(tv_payoff_moblie, 4, 5);
		tv_deliveryTime = (TextView) findViewById(R.id.tv_deliveryTime);
		tv_payoff_receive_contact_name = (TextView) findViewById(R.id.tv_payoff_receive_contact_name);
		tv_payoff_receive_contact_phone = (TextView) findViewById(R.id.tv_payoff_receive_contact_phone);
		tv_payoff_delivery_address_val = (TextView) findViewById(R.id.tv_payoff_delivery_address_val);
		tv_shop_delivery_price = (TextView) findViewById(R.id.tv_shop_delivery_price);
		tv_product_tot = (TextView) findViewById(R.id.tv_product_tot);
		tv_delivery_tot = (TextView) findViewById(R.id.tv_delivery_tot);
		tv_tot = (TextView) findViewById(R.id.tv_tot);
		
		rb_innerpay = (RadioButton) findViewById(R.id.rb_innerpay);
		rb_wappay = (RadioButton) findViewById(R.id.rb_wappay);
		rb_comepay = (RadioButton) findViewById(R.id.rb_comepay);
		rb_deliver_pay = (RadioButton) findViewById(R.id.rb_deliver_pay);
		rb_wechatpay = (RadioButton) findViewById(R.id.rb_wechatpay);
		rb_come_consume = (RadioButton) findViewById(R.id.rb_come_consume);
		rb_shop_delivery = (RadioButton) findViewById(R.id.rb_shop_delivery);
		
		topbar_left_btn = (Button) findViewById(R.id.topbar_left_btn);
		topbar_left_btn.setVisibility(View.VISIBLE);
		btn_payoff_ok = (Button) findViewById(R.id.btn_payoff_ok);
		rl_payoff_body0 = (RelativeLayout) findViewById(R.id.rl_payoff_body0);
		rl_paytype_client = (RelativeLayout) findViewById(R.id.rl_paytype_client);
		rl_paytype_wap = (RelativeLayout) findViewById(R.id.rl_paytype_wap);
		rl_paytype_compay = (RelativeLayout) findViewById(R.id.rl_paytype_compay);
		rl_paytype_wechat = (RelativeLayout) findViewById(R.id.rl_paytype_wechat);
		rl_paytype_deliver_pay = (RelativeLayout) findViewById(R.id.rl_paytype_deliver_pay);
		rl_payoff_body_contact = (RelativeLayout) findViewById(R.id.rl_payoff_body_contact);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText(getString(R.string.payoff_pay));
		tv_payoff_goods_desc = (TextView) findViewById(R.id.tv_payoff_goods_desc);
		et_payoff_remark = (EditText) findViewById(R.id.et_payoff_remark);
		et_deliveryTime = (EditText) findViewById(R.id.et_deliveryTime);
		
		rl_paytype_client_line = findViewById(R.id.rl_paytype_client_line);
		rl_paytype_wap_line = findViewById(R.id.rl_paytype_wap_line);
		rl_paytype_wechat_line = findViewById(R.id.rl_paytype_wechat_line);
		rl_paytype_deliver_pay_line = findViewById(R.id.rl_paytype_deliver_pay_line);
		
		tv_return_desc = (TextView) findViewById(R.id.tv_return_desc);
		rl_com_resume = (RelativeLayout) findViewById(R.id.rl_com_resume);
		rl_shop_delivery = (RelativeLayout) findViewById(R.id.rl_shop_delivery);
		v_com_resume_sep =  findViewById(R.id.v_com_resume_sep);
		
		rl_delivery_address = (RelativeLayout) findViewById(R.id.rl_delivery_address);
		tv_shop_delivery = (TextView) findViewById(R.id.tv_shop_delivery);
	}

	/**
	 * Attaches listeners and sets the first display state. It needs content and the capability
	 * flags already set.
	 */
	private void setView() {
		mShopInputTv.setOnClickListener(this);
		btn_payoff_ok.setOnClickListener(this);
		rl_payoff_body0.setOnClickListener(this);
		rl_paytype_client.setOnClickListener(this);
		rl_paytype_wap.setOnClickListener(this);
		rl_paytype_wechat.setOnClickListener(this);
		rl_paytype_compay.setOnClickListener(this);
		rl_paytype_deliver_pay.setOnClickListener(this);
		topbar_left_btn.setOnClickListener(this);
		rl_delivery_address.setOnClickListener(this);
		tv_payoff_goods_desc.setText(getOrderDesc());
		rl_payoff_body_contact.setOnClickListener(this);
		et_deliveryTime.setOnClickListener(this);
		tv_shop_delivery.setOnClickListener(this);
		rb_shop_delivery.setOnClickListener(this);
		
		//金额标红显示
		String StrTotalPrice = getString(R.string.payoff_total_price);
		String payoffGoodDesc = tv_payoff_goods_desc.getText().toString();
		setSpan(tv_payoff_goods_desc, payoffGoodDesc.indexOf(StrTotalPrice)+StrTotalPrice.length(), payoffGoodDesc.length());
		
		// Runs before either consume radio has been picked by the user, so the card-at-store and
		// pay-on-delivery rows show only if the layout checks a consume radio by default.
		setPayTypeShowHide();
		
		if(!canReturn){
			tv_return_desc.setVisibility(View.VISIBLE);
		}else{
			tv_return_desc.setVisibility(View.GONE);
		}
		
		/**
		 * 这里自动定位
		 */
		if (GlobalData.sortedFilialeList.size() > 0) {
			setFiliale(GlobalData.sortedFilialeList.get(0).branchID);
			MenuFilialeInfoActivity act = new MenuFilialeInfoActivity();
			act.getNearestFiliale(getApplicationContext(), new MenuFilialeInfoActivity.IFinishLocation() {
				
				@Override
				public void finishLocatin() {
					setFiliale(GlobalData.sortedFilialeList.get(0).branchID);
				}
			});
		}
		
		setConsumeType();
		
		// The label reads free shipping only when the price text is exactly "0"; any other text,
		// such as "0.0" or "5", goes through the formatted amount.
		tv_shop_delivery_price.setText("运费：￥"+Utility.getFormatedFloatString(Double.parseDouble(shopDeliveryPrice)));
		if("0".equals(shopDeliveryPrice)){
			tv_shop_delivery_price.setText("运费：包邮");
		}
		// The prefix before the amount is three characters, so coloring starts at index 3 and
		// covers only the amount.
		setSpan(tv_shop_delivery_price, 3, tv_shop_delivery_price.getText().length());
		
	}

	/**
	 * Hides the home delivery row and its separator unless the configuration allows delivery. The
	 * come-to-store row is made clickable in both cases.
	 */
	private void setConsumeType() {
		if(!isCanShopDeliver){
			rl_shop_delivery.setVisibility(View.GONE);
			v_com_resume_sep.setVisibility(View.GONE);
		}else{
			rl_shop_delivery.setVisibility(View.VISIBLE);
			v_com_resume_sep.setVisibility(View.VISIBLE);
		}
		rl_com_resume.setOnClickListener(this);
	}

	private void setProductTotPrice() {
		tv_product_tot.setText(content.getTotalPriceForShow());
		// Leaves the first character uncolored and colors the rest of the shown product total.
		setSpan(tv_product_tot, 1, tv_product_tot.getText().length());
	}

	private String getOrderDesc() {
		StringBuffer strbf = new StringBuffer();
		strbf.append(getString(R.string.payoff_total_price));
		strbf.append(content.getTotalPriceForShow());
		return strbf.toString();
	}

	/**
	 * 选取店址。
	 */
	private void showFilialeDialog() {
		// Passes the current branch id so the picker knows the present choice; the picked id comes
		// back in onActivityResult under REQUEST_CODE_CHOICE_FILIALE.
		Intent intent = MenuFilialeInfoActivity.newIntent(instance, true, branchid);
		startActivityForResult(intent, REQUEST_CODE_CHOICE_FILIALE);
	}

	/**
	 * Rebuilds the text from its plain string, so any earlier span on the view is dropped and only
	 * this range stays red. Requires 0 <= start <= end <= text length.
	 */
	private void setSpan(TextView tv, int startCharAt, int endCharAt) {
		String moblieTitleSource = tv.getText().toString();
		SpannableString spannableString = new SpannableString(moblieTitleSource);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_price_text)),
				startCharAt, endCharAt,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(spannableString);
	}
	
	/**
	 * One handler for every clickable view, picked by view id. The five payment rows all go to
	 * setRadioClick, and the delivery text and radio share choiceShopDelivery.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_payoff_shop_input) {
			// With no branches loaded yet, the list is fetched first, and refresh case 14 opens
			// the picker once it arrives.
			if (GlobalData.filialeList.size() == 0) {
				refreshFilialeInfoData();
			} else {
				showFilialeDialog();
			}
		} else if (v.getId() == R.id.rl_paytype_client) {
			setRadioClick(v.getId());
		} else if (v.getId() == R.id.rl_paytype_wap) {
			setRadioClick(v.getId());
		} else if (v.getId() == R.id.rl_paytype_compay) {
			setRadioClick(v.getId());
		} else if (v.getId() == R.id.rl_paytype_wechat) {
			setRadioClick(v.getId());
		} else if (v.getId() == R.id.btn_payoff_ok) {
			payoff();
		} else if (v.getId() == R.id.rl_payoff_body0) {
			showProductItems();
		} else if(v.getId() == R.id.topbar_left_btn) {
			finish();
		} else if (v.getId() == R.id.rl_delivery_address) {
			openAddressChoice();
		} else if (v.getId() == R.id.rl_paytype_deliver_pay) {
			setRadioClick(v.getId());
		} else if (v.getId() == R.id.rl_payoff_body_contact) {
			payoffBodyContactChoice();
		} else if (v.getId() == R.id.tv_shop_delivery || v.getId() == R.id.rb_shop_delivery) {
			choiceShopDelivery();
		} else if (v.getId() == R.id.rl_com_resume) {
			choiceComeResume();
		}
	}
	
	
	/**
	 * 选择到店消费
	 */
	private void choiceComeResume() {
		// Switching to come-to-store disables the delivery time field and re-runs the payment
		// defaults. The payment choice is reset, and the totals are shown without shipping.
		et_deliveryTime.setEnabled(false);
		rb_come_consume.setChecked(true);
		rb_shop_delivery.setChecked(false);
		setPayTypeShowHide();
		tv_delivery_tot.setText("￥"+Utility.getFormatedFloatString(0.0));
		setSpan(tv_delivery_tot, 1, tv_delivery_tot.getText().length());
		tv_tot.setText(content.getTotalPriceForShow());//没有配送费
		setProductTotPrice();
	}

	/**
	 * 选择送货上门
	 */
	private void choiceShopDelivery() {
		et_deliveryTime.setEnabled(true);
		rb_come_consume.setChecked(false);
		rb_shop_delivery.setChecked(true);
		// Must run after the consume radios change, because it reads them to decide which payment
		// rows to show. It also re-selects the default payment.
		setPayTypeShowHide();		
		tv_delivery_tot.setText("￥"+Utility.getFormatedFloatString(Double.parseDouble(shopDeliveryPrice)));
		setSpan(tv_delivery_tot, 1, tv_delivery_tot.getText().length());
		// The grand total is shipping plus products. For example, a price of "8" and a cart of
		// 30.5 pass 38.5 to the formatter, which is shown after "￥".
		String formatedFloatString = Utility.getFormatedFloatString(Double.parseDouble(shopDeliveryPrice)+content.getTotalPrice());
		tv_tot.setText("￥"+formatedFloatString);
		setProductTotPrice();
	}

	/**
	 * 接收方联系人选择
	 */
	private void payoffBodyContactChoice() {
		Intent intent =  new Intent(this, ContactAddressManagerActivity.class);
		intent.putExtra(ContactAddressManagerActivity.KEY_ONLY_CONTACT, true);
		// String.valueOf on a view tag that was never set gives the text "null", and that text is
		// what the picker receives.
		String contactId = String.valueOf(tv_payoff_receive_contact_name.getTag());
		intent.putExtra(ContactAddressManagerActivity.KEY_CURRENT_CONTACT_ID, contactId);
		startActivityForResult(intent, REQUESTCODE_GET_CONTACT);
	}

	/**
	 * 地址选择
	 */
	private void openAddressChoice() {
		// The address picker opens only when home delivery is selected; otherwise a toast explains
		// why.
		if(!rb_shop_delivery.isChecked()){
			Utility.showToast(this, getString(R.string.payoff_consume_choice_shop_dilever));
		}else{
			Intent intent =  new Intent(this, ContactAddressManagerActivity.class);
			intent.putExtra(ContactAddressManagerActivity.KEY_ONLY_ADDRESS, true);
			String addressId = String.valueOf(tv_payoff_delivery_address_val.getTag());
			intent.putExtra(ContactAddressManagerActivity.KEY_CURRENT_CONTACT_ADDR, addressId);
			startActivityForResult(intent, REQUESTCODE_GET_ADDRESS);
		}
	}

	/**
	 * 刷新基本数据
	 */
	private void refreshFilialeInfoData() {
		// Queues task type 14. refresh appends the parsed branches to GlobalData.filialeList and
		// then opens the picker.
		Utility.showProgressDialog(this);
		GetDataService.addActivity(this);
		Task task = new Task(14);
		GetDataService.newTask(task);
	}

	//进入订单购买商品界面
	private void showProductItems() {
		Intent intent = new Intent(this, PayoffOrderItemActivity.class);
		intent.putExtra("cart2diinner", content);
		startActivity(intent);
	}

	private void payoff() {
		// A cart total of 100000 or more is refused with a toast before any check or analytics
		// event.
		if (content.getTotalPrice()>=100000) {
			Utility.showToast(instance, "订单总额过大，请联系我们处理");
		}
		else {
			MobclickAgent.onEvent(instance, "shopcart_order");
			CheckInfo result = localCheck();
			if (!result.getResult().equals(LOCAL_CHECK_IS_OK)) {
				Utility.showToast(this, result.getResult());
				// Each failing branch of localCheck also sets a view, so focus moves to the field
				// that needs input.
				result.getView().requestFocus();
			} else {
				orderSubmit();
			}
		}
	}

	/**
	 * Checks run in a fixed order and the first failure wins: contact phone, consume type, address
	 * (only for delivery), branch, remark length after trimming (at most 200), then that at least
	 * one payment row is visible.
	 */
	private CheckInfo localCheck() {
		CheckInfo checkInfo = new CheckInfo();
		if (tv_payoff_receive_contact_phone.getText().toString().equals("")) {
			checkInfo.setResult("请选择联系人及联系方式");
			checkInfo.setView(tv_payoff_receive_contact_phone);
		} else if(!rb_come_consume.isChecked() && !rb_shop_delivery.isChecked()){
			checkInfo.setResult("请选择消费方式");
			checkInfo.setView(rb_come_consume);
		} else if (rb_shop_delivery.isChecked() && tv_payoff_delivery_address_val.getText().length() == 0) {
			checkInfo.setResult("请选择配送地址");
			checkInfo.setView(tv_payoff_delivery_address_val);
		} else if (mShopInputTv.getText().length() == 0) {
			checkInfo.setResult("分店还没选");
			checkInfo.setView(mShopInputTv);
		} else if(et_payoff_remark.getText().toString().trim().length()>200){
			checkInfo.setResult("备注最多为200个字");
			checkInfo.setView(et_payoff_remark);
		} else if(rl_paytype_client.getVisibility() == View.GONE && rl_paytype_wap.getVisibility() == View.GONE &&
				rl_paytype_deliver_pay.getVisibility() == View.GONE && rl_paytype_compay.getVisibility() == View.GONE &&
				rl_paytype_wechat.getVisibility() == View.GONE){
			checkInfo.setResult("请选择支付方式");
			checkInfo.setView(et_payoff_remark);
		}else {
			checkInfo.setResult(LOCAL_CHECK_IS_OK);
		}
		return checkInfo;
	}

	
	/**
	 * 设定选中状态
	 * @param paytype
	 */
	private void setRadioClick(int paytype) {
		// The five payment radios are kept mutually exclusive by hand: the picked one is checked
		// and the other four cleared. An id that matches no row leaves them unchanged.
		if (paytype == R.id.rl_paytype_client) {
			rb_innerpay.setChecked(true);
			rb_wappay.setChecked(false);
			rb_comepay.setChecked(false);
			rb_deliver_pay.setChecked(false);
			rb_wechatpay.setChecked(false);
		}else if (paytype == R.id.rl_paytype_wap) {
			rb_innerpay.setChecked(false);
			rb_wappay.setChecked(true);
			rb_comepay.setChecked(false);
			rb_deliver_pay.setChecked(false);
			rb_wechatpay.setChecked(false);
		}
		else if (paytype == R.id.rl_paytype_compay) {
			rb_innerpay.setChecked(false);
			rb_wappay.setChecked(false);
			rb_comepay.setChecked(true);
			rb_deliver_pay.setChecked(false);
			rb_wechatpay.setChecked(false);
		}else if (paytype == R.id.rl_paytype_deliver_pay) {
			rb_innerpay.setChecked(false);
			rb_wappay.setChecked(false);
			rb_comepay.setChecked(false);
			rb_deliver_pay.setChecked(true);
			rb_wechatpay.setChecked(false);
		}else if (paytype == R.id.rl_paytype_wechat) {
			rb_innerpay.setChecked(false);
			rb_wappay.setChecked(false);
			rb_comepay.setChecked(false);
			rb_deliver_pay.setChecked(false);
			rb_wechatpay.setChecked(true);
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task type as an Integer and param[1] is its payload.
		int type = (Integer) param[0];
		switch (type) {
		case 14:
			Utility.closeProgressDialog();
			FilialeInfoParser info = (FilialeInfoParser) param[1];
			// Success is code 100. Branches are appended without clearing, and onClick only starts
			// this fetch while the list is empty.
			if (info != null && info.code == 100) {
				for (FilialeInfo filiale : info.dataList) {
					GlobalData.filialeList.add(filiale);
				}
				showFilialeDialog();
			}
			break;
		case 39:
			Utility.closeProgressDialog();
			if(param[1] != null){
				Object[] objs = (Object[]) param[1];
				
				// For type 39 the payload is an array: contacts at index 0 and addresses at index
				// 1. Only the first of each is shown, and its id goes into the view tag for later
				// requests.
				List<ContactPersonBean> tmpContactPersonList = (List<ContactPersonBean>) objs[0];
				if(tmpContactPersonList.size() > 0){
					ContactPersonBean contactPersonBean = tmpContactPersonList.get(0);
					tv_payoff_receive_contact_name.setText(contactPersonBean.getContactName());
					tv_payoff_receive_contact_name.setTag(contactPersonBean.getContactID());
					tv_payoff_receive_contact_phone.setText(contactPersonBean.getContactPhone());
				}
				
				List<ContactAddressBean> tmpContactAddressBeanList = (List<ContactAddressBean>) objs[1];
				if(tmpContactAddressBeanList.size() > 0){
					ContactAddressBean contactAddressBean = tmpContactAddressBeanList.get(0);
					// Province, city, district and street are joined with no separator.
					tv_payoff_delivery_address_val.setText(contactAddressBean.getProvince()+contactAddressBean.getCity()+contactAddressBean.getDistrict()+contactAddressBean.getAddress());
					tv_payoff_delivery_address_val.setTag(contactAddressBean.getAddressID());
				}
			}
			break;
		default:
			break;
		}
	}

	private void orderSubmit() {
		uid = Utility.currentUser.getUserId();
		remark = et_payoff_remark.getText().toString();
		phone = tv_payoff_receive_contact_phone.getText().toString();
		contactName = tv_payoff_receive_contact_name.getText().toString();
		// When no payment radio is checked the type stays 1. The mapping is app 1, wap 2, wechat
		// 5, card at store 3, pay on delivery 4.
		payType = 1;
		if (rb_innerpay.isChecked()) {
			payType = 1;
		} else if (rb_wappay.isChecked()) {
			payType = 2;
		} else if(rb_wechatpay.isChecked()){
			payType = 5;
		}
		else if (rb_comepay.isChecked()) {
			payType = 3;
		} else if (rb_deliver_pay.isChecked()) {
			payType = 4;
		}
		// Defaults to 1 (come to store) when neither consume radio is checked.
		consumeType = 1;
		if (rb_come_consume.isChecked() ) {
			consumeType = 1;
		} else if(rb_shop_delivery.isChecked()){
			consumeType = 0;
		}
		sendAddress = tv_payoff_delivery_address_val.getText().toString();
		sendTime = et_deliveryTime.getText().toString();
		String contactId = String.valueOf(tv_payoff_receive_contact_name.getTag());
		String addressId = String.valueOf(tv_payoff_delivery_address_val.getTag());
		//这里保存上次选择的分店Id
		MyPreferencesManager.setChoicedShopBranchId(this, branchid);
		
		// Free text fields go through the one-argument URLEncoder.encode, which uses the platform
		// default charset. uid, branchID, contactId and addressId are passed without encoding.
		String url = URLProcessor.bulidUrl("createOrder", "uid", uid,// 用户的唯一标识
				"remark", URLEncoder.encode(remark),// 备注
				"branchID", branchid,// 分支机构id
				"goods", URLEncoder.encode(content.getDishUrl()),// 商品
				"phone", URLEncoder.encode(phone),// 手机
				"consumeType", consumeType + "",// 送货方式 1：到店消费；0：送货上门
				"sendTime", URLEncoder.encode(sendTime),// 配送时间
				"payment", payType + "",// 支付类型
				"contactId", contactId,
				"addressId", addressId);
		new SubmitOrderTask(url).execute();
	}

	/**
	 * Non-static inner task, so it reads the activity fields set by orderSubmit and can start and
	 * finish the activity.
	 */
	class SubmitOrderTask extends AsyncTask<String, String, String> {

		private String url;

		public SubmitOrderTask(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utility.showProgressDialog(PayoffActivity.this, "正在提交订单...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String json = Utility.getJSONData(url);
				
				// The response body is passed through decodeRSA. A network exception is logged and
				// null is returned, which leads to the failure toast.
				return Utility.decodeRSA(json);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Utility.closeProgressDialog();
			if(result != null && !TextUtils.isEmpty(result)){
				// Success is detected by a substring match on the raw JSON rather than by parsing
				// the code field.
				if (result.contains("\"code\":100")) {
					Intent intent = new Intent(PayoffActivity.this, PayoffOrderResultActivity.class);
					String orderNo = "";
					try {
						JSONObject jo = new JSONObject(result);
						// If parsing fails, orderNo stays empty and the result screen is still
						// opened.
						orderNo = jo.getJSONObject("data").getString("orderID");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					intent.putExtra("pay_type", payType);
					intent.putExtra("order_no", orderNo);
					// The price sent on is the grand total text currently shown, including its
					// currency sign.
					intent.putExtra("pay_price", tv_tot.getText().toString());
					intent.putExtra("name", contactName);
					intent.putExtra("branchID", branchid);
					intent.putExtra("phone", phone);
					intent.putExtra("consumeType", consumeType);
					intent.putExtra("branchName", branchName);
					PayoffActivity.this.startActivity(intent);
					// The activity finishes before the cart rows are deleted. The deletion still
					// runs, removing each ordered product from the local cart by id.
					PayoffActivity.this.finish();
					if (content != null) {
						// 从购物车中删除已下单的商品
						DatabaseHelper dbHelper = new DatabaseHelper(PayoffActivity.this);
						List<ShopCartProductBean> productList = content.getList();
						for (int i = 0; i < productList.size(); i++) {
							dbHelper.deleteProductInShopcart(productList.get(i).getProductid());
						}
					}
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						// A server error message is shown only when the message key is present and
						// not null; otherwise the failure passes silently.
						if(!jo.isNull("message")){//服务器返回错误消息
							String errorMsg = jo.getString("message");
							Utility.showToast(PayoffActivity.this, errorMsg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				Utility.showToast(PayoffActivity.this, "提交订单失败");
			}
		}
		
	}
	
	/**
	 * 设置支付方式的展示
	 */
	private void setPayTypeShowHide() {
		//设置网站支付、APP支付、微信支付展示与否
		rl_paytype_client.setVisibility(canEmbedPay?View.VISIBLE:View.GONE);
		// Row and divider visibility follow the server flags. Card-at-store shows only with
		// come-to-store, and pay-on-delivery only with home delivery.
		rl_paytype_client_line.setVisibility(canEmbedPay?View.VISIBLE:View.GONE);
		rl_paytype_wap.setVisibility(canWapPay?View.VISIBLE:View.GONE);
		rl_paytype_wap_line.setVisibility(canWapPay?View.VISIBLE:View.GONE);
		rl_paytype_wechat.setVisibility(canWechatPay?View.VISIBLE:View.GONE);
		rl_paytype_wechat_line.setVisibility(canWechatPay?View.VISIBLE:View.GONE);
		
		if(rb_come_consume.isChecked()  && canComPay){//到店消费显示刷卡支付
			rl_paytype_compay.setVisibility(View.VISIBLE);
		}else{
			rl_paytype_compay.setVisibility(View.GONE);
		}
		
		if(rb_shop_delivery.isChecked() && isCanDeliverPay){//送货上门显示货到付款
			rl_paytype_deliver_pay.setVisibility(View.VISIBLE);
			rl_paytype_deliver_pay_line.setVisibility(View.VISIBLE);
		}else{
			rl_paytype_deliver_pay.setVisibility(View.GONE);
			rl_paytype_deliver_pay_line.setVisibility(View.GONE);
		}
		
		//默认选中第一个支付方式
		if(rl_paytype_compay.getVisibility() == View.VISIBLE){
			rb_innerpay.setChecked(false);
			rb_wappay.setChecked(false);
			rb_comepay.setChecked(true);
			rb_deliver_pay.setChecked(false);
			rb_wechatpay.setChecked(false);
		}else if(rl_paytype_client.getVisibility() == View.VISIBLE){
			rb_innerpay.setChecked(true);
			rb_wappay.setChecked(false);
			rb_comepay.setChecked(false);
			rb_deliver_pay.setChecked(false);
			rb_wechatpay.setChecked(false);
		}else if(rl_paytype_wap.getVisibility() == View.VISIBLE){
			rb_innerpay.setChecked(false);
			rb_wappay.setChecked(true);
			rb_comepay.setChecked(false);
			rb_deliver_pay.setChecked(false);
			rb_wechatpay.setChecked(false);
		}else if(rl_paytype_wechat.getVisibility() == View.VISIBLE){
			rb_innerpay.setChecked(false);
			rb_wappay.setChecked(false);
			rb_comepay.setChecked(false);
			rb_deliver_pay.setChecked(false);
			rb_wechatpay.setChecked(true);
		}else if(rl_paytype_deliver_pay.getVisibility() == View.VISIBLE){
			rb_innerpay.setChecked(false);
			rb_wappay.setChecked(false);
			rb_comepay.setChecked(false);
			rb_deliver_pay.setChecked(true);
			rb_wechatpay.setChecked(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; each branch acts only when the expected extra is present, so
		// a cancelled picker returning no data changes nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_GET_CONTACT) {
			if (data != null && data.getStringExtra("name") != null) {
				tv_payoff_receive_contact_name.setText(data.getStringExtra("name"));
				tv_payoff_receive_contact_phone.setText(data.getStringExtra("phone"));
				tv_payoff_receive_contact_name.setTag(data.getStringExtra("id"));
			}
		}else if (requestCode == REQUESTCODE_GET_ADDRESS) {
			if (data != null && data.getStringExtra("addr") != null) {
				tv_payoff_delivery_address_val.setText(data.getStringExtra("addr"));
				tv_payoff_delivery_address_val.setTag(data.getStringExtra("id"));
			}
		}
		else if (requestCode == REQUEST_CODE_CHOICE_FILIALE) {
			if (data != null && data.getStringExtra(MenuFilialeInfoActivity.KEY_FILIALE_ID) != null) {
				setFiliale(data.getStringExtra(MenuFilialeInfoActivity.KEY_FILIALE_ID));
			}
		}
	}
	
	/**
	 * 设置目前所属分店
	 * 
	 * @param filiale
	 */
	private void setFiliale(String filiale) {
		// Keeps the branch id for the request, the shown name and branchName (passed to the result
		// screen) in step.
		branchid = filiale;
		/**
		 * 分店直接设置输出
		 */
		String filialeName = getFilialeName(filiale);
		mShopInputTv.setText(filialeName);
		
		branchName = filialeName;
	}
	
	/**
	 * 获取相应的店名
	 * 
	 * @param filiale
	 * @return
	 */
	private String getFilialeName(String filiale) {
		// Linear search of GlobalData.filialeList by branch id; returns "error" when nothing
		// matches, including when the list is empty.
		for (int i = 0; i < GlobalData.filialeList.size(); i++) {
			FilialeInfo filialeInfo = GlobalData.filialeList.get(i);
			if (filialeInfo.branchID.equals(filiale)) {
				return filialeInfo.getName();
			}
		}
		return "error";
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so the analytics agent can track time spent on this screen.
		MobclickAgent.onPause(instance);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(instance);
	}
	
	/**
	 * Fetches the payment and delivery configuration off the main thread. The flags are written in
	 * doInBackground and read only after onPostExecute calls init.
	 */
	private void initPayParam() {
		// 获取支付方式及配送配置
		new AsyncTask<String, Integer, Boolean>(){
			@Override
			protected void onPreExecute() {
				Utility.showProgressDialog(instance);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				String info = null;
				UpdateVersionBean updateVersionBean = null;
				String bulidUrl = URLProcessor.bulidUrl("newCheckUpdate");
				try {
					info = Utility.getJSONData(bulidUrl);
					if (info != null && info.length() > 0) {
						VersionUpdateParser versionParser = new VersionUpdateParser(info);
						updateVersionBean = versionParser.getUpdateVersionBean();
					}
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(updateVersionBean != null){
					// A value of 1 from the server enables each option; anything else leaves it
					// disabled.
					isCanShopDeliver = (updateVersionBean.getSupport_shop_delivery() == 1);
					isCanDeliverPay = (updateVersionBean.getCan_pay_on_delivery() == 1);
					shopDeliveryPrice = updateVersionBean.getShopDeliveryPrice();
					canWapPay = false;
					canEmbedPay = updateVersionBean.getCan_embed() == 1;
					canComPay = (updateVersionBean.getCan_comepay() == 1); 
					canWechatPay = (updateVersionBean.getCan_wechatpay() == 1);
					canReturn = (updateVersionBean.getCan_return() == 1);
				}
				
				// A failed fetch or a parse with no bean gives false, so init is skipped and only
				// a toast appears.
				return updateVersionBean == null ? false : true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				Utility.closeProgressDialog();
				if (result) {
					init();
				} else {
					Utility.showToast(instance, "支付方式初始化失败");
				}
			}
		}.execute();
	}

	private void init() {
		// Must be read before findView and setView, since the description and totals read content.
		this.content = (ShopcartContent) getIntent().getSerializableExtra("cart2diinner");
		findView();
		setView();
		//异步获取联系人
		getContent();
	}

}
