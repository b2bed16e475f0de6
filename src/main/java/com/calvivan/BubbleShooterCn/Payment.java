/*
 * Builds and launches a SkyPayServer payment order. initPayInfo must run first: it keeps the
 * activity, replaces CHANNELID with the "channel" asset when it is non-empty, and records
 * versionCode in VERSION. pay fills a SkyPaySignerInfo with merchant fields, price, version and a
 * time-based order id, then asks the server for a signed string. It appends that string to a
 * key=value query joined by '&' and starts the payment. A nonzero start result is reported as a
 * failure through BubbleShooter.receivePurchaseResult(0).
 */
package com.calvivan.BubbleShooterCn;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

import java.io.IOException;
import java.io.InputStream;

public class Payment {
		
	private static final String TAG = Payment.class.getSimpleName();
	// ///////////////////////////////////////////////////////////////////////
	private static final String MERCHANTID = "YOUR_MERCHANT_ID"; // 智易付商户号
	private static final String APPID = "YOUR_APP_ID"; // 智易付应用ID
	private static final String MERCHANTPASSWD = "YOUR_MERCHANT_PASSWD"; // 智易付商户秘钥
	private static final String SYSTEMID = "300024"; // 智易付平台标识
	// ///////////////////////////////////////////////////////////////////////
	
	// Channel id is used for loading payment.
	public static String CHANNELID = "9_zhiyifu_";

	private static final String PAYTYPE = "0";
	private static final String GAMETYPE = "0";

	private static final String ORDER_INFO_CHANNEL_ID = "channelId";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";
	private static final String ORDER_INFO_PAY_METHOD = "payMethod";
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	private static final String ORDER_INFO_SYSTEM_ID = "systemId";
	public static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	public static final String ORDER_INFO_PRODUCT_NAME = "productName";

	// trade price
	public static final String ORDER_INFO_PAY_PRICE = "price";

	private static String VERSION;

	public static String mOrderInfo = null;
	public static SkyPayServer mSkyPayServer = null;
	private static Payhandle mPayHandler = null;
	private static PackageManager packageManager = null;
	private static PackageInfo packInfo = null;
	public static Activity activity;

	public static void initPayInfo(Activity gameActivity) {

		// Init passed Activity and package name
		activity = gameActivity;
		String packageName = activity.getPackageName();

		// Get channel id and assign it to payInfo
		CHANNELID = getChannelId(activity, CHANNELID);
		Log.i("pay", "Channel id = " + CHANNELID);

		// Get version info
		try {
			packageManager = activity.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
			VERSION = String.valueOf(packInfo.versionCode);

			// Get app name for loading payment
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(packageName, 0);
			String name = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns oldId unchanged when the asset cannot be opened or reports zero available bytes;
	 * otherwise it decodes the buffered bytes as UTF-8.
	 */
	private static String getChannelId(Context context, String oldId) {
		String newId = oldId;
		try {
			InputStream is = context.getAssets().open("channel");
			byte[] buff = new byte[is.available()];
			if (buff.length != 0) {
				is.read(buff);
				newId = new String(buff, "utf-8");
			}
		} catch (IOException e) {
		}
		return newId;
	}

	static class PayParams {
		public int payPoint;
		public boolean isSecondConfirm;
	}

	public static void pay(String payMethod, String payPointNum, String price,
			String orderDesc) {
		SkyPaySignerInfo info = null;
		// A new handler and init happen on every call, overwriting the static handler, server and
		// order fields.
		mPayHandler = new Payhandle();

		mSkyPayServer = SkyPayServer.getInstance();
		mSkyPayServer.init(mPayHandler);

		// 商户在智易付后台的密码、ID
		// ////////////////////////////////////////

		String processPasswd = MERCHANTPASSWD;
		String mId = MERCHANTID;

		// ////////////////////////////////////////

		if (mId == null || processPasswd == null) {
			// Leaves without starting payment or reporting any result.
			return;
		}

		info = new SkyPaySignerInfo();

		String appId = APPID;

		String systemId = SYSTEMID;
		String gameType = GAMETYPE;
		String payType = PAYTYPE;

		String channelid = CHANNELID;
		String paymethod = payMethod;
		String product_name = "金豆";

		// ***************价格***********
		String price_num = price;

		// ***************订单号***************
		String orderId = String.valueOf(SystemClock.elapsedRealtime());

		// ***************版本号***************
		String version = VERSION;

		// 获取包管理者
		packageManager = activity.getPackageManager();

		// Get package info
		String packageName = activity.getPackageName();
		try {
			packInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Get app name
		String appname = packInfo.applicationInfo.loadLabel(packageManager)
				.toString();

		// ***************************获取相关的信息***********************************
		info.setMerchantPasswd(processPasswd);
		info.setMerchantId(mId);
		info.setAppId(appId);
		info.setAppName(appname);

		info.setAppVersion(version);
		info.setPayType(payType);

		info.setPrice(price_num);

		info.setOrderId(orderId);

		// **************************获取拼接好的字符串******************************
		String signOrderInfo = mSkyPayServer.getSignOrderString(info);

		// For example, pay("sms","10","800",d) yields
		// "payMethod=sms&systemId=<SYSTEMID>&channelId=<CHANNELID>&payPointNum=10&useAppUI=true&gameType=0&"
		// followed by the signed string and "&orderDesc=d".
		mOrderInfo = ORDER_INFO_PAY_METHOD + "=" + paymethod + "&"
				+ ORDER_INFO_SYSTEM_ID + "=" + systemId + "&"
				+ ORDER_INFO_CHANNEL_ID + "=" + channelid + "&"
				+ ORDER_INFO_PAY_POINT_NUM + "=" + payPointNum + "&"
				+ "useAppUI" + "=" + "true";

		mOrderInfo += "&" + ORDER_INFO_GAME_TYPE + "=" + gameType + "&";

		mOrderInfo += signOrderInfo;

		// Only "3rd" adds productName; showPayInfo passes "sms", so it gets just orderDesc.
		if ("3rd".equals(paymethod)) {
			mOrderInfo += "&" + ORDER_INFO_PRODUCT_NAME + "=" + product_name
					+ "&" + ORDER_INFO_ORDER_DESC + "=" + orderDesc;
		} else {
			mOrderInfo += "&" + ORDER_INFO_ORDER_DESC + "=" + orderDesc;
		}

		int result = mSkyPayServer.startActivityAndPay(activity, mOrderInfo);
		// A zero result reports nothing here, so any outcome then has to come through the handler
		// passed to init.
		if (result != 0) {
			BubbleShooter.receivePurchaseResult(0);
		}
	}
}
