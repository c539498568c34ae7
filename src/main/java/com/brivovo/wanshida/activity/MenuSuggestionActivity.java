/*
 * Sends a feedback message as a signed form POST to the feedback endpoint and, for a signed-in
 * user, lists earlier messages and replies from background task 16. The POST runs in FeedbackTask
 * off the main thread, and its success clears the text box and reloads the list through
 * getContent. The activity registers with GetDataService once in onCreate, and refresh fills the
 * adapter rows when task 16 reports success.
 */
package com.brivovo.wanshida.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;
import com.brivovo.wanshida.custom.BaseActivity;
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.OrderDetailMessageBean;
import com.brivovo.wanshida.parser.LeaveMessageParser;
import com.brivovo.wanshida.service.GetDataService;
import com.brivovo.wanshida.service.Refreshable;
import com.brivovo.wanshida.service.Task;
import com.brivovo.wanshida.service.URLProcessor;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈: 留言框 (POST feedback), 登录时下面列出我的留言和回复 (任务16)
 */
public class MenuSuggestionActivity extends BaseActivity implements Refreshable {
	private final String TAG = MenuSuggestionActivity.class.getSimpleName();
	private TextView titleTV;
	private EditText contentET;
	private Button submitBtn;
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_suggestion);
		titleTV = (TextView) findViewById(R.id.topbar_title_tv);
		titleTV.setText("意见反馈");
		backBtn = (Button) findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contentET = (EditText) findViewById(R.id.suggestion_content_et);
		submitBtn = (Button) findViewById(R.id.suggestion_submit_btn);
		adapter = new SimpleAdapter(this, rows, R.layout.orderdetailmessage_item,
				new String[] { "msgFrom", "time", "msg" }, new int[] { R.id.tv_msgFrom, R.id.tv_timeForShow,
						R.id.tv_msg });
		((ListView) findViewById(R.id.suggestion_listview)).setAdapter(adapter);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input is refused before any dialog opens.
				String content = contentET.getText().toString().trim();
				if (content.length() == 0) {
					Utility.showToast(MenuSuggestionActivity.this, "请输入留言内容");
					return;
				}
				Utility.showProgressDialog(MenuSuggestionActivity.this, "正在提交...");
				new FeedbackTask().execute(content);
			}
		});
		// Registered even when no user is signed in, though task 16 is then never started.
		GetDataService.addActivity(this);
		getContent();
	}

	// 我的留言, 只在登录时有
	private void getContent() {
		if (Utility.currentUser != null) {
			Utility.showProgressDialog(this);
			GetDataService.newTask(new Task(16));
		}
	}

	@Override
	public void refresh(Object... param) {
		if ((Integer) param[0] != 16) {
			return;
		}
		// The dialog closes before the flag check, so a failed load silently keeps the previous
		// rows.
		Utility.closeProgressDialog();
		if ((Integer) param[2] != 0) {
			return;
		}
		rows.clear();
		for (OrderDetailMessageBean bean : ((LeaveMessageParser) param[1]).getList()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("msgFrom", bean.getMsgFrom());
			row.put("time", bean.getTimeForShow());
			row.put("msg", bean.getMsg());
			rows.add(row);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds and sends the request on a background thread and hands the raw response text, or null
	 * on any exception, to onPostExecute.
	 */
	private class FeedbackTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// An anonymous sender posts empty uid and username values.
			boolean logined = Utility.currentUser != null;
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("uid", logined ? Utility.currentUser.getUserId() : ""));
			pairs.add(new BasicNameValuePair("username", logined ? Utility.currentUser.getUserNickName() : ""));
			pairs.add(new BasicNameValuePair("content", params[0]));
			try {
				StringBuilder body = new StringBuilder();
				// Each returned pair's value is URL-encoded as UTF-8 and joined with &; for
				// example content "a b" becomes content=a+b.
				for (NameValuePair pair : URLProcessor.generateSecurePostNameValuePair(pairs)) {
					body.append(body.length() == 0 ? "" : "&").append(pair.getName()).append("=")
							.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(Constant.URL_HEAD + "feedback").openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
				// The \A delimiter makes the Scanner return the whole body as one token; an empty
				// body gives null.
				Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
				String result = scanner.hasNext() ? scanner.next() : null;
				scanner.close();
				conn.disconnect();
				Debug.v(TAG, "feedback result " + result);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Utility.closeProgressDialog();
			// A null result and any response without "code":100 both go to the error toast.
			if (result != null && result.contains("\"code\":100")) {
				Utility.showToast(MenuSuggestionActivity.this, "提交成功，感谢您的留言");
				contentET.setText("");
				// Reloads only for a signed-in user, since getContent checks currentUser.
				getContent();
			} else {
				Utility.toastErrorMessage(result, MenuSuggestionActivity.this);
			}
		}
	}
}
