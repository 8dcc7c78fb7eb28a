package qr.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import com.zalnerix.commonfunctions.composable.OnLifecycleEvent

/** Calls [onResume] with every lifecycle event of the screen (the QR screen handles resume and pause). */
@Composable
fun ResumeLifecycleObserver(onResume: (Lifecycle.Event) -> Unit) = OnLifecycleEvent(onResume)
