package com.zalnerix.commonfunctions.composable

import androidx.compose.material.lightColors
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import org.koin.androidx.compose.get
import repository.SettingsRepository

/** Calls [onEvent] with every lifecycle event of the current lifecycle owner while composed. */
@Composable
fun OnLifecycleEvent(onEvent: (Lifecycle.Event) -> Unit) {
    val owner = LocalLifecycleOwner.current
    val latest by rememberUpdatedState(onEvent)
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, event -> latest(event) }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}

/** The app's theme: Material 3 and Material themes in the centre's colours around [content]. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val colors = get<SettingsRepository>().colors
    val primary = colors.primaryColor()
    val onPrimary = colors.secondaryColor()
    androidx.compose.material3.MaterialTheme(lightColorScheme(primary = primary, onPrimary = onPrimary)) {
        androidx.compose.material.MaterialTheme(lightColors(primary = primary, onPrimary = onPrimary), content = content)
    }
}
