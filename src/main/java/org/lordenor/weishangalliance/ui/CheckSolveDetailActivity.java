/*
 * Shows the answer to a help-centre question in a WebView. The question id comes from the intent,
 * WSHttpIml requests the answer, and the answer arrives as a CenterAnswer event that EventBus
 * delivers on the main thread.
 */
package org.lordenor.weishangalliance.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.CenterAnswer;
import org.lordenor.weishangalliance.http.WSHttpIml;

public class CheckSolveDetailActivity extends BaseActivity implements View.OnClickListener {

	private WebView mHelpWebHtml;

	private TextView tv_left;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solve_problem_layout);
		// Registration comes before initUI sends the request, so the answer event has a subscriber
		// when it is posted.
		EventBus.getDefault().register(this);
		initUI();
		// Runs after initUI because it configures the WebView that initUI looks up.
		initWebView();

	}


	private void initUI() {
		String id = getIntent().getStringExtra("id");
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_left.setOnClickListener(this);

		tv_title.setText("查看问题解决详情");
		mHelpWebHtml = (WebView) findViewById(R.id.help_web);
		// The id extra must be a decimal integer string, or parseInt throws NumberFormatException.
		WSHttpIml.getInstance().CenterAnswer(Integer.parseInt(id));

	}


	public void initWebView() {
		WebSettings ws = mHelpWebHtml.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		ws.setDisplayZoomControls(false);
		ws.setAppCacheEnabled(true);
		// Uses a cached copy when one exists and the network otherwise.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	/**
	 * Title and content are joined into one HTML string and loaded with no base URL; a null event
	 * or a false status leaves the page blank.
	 */
	public void onEventMainThread(CenterAnswer centerAnswer){
		if (centerAnswer != null && centerAnswer.status){
			mHelpWebHtml.loadDataWithBaseURL(null,centerAnswer.data.title + centerAnswer.data.content,"text/html","utf-8",null);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_left:
				finish();
				break;
		}
	}
}
