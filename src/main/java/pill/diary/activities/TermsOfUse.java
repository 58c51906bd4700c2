package pill.diary.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import pill.diary.activities.R;

/**This class is used to show termOfUse and about us
 */
public class TermsOfUse extends Activity
{
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.terms_of_use);
		/*get termOfuse or about us flag*/
		boolean nextFlag = getIntent().getBooleanExtra("FLAG",false);
		/*load termOfuse or about us view in html*/
		webView = (WebView)findViewById(R.id.htmlLoad);
		// An extra FLAG of true shows visit.html; false or a missing extra shows Terms.html. Both
		// pages come from the bundled assets with JavaScript on.
		if(nextFlag)
		{
			webView.getSettings().setJavaScriptEnabled(true); 
	        webView.loadUrl("file:///android_asset/visit.html");
		}
		else
		{
			webView.getSettings().setJavaScriptEnabled(true); 
	        webView.loadUrl("file:///android_asset/Terms.html");
		}
	}

}
