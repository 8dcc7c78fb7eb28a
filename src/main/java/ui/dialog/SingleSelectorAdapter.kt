package ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemSingleSelectorBinding

/** Rows of [SingleSelectorDialogFragment] in [color]; a tapped row tells the listener its position. */
class SingleSelectorAdapter(
    private val items: ArrayList<String>,
    private val listener: SingleSelectorDialogFragment.OnItemSelectedListener?,
    private val color: Int
) : RecyclerView.Adapter<SingleSelectorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleSelectorViewHolder {
        val binding = ItemSingleSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.customColor = color
        // The row's position is only known once bound, so clicks read bindingAdapterPosition.
        val holder = SingleSelectorViewHolder(binding, RecyclerView.NO_POSITION)
        binding.root.setOnClickListener { listener?.onSelected(holder.bindingAdapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: SingleSelectorViewHolder, position: Int) {
        holder.binding.tvItem.text = items[position]
    }

    override fun getItemCount(): Int = items.size
}
