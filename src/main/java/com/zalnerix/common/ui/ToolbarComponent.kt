package com.zalnerix.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.ComponentToolbarBinding

/** The app's toolbar view: a back button ([toolbarBinding].btnBack) and a title. */
class ToolbarComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val toolbarBinding = ComponentToolbarBinding.inflate(LayoutInflater.from(context), this)

    fun setTitle(title: String) {
        toolbarBinding.tvTitle.text = title
    }
}
