package bottombars

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import buttons.Button
import buttons.SecondaryButton

/** Bottom bar with a secondary action [subtitle] on the left and the main action [content] on the right. */
@Composable
fun TwoButtonBar(
    modifier: Modifier = Modifier,
    subtitle: String,
    onClickEvent: () -> Unit,
    content: String,
    backgroundColor: Color,
    contentColor: Color,
    onClick: () -> Unit,
) {
    Row(modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        SecondaryButton(Modifier.weight(1f), subtitle, backgroundColor, onClickEvent)
        Button(Modifier.weight(1f), content, contentColor, backgroundColor, true, onClick)
    }
}
