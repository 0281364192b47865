/*
 * Shows the page from the intent's "url" extra in a WebView with JavaScript enabled. The button
 * returns RESULT_OK with the launching intent, then closes the screen.
 */
package com.calretra.PocketCamLib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.calretra.PocketCamLib.R;

public class HelpView extends AbstractView {

	private Intent i = null;
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// i is set in onCreate, so the result carries the intent this screen was started with.
			setResult(RESULT_OK, i);
			finish();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  
	    setContentView(R.layout.help_view);  
	    WebView web = (WebView)findViewById(R.id.WebViewHelp);
	    web.getSettings().setJavaScriptEnabled(true);
	    i = getIntent();
	    String url = i.getStringExtra("url");
	    web.loadUrl(url);
	    Button button = (Button)findViewById(R.id.ButtonIClickr);
	    button.setOnClickListener(backClickListener);
	}	
}
