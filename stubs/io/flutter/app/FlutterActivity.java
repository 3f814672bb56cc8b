// Stand-in for the Flutter embedding's FlutterActivity, which is not served here: a plain Android Activity.
package io.flutter.app;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
