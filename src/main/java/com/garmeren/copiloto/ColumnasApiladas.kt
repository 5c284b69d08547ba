/*
 * Draws one column per period, each stacking green, yellow and red counts from a Resumen, with
 * columns sharing the width equally. Assigning datos triggers a new layout and redraw. Every
 * column uses the same vertical scale, taken from the largest total, so heights can be compared
 * across periods. The height is fixed and the width is whatever the parent offers.
 */
package com.garmeren.copiloto

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

/** Columnas apiladas verde/amarillo/rojo por periodo, con el total encima de cada columna. */
class ColumnasApiladas(ctx: Context) : View(ctx) {
    private val d = resources.displayMetrics.density
    private val p = Paint(Paint.ANTI_ALIAS_FLAG)
    private val txt = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Tema.SUAVE; textSize = 11f * d; textAlign = Paint.Align.CENTER }
    private val cuenta = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Tema.TEXTO; textSize = 11f * d; textAlign = Paint.Align.CENTER }
    var datos: List<Pair<String, Resumen>> = emptyList(); set(v) { field = v; requestLayout(); invalidate() }

    override fun onMeasure(ws: Int, hs: Int) { setMeasuredDimension(MeasureSpec.getSize(ws), (140f * d).toInt()) }

    override fun onDraw(c: Canvas) {
        if (datos.isEmpty()) return
        val w = width.toFloat(); val h = height.toFloat()
        val barra = h - 20f * d; val arriba = 18f * d
        // The floor of 1 avoids dividing by zero when every total is 0, and nothing is stacked
        // then.
        val maxTot = maxOf(1, datos.maxOf { it.second.total })
        val slot = w / datos.size; val bw = (slot - 4f * d).coerceAtLeast(3f * d)
        for ((i, par) in datos.withIndex()) {
            val (etq, r) = par
            val x = i * slot + (slot - bw) / 2f
            // The space between the baseline and the top margin is shared by units. For example,
            // if d is 1, that space is 102 px, and with a maximum total of 10 each offer is 10.2
            // px tall.
            val pxh = (barra - arriba) / maxTot
            var tope = barra
            // Segments grow upward from the baseline in green, yellow, red order, and each one
            // starts where the previous one ended.
            for ((cantidad, col) in listOf(r.verde to Tema.VERDE, r.amarillo to Tema.AMARILLO, r.rojo to Tema.ROJO)) {
                if (cantidad == 0) continue
                p.color = col
                val yt = tope - cantidad * pxh
                c.drawRoundRect(RectF(x, yt, x + bw, tope), 2f * d, 2f * d, p)
                tope = yt
            }
            // With more than 12 periods the totals are hidden, and only every third label is
            // drawn.
            if (r.total > 0 && datos.size <= 12) c.drawText("${r.total}", x + bw / 2f, tope - 4f * d, cuenta)
            if (i % (if (datos.size > 12) 3 else 1) == 0) c.drawText(etq, x + bw / 2f, height - 4f * d, txt)
        }
    }
}
