/*
 * Dispatches SDK events in two ways. Result events (init, login, logout, pay, exit, switch account
 * and generic results) are wrapped in Runnables and delivered on the main thread. Activity
 * lifecycle calls go straight to an IActivityCallback on the caller's thread. The listener is
 * looked up from DataManager at delivery time, so whichever listener is current when the Runnable
 * runs receives the event. Lifecycle forwarding does nothing until setActivityCallback or clear
 * installs a callback.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.internal.biz.DataManager;

/**
 * SDK回调管理器
 * 
 * 
 */
public class SdkEventManager {
	// 数据管理器，提供Sdk监听器
	DataManager dataManager;
	final ISdkEventListener getEventListener() {
	    return dataManager.getEventListener();
    }
	// Activity回调
	private IActivityCallback activityCallback;

	public SdkEventManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	private void postOnMainThread(Runnable runnable) {
		// The current thread's Looper is compared with the main one. On the main thread the event
		// runs synchronously, before this call returns. On any other thread, including one without
		// a Looper, where myLooper is null, it is posted through MainThreadHandler and runs later.
		Looper looper = Looper.myLooper();
		if (looper == Looper.getMainLooper()) {
			runnable.run();
		} else {
			MainThreadHandler.post(runnable);
		}
	}

	private void setDefaultCallback() {
		this.activityCallback = new ActivityCallbackAdapter();
	}

	public void clear() {
		setDefaultCallback();
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(activity, requestCode, resultCode,
					data);
		}
	}

	public boolean onBackPressed() {
		// The result shows only whether a callback is installed, because the callback's
		// onBackPressed returns nothing.
		boolean handled = false;
		if (activityCallback != null) {
			handled = true;
			activityCallback.onBackPressed();
		}
		return handled;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) {
			activityCallback.onConfigurationChanged(newConfig);
		}
	}

	public void onCreate(Activity activity) {
		if (activityCallback != null) {
			activityCallback.onCreate(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (activityCallback != null) {
			activityCallback.onDestroy(activity);
		}
	}

	public void onExit() {
		postOnMainThread(new Runnable() {

			@Override
			public void run() {
				getEventListener().onExit();
			}
		});

	}

	public void onInitResult(final InitResult initResult) {
		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				getEventListener().onInitResult(initResult);
			}
		});
	}

	public void onLoginResult(final LoginResult loginResult) {
		postOnMainThread(new Runnable() {
			@Override
			public void run() {
                // Login results go to DataManager.login, unlike the other events here, which call
                // the listener directly.
                dataManager.login(loginResult);
			}
		});
	}

	public void onLogout() {
		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				getEventListener().onLogout();
			}
		});
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onPause(Activity activity) {
		if (activityCallback != null) {
			activityCallback.onPause(activity);
		}
	}

	public void onPayResult(final PayResult payResult) {
		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				getEventListener().onPayResult(payResult);
			}
		});
	}

 

	public void onResult(final int code, final int payState,
			final String message) {
		postOnMainThread(new Runnable() {

			@Override
			public void run() {
				// The second argument is passed on as the result state; FakeDialogs uses 0 for
				// failure and 1 for success.
				getEventListener().onResult(code, payState, message);
			}
		});
	}

	public void onRestart(Activity activity) {
		if (activityCallback != null) {
			activityCallback.onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		if (activityCallback != null) {
			activityCallback.onResume(activity);
		}
	}

	public void onStart(Activity activity) {
		if (activityCallback != null) {
			activityCallback.onStart(activity);
		}
	}

	public void onStop(Activity activity) {
		if (activityCallback != null) {
			activityCallback.onStop(activity);
		}
	}

	public void onSwitchAccount(final LoginResult loginResult) {
		postOnMainThread(new Runnable() {
			@Override
			public void run() {
				getEventListener().onSwitchLogin(loginResult);
			}
		});
	}

 
	/**
	 * Passing null installs the ActivityCallbackAdapter default instead of leaving the field null,
	 * so lifecycle forwarding keeps working.
	 */
	public void setActivityCallback(IActivityCallback callback) {
		if (callback != null) {
			this.activityCallback = callback;
		} else {
			setDefaultCallback();
		}
	}

}
