/*
 * Renders the data-access recovery screen and wires its back button to a dismiss action.
 */
package com.zalnerix.login.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.recovery.RecoverDataAccessScreen

@Composable
fun RecoverDataAccessContent(
    fragment: RecoverDataAccessFragment
) {
    // Keyed on fragment, so recompositions reuse the same action instance until the fragment
    // changes.
    val dismiss = remember(fragment) { RecoverDataAccessDismissAction(fragment = fragment) }
    RecoverDataAccessScreen(
        onClickBack = dismiss
    )
}
