// Stand-in for the SkyPay billing SDK's order details: it keeps what Payment sets.
package com.skymobi.pay.sdk;

public class SkyPaySignerInfo{
	String merchantPasswd, merchantId, appId, appName, appVersion, payType, price, orderId;

	public void setMerchantPasswd(String v){ merchantPasswd = v; }
	public void setMerchantId(String v){ merchantId = v; }
	public void setAppId(String v){ appId = v; }
	public void setAppName(String v){ appName = v; }
	public void setAppVersion(String v){ appVersion = v; }
	public void setPayType(String v){ payType = v; }
	public void setPrice(String v){ price = v; }
	public void setOrderId(String v){ orderId = v; }
}
