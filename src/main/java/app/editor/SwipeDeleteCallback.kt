/*
 * Lets rows move up and down, and lets rows of a SortableAdapter swipe toward the start to be
 * removed. While a swipe is drawn, the row fades and slides with the finger, and a
 * primary-coloured circle with a delete icon is painted at its right end. Other gestures are drawn
 * by the parent DragCallback. A finished swipe hands the row's position to the adapter's
 * removeItem.
 */
package app.editor

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import ads.util.AdUtils
import app.ui.sort.DragCallback
import app.ui.sort.SortableAdapter
import com.dorlavan.notepadpic.R
import kotlin.math.abs

class SwipeDeleteCallback(private val adapter: SwipeDeleteListener) : DragCallback(adapter) {

	/**
	 * The tinted icon is made once, on the first swipe draw, and then reused.
	 */
	private var icon: Bitmap? = null

	override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
		val swipeFlag = if (viewHolder.bindingAdapter is SortableAdapter<*>) ItemTouchHelper.START else 0
		return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, swipeFlag)
	}

	override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			val itemView = viewHolder.itemView
			// Alpha falls with distance: a 300 px wide row dragged 150 px is at 0.5, and it is
			// fully transparent at full width.
			itemView.alpha = 1 - abs(dX) / viewHolder.itemView.width
			itemView.translationX = dX
			// The circle is drawn only for swipes toward the left, where dX is negative.
			if (dX < 0f) {
				val diameter = recyclerView.context.resources.getDimension(R.dimen.swipe_bg_size).toInt()
				val itemHeight = itemView.bottom.toFloat() - itemView.top
				// The circle sits 5 dp from the row's right edge. With a 48 px diameter and
				// density 2 on a row ending at 1080, its left edge is 1080 - 48 - 10 = 1022.
				val circleLeft = (itemView.right - diameter - (5 * Resources.getSystem().displayMetrics.density).toInt()).toFloat()
				val itemCenterY = itemHeight / 2 + itemView.top
				val radius = diameter / 2f
				val circleTop = itemCenterY - radius
				val context = recyclerView.context

				// Draw circle background in the theme's primary color
				val paint = Paint()
				val attributes = context.theme.obtainStyledAttributes(
					AdUtils.getThemeResId(context),
					intArrayOf(androidx.appcompat.R.attr.colorPrimary)
				)
				// Falls back to 0 if the theme has no colorPrimary.
				val primaryColor = attributes.getColor(0, 0)
				attributes.recycle()
				paint.color = primaryColor
				c.drawCircle(circleLeft + radius, circleTop + radius, radius, paint)

				// Draw drawable icon, inset inside the circle
				val offset = (4 * Resources.getSystem().displayMetrics.density).toInt().toFloat()

				if (icon == null) {
					val value = TypedValue()
					context.theme.resolveAttribute(R.attr.colorOnPrimary, value, true)
					ContextCompat.getDrawable(context, R.drawable.swipe_delete_24)!!.apply {
						colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
							ContextCompat.getColor(context, value.resourceId), BlendModeCompat.SRC_IN
						)
						icon = toBitmap()
					}
				}

				val destRect = RectF(circleLeft + offset, circleTop + offset, circleLeft + diameter - offset, diameter + circleTop - offset)
				icon!!.apply { c.drawBitmap(this, null, destRect, null) }
			}
		} else {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
		}
	}

	override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
		adapter.removeItem(viewHolder.bindingAdapterPosition)
	}

	interface SwipeDeleteListener : DragCallback.ItemMoveListener {
		fun removeItem(position: Int)
	}
}
