package com.prisatix.quantianduobao.cyx;

import android.app.Activity;

/**
 * Messages: nothing more is known of this screen than its title, the manifest's label.
 */
public class Center_FuncEightActivity extends Activity {
}
