/*
 * Holds a row's binding together with the position it was given when constructed.
 */
package ui.dialog

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemSingleSelectorBinding

class SingleSelectorViewHolder(val binding: ItemSingleSelectorBinding, val itemPosition: Int) :
    RecyclerView.ViewHolder(binding.root)
