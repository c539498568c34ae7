/*
 * Shows two switchable tabs: a points-gift section of gift categories and union gifts, and a paged
 * grid of union products. Gift categories are fetched from the server, written to preferences only
 * on a successful reply, and then drawn from that cached copy in both the online and offline
 * paths. Union products are fetched page by page into unionProductBeanList, which GridAdapter
 * reads directly, and a "load more" label shown on scrolling to the end requests the next page. On
 * resume, the login and binding state sets exchangeStatus, which drives the header text and what
 * the header button opens. Every view is looked up in onActivityCreated, so that method must run
 * before any other method here touches a view.
 */
package com.brivovo.wanshida.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.adpter.GiftCategoryListViewAdapter;
import com.brivovo.wanshida.custom.ApiHelper;
import com.brivovo.wanshida.custom.ApiHelper.OnReceiveListener;
import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.BaseFragment;
import com.brivovo.wanshida.custom.CheckHasNet;
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.ExceptionContentView;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.custom.Utility.LoginCompleteListener;
import com.brivovo.wanshida.model.GiftCategoryBean;
import com.brivovo.wanshida.model.GiftUnionBean;
import com.brivovo.wanshida.model.UnionProductBean;
import com.brivovo.wanshida.parser.GiftCategoryParser;
import com.brivovo.wanshida.parser.ProductUnionListParser;
import com.brivovo.wanshida.service.URLProcessor;
import com.brivovo.wanshida.storage.MyPreferencesManager;
import com.brivovo.wanshida.tools.NoScrollListView;
import com.brivovo.wanshida.tools.WebViewManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends BaseFragment {

    /**
     * The hosting activity, cast to BaseActivity in onActivityCreated; it is used for view lookup,
     * intents and preference access.
     */
    private BaseActivity activity;
    private ImageView imageView;
    private TextView userEmailTV;// 用户邮箱
    private TextView userIntegralTV;// 用户积分
    private LinearLayout integralCountLin;// 积分数和升级的布局
    private Button loginBtn;
    private Button searchBtn;// 右上角搜索按钮

    private NoScrollListView listView;
    private List<GiftCategoryBean> giftList;// GiftCategoryBean类型的list集合
    private GiftCategoryListViewAdapter adapter;

    private LinearLayout unionGiftsLin;// 联盟礼品的布局
    private LinearLayout unionGiftsSeeMoreLin;// 联盟礼品更多的布局
    private LinearLayout viewContainer;// 积分礼包和积分升级的布局
    private RelativeLayout rl_union;
    private GridView gv_union;
    private LinearLayout ll_gift;
    private LinearLayout ll_exceptionView;
    private LinearLayout ll_tab_top;
    private TextView tv_tag_union_product;
    private TextView tv_tag_gift;
    private TextView product_list_pool_loadtext;

    /**
     * The four values below are the possible results of getExchangeStatus, stored in
     * exchangeStatus.
     */
    private final int STATE_NOT_LOGIN = 0;// 用户未登录
    private final int STATE_SHOP_NOT_EXCHANGE = 1;// 积分礼包不可兑换,登陆提示布局消失
    private final int STATE_USER_NOT_BIND = 2;// 用户没有绑定Woo账户
    private final int STATE_USER_BIND = 3;// 用户已经绑定过

    /**
     * Set by initContent on every resume and read by the login button's click handler; for
     * STATE_SHOP_NOT_EXCHANGE no click branch matches, and the button is hidden in that state
     * anyway.
     */
    private int exchangeStatus;
    /**
     * Records whether the exception view has been inserted at index 1 of viewContainer, so it is
     * added once and removed at that same index.
     */
    private boolean hasAddExceptionView = false;

    /**
     * Starts at 0 and is incremented before each request, so the first request asks for page 1.
     */
    private int current_page_union = 0;
    /**
     * Cleared when the server reports no further pages or an error; while false, showLoadingView
     * does nothing.
     */
    private boolean isUnionHasMore = true;

    /**
     * Created in initUnionProduct; it must exist before the first getUnionContent reply calls
     * notifyDataSetChanged on it.
     */
    GridAdapter adp = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Backing data for GridAdapter and for item-click lookups; replies append to it, and
     * initUnionProduct replaces it with a new empty list.
     */
    private List<UnionProductBean> unionProductBeanList = new ArrayList<UnionProductBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.gift_fragment, container, false);
    }

    /**
     * 显示联盟商品的View
     */
    private void showUnionTab()
    {
        // The active tab gets full opacity and 16sp text, the inactive one 0.6 opacity and 14sp;
        // the search button is shown only on the gift tab.
        tv_tag_union_product.setAlpha(1.0f);
        tv_tag_union_product.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_tag_gift.setAlpha(0.6f);
        tv_tag_gift.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchBtn.setVisibility(View.GONE);
        ll_gift.setVisibility(View.GONE);
        rl_union.setVisibility(View.VISIBLE);
    }

    /**
     * 显示积分商品的View
     */
    private void showGiftTab()
    {
        tv_tag_union_product.setAlpha(0.6f);
        tv_tag_union_product.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_tag_gift.setAlpha(1.0f);
        tv_tag_gift.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchBtn.setVisibility(View.VISIBLE);
        ll_gift.setVisibility(View.VISIBLE);
        rl_union.setVisibility(View.GONE);
    }

    /**
     * 显示加载更多的View
     */
    private void showLoadingView()
    {
        // Once isUnionHasMore is false, the label is never shown again, because only this method
        // makes it visible.
        if (isUnionHasMore)
        {
            product_list_pool_loadtext.setVisibility(View.VISIBLE);
            product_list_pool_loadtext.setText("点击加载更多");
            product_list_pool_loadtext.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    getUnionContent();
                }
            });
        }

    }

    /**
     * 关闭加载更多的View
     */
    private void closeLoadingView()
    {
        // Removing the listener along with hiding the label means a tap on the hidden label cannot
        // start another request.
        product_list_pool_loadtext.setVisibility(View.GONE);
        product_list_pool_loadtext.setOnClickListener(null);
    }

    private void getUnionContent()
    {

        // The progress dialog opened here is closed at the start of the reply callback.
        Utility.showProgressDialog(activity);

        // Incremented before the request is built, so successive calls ask for pages 1, 2, 3 and
        // so on.
        current_page_union++;
        product_list_pool_loadtext.setText("正在加载...");
        // The click listener is detached while loading, so a second tap cannot request the next
        // page before this reply arrives.
        product_list_pool_loadtext.setOnClickListener(null);

        // The page number is sent as text, for example "2" on the second call.
        String url = URLProcessor
                .bulidUrl("Ecom_getProductUnion",
                        "page", current_page_union + "");
        ApiHelper api = new ApiHelper();
        api.getJSONData(url, new OnReceiveListener() {

            @Override
            public void onReceive(int resultCode, String dataStr)
            {
                // The label is hidden on every reply; it reappears only when onScroll again sees
                // the last item and more pages remain.
                Utility.closeProgressDialog();
                closeLoadingView();

                ProductUnionListParser parser = new ProductUnionListParser(
                        dataStr);
                // Parser code 1 stops paging and shows one exception view; codes 2 and 3 stop
                // paging and show another; any other code is read as a product list.
                if (parser.code == 1)
                {
                    ll_exceptionView.setVisibility(View.VISIBLE);
                    product_list_pool_loadtext.setVisibility(View.GONE);
                    ll_exceptionView.addView(ExceptionContentView
                            .exceptView(getActivity(), 0));
                    isUnionHasMore = false;
                    product_list_pool_loadtext.setVisibility(View.GONE);

                } else if (parser.code == 3 || parser.code == 2)
                {
                    ll_exceptionView.setVisibility(View.VISIBLE);
                    ll_exceptionView
                            .addView(ExceptionContentView.exceptView(
                                    getActivity(), 16));
                    product_list_pool_loadtext.setVisibility(View.GONE);
                    isUnionHasMore = false;
                } else
                {
                    List<UnionProductBean> list = parser.getList();
                    // A null list, or an empty list on the first page, means there is nothing to
                    // show; an empty list on a later page passes through, and paging then ends
                    // only if the parser reports no more.
                    if (list == null
                            || (list.size() == 0 && current_page_union == 1))
                    {
                        ll_exceptionView.setVisibility(View.VISIBLE);
                        ll_exceptionView
                                .addView(ExceptionContentView.exceptView(
                                        getActivity(), 16));
                        product_list_pool_loadtext.setVisibility(View.GONE);
                        isUnionHasMore = false;
                        return;
                    }

                    if (list != null && list.size() > 0)
                    {
                        // Results are appended rather than replacing the list, so the grid grows
                        // page by page.
                        unionProductBeanList.addAll(parser.getList());
                    }
                    if (!parser.isHasMore())
                    {
                        isUnionHasMore = false;
                    }

                    // The adapter reads unionProductBeanList directly, so this refresh is all it
                    // needs to show the appended items.
                    adp.notifyDataSetChanged();
                    // Each product reply also redraws the gift-category section from the cached
                    // data.
                    updateViewByLocalData();
                }

            }
        });
    }

    private void initUnionProduct()
    {
        // Called from onActivityCreated, so the union tab is the one visible when the fragment
        // first appears.
        showUnionTab();
        // A new list is assigned before the adapter is created; the adapter always reads the
        // field, so later appends land in this list.
        unionProductBeanList = new ArrayList<UnionProductBean>();
        adp = new GridAdapter();
        gv_union.setAdapter(adp);

        // The first page is requested right away, before the scroll listener is attached.
        getUnionContent();

        gv_union.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount)
            {
                // 滚动到最后一个元素时显示加载更多
                int lasViewItem = gv_union.getLastVisiblePosition();
                // Example: with 20 items and the last visible position 19, 19 + 1 >= 20, so the
                // label is offered; the totalItemCount > 0 check keeps it hidden while the grid is
                // still empty.
                if ((lasViewItem + 1) >= totalItemCount && totalItemCount > 0)
                {
                    showLoadingView();
                }

            }
        });

        gv_union.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // The click position indexes the same list the adapter draws from, so it maps
                // directly to the clicked product.
                UnionProductBean bean = unionProductBeanList.get(position);
                String url = bean.getGoodsUrl();
                // ACTION_VIEW with the product's URL hands the link to whatever app on the device
                // handles it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

                // 点击商品

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // Registers the activity with the application-wide manager.
        ApplicationManager.getInstance().addActivity(activity);

        // Views are looked up through the activity because the fragment's inflated layout sits
        // inside the activity's view hierarchy by this point.
        ll_tab_top = (LinearLayout) getActivity().findViewById(
                R.id.ll_tab_top);
        ll_gift = (LinearLayout) getActivity().findViewById(R.id.ll_gift);
        rl_union = (RelativeLayout) getActivity().findViewById(
                R.id.rl_union);

        ll_exceptionView = (LinearLayout) getActivity().findViewById(
                R.id.ll_exceptionView);
        product_list_pool_loadtext = (TextView) getActivity().findViewById(
                R.id.product_list_pool_loadtext);
        gv_union = (GridView) getActivity().findViewById(R.id.gv_union);
        tv_tag_union_product = (TextView) getActivity().findViewById(
                R.id.tv_tag_union_product);
        tv_tag_union_product.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                showUnionTab();

            }
        });

        tv_tag_gift = (TextView) getActivity().findViewById(R.id.tv_tag_gift);
        tv_tag_gift.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                showGiftTab();
            }
        });

        imageView = (ImageView) activity.findViewById(R.id.gift_fragment_image);
        userEmailTV = (TextView) activity
                .findViewById(R.id.gift_fragment_useremail);
        userIntegralTV = (TextView) activity
                .findViewById(R.id.gift_fragment_userintegral);
        searchBtn = (Button) activity.findViewById(R.id.gift_right_btn);
        // Shown here, but initUnionProduct at the end of this method hides it again through
        // showUnionTab.
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setBackgroundResource(R.drawable.xml_search);
        loginBtn = (Button) activity.findViewById(R.id.gift_fragment_login);
        loginBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // The target depends on the state from the last initContent: login for logged-out
                // users, Woo binding for unbound users, and points exchange for bound users, each
                // with its own request code.
                if (exchangeStatus == STATE_NOT_LOGIN)
                {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("loginType", "fromGiftFragment");
                    // The "loginType" extra tells the login screen that it was opened from this
                    // fragment.
                    startActivityForResult(intent, 1);
                } else if (exchangeStatus == STATE_USER_NOT_BIND)
                {
                    // 去绑定Woo账户
                    Intent intent = new Intent(activity,
                            BindWooAccountActivity.class);
                    startActivityForResult(intent, 2);
                } else if (exchangeStatus == STATE_USER_BIND)
                {
                    // 去积分兑换
                    Intent intent = new Intent(activity,
                            CreditSwapsActivity.class);
                    startActivityForResult(intent, 3);
                }
            }
        });

        // 积分等级详情界面
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                WebViewManager.webviewStartActivity(activity, 7);
            }
        });

        // 跳转到礼品搜索界面
        searchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, GiftSearchActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        integralCountLin = (LinearLayout) activity
                .findViewById(R.id.gift_fragment_integral_lin);
        unionGiftsSeeMoreLin = (LinearLayout) activity
                .findViewById(R.id.gift_fragment_union_see_more);
        unionGiftsSeeMoreLin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(activity, GiftListActivity.class);
                i.putExtra("fromType", 2);
                i.putExtra("giftType", 2);
                startActivity(i);
            }
        });

        unionGiftsLin = (LinearLayout) activity
                .findViewById(R.id.gift_fragment_union_lin);
        viewContainer = (LinearLayout) activity
                .findViewById(R.id.gift_fragment_container);
        listView = (NoScrollListView) activity
                .findViewById(R.id.gift_fragment_listview);
        // A single list instance is shared with the adapter; updateViewByLocalData clears and
        // refills it rather than replacing it, so the adapter sees every update.
        giftList = new ArrayList<GiftCategoryBean>();
        adapter = new GiftCategoryListViewAdapter(activity, giftList);
        listView.setAdapter(adapter);

        // Gift categories are loaded first, then the union grid is set up and its first page
        // requested.
        getContent();
        initUnionProduct();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches only when the fragment becomes visible and no gift content has been drawn yet;
        // updateViewByLocalData sets the flag once any data is shown.
        if (!hidden && !Utility.giftFragmentHasCreated)
        {
            getContent();
        }
    }

    private void getContent() {
        // Without a network, the last cached reply is drawn and no request is made.
        if(!CheckHasNet.isNetWorkOk(mActivity)){
            updateViewByLocalData();
            return;
        }
        ApiHelper apiHelper = new ApiHelper();
        String url = URLProcessor.bulidUrl("getImpGiftsTypeListByShop");
        apiHelper.getJSONData(url, new OnReceiveListener() {
            @Override
            public void onReceive(int code, String output) {
                int statusCode = 100;
                // The reply is cached only when the transport code is 1 and the body contains
                // "code":100, for example a body beginning {"code":100,...}; otherwise the
                // previous cache stays and is redrawn.
                if (code == 1 && output.contains("\"code\":" + statusCode))
                {
                    MyPreferencesManager.setGiftCategoryJson(mActivity, output);
                }
                updateViewByLocalData();
            }
        });
    }

    /**
     * 作用：根据本地数据,更新界面
     * */
    private void updateViewByLocalData()
    {
        // Reads the last successful category reply; a null value skips straight to the exception
        // view.
        String output = MyPreferencesManager.getGiftCategoryJson(mActivity);
        if (output != null)
        {
            GiftCategoryParser parser = new GiftCategoryParser(output);
            List<GiftCategoryBean> list = parser.getList();
            // Clearing and refilling keeps the list instance the adapter holds.
            giftList.clear();
            giftList.addAll(list);
            List<GiftUnionBean> unionGiftList = parser.getUnionGifts();
            // Content counts as shown if either the union gifts or the categories are non-empty,
            // and that marks the fragment as created for onHiddenChanged.
            if (unionGiftList.size() > 0 || giftList.size() > 0)
            {
                Utility.giftFragmentHasCreated = true;
                if (unionGiftList.size() > 0)
                {
                    // The "see more" link is made visible only here, when union gifts exist;
                    // nothing in this method hides it again.
                    unionGiftsSeeMoreLin.setVisibility(View.VISIBLE);
                    addUnionGiftsToView(unionGiftList);
                }
                if (giftList.size() > 0)
                {
                    // If an earlier pass inserted the exception view, it is removed from index 1,
                    // where it was added, and the list is shown again.
                    if (hasAddExceptionView)
                    {
                        hasAddExceptionView = false;
                        listView.setVisibility(View.VISIBLE);
                        viewContainer.removeViewAt(1);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Returning here keeps the exception view from being added when there is content.
                return;
            }
        }
        // Reached when the cache is empty or both lists are empty; the flag keeps a second
        // exception view from being inserted on repeated calls.
        if (!hasAddExceptionView)
        {
            hasAddExceptionView = true;
            listView.setVisibility(View.GONE);
            viewContainer.addView(ExceptionContentView.exceptView(activity,
                    1), 1);
        }
    }

    private void addUnionGiftsToView(List<GiftUnionBean> unionGiftList)
    {
        // Old rows are cleared first, so redrawing the same data does not duplicate them.
        unionGiftsLin.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(activity);
        ImageLoader loader = ImageLoader.getInstance();
        for (int i = 0; i < unionGiftList.size(); i++)
        {
            GiftUnionBean gift = unionGiftList.get(i);
            View view = inflater.inflate(R.layout.gift_union_item, null);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.giftunion_item_img);
            TextView textView = (TextView) view
                    .findViewById(R.id.giftunion_item_text);

            // The bean is stored as the row's tag, and the click handler reads the gift back from
            // the clicked view.
            view.setTag(gift);
            textView.setText(gift.getGiftName());
            // Image paths are relative, so the shared image host prefix is prepended before
            // loading; the URL is also stored on the ImageView's tag.
            String url = Constant.URL_IMG_HEAD + gift.getGiftUrl();
            imageView.setTag(url);
            loader.displayImage(url, imageView,
                    ApplicationManager.getDisplayImageOptions());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    GiftUnionBean gift = (GiftUnionBean) v.getTag();
                    Intent intent = new Intent(activity, GiftDetailActivity.class);
                    intent.putExtra("giftId", gift.getGiftId());
                    intent.putExtra("giftType", 2);
                    startActivity(intent);
                }
            });
            unionGiftsLin.addView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in user is rechecked with the server before the header is drawn; a logged-out
        // user gets the header drawn at once.
        if (Utility.currentUser != null)
        {
            doWhenUserLogin();
        } else
        {
            initContent();
        }

    }

    private void doWhenUserLogin()
    {
        if(CheckHasNet.isNetWorkOk(activity))
        {
            // initContent runs when the check finishes, whether or not it succeeded, so the header
            // always reflects the current user after the check.
            LoginCompleteListener listener = new LoginCompleteListener() {

                @Override
                public void onLoginComplete(boolean isLoginSuccess)
                {
                    initContent();
                }
            };
            // Users who signed in through a third party have their profile refreshed; other users
            // have their login verified.
            if (Utility.currentUser.isLoginByThird())
            {
                Utility.updateUserinfoByServer(activity,listener);
            } else
            {
                Utility.checkLoginByServer(activity, listener);
            }
        } else
        {
            // Offline, the header is drawn from the locally held user without a server check.
            initContent();
        }
    }

    /**
     * 作用：初始化显示内容
     * */
    private void initContent()
    {
        // Recomputed each time, so the button action matches the latest login and binding state.
        exchangeStatus = getExchangeStatus();
        if (exchangeStatus == STATE_NOT_LOGIN)
        {
            integralCountLin.setVisibility(View.GONE);
            loginBtn.setVisibility(View.VISIBLE);
            loginBtn.setText("登录");
            userEmailTV.setText("亲，你还没有登录");
            // A logged-out header has only the prompt text, so it is centered vertically in its
            // RelativeLayout.
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            userEmailTV.setLayoutParams(params);
            // Returning here skips the switch below, which covers only logged-in states.
            return;
        } else
        {
            // New plain layout params drop the centering rule a previous logged-out pass may have
            // set.
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            userEmailTV.setLayoutParams(params);
            integralCountLin.setVisibility(View.VISIBLE);
            userEmailTV.setText("亲爱的" + Utility.currentUser.getUserNickName());
            userIntegralTV.setText(String.valueOf(Utility.currentUser
                    .getIntegral()));
        }
        // Not exchangeable hides the button; unbound and bound users get the binding and exchange
        // labels.
        switch (exchangeStatus)
        {
        case STATE_SHOP_NOT_EXCHANGE:
            loginBtn.setVisibility(View.GONE);
            break;
        case STATE_USER_NOT_BIND:
            loginBtn.setVisibility(View.VISIBLE);
            loginBtn.setText("绑定哇点");
            break;
        case STATE_USER_BIND:
            loginBtn.setVisibility(View.VISIBLE);
            loginBtn.setText("积分互换");
            break;
        default:
            break;
        }
    }

    private int getExchangeStatus()
    {
        // The checks run in order: no user means not logged in; a pWoo value of -1 or 0 means not
        // exchangeable whatever the binding; otherwise binding decides. Example: a logged-in,
        // unbound user with pWoo 5 gets STATE_USER_NOT_BIND.
        if (Utility.currentUser == null)
        {
            return STATE_NOT_LOGIN;
        } else
        {
            int pWoo = MyPreferencesManager.getpWoo(activity);
            if (pWoo == -1 || pWoo == 0)
            {
                return STATE_SHOP_NOT_EXCHANGE;
            } else
            {
                if (!Utility.currentUser.isBindWoo())
                {
                    return STATE_USER_NOT_BIND;
                } else
                {
                    return STATE_USER_BIND;
                }
            }
        }
    }

    /**
     * Reads the outer unionProductBeanList field on every call, so appending to that list and
     * calling notifyDataSetChanged is enough to refresh the grid.
     */
    class GridAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            return unionProductBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return unionProductBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions; no stable ids are used.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent)
        {
            Holder holder = null;
            // A new row is inflated and given a Holder only when there is no recycled view; a
            // recycled row reuses the Holder stored in its tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.product_union_item, null);
                holder = new Holder();
                holder.bindView(convertView);
                convertView.setTag(holder);
            } else
            {
                holder = (Holder) convertView.getTag();
            }
            holder.setView(unionProductBeanList.get(position));
            return convertView;
        }

        class Holder
        {

            public TextView tv_product_name;
            public TextView tv_product_price;
            public ImageView img_top;
            /**
             * Stays 0 until the first layout pass measures the image.
             */
            int imageWidth = 0;

            public void bindView(View convertView)
            {
                tv_product_name = (TextView) convertView
                        .findViewById(R.id.tv_product_name);
                tv_product_price = (TextView) convertView
                        .findViewById(R.id.tv_product_price);
                img_top = (ImageView) convertView.findViewById(R.id.img_top);
                // 图片高度设为与宽度相同
                ViewTreeObserver vto = img_top.getViewTreeObserver();
                // A one-shot layout listener sets the image height equal to its measured width; it
                // removes itself on the first call so it runs once. Example: a measured width of
                // 240px gives a height of 240px, making the image square.
                if (vto.isAlive() && imageWidth <= 0)
                {
                    vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout()
                        {
                            img_top.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            if (imageWidth <= 0)
                            {
                                imageWidth = img_top.getWidth();
                                ViewGroup.LayoutParams params = img_top
                                        .getLayoutParams();
                                params.height = imageWidth;
                                img_top.requestLayout();
                            }
                        }
                    });
                }
                if (imageWidth > 0)
                {
                    ViewGroup.LayoutParams params = img_top.getLayoutParams();
                    params.height = imageWidth;
                    img_top.requestLayout();
                }
            }

            public void setView(UnionProductBean bean)
            {
                tv_product_name.setText(bean.getUnionProductName());
                // An empty or null price shows blank text; otherwise the price gets a yuan sign,
                // so "99" shows as "￥99".
                if (TextUtils.isEmpty(bean.getGoodsPrice()))
                {
                    tv_product_price.setText("");
                } else
                {
                    tv_product_price.setText("￥" + bean.getGoodsPrice());
                }
                // Loads the product image with the image loader's default display options, unlike
                // the union gift rows, which pass the application's shared options.
                ImageLoader.getInstance().displayImage(bean.getGoodsImage(),
                        img_top);
            }
        }
    }

}
