/*
 * Shopping-cart screen that loads cart rows from the local database, asks the server for fresh
 * product data, and lets the user select items, change counts, delete items and go to checkout.
 * Loading starts in onCreate: getProductIdListFromDB sends a product-id and update-time string as
 * task 150, refresh receives the reply, getShopcartContentFromDB fills the shared list, and
 * addViewToListLin rebuilds one row view per item. The handlers share one piece of state, list;
 * every checkbox, count edit and delete writes to it, and hasModifiedByUser marks when it must be
 * written back through updateShopcartByUser. editState switches the top bar buttons between a
 * normal back/edit mode and an edit mode in which the left button deletes the selected items.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.ExceptionContentView;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.ProductDetailBean;
import com.brivovo.wanshida.model.ShopCartProductBean;
import com.brivovo.wanshida.model.ShopcartContent;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.storage.DatabaseHelper;
import com.brivovo.wanshida.utils.SDCardImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopcartScrollActivity extends BaseActivity implements Refreshable
{
    private final String TAG = ShopcartScrollActivity.class.getSimpleName(); // 日志标记

    /**
     * The two values of editState; changeViewState flips between them with (editState+1) % 2.
     */
    private final int STATE_FINISH = 0, STATE_EDIT = 1; // 逻辑代码: 两种状态:	完成	编辑
    /**
     * Set by any count edit or delete; updateShopcartByUser writes list to the database only while
     * this is true.
     */
    private boolean hasModifiedByUser = false; // 控制:用户有没有修改 列表内容, 如果修改了, 则更新到数据库

    private TextView titleTV;
    private Button backBtn, rightBtn, okBtn;
    private LinearLayout listLin, headLine;// 最外层线性布局
    private CheckBox selectAllCB; // 全选框
    private RelativeLayout totalPriceRl; // 放最下面"合计:"视图的布局
    private TextView totalPriceTV; // 总共多少价格
    /**
     * Working copy of the cart shown on screen; each row view stores its item's index in this list
     * as its tag.
     */
    private List<ShopCartProductBean> list;

    /**
     * Starts at STATE_FINISH, so the screen opens in normal mode with the right button reading
     * "编辑".
     */
    private int editState = 0;		//0,1表示"完成","编辑";

    private DatabaseHelper dbHelper;

    private SDCardImageLoader sdLoader;
    private ImageLoader imageLoader;// 图片加载器
    /**
     * Set in onCreate so other classes can reach the current screen; findView also passes it to
     * Utility for the screen size.
     */
    public static ShopcartScrollActivity instance;

    private boolean selectAllChangeable; // 点每个CheckBox时,全选框是否理会其状态变化
    // 加 selectAllChangeable 是因为, 当点第一个CB时, selectAllCB 会判断所有CB是否都选中, 如果是, 则selectAllCB也选中;
    // 如果不想理会, 则直接让selectAllChangeable = false就行;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopcart_scrollview);

        // Must run before findView, which reads instance to size the SD-card image loader.
        instance = this;	// 方便其他地方调用
        findView();
        addListenner();
        // Runs after findView and addListenner because both the empty-cart path and the loaded
        // path use the views and listeners they set up.
        getProductIdListFromDB();
    }



    private void findView()
    {
        titleTV = (TextView) findViewById(R.id.topbar_title_tv);
        selectAllCB = (CheckBox) findViewById(R.id.shopcart_scroll_select_all);
        listLin = (LinearLayout) findViewById(R.id.shopcart_scroll_lin);
        totalPriceRl = (RelativeLayout) findViewById(R.id.shopcart_scroll_float_rl);
        totalPriceTV = (TextView) findViewById(R.id.shopcart_scroll_total_price);
        okBtn = (Button) findViewById(R.id.shopcart_scroll_ok);
        headLine=(LinearLayout) findViewById(R.id.shopcart_scroll_headline);

        dbHelper = new DatabaseHelper(this);
        list = new ArrayList<ShopCartProductBean>();

        sdLoader = SDCardImageLoader.getInstance(Utility.getScreenW(instance), Utility.getScreenH(instance));
        imageLoader = ImageLoader.getInstance();
        // Starts true so a tap on the select-all box selects or clears every item.
        selectAllChangeable = true;

        titleTV.setText(getString(R.string.menu_shopcard_title));

        backBtn = (Button) findViewById(R.id.topbar_left_btn);
        backBtn.setVisibility(View.VISIBLE);

        rightBtn = (Button) findViewById(R.id.topbar_right_btn);
        rightBtn.setText("编辑");
        rightBtn.setVisibility(View.VISIBLE);
    }



    private void addListenner()
    {
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
            	// In normal mode the left button is a back button: save edits, then close.
            	if(editState == STATE_FINISH)	//标题为  "编辑"
            	{
            		updateShopcartByUser();		//更新到数据库
                    finish();
            	}
            	else if(editState == STATE_EDIT)	//标题为  "完成"
            	{
            		// In edit mode the left button deletes every selected item; i-- keeps the
            		// index on the element that slid into the removed slot, e.g. with A and B
            		// selected in [A,B,C], removing A at 0 moves B to 0, which is then checked
            		// again.
            		hasModifiedByUser = true;
            		for(int i=0; i<list.size(); i++)
            		{
            			if(list.get(i).isSelected())
            			{
            				list.remove(i);
            				i--;
            			}
            		}
            		
            		// When nothing is left, show the empty-cart view, hide the total and edit
            		// button, and call changeViewState to leave edit mode so the left button reads
            		// "返回" again.
            		if(list.size() == 0)
            		{
            			Debug.v(TAG, "购物车商品已被全部删除");
            			listLin.removeAllViews();
            			totalPriceRl.setVisibility(View.GONE);
            			rightBtn.setVisibility(View.GONE);
                        headLine.addView(ExceptionContentView.exceptView(ShopcartScrollActivity.this, 2));
            			changeViewState();
            			return ;
            		}
            		// Redraw so removed rows disappear and the total is recomputed.
            		addViewToListLin();
            	}
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				changeViewState();
			}
		});
        selectAllCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Skipped while an item checkbox is syncing this box, so the sync does not
                // overwrite every item's selection or rebuild the rows.
                if (selectAllChangeable)
                {
                    if (isChecked)
                    {
                        for (int i = 0; i < list.size(); i++)
                            list.get(i).setSelected(true);
                    }
                    else
                    {
                        for (int i = 0; i < list.size(); i++)
                            list.get(i).setSelected(false);
                    }
                    addViewToListLin();
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Saves any edits before checkout, even when the checks below stop it.
            	updateShopcartByUser();		//将list中的修改直接更新到数据库中
            	
            	if(getSelectedCount()==0)
                {
                	Utility.showToast(ShopcartScrollActivity.this, "您还没有选择任何商品哦");
                	return ;
                }
            	if(checkCount0())
            	{
            		Utility.showToast(ShopcartScrollActivity.this, "商品数量不能为0");
            		return ;
            	}
                // Builds id-count pairs of the selected items, e.g. id 7 with count 2 and id 9
                // with count 1 give "7-2,9-1" once the trailing comma is cut; the selected-count
                // check above ensures at least one pair exists.
                StringBuffer dishUrl = new StringBuffer();
                for (int i = 0; i < list.size(); i++)
                {
                    if(list.get(i).isSelected())
                    {
                    	dishUrl.append(list.get(i).getProductid());
                        dishUrl.append("-" + list.get(i).getCount() );
                        dishUrl.append(",");
                    }
                }
                String urlpart = dishUrl.toString();
                urlpart = urlpart.substring(0, urlpart.length() - 1);

                // The same selected items in list order, sent together with the string.
                List<ShopCartProductBean> productList=new ArrayList<ShopCartProductBean>();
                for(int i=0;i<list.size();i++)
                {
                	if(list.get(i).isSelected())
                		productList.add(list.get(i));
                }
                
                final ShopcartContent content=new ShopcartContent(urlpart, productList);
                
                // setCheckLoginAction comes from BaseActivity; its callback opens PayoffActivity
                // with request code 1, whose result returns through onActivityResult.
                setCheckLoginAction(new CheckLoginAction()
                {
                    @Override
                    public void onUserLogined()
                    {
                        Intent t = new Intent(ShopcartScrollActivity.this, PayoffActivity.class);
                        t.putExtra("cart2diinner", content);
                        startActivityForResult(t, 1);
                    }
                });
            }
        });
    }

    protected void updateShopcartByUser()
    {
    	// Skips the database write when nothing was changed.
    	if(hasModifiedByUser)		
			dbHelper.updateShopcartByUser(list);	//更新到数据库
	}




    /**
     * 从数据库提取购物车中的productid和更新时间, 并向服务器请求更新
     */
    private void getProductIdListFromDB()
    {
        List<Map<String, String>> productIdList = dbHelper.getShopcartProductIdList();
        Debug.v(TAG, "productIdList.size:" + (productIdList == null ? 0 : productIdList.size()));
        // Each row adds "productid/encodedTime,"; e.g. two rows give "12/t1,15/t2" once the last
        // comma is cut, where t1 and t2 are the URL-encoded times.
        if (productIdList != null && productIdList.size() > 0)
        {
            StringBuffer sbf = new StringBuffer();
            try
            {
                for (int i = 0; i < productIdList.size(); i++)
                {
                    Map<String, String> map = productIdList.get(i);
                    sbf.append(map.get("productid") + "/");

                    String str_updateTime = map.get("update_time");
                    // A value containing a space is taken as an already formatted time; anything
                    // else is seconds since the epoch, multiplied by 1000 for
                    // Utility.getFormatedDateInChina.
                    if (str_updateTime.contains(" "))
                    { // update_time字段已是时间字符串
                        sbf.append(URLEncoder.encode(str_updateTime, "UTF-8") + ",");
                    }
                    else
                    { // update_time字段是以秒为单位的时间戳
                        long ms = Long.parseLong(str_updateTime) * 1000;
                        String formatTime = Utility.getFormatedDateInChina(ms);

                        sbf.append(URLEncoder.encode(formatTime, "UTF-8") + ",");
                    }
                }
            }
            catch (Exception e)
            {
                // An exception stops the loop, and the rows appended before it are still sent.
                e.printStackTrace();
            }
            String url = sbf.toString();
            url = url.substring(0, url.length() - 1);
            updateData(url);
        }
        else
        {
			// Empty cart: show the empty view, and set editState to STATE_EDIT so that
			// changeViewState flips it to STATE_FINISH with the normal button labels.
			totalPriceRl.setVisibility(View.GONE);
			headLine.addView(ExceptionContentView.exceptView(this, 2));
			rightBtn.setVisibility(View.GONE);
			listLin.removeAllViews();

			editState = STATE_EDIT;
			changeViewState();
		}

    }

    private void updateData(String dishUrl)
    {
        // The dialog stays up until refresh handles task 150.
        Utility.showProgressDialog(this, "正在获取数据...");
        GetDataService.addActivity(this);
        Map<String, String> param = new HashMap<String, String>();
        param.put("dishUrl", dishUrl);
        // 150 is the task id that refresh checks for; the id-time string goes in under "dishUrl".
        Task task = new Task(150, param);
        GetDataService.newTask(task);
    }

    @Override
    public void refresh(Object... param)
    {
        // param[0] is read as the task id, param[1] as the updated products and param[2] as a
        // result code.
        if ((Integer) param[0] == 150)
        {
            Utility.closeProgressDialog();
            int code = (Integer) param[2];
            // Codes 1 to 3 fall back to the cart already in the database; otherwise a non-empty
            // server list is first written into the "shopcart" table and the cart is then read
            // back from it.
            if (code == 1 || code == 2 || code == 3)
            { // 请求失败时直接使用数据库中的数据
                getShopcartContentFromDB();
            }
            else if (param[1] != null)
            {
                List<ProductDetailBean> updateList = (List<ProductDetailBean>) param[1];
                if (updateList.size() > 0)
                {
                    dbHelper.updateDBByServer(updateList, "shopcart", 1);
                    // 从数据库中提取shopCartProductList
                    getShopcartContentFromDB();
                }
            }
        }
    }

    private void addViewToListLin()
    {
        // Rebuilds every row from list; it runs after each change to selection, mode or contents,
        // so the total is refreshed here first.
        totalPriceTV.setText( "￥" + getToalPrice());
        listLin.removeAllViews();
        for (int i = 0; i < list.size(); i++)
        {
        	 // Offline items get no row, but their index still counts, since each row's tag is the
        	 // item's index in list and not its place in listLin.
        	 if (list.get(i).isOnline())
             {
	            final View view = LayoutInflater.from(this).inflate(R.layout.shopcart_scroll_item, null);
	            view.setTag(i);
	
	            final ImageView image = (ImageView) view.findViewById(R.id.shopcart_scroll_item_image);
	            TextView titleTV = (TextView) view.findViewById(R.id.shopcart_scroll_item_title);
	            TextView priceTV = (TextView) view.findViewById(R.id.shopcart_scroll_item_price);
	            TextView contentTV = (TextView) view.findViewById(R.id.shopcart_scroll_item_content);
	            final EditText countET = (EditText) view.findViewById(R.id.shopcart_scroll_item_count);
	            
	            // Counts can be typed only in edit mode; in normal mode the field loses its
	            // background and focus.
	            if(editState == STATE_EDIT)
                {
                	countET.setBackgroundResource(R.drawable.edittext_bg);
                	countET.setFocusable(true);
                }
                else if(editState == STATE_FINISH)
                {
                	countET.setBackgroundResource(0);
                	countET.setFocusable(false);
                }
	            final CheckBox selectCB = (CheckBox) view.findViewById(R.id.shopcart_scroll_item_select);
	
	
	            // --------------- 给各控件赋值
	            String imageUrl = list.get(i).getPicUrl();
	            imageLoader.displayImage(imageUrl, image,ApplicationManager.getDisplayImageOptions());
	
	            titleTV.setText(list.get(i).getTitle());
	            priceTV.setText("￥" + list.get(i).getPrice());
	            contentTV.setText(Utility.html2Text(list.get(i).getContent()));
	            countET.setText(String.valueOf(list.get(i).getCount()));
	
	            // 给各控件 添加 监听器
	            countET.addTextChangedListener(new TextWatcher()
	            {
	                @Override
	                public void afterTextChanged(Editable s)
	                {
	                }
	
	                @Override
	                public void beforeTextChanged(CharSequence s, int start, int count, int after)
	                {
	                }
	
	                @Override
	                public void onTextChanged(CharSequence s, int start, int before, int count)
	                {
	                	hasModifiedByUser = true;
	                	
	                    try
	                    {
	                        int position = (Integer) view.getTag();
	                        // Empty text counts as 0; text that does not parse throws, is caught,
	                        // and leaves the old count and total.
	                        list.get(position).setCount(s.toString().equals("") ? 0 : Integer.parseInt(s.toString()));
	                        totalPriceTV.setText( "￥" + getToalPrice());
	                    }
	                    catch (Exception e)
	                    {
	                        e.printStackTrace();
	                    }
	                }
	            });
	
	            countET.setOnFocusChangeListener(new View.OnFocusChangeListener()
	            {	//当接收不到焦点的时候
	                @Override
	                public void onFocusChange(View v, boolean hasFocus)
	                {
	                	// When the field loses focus while empty or "0" it is set to "1", which
	                	// fires onTextChanged again and stores count 1.
	                	if(hasFocus==false && (countET.getText().toString().trim().length()==0 || countET.getText().toString().trim().equals("0")))
	                	{
	                		countET.setText("1");
	                	}
	                }
	            });
	
	            // Registered before the row's checkbox is set below, so setting it from a selected
	            // item's state runs this listener too; it only stores the same value, refreshes
	            // the total and syncs the select-all box.
	            selectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	            {
	                @Override
	                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	                {
	                    int position = (Integer) view.getTag();
	                    if (isChecked)
	                    {
	                        list.get(position).setSelected(true);
	                    }
	                    else
	                    {
	                        list.get(position).setSelected(false);
	                    }
	                    totalPriceTV.setText( "￥" + getToalPrice());
	
	                    // 如果每项都选中了, 则将selectAll也选中
	                    selectAllChangeable = false; // 只让一层判断
	                    if (hasSelectAll())
	                        selectAllCB.setChecked(true);
	                    else
	                        selectAllCB.setChecked(false);
	                    selectAllChangeable = true;
	                }
	            });
	
	            // 根据相应item的是否选中, 将相应的checkbox设置成false或true
	            if (list.get(i).isSelected())
	                selectCB.setChecked(true);
	            else
	                selectCB.setChecked(false);
	
	            listLin.addView(view);
	        }
        }
    }

    /**
     * Sums count times price over the selected items and formats the sum with two decimals, e.g.
     * count 3 at "12.5" gives "37.50"; a price that does not parse ends the loop, and the sum so
     * far is shown.
     */
    public String getToalPrice()
    {
        double sum = 0;
        try
        {
            for (int i = 0; i < list.size(); i++)
                if (list.get(i).isSelected())
                    sum += list.get(i).getCount() * Double.parseDouble(list.get(i).getPrice());
        }
        catch (Exception e)
        {
            Debug.e(TAG, "字符串--->数字 出现异常");
        }

        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(sum);
    }

    private int getSelectedCount()
    {
        int sum = 0;
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).isSelected())
                sum++;
        }
        return sum;
    }

    /**
     * True when any selected item has count 0, which blocks checkout.
     */
    public boolean checkCount0()
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).isSelected() && list.get(i).getCount() == 0)
            {
                return true;
            }
        }
        return false;
    }

    public boolean hasSelectAll()
    {
        // An empty list never counts as all selected, so the select-all box is cleared when the
        // cart empties.
        if (list != null && list.size() > 0 && getSelectedCount() == list.size())
            return true;
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back in edit mode only leaves edit mode and consumes the key; otherwise edits are saved
    	// and the default back handling runs.
    	if(keyCode==KeyEvent.KEYCODE_BACK)
    	{
    		if(editState == STATE_EDIT)
    		{
    			changeViewState();
    			return true;
    		}
    		else
    			updateShopcartByUser();
    	}
        return super.onKeyDown(keyCode, event);
    }

    public void getShopcartContentFromDB()
    {	// 从数据库中添加 类别类容
        List<ShopCartProductBean> listFromDB = dbHelper.getShopcartContent();
        if (listFromDB != null)
        {
            // Appends, so a reload needs list cleared first, as onActivityResult does.
            list.addAll(listFromDB);
        }
        
        // 过滤掉下线商品
        for(int i=0;i<list.size();i++)
        {
        	// Drops offline items; --i rechecks the slot that the next item moves into.
        	if(list.get(i).isOnline()==false)
        	{
        		list.remove(i);
        		--i;
        	}
        }
        if (list.size() > 0)
        {
        	totalPriceRl.setVisibility(View.VISIBLE);

            // Reverses the database order, e.g. rows A, B, C are shown as C, B, A.
            Collections.reverse(list);
            Debug.println("购物车:" + list);
            addViewToListLin();
        }
        else
        {
        	totalPriceRl.setVisibility(View.GONE);
        	headLine.addView(ExceptionContentView.exceptView(this, 2));
            rightBtn.setVisibility(View.GONE);
            listLin.removeAllViews();

            // Same empty-cart handling as in getProductIdListFromDB.
            editState = STATE_EDIT;
            changeViewState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {	//从支付界面返回时, 先调用这个方法, 再 onResume()
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than 10 resets the screen; the request code is not checked. list is
        // cleared before select-all is unchecked, so that listener only empties the rows, and then
        // the cart is loaded again.
        if (resultCode != 10)
        {	//恢复初始状态
        	list.clear();
            selectAllCB.setChecked(false);
            getProductIdListFromDB();
        }
    }
    
    private void changeViewState()
    {
    	// Sets the labels for the mode being entered, then flips editState: from STATE_FINISH the
    	// buttons become "完成" and "删除", from STATE_EDIT they go back to "编辑" and "返回".
    	if(editState == STATE_FINISH)
    	{	//标题为  "编辑"
    		rightBtn.setText("完成");
    		backBtn.setText("删除");
            backBtn.setTextColor(Color.WHITE);
            backBtn.setBackgroundResource(R.drawable.xml_comm_right_btn_bg);
    	}
    	else if(editState == STATE_EDIT)
    	{	//标题为  "完成"
    		rightBtn.setText("编辑");
    		backBtn.setText("返回");
            backBtn.setTextColor(getResources().getColor(R.color.topbar_btn_text_color));
            backBtn.setBackgroundResource(R.drawable.xml_top_back_btn);
    	}
    	editState = (editState+1) % 2 ;
    	// Rebuild so the count fields match the new mode.
    	addViewToListLin();
    }

}
