/*
 * Bridges the cocos2d-x game to Java-side payments and analytics. receiveCmd and
 * receivePurchaseResult post integer codes to a GameHandler on the main looper, and the handler
 * calls the pay, level and website methods here. Each pay method sets the static price and
 * paypoint, then showPayInfo starts Payment.pay on the UI thread. onPayResult maps the current
 * paypoint to a result code sent as message 10, which reaches native BuySuccess on the GL thread.
 * An unlock value stored in shared preferences changes how fast the level gift counter fills.
 */
package com.calvivan.BubbleShooterCn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BubbleShooter extends Cocos2dxActivity{
	
	/**
	 * Counts as unlocked only when equal to unlockValue, which a successful paypoint "1" purchase
	 * stores under unlockKey.
	 */
	int unlockState = 0;
	private int unlockValue = 8471;
	private String unlockKey = "19034";
	
	/**
	 * Progress toward the paypoint "10" offer in onLevelResult; reaching 6 shows the offer and
	 * resets it to 0.
	 */
	private int giftCounter = 0;
	
	private String packageName;
	private String appLabel;

	private static BubbleShooter instance = null;
	/**
	 * Hold message 10's arguments until BuySuccessTask reads them on the GL thread.
	 */
	private int pendingArg1;
	private int pendingArg2;
	
	public static Activity activity;
	public static Handler handler;
	public static String SPNAME = "Cocos2dxPrefsFile";
	
	/**
	 * Shared by every pay method and onLevelResult, which overwrite both before showPayInfo;
	 * onPayResult reads paypoint later, so a new request before the result arrives changes which
	 * purchase is credited.
	 */
	public static int price;
	public static String paypoint;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        instance = this;
        
        // Get package name
        packageName = getPackageName();
        
        activity = this;
		// Bound to the main looper so posted commands run on the UI thread; the static handler is
		// null until onCreate runs.
		handler = new GameHandler(this, this.getMainLooper());
		
		SharedPreferences settings = getSharedPreferences(SPNAME, MODE_PRIVATE);
		unlockState = settings.getInt(unlockKey, 0);
				
		// Locked players start at 6, so the first level result with level > 0 adds 3 to reach 9
		// and shows the offer at once; unlocked players go 3, 4, 5, 6 and see it on the third.
		if (unlockState == unlockValue){
			giftCounter = 3;
		} else {
			giftCounter = 6;
		}
		
		price = 0;
    	paypoint = "0";
		
		UMGameAgent.setDebugMode(true);
		UMGameAgent.setScenarioType(this, UMGameAgent.EScenarioType.E_UM_GAME);
		UMGameAgent.init(this);
		
		// Must run before any pay call, because it stores the activity and channel and version
		// data that Payment.pay reads.
		Payment.initPayInfo(this);
	}
	
	/**
	 * Implemented in the cocos2dcpp library loaded by the static block.
	 */
	private native static void BuySuccess(int arg1, int arg2);
	
	/**
	 * A result of 1 becomes message 40 and then onPayResult(1); any other value becomes 41 and
	 * then onPayResult(0).
	 */
	public static void receivePurchaseResult(int payResult) {
		
		Log.e("Helper", "receivePurchCmd: "+payResult);
		if(payResult == 1){
			handler.sendEmptyMessage(40);
		} else {
			handler.sendEmptyMessage(41);
		}
		
	}
	
	/**
	 * Package-level wrapper so BuySuccessTask can reach the private native method.
	 */
	static void notifyBuySuccess(int arg1, int arg2){
		BuySuccess(arg1, arg2);		
	}
	
	static int getPendingArg1(BubbleShooter shooter){
		return shooter.pendingArg1;
	}
	
	static void setPendingArg1(BubbleShooter shooter, int value){
		shooter.pendingArg1 = value;
	}
	
	static int getPendingArg2(BubbleShooter shooter){
		return shooter.pendingArg2;
	}
	
	static void setPendingArg2(BubbleShooter shooter, int value){
		shooter.pendingArg2 = value;
	}
	
    @Override
    public Cocos2dxGLSurfaceView onCreateView(){
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// BubbleShooter should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	return glSurfaceView;
    }
    
    @Override
    public void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
	}   
    
    public static Object rtnActivity(){
		return instance;
    }
    
    /**
     * Copies the arguments into a Message; codes 54, 56 and 60 are delivered 300 ms later, and all
     * other codes are delivered at once.
     */
    public void receiveCmd(int what, int arg1, int arg2) {
		Log.e("Helper", "**** receiveCmd ****");
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		if (what == 54 
				|| what == 56
				|| what == 60) {
			handler.sendMessageDelayed(msg, 300);
		} else {
			handler.sendMessage(msg);
		}
	}
    
    /**
     * Only notifies UMGameAgent; nothing here ends the process.
     */
    void killProcess(){
    		Log.e("Helper", "**** Before Process.kill ****");
        UMGameAgent.onKillProcess(this);
    }
	
    
    
	/**
	 * Always uses code 10. On success, paypoints "1","8","9","4","5","10","7" map to arg1 1 to 7
	 * in that order, and anything else maps to 0. On failure arg1 is 0 and a message is sent only
	 * for "9" or "4" (arg2 0) and "5" (arg2 5).
	 */
	public void onPayResult(int payResult) {

		Log.e("Helper", "aaaaaaaaa");
		Message message = new Message();
		message.what = 10;
		if (payResult == 1) {// Succeed
			if(paypoint.equals("1")){
				message.arg1 = 1;
				unlockState = unlockValue;
				// commit writes synchronously, so the unlock is stored before the result message
				// is sent.
				getSharedPreferences(SPNAME, MODE_PRIVATE).edit()
						.putInt(unlockKey, unlockState).commit();
				message.arg2 = 0;			
			} else if(paypoint.equals("8")){
				message.arg1 = 2;
				
				
			} else if(paypoint.equals("9")){
				message.arg1 = 3;				
				
			} else if(paypoint.equals("4")){
				message.arg1 = 4;
								
			} else if(paypoint.equals("5")){
				message.arg1 = 5; 
				
			} else if(paypoint.equals("10")){
				message.arg1 = 6;
				
			} else if(paypoint.equals("7")){
				message.arg1 = 7;
				
			} else {
				message.arg1 = 0;
				
			}			
			handler.sendMessage(message);
		} else {
			message.arg1 = 0;
			if(paypoint.equals("9")){
				message.arg2 = 0;
				handler.sendMessage(message);
			} else if(paypoint.equals("4")){
				message.arg2 = 0;
				handler.sendMessage(message);
			} else if(paypoint.equals("5")){
				message.arg2 = 5;
				handler.sendMessage(message);
			}
		}
	}
	
	public void onLevelResult(int level, int result) {
				
		Log.e("Helper", "**** getGift:" + level + " / " + result);
		// A result of 0 is reported as a finished level and any other value as a failed one.
		if (result == 0) {
			// Win
			UMGameAgent.finishLevel("Level_" + String.valueOf(level));
		} else {
			// Lose
			UMGameAgent.failLevel("Level_" + String.valueOf(level));
		}
		// Only positive levels advance the counter, by 1 when unlocked and by 3 otherwise.
		if (level > 0) {
			if (unlockState == unlockValue) {
								 
				giftCounter += 1;
			} else {
							
				giftCounter += 3;
				
			}			
			
			if (giftCounter >= 6) {
				giftCounter = 0;
				price = 800;
				paypoint = "10";
				showPayInfo();
				UMGameAgent.onEvent(this, "openpay10");
			}
		}
						
	}
	
	public void openWebsite() {
		Log.e("Helper", "setFakeAdd");
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.studio.example"));
		startActivity(intent);
	}
	
	public void payGoldX200() {
		Log.e("Helper", "**** getMoreGold ****");
		price = 800;
		paypoint = "1";
		showPayInfo();
	}
	
	public void startLevel(int level) {
		Log.e("Helper", "**** startLevel: " + level);
		UMGameAgent.startLevel("Level_" + String.valueOf(level));
	}
	
	public void payMoreLevels() {
		Log.e("Helper", "**** getMoreLevels ****");
		price = 800;
		paypoint = "8";
		UMGameAgent.onEvent(this, "openpay8");
		showPayInfo();
	}
	
	public void payFireX10() {
		Log.e("Helper", "**** getMoreFire ****");
		price = 600;
		paypoint = "9";
		showPayInfo();
	}
	
	public void payMoreWave() {
		Log.e("Helper", "**** getMoreWave ****");
		price = 400;
		paypoint = "4";
		UMGameAgent.onEvent(this, "openpay4");
		showPayInfo();
	}
	
	public void payRestart() {
		Log.e("Helper", "**** getRestart ****");
		price = 800;
		paypoint = "5";
		showPayInfo();
	}
	
	public void payMoreLife() {
		Log.e("Helper", "**** getLife ****");
		price = 400;
		paypoint = "7";
		showPayInfo();
	}
	
	private void showPayInfo() {
		// price and paypoint are read when the runnable runs, not when it is posted. The order
		// description text is passed as orderDesc.
		runOnUiThread(new Runnable() {
			public void run() {

				Payment.pay("sms", paypoint,
								String.valueOf(price), "需要支付N.NN元！");

			}
		});
	}
	
	static {
		// Loads the native library when the class loads, before any native BuySuccess call.
		System.loadLibrary("cocos2dcpp");
	}
}
