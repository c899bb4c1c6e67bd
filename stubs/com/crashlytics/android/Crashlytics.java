// Stand-in for the crash-reporting kit: does nothing (no crash is reported anywhere).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
