// Stand-in for play-services-tasks' Task: the stand-in clients finish their work before they return, so their tasks are already complete; the app reads nothing from them.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
}
