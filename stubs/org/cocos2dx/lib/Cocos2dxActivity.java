// Stand-in for cocos2d-x's Cocos2dxActivity, the engine's host activity. There is no engine or
// GL thread here: a task for the GL thread runs at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
