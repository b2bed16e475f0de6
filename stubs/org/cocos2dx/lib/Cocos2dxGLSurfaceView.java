// Stand-in for the Cocos2d-x engine's GL view, not the engine: there is no renderer
// and no GL thread, so a queued event runs at once on the calling thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView{
	public Cocos2dxGLSurfaceView(Context context){
		super(context);
	}

	@Override
	public void queueEvent(Runnable r){
		r.run();
	}
}
