package com.zalnerix.login.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.proyecto.egosportcenter.R

/** A toolbar with a back arrow ([ToolbarBinding.imgBack]). */
class BackToolbarView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    class ToolbarBinding(val imgBack: ImageView)

    private val binding = ToolbarBinding(ImageView(context).apply {
        setImageResource(R.drawable.ic_login_back)
        contentDescription = context.getString(R.string.txt_login_back)
        scaleType = ImageView.ScaleType.CENTER
    })

    init {
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(binding.imgBack, LayoutParams(size, size))
    }

    fun getToolbarBinding() = binding
}

/** A header with a large bold title ([HeaderDoubleTextBinding.txtTitle]). */
class DoubleTextHeaderView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    class HeaderDoubleTextBinding(val txtTitle: TextView)

    private val binding = HeaderDoubleTextBinding(TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        setTypeface(typeface, android.graphics.Typeface.BOLD)
    })

    init {
        addView(binding.txtTitle)
    }

    fun getHeaderDoubleTextBinding() = binding
}
