package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/** Text style of button labels. */
@Composable
fun buttonTextStyle(): TextStyle = MaterialTheme.typography.button
