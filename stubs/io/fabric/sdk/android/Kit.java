// Stand-in for the crash-reporting framework's Kit: a feature Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
