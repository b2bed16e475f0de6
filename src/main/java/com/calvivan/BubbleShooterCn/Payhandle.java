/*
 * Passes the billing SDK's reply to the game: 1 for a PAY_SUCCESS message, 0 for any other
 * message.
 */
package com.calvivan.BubbleShooterCn;

import android.os.Handler;
import android.os.Message;

import com.skymobi.pay.sdk.SkyPayServer;

// Turns SkyPay's answer into the game's purchase result
public class Payhandle extends Handler{
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		if (msg.what == SkyPayServer.PAY_SUCCESS){
			BubbleShooter.receivePurchaseResult(1);
		} else {
			BubbleShooter.receivePurchaseResult(0);
		}
	}
}
