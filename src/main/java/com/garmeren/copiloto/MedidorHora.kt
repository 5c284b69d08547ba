/*
 * Draws a horizontal R$/h gauge: a rounded track, a shaded band from hRojo to hTop, integer labels
 * under hRojo, hVerde and hTop, an optional green reference dot for valorVerdes and a colored
 * marker for valor. Setting valor or valorVerdes triggers a redraw, but changing hRojo, hVerde or
 * hTop does not, so they take effect on the next draw. Every position comes from x(), which maps a
 * value onto the view width.
 */
package com.garmeren.copiloto

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

/** Barra del valor R$/h dibujada en el canvas. */
class MedidorHora(ctx: Context) : View(ctx) {
    private val d = resources.displayMetrics.density
    private val pista = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Tema.SUPERFICIE2 }
    private val meta = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x3322C55E.toInt() }
    private val marca = Paint(Paint.ANTI_ALIAS_FLAG)
    private val txt = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Tema.SUAVE; textSize = 11f * d; textAlign = Paint.Align.CENTER
    }

    var valor: Double = 0.0; set(v) { field = v; invalidate() }
    var valorVerdes: Double? = null; set(v) { field = v; invalidate() }
    // meta de pago (R$/h). Por debajo de hRojo = rojo.
    var hRojo = 35.0
    var hVerde = 40.0
    var hTop = 55.0

    private val min get() = (hRojo - 15.0).coerceAtLeast(0.0)
    private val maxV get() = hTop + 15.0
    /**
     * The scale runs from hRojo minus 15 (never below zero) to hTop plus 15, and values outside it
     * are clamped to the ends; with the defaults that is 20..70, so 45 on a 500 px width lands at
     * 250.
     */
    private fun x(v: Double, w: Float) =
        (((v.coerceIn(min, maxV) - min) / (maxV - min)) * w).toFloat()

    override fun onMeasure(w: Int, h: Int) =
        setMeasuredDimension(MeasureSpec.getSize(w), (52 * d).toInt())

    override fun onDraw(c: Canvas) {
        val w = width.toFloat(); val y = 18 * d; val h = 10 * d
        c.drawRoundRect(RectF(0f, y, w, y + h), h / 2, h / 2, pista)
        c.drawRoundRect(RectF(x(hRojo, w), y, x(hTop, w), y + h), h / 2, h / 2, meta)
        for (g in listOf(hRojo, hVerde, hTop)) {
            c.drawText(g.toInt().toString(), x(g, w), y + h + 16 * d, txt)
        }
        // marca verde de referencia, solo si hay valorVerdes
        valorVerdes?.let { vv ->
            marca.color = Tema.VERDE
            c.drawCircle(x(vv, w), y + h / 2, 6 * d, marca)
        }
        marca.color = when {
            valor >= hVerde -> Tema.VERDE
            valor >= hRojo -> Tema.AMARILLO
            else -> Tema.ROJO
        }
        c.drawCircle(x(valor, w), y + h / 2, 9 * d, marca)
        // A smaller dot in the background color over the marker leaves it drawn as a ring.
        marca.color = Tema.FONDO
        c.drawCircle(x(valor, w), y + h / 2, 4 * d, marca)
    }
}
