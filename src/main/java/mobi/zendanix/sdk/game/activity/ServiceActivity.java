/*
 * Shows the game customer service web page in a ServiceView. The view's back button acts like the
 * system back key.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.os.Bundle;

import mobi.zendanix.sdk.game.activity.view.ServiceView;

/**
 * 游戏客服中心Activity。
 * 
 */
public class ServiceActivity extends Activity implements
		ServiceView.OnBackButtonClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ServiceView serviceView = new ServiceView(this);
		serviceView.setOnBackButtonClickListener(this);

		String url = "http://www.service.example/service/mobile/";
		serviceView.loadUrl(url);

		setContentView(serviceView);
	}

	@Override
	public void onBackButtonClick() {
		// This goes through onBackPressed, so the view's button and the system key both close the
		// activity the same way.
		onBackPressed();
	}

}
