/*
 * Shows a list of strings in a dialog with a toolbar and reports which row was picked through
 * OnItemSelectedListener. Factory.newInstance sets the items, title and color, and the caller
 * assigns listener on the returned instance. onCreateView builds the binding by hand from two
 * looked-up child views and throws when either one is absent. onViewCreated sets the title, makes
 * the back button dismiss the dialog and attaches a SingleSelectorAdapter built from items,
 * listener and the resolved color.
 */
package ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.proyecto.egosportcenter.R
import com.zalnerix.common.ui.ToolbarComponent
import databinding.FragmentSingleSelectorDialogBinding

class SingleSelectorDialogFragment : DialogFragment() {
    interface OnItemSelectedListener {
        fun onSelected(position: Int)
    }

    lateinit var binding: FragmentSingleSelectorDialogBinding

    var title: String? = null
    /**
     * Starts empty, so if it is never set the list shows no rows.
     */
    var items: ArrayList<String> = ArrayList()
    var listener: OnItemSelectedListener? = null
    var customColor: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This replaces the default dialog look with the app theme, and must be called before the
        // dialog is created.
        setStyle(STYLE_NORMAL, R.style.Theme_MyApp)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and without attaching, so the root keeps only the layout params
        // declared in its own XML.
        val root = layoutInflater.inflate(R.layout.fragment_single_selector_dialog, null, false)
        // Id of the view being looked up; reported by name if that view is missing
        var missingId = R.id.recycler_single_selector
        // The lookups run in order, so when the exception is built missingId holds the first id
        // not found. For example, if the recycler is found but the toolbar is not, missingId is
        // toolbar_component.
        val recyclerSingleSelector = ViewBindings.findChildViewById<RecyclerView>(root, missingId)
        if (recyclerSingleSelector != null) {
            missingId = R.id.toolbar_component
            val toolbarComponent = ViewBindings.findChildViewById<ToolbarComponent>(root, missingId)
            if (toolbarComponent != null) {
                // The root has to be a CoordinatorLayout; any other root type throws
                // ClassCastException here.
                val layout = root as CoordinatorLayout
                binding = FragmentSingleSelectorDialogBinding(layout, recyclerSingleSelector, toolbarComponent)
                return layout
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        title?.let {
            binding.toolbarComponent.setTitle(it)
        }
        // Back closes the dialog without calling the listener.
        binding.toolbarComponent.toolbarBinding.btnBack.setOnClickListener {
            dismiss()
        }
        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // it can skip re-measuring.
        binding.recyclerSingleSelector.setHasFixedSize(true)
        binding.recyclerSingleSelector.layoutManager = LinearLayoutManager(requireContext())
        // The color is resolved here, so a null customColor gives the adapter the corporate color.
        binding.recyclerSingleSelector.adapter =
            SingleSelectorAdapter(items, listener, customColor ?: getColor(
                requireContext(),
                R.color.corporate_color
            ))
    }

    object Factory {
        fun newInstance(
            color: Int,
            title: String?,
            items: ArrayList<String>
        ): SingleSelectorDialogFragment {
            return SingleSelectorDialogFragment().apply {
                this.items = items
                this.title = title
                customColor = color
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
