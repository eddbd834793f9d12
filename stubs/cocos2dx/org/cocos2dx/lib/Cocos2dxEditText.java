/*
 * Stand-in for the cocos2d-x engine's Java side; no engine is built.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

/**
 * The text field that sits under the GL view.
 */
public class Cocos2dxEditText extends EditText {
	/**
	 * A plain EditText; cocos2d-x's own returns focus to the GL view on the back key.
	 */
	public Cocos2dxEditText(Context context) {
		super(context);
	}
}
