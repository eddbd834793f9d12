/*
 * Stand-in for the cocos2d-x engine's Java side; no engine is built.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The OpenGL ES 2.0 view the game draws in; onPause and onResume are GLSurfaceView's.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	/**
	 * No touch or key handling is overridden, unlike cocos2d-x's view, which passes input to the
	 * engine.
	 */
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		setRenderer(renderer);
	}
}
