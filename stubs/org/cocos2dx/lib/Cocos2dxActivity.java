// Stand-in for the Cocos2d-x engine's activity, not the engine: it shows the view
// that onCreateView() returns and keeps it in mGLSurfaceView, nothing more.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity{
	public static Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mGLSurfaceView = onCreateView();
		setContentView(mGLSurfaceView);
	}

	public Cocos2dxGLSurfaceView onCreateView(){
		return new Cocos2dxGLSurfaceView(this);
	}
}
