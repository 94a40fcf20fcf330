/*
 * Draws a 3x3 grid of dots sized from the view's shorter side. During one stroke it records, in
 * touch order, each dot the finger comes near. A down event resets the stroke and the display
 * mode. An up event gives the listener the digits joined as a string plus a copy of the cell list.
 * setDisplayMode recolours the current pattern until the next stroke starts.
 */
package com.dorlavan.notepadpic.security

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.ArrayList

/**
 * A 3x3 pattern pad. The cells touched in one stroke, numbered 0-8 row by row, are handed to the
 * listener when the finger lifts; the display mode colours the drawn pattern.
 */
class MaterialLockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * For example, touching the top-left dot, then the top-middle dot, then the centre dot gives
     * the string "014".
     */
    interface OnPatternListener {
        fun onPatternEntered(stringPattern: String, pattern: ArrayList<Int?>)
    }

    enum class DisplayMode { Correct, Wrong }

    private var listener: OnPatternListener? = null
    /**
     * Only setDisplayMode can change this from outside, and it also triggers a redraw.
     */
    var displayMode = DisplayMode.Correct
        private set
    private val pattern = ArrayList<Int?>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 12f }

    fun setOnPatternListener(listener: OnPatternListener?) {
        this.listener = listener
    }

    fun setDisplayMode(mode: DisplayMode) {
        displayMode = mode
        invalidate()
    }

    /**
     * Cells are square and based on the shorter side, so on a wide view the grid fills only its
     * left part.
     */
    private fun cellSize() = minOf(width, height) / 3f

    /**
     * Cell 5 is in column 2 and row 1, so on a 300-pixel view (cell size 100) its centre is (250,
     * 150).
     */
    private fun center(cell: Int) = Pair((cell % 3 + 0.5f) * cellSize(), (cell / 3 + 0.5f) * cellSize())

    /** The cell whose dot is under the finger, or null between dots. */
    private fun cellAt(x: Float, y: Float): Int? = (0..8).firstOrNull {
        // A touch counts when its squared distance is below 0.12 of the squared cell size. With
        // 100-pixel cells that means within about 34.6 pixels of the centre, which is wider than
        // the 12-pixel dot drawn in onDraw.
        val (cx, cy) = center(it)
        (x - cx) * (x - cx) + (y - cy) * (y - cy) < cellSize() * cellSize() * 0.12f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Each stroke starts fresh: the old cells are dropped and a Wrong colouring from the last
        // attempt is cleared.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            pattern.clear()
            displayMode = DisplayMode.Correct
        }
        val cell = cellAt(event.x, event.y)
        // A cell already in the stroke is not added again, so each digit appears at most once in
        // the string.
        if (cell != null && cell !in pattern) pattern.add(cell)
        // Only a stroke that touched at least one dot is reported. The list is copied, so the
        // listener's values survive the clear at the next down event.
        if (event.actionMasked == MotionEvent.ACTION_UP && pattern.isNotEmpty()) {
            listener?.onPatternEntered(pattern.joinToString(""), ArrayList(pattern))
        }
        invalidate()
        // Returning true for every event keeps the down, move and up events of a stroke coming to
        // this view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val drawn = if (displayMode == DisplayMode.Wrong) Color.RED else Color.rgb(0, 150, 136)
        paint.color = drawn
        // Lines join consecutive cells in touch order and are drawn before the dots, so the dots
        // sit on top.
        pattern.zipWithNext { a, b ->
            val (ax, ay) = center(a!!)
            val (bx, by) = center(b!!)
            canvas.drawLine(ax, ay, bx, by, paint)
        }
        for (cell in 0..8) {
            val (cx, cy) = center(cell)
            // Dots not in the pattern stay grey whatever the display mode.
            paint.color = if (cell in pattern) drawn else Color.GRAY
            canvas.drawCircle(cx, cy, cellSize() * 0.12f, paint)
        }
    }
}
