/*
 * Runs the Cocos2dx game view on devices that report OpenGL ES 2.0: a full-size FrameLayout holds
 * a Cocos2dxEditText under a Cocos2dxGLSurfaceView driven by a Cocos2dxRenderer. On any other
 * device it logs and finishes. onCreate also keeps the activity in the static instance and an
 * intent for VedioActivity, which playVideo starts. onPause and onResume pass on to the GL view so
 * rendering follows the activity lifecycle.
 */
package com.garvivik.play;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class playvideo extends Cocos2dxActivity{
	private Cocos2dxGLSurfaceView mGLView;
	public static playvideo instance;
	public static Intent intent;
	static
	{
		System.loadLibrary("game");
	}
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // instance and intent are static and only set in onCreate, intent only in the ES 2.0
        // branch, so playVideo needs that branch to have run first.
        instance = this;
        if(detectOpenGLES20()) {
        	// get package name
            getApplication().getPackageName();

            // FrameLayout
            ViewGroup.LayoutParams framelayout_params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
            FrameLayout framelayout = new FrameLayout(this);
            framelayout.setLayoutParams(framelayout_params);

            // Cocos2dxEditText layout
            ViewGroup.LayoutParams edittext_layout_params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            // The edit text is added to the FrameLayout before the GL view, so the FrameLayout
            // draws the GL view on top of it.
            Cocos2dxEditText edittext = new Cocos2dxEditText(this);
            edittext.setLayoutParams(edittext_layout_params);

            // ...add to FrameLayout
            framelayout.addView(edittext);

            // Cocos2dxGLSurfaceView
            mGLView = new Cocos2dxGLSurfaceView(this);

            // ...add to FrameLayout
            framelayout.addView(mGLView);

            mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());

            // Set framelayout as the content view
            setContentView(framelayout);
            intent = new Intent(this, VedioActivity.class);
        } else {
            Log.d("activity", "don't support gles2.0");
        	finish();
        }

    }
    void playVideo(){
		   instance.startActivity(intent);
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        mGLView.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mGLView.onResume();
    }

    private boolean detectOpenGLES20() {
        ActivityManager am =
            (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits and the minor in its lower
        // 16, so 0x20000 means 2.0; for example 0x30000, meaning 3.0, also passes.
        return (info.reqGlEsVersion >= 0x20000);
    }
}
