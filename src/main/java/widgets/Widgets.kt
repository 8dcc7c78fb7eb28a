/*
 * Thin composables that unpack parameter objects into calls of the shared components: a full
 * result page, a title bar, a tab row and a text field. None of them keeps state; selection and
 * text changes go back through the caller's callbacks.
 */
package widgets

import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import components.AppTextField
import components.TitleBar
import resultscreen.FullResultPage

/** Texts and actions of [ResultScreen]; [clickableBackgroundAction] makes a tap outside the content go back. */
data class ResultScreenParams(
    val title: String,
    val desc: String,
    val msgByError: String,
    val warningDesc: String,
    val btnLabelRetry: String,
    val onClickPositiveButton: () -> Unit,
    val onClickBackOrCancelButton: () -> Unit,
    val clickableBackgroundAction: Boolean,
)

@Composable
fun ResultScreen(isVisible: Boolean, errorScreenParams: ResultScreenParams, screenLevel: LevelResultScreen) =
    with(errorScreenParams) {
        /**
         * The texts are passed in desc, msgByError, warningDesc order, with a single retry button.
         * The back action also serves as the background-tap action only when
         * clickableBackgroundAction is true; otherwise null is passed.
         */
        FullResultPage(
            isVisible, screenLevel, title, listOf(desc, msgByError, warningDesc),
            listOf(btnLabelRetry to onClickPositiveButton), onClickBackOrCancelButton,
            onClickBackOrCancelButton.takeIf { clickableBackgroundAction },
        )
    }

/** Data of [Toolbar]; [startIcon] is the colour of the back arrow and the title. */
data class ToolbarData(val titleToolbar: String, val iconBack: Boolean, val closeActivity: () -> Unit, val startIcon: Color)

@Composable
fun Toolbar(toolbarData: ToolbarData) = with(toolbarData) {
    /**
     * The bar's own colour comes from the theme's primary colour, not from ToolbarData.
     */
    TitleBar(titleToolbar, iconBack, closeActivity, MaterialTheme.colorScheme.primary, startIcon)
}

/** Tabs labelled by the pairs' texts (the Boolean enables the tab); the selected one in [selectedColor] (ARGB). */
@Composable
fun TabsRow(tabs: List<Pair<String, Boolean>>, selectedIndex: Int, selectedColor: Long, onTabSelected: (Int) -> Unit) {
    // selectedColor is an ARGB Long, e.g. 0xFF0000FF for opaque blue; unselected tabs are gray.
    TabRow(selectedTabIndex = selectedIndex, backgroundColor = Color.White, contentColor = Color(selectedColor)) {
        // Each tab reports its own index, and a disabled tab does not react to clicks.
        tabs.forEachIndexed { i, (label, enabled) ->
            Tab(
                selected = i == selectedIndex, onClick = { onTabSelected(i) }, enabled = enabled,
                text = { Text(label) }, unselectedContentColor = Color.Gray,
            )
        }
    }
}

@Composable
fun InputTextField(modifier: Modifier, value: String, enabled: Boolean, singleLine: Boolean, onValueChange: (String) -> Unit) =
    AppTextField(modifier, value, onValueChange, enabled = enabled, singleLine = singleLine)
