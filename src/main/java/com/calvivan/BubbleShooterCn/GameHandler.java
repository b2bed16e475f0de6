/*
 * Dispatches integer message codes on the main looper to BubbleShooter actions: purchase requests,
 * level analytics, pay results and the website. Code 10 is the path back to native code.
 */
package com.calvivan.BubbleShooterCn;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameHandler extends Handler{
	private BubbleShooter shooter;
	GameHandler(BubbleShooter s, Looper looper){
		super(looper);
		shooter = s;
	}
	
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		switch (msg.what){
			case 50:
				shooter.payGoldX200();
				break;
			case 52:
				shooter.payMoreLevels();
				break;
			case 54:
				shooter.payFireX10();
				break;
			case 56:
				shooter.payMoreWave();
				break;
			case 60:
				shooter.payRestart();
				break;
			case 62:
				shooter.payMoreLife();
				break;
			case 58:
				shooter.onLevelResult(msg.arg1, msg.arg2);
				break;
			case 8:				
				shooter.killProcess();
				break;
			case 41:
				shooter.onPayResult(0);
				break;
			case 40:
				shooter.onPayResult(1);
				break;
			case 80:
				shooter.startLevel(msg.arg1);
				break;
			// The arguments are stored before queueing because the task reads them later; a second
			// code 10 arriving before the task runs overwrites them.
			case 10:
				// Store the result and report it on the GL thread
				BubbleShooter.setPendingArg1(shooter, msg.arg1);
				BubbleShooter.setPendingArg2(shooter, msg.arg2);
				Cocos2dxActivity.mGLSurfaceView
						.queueEvent(new BuySuccessTask(this));
				break;
			case 13:
				shooter.openWebsite();
				break;
			default:
				break;				
		}
	}
	
	static BubbleShooter getShooter(GameHandler h){
		return h.shooter;
	}
}
