/*
 * Row view that inflates a fixed layout into itself and shows an image, set either from a drawable
 * resource or by passing a URL to ImageLoader.
 */
package com.solnotor.mywellness.v2.features.home.shared

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.solnotor.corefit.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.utils.android.sdk.image.ImageLoader
import com.solnotor.sdk.theme.widget.SolnotorImageView

class RowInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Using this view as the root attaches the layout's children to it, so the setters can
        // find the image view by id.
        View.inflate(context, R.layout.view_info_row, this)
    }

    fun setImage(@DrawableRes resId: Int) {
        findViewById<SolnotorImageView>(ViewIds.image).setImageResource(resId)
    }

    fun setImage(imageUrl: String) {
        // A blank URL is ignored, so whatever image was shown before stays in place.
        if (imageUrl.isNotBlank()) {
            findViewById<SolnotorImageView>(ViewIds.image).run {
                ImageLoader.loadUrl(this, imageUrl)
            }
        }
    }

}
