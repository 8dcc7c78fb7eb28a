package databinding

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.egosportcenter.R
import com.zalnerix.common.ui.ToolbarComponent

// Hand-written bindings of the dialog layouts (no data-binding compiler runs here): each finds the
// views its code reads, and its customColor tints the views that the layout colours.

private fun tint(color: Int, vararg buttons: Button) =
    buttons.forEach { it.backgroundTintList = ColorStateList.valueOf(color) }

/** Binding of dialog_layout_confirmation. */
class DialogLayoutConfirmationBinding private constructor(val root: View) {
    val title: TextView = root.requireViewById(R.id.title)
    val message: TextView = root.requireViewById(R.id.message)
    val btnAccept: Button = root.requireViewById(R.id.btn_accept)
    val btnCancel: Button = root.requireViewById(R.id.btn_cancel)
    var customColor: Int = 0
        set(value) {
            field = value
            tint(value, btnAccept)
            btnCancel.setTextColor(value)
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            bind(inflater.inflate(R.layout.dialog_layout_confirmation, null, false))

        @JvmStatic
        fun bind(view: View) = DialogLayoutConfirmationBinding(view)
    }
}

/** Binding of dialog_layout_confirmation_single_button. */
class DialogLayoutConfirmationSingleButtonBinding private constructor(val root: View) {
    val title: TextView = root.requireViewById(R.id.title)
    val message: TextView = root.requireViewById(R.id.message)
    val btnAccept: Button = root.requireViewById(R.id.btn_accept)
    var customColor: Int = 0
        set(value) {
            field = value
            tint(value, btnAccept)
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            bind(inflater.inflate(R.layout.dialog_layout_confirmation_single_button, null, false))

        @JvmStatic
        fun bind(view: View) = DialogLayoutConfirmationSingleButtonBinding(view)
    }
}

/** Binding of dialog_loading_layout. */
class DialogLoadingLayoutBinding private constructor(val root: View) {
    val progress: ProgressBar = root.requireViewById(R.id.progress)
    var customColor: Int = 0
        set(value) {
            field = value
            progress.indeterminateTintList = ColorStateList.valueOf(value)
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.dialog_loading_layout, null, false))

        @JvmStatic
        fun bind(view: View) = DialogLoadingLayoutBinding(view)
    }
}

/** Binding of dialog_loading_message_layout. */
class DialogLoadingMessageLayoutBinding private constructor(val root: View) {
    val progress: ProgressBar = root.requireViewById(R.id.progress)
    var customColor: Int = 0
        set(value) {
            field = value
            progress.indeterminateTintList = ColorStateList.valueOf(value)
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            bind(inflater.inflate(R.layout.dialog_loading_message_layout, null, false))

        @JvmStatic
        fun bind(view: View) = DialogLoadingMessageLayoutBinding(view)
    }
}

/** Binding of dialog_time_duration_picker. */
class DialogTimeDurationPickerBinding private constructor(val root: View) {
    val tvTitle: TextView = root.requireViewById(R.id.tv_title)
    val npHour: NumberPicker = root.requireViewById(R.id.np_hour)
    val npMinute: NumberPicker = root.requireViewById(R.id.np_minute)
    val npSecond: NumberPicker = root.requireViewById(R.id.np_second)
    val btnAccept: Button = root.requireViewById(R.id.btn_accept)
    val btnCancel: Button = root.requireViewById(R.id.btn_cancel)
    var customColor: Int = 0
        set(value) {
            field = value
            tint(value, btnAccept)
            btnCancel.setTextColor(value)
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            bind(inflater.inflate(R.layout.dialog_time_duration_picker, null, false))

        @JvmStatic
        fun bind(view: View) = DialogTimeDurationPickerBinding(view)
    }
}

/** Binding of fragment_single_selector_dialog, built by SingleSelectorDialogFragment from its views. */
class FragmentSingleSelectorDialogBinding(
    val root: CoordinatorLayout,
    val recyclerSingleSelector: RecyclerView,
    val toolbarComponent: ToolbarComponent
)

/** Binding of item_single_selector: one row whose text is drawn in [customColor]. */
class ItemSingleSelectorBinding private constructor(val root: View) {
    val tvItem: TextView = root.requireViewById(R.id.tv_item)
    var customColor: Int = 0
        set(value) {
            field = value
            tvItem.setTextColor(value)
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.item_single_selector, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = ItemSingleSelectorBinding(view)
    }
}

/** Binding of component_toolbar, the inside of ToolbarComponent. */
class ComponentToolbarBinding private constructor(val root: View) {
    val btnBack: View = root.requireViewById(R.id.btn_back)
    val tvTitle: TextView = root.requireViewById(R.id.tv_title)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            bind(inflater.inflate(R.layout.component_toolbar, parent, true))

        @JvmStatic
        fun bind(view: View) = ComponentToolbarBinding(view)
    }
}
