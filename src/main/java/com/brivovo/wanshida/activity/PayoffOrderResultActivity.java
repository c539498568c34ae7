/*
 * Shows the outcome of a placed order from intent extras: order number, amount, branch and payment
 * type. It offers three actions: pay now, open the order detail, or return to the home tab. The
 * pay button is enabled only for the two online payment types. Pressing it builds a PayHelper, and
 * its outcome comes back through onPayResult, which updates the status text.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.alipayhelper.PayHelper;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.OrderListItemBean;

/**
 * 下单结果: 订单号、金额、分店和支付方式; 在线支付 (支付宝客户端、微信) 时可立即支付
 */
public class PayoffOrderResultActivity extends BaseActivity implements PayHelper.PayResultInterface {

	/**
	 * Created only when the pay button is pressed, and null until then; onActivityResult checks
	 * for that.
	 */
	private PayHelper helper;
	private TextView stateTV;
	private Button payBtn;
	private String orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payoff_order_result);
		((TextView) findViewById(R.id.topbar_title_tv)).setText("提交订单");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final Intent intent = getIntent();
		// Defaults to 0 when the extra is missing.
		final int payType = intent.getIntExtra("pay_type", 0);
		orderNo = intent.getStringExtra("order_no");
		final String payPrice = intent.getStringExtra("pay_price");
		stateTV = (TextView) findViewById(R.id.payoff_result_state);
		((TextView) findViewById(R.id.payoff_result_info)).setText("订单编号：" + orderNo + "\n订单金额：" + payPrice
				+ "\n选择分店：" + intent.getStringExtra("branchName") + "\n支付方式："
				+ OrderListItemBean.getPayTypeDesc(payType));

		payBtn = (Button) findViewById(R.id.payoff_result_pay);
		// For other payment types the button keeps the visibility set in the layout. This code
		// sets it to VISIBLE only here, and to GONE only after a successful payment.
		if (payType == OrderListItemBean.STATE_INNERPAY || payType == OrderListItemBean.STATE_WECHATPAY) {
			payBtn.setVisibility(View.VISIBLE);
			payBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new PayHelper is built on each press, so a retry starts fresh. The
					// remaining order details are read from the same intent when the button is
					// pressed.
					helper = new PayHelper(PayoffOrderResultActivity.this, orderNo, payPrice,
							intent.getStringExtra("name"), intent.getStringExtra("branchID"),
							intent.getStringExtra("phone"), intent.getIntExtra("consumeType", 0),
							PayoffOrderResultActivity.this);
					helper.startpay();
				}
			});
		}

		findViewById(R.id.payoff_result_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PayoffOrderResultActivity.this, OrderDetailActivity.class);
				i.putExtra("orderId", orderNo);
				startActivity(i);
			}
		});
		findViewById(R.id.payoff_result_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainTabFragment
				// in the task. tab_index 0 and fresh true are passed for that screen to read.
				Intent i = new Intent(PayoffOrderResultActivity.this, MainTabFragment.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("tab_index", 0);
				i.putExtra("fresh", true);
				startActivity(i);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards payment results to the helper; results that arrive before any pay press are
		// ignored.
		if (helper != null) {
			helper.returnPay(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPayResult(boolean payResult) {
		// On failure the order stays unpaid and the pay button remains, so the user can try again.
		if (payResult) {
			stateTV.setText("支付成功");
			payBtn.setVisibility(View.GONE);
		} else {
			stateTV.setText("订单尚未支付");
			Utility.showToast(this, "支付未完成，可在订单详情中继续支付");
		}
	}
}
