/*
 * Each extension property calls findViewById on every read, so code that reads one repeatedly can
 * keep the result in a local variable.
 */
package kotlinx.android.synthetic.main.a8.view

import android.view.View
import android.widget.ImageView
import com.allator.gravity.R
import com.facebook.shimmer.ShimmerFrameLayout

// Views of the a8 grid item, looked up under the view they are read from.

val View.thumbnail: ImageView
    get() = findViewById(R.id.thumbnail)

val View.shimmer_card: ShimmerFrameLayout
    get() = findViewById(R.id.shimmer_card)

val View.reward_icon: ImageView
    get() = findViewById(R.id.reward_icon)
