// Stand-in for the Unity player's activity, which the game brings; the plug-in's notification opens it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
