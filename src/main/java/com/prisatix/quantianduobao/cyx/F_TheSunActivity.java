package com.prisatix.quantianduobao.cyx;

import android.app.Activity;

/**
 * Sun (shown orders): nothing more is known of this screen than its title, the manifest's label.
 */
public class F_TheSunActivity extends Activity {
}
