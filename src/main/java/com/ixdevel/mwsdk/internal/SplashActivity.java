/*
 * Shows the ch_splash layout and fades its image in once over two seconds. When the fade ends it
 * starts the game's launcher Activity by class name and closes itself. The layout, view id and
 * launcher class are all looked up at run time, so a missing resource or class shows up only when
 * the splash runs.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 展示闪屏图片的Activity，并在动画结束之后开启游戏主Activity
 *
 * 
 */

public class SplashActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载闪屏布局 ch_splash
		setContentView(getResources().getIdentifier("ch_splash", "layout", getPackageName()));
		showSplashAnimation();
	}
	//创建淡入动画
	private void showSplashAnimation() {
		// Alpha goes from 0 to 1, and with a repeat count of 0 the animation plays a single time.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(0);
		animation.setDuration(2000);
		ImageView imageView = (ImageView) findViewById(getResources().getIdentifier("ch_splash_img", "id", getPackageName()));
		if (imageView == null) {
			int id = getResources().getIdentifier("ch_splash_layout", "id", getPackageName());
			RelativeLayout layout = (RelativeLayout) findViewById(id);
			imageView = (ImageView) layout.getChildAt(0);
		}
		imageView.setAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The launch waits for the fade to finish, about 2000 ms after the image starts
				// animating.
				launchMainActivity();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}
	//启动游戏主界面 CH_Game_LAUNCHER_Activity
	final void launchMainActivity() {
		try {
			// 游戏启动Activity名称
			Class<?> launcherClass = Class.forName("com.telderia.tank.Main");
			Intent launchIntent = new Intent(this, launcherClass);
			startActivity(launchIntent);
			// finish removes the splash from the back stack, so Back from the game does not return
			// here. If the class lookup fails, the exception is only printed and the splash stays
			// open.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
