package com.google.android.gms.tasks;

/** Stand-in for Play services Tasks' OnCompleteListener (not served here): called once the task completes. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
