package com.dorvenor.plugin.base;

import android.app.Activity;

/**
 * Base of the plug-in's own Activities.
 */
public class JYBaseActivity extends Activity {
}
