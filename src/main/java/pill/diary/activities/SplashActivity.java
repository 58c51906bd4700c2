package pill.diary.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class SplashActivity extends Activity {
	// Used to set a delay, so splash screen is shown for a certain time
	private long ms = 0;
	// Duration of wait
	private long splashTime = 1000;
	private boolean splashActive = true;
	private boolean paused = false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		  getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		Thread mythread = new Thread() {
			public void run() {
				try {
					// Each 100 ms tick adds 100 while not paused. With splashTime 1000 that is
					// about ten ticks, roughly one second.
					while (splashActive && ms < splashTime) {
						if (!paused)
							ms = ms + 100;
						sleep(100);
					}
				} catch (Exception e) {
					// interrupted: fall through to the finally block
				} finally {
					
					  // finally runs on both timeout and interruption, so the tab screen always
					  // opens.
					  Intent intent = new Intent(SplashActivity.this,TabDirectActivity.class);
					  
					  SplashActivity.this.finish(); 
					  SplashActivity.this.startActivity(intent);
					 
				}
			}

		};
		mythread.start();

	}

}
