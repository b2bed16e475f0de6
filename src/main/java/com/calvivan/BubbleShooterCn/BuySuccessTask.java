/*
 * Runnable queued on the GL thread that passes the shooter's pending arguments to native
 * BuySuccess.
 */
package com.calvivan.BubbleShooterCn;

public class BuySuccessTask implements Runnable{
	GameHandler handler;
	BuySuccessTask(GameHandler h){
		handler = h;
	}
	public void run(){
		BubbleShooter.notifyBuySuccess(
				BubbleShooter.getPendingArg1(GameHandler.getShooter(handler)),
				BubbleShooter.getPendingArg2(GameHandler.getShooter(handler)));
	}
}
