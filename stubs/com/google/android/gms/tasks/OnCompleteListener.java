// Stand-in for the tasks library's OnCompleteListener (the library itself is not on Maven Central).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
