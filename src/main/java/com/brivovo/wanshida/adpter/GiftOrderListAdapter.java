/*
 * Renders gift orders with order number, gift name, address, a colored send-type badge, an
 * optional exchange code, a state label and an image. The numeric state string is turned into text
 * by one of two tables chosen by gift type, and it also sets the label color, red below a
 * threshold and green from it on. Image URLs use the same type-based prefixes as the gift list.
 */
package com.brivovo.wanshida.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.model.GiftOrderListItem;
import com.brivovo.wanshida.tools.CircularProgress;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftOrderListAdapter extends BaseAdapter{

	private List<GiftOrderListItem> list ;
	private ImageLoader loader;
	private Context context;
	
	public GiftOrderListAdapter(List<GiftOrderListItem> list,Context context){
		this.list = list;
		this.context = context;
		loader = ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for any.
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.gift_order_list_item, null);
			holder = new ViewHolder();
			holder.giftNameTV = (TextView) convertView.findViewById(R.id.gift_order_list_item_title);
			holder.sendTypeTV = (TextView) convertView.findViewById(R.id.gift_order_list_item_sendtype);
			holder.stateTV = (TextView) convertView.findViewById(R.id.gift_order_list_item_state);
			holder.addr = (TextView) convertView.findViewById(R.id.gift_order_list_item_addr);
			holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.image =  (ImageView) convertView.findViewById(R.id.gift_order_list_item_image);
			holder.progressBar = (CircularProgress) convertView.findViewById(R.id.gift_order_list_item_progressbar);
			holder.gift_order_list_item_verify = (TextView) convertView.findViewById(R.id.gift_order_list_item_verify);
			
			convertView.setTag(holder);
		}else{
			holder  = (ViewHolder) convertView.getTag();
			holder.clearImage();
		}
		// Defaults to red; only the state thresholds below switch it to green.
		boolean isRed = true;
		holder.tv_order_no.setText(list.get(position).getOrderID());
		holder.giftNameTV.setText(list.get(position).getGiftName());
		
		// Calling equals on the constant means a null send type falls into the delivery label
		// instead of throwing.
		if(GiftOrderListItem.TYPE_SEND_CUS_COM.equals(list.get(position).getTypeOfSend())){
			holder.addr.setText("自提地址:"+list.get(position).getAddress());
		}else{
			holder.addr.setText("配送地址:"+list.get(position).getAddress());	
		}
		
		if(list.get(position).getTypeOfSend() == null){
			
		}
		// typeOfSend must not be null here. Self pickup (TYPE_SEND_CUS_COM) gets the blue badge and anything else
		// the orange one.
		if(list.get(position).getTypeOfSend().equals(GiftOrderListItem.TYPE_SEND_CUS_COM))
			holder.sendTypeTV.setBackgroundResource(R.drawable.book_bg_blue);
		else
			holder.sendTypeTV.setBackgroundResource(R.drawable.book_bg_orange);
			
		holder.sendTypeTV.setText(list.get(position).getTypeOfSendDesc());// 后台配送名字
		// TextUtils.isEmpty treats null and empty alike; the GONE branch resets rows recycled from
		// an order that had a code.
		if(!TextUtils.isEmpty(list.get(position).getExchangeCode())){
			holder.gift_order_list_item_verify.setVisibility(View.VISIBLE);
			holder.gift_order_list_item_verify.setText("兑换码："+list.get(position).getExchangeCode());
		}else{
			holder.gift_order_list_item_verify.setVisibility(View.GONE);
		}
		
		// Gift type 0 uses the first table and turns green from state 4, so "3" stays red and "4"
		// through "10", cancelled 6 included, go green; other types use the second table and turn
		// green from 5. A non-numeric state is caught inside the table methods but throws here.
		if(list.get(position).getGiftType() == 0){
			holder.stateTV.setText(getStringState(list.get(position).getState()));
			if(Integer.parseInt(list.get(position).getState())>=4){
				isRed=false;
			}
		}
		else{
			holder.stateTV.setText(getStringStateWooGift(list.get(position).getState()));
			
			if(Integer.parseInt(list.get(position).getState())>=5){
				isRed=false;
			}
		}

		if(isRed)
			holder.stateTV.setTextColor(context.getResources().getColor(R.color.red_price_text));
		else
			holder.stateTV.setTextColor(context.getResources().getColor(R.color.green));
		// Type 2 takes the first image prefix here but, by the check above, the second state
		// table.
		if(list.get(position).getGiftType() == 0 || list.get(position).getGiftType() == 2)
			loader.displayImage(Constant.URL_IMG_HEAD+list.get(position).getImageUrl(), holder.image,ApplicationManager.getDisplayImageOptions());
		else
			loader.displayImage(Constant.URL_IMG_HEAD_WOO_GIFT+list.get(position).getImageUrl(), holder.image,ApplicationManager.getDisplayImageOptions());
		return convertView;
	}
	
	
	// 订单状态码转为显示文字
	private String getStringState(String state){
		// Unmatched codes or unparsable input return an empty string; 2 and 3 share one label and
		// 5, 8, 9 and 10 share another.
		String str="";
		try{
		int s = Integer.parseInt(state);
			switch(s){
			case 1:
				str = "未确认";
				break;
			case 2:
				str = "处理中";
				break;
			case 3:
				str = "处理中";
				break;
			case 4:
				str = "已确认";
				break;
			case 5:
				str = "已完结";
				break;
			case 6:
				str = "已取消";
				break;
			case 7:
				str = "配送中";
				break;
			case 8:
			case 9:
			case 10:
				str = "已完结";
				break;
				
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return str;
	}
	
	// 非普通礼品的订单状态码转为显示文字
	private String getStringStateWooGift(String state){
		// Same contract as getStringState with a different table: 3 and 5 share a label, 7 to 9
		// share one, and 10 has its own.
		String str="";
		try{
		int s = Integer.parseInt(state);
			switch(s){
			case 1:
				str = "未确认";
				break;
			case 2:
				str = "处理中";
				break;
			case 3:
				str = "已确认";
				break;
			case 4:
				str = "处理中";
				break;
			case 5:
				str = "已确认";
				break;
			case 6:
				str = "配送中";
				break;
			case 7:
				str = "已完成";
				break;
			case 8:
				str = "已完成";
				break;
			case 9:
				str = "已完成";
				break;
			case 10:
				str = "已取消";
				break;
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return str;
	}
	
	class ViewHolder{
		TextView giftNameTV;
		TextView stateTV;
		ImageView image;
		TextView sendTypeTV;
		TextView addr;
		TextView tv_order_no;
		CircularProgress progressBar;
		TextView gift_order_list_item_verify;
		
		/**
		 * Called before rebinding a recycled row so the old picture does not linger while the new
		 * one loads.
		 */
		void clearImage(){
			image.setImageDrawable(null);
		}
	}

}
