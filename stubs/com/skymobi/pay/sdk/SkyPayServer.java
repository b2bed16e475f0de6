// Stand-in for the SkyPay billing SDK, not the service: it takes the order and answers
// on the handler given to init, unpaid unless a test has called setPaid(true).
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;

public class SkyPayServer{
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILED = 0;

	private static final SkyPayServer instance = new SkyPayServer();
	private static boolean paid = false;
	private Handler handler;

	public static SkyPayServer getInstance(){
		return instance;
	}

	public static void setPaid(boolean isPaid){
		paid = isPaid;
	}

	public void init(Handler h){
		handler = h;
	}

	// The order as the signer info gives it; the stand-in signs nothing.
	public String getSignOrderString(SkyPaySignerInfo info){
		return "merchantId=" + info.merchantId + "&appId=" + info.appId
				+ "&appName=" + info.appName + "&appVersion=" + info.appVersion
				+ "&payType=" + info.payType + "&price=" + info.price
				+ "&orderId=" + info.orderId;
	}

	public int startActivityAndPay(Activity activity, String orderInfo){
		handler.sendEmptyMessage(paid ? PAY_SUCCESS : PAY_FAILED);
		return 0;
	}
}
