package com.garmeren.copiloto

import android.accessibilityservice.AccessibilityService
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

/** Lee la oferta de la pantalla del app de motorista, la evalúa, la guarda y muestra el semáforo. */
class LectorService : AccessibilityService() {
    private var burbuja: TextView? = null

    override fun onCreate() {
        super.onCreate()
        Config.cargar(this)
    }

    override fun onAccessibilityEvent(e: AccessibilityEvent) {
        val app = when (e.packageName?.toString()) {
            "com.ubercab.driver" -> OfferStore.UBER
            "com.app99.driver" -> OfferStore.APP99
            else -> return
        }
        val lineas = mutableListOf<String>()
        textos(rootInActiveWindow ?: return, lineas)
        val texto = lineas.joinToString("\n")
        val oferta = OfferParser.parse(texto) ?: return
        val ev = Evaluador.evaluar(oferta, Config.umbrales)
        OfferStore.get(this).registrar(app, oferta, OfferParser.detalle(texto), texto)
        mostrar(ev)
    }

    // Los textos del árbol, uno por línea, en el orden de la pantalla.
    private fun textos(n: AccessibilityNodeInfo, out: MutableList<String>) {
        n.text?.toString()?.takeIf { it.isNotBlank() }?.let { out.add(it) }
        for (i in 0 until n.childCount) n.getChild(i)?.let { textos(it, out) }
    }

    private fun mostrar(ev: Evaluacion) {
        val b = burbuja ?: TextView(this).also {
            burbuja = it
            val d = resources.displayMetrics.density
            it.setPadding((14 * d).toInt(), (8 * d).toInt(), (14 * d).toInt(), (8 * d).toInt())
            it.setTextColor(Tema.FONDO)
            it.textSize = 18f
            val lp = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT,
            ).apply { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL }
            (getSystemService(WINDOW_SERVICE) as WindowManager).addView(it, lp)
        }
        b.text = getString(R.string.bubble_result, ev.rkm, ev.rh)
        b.setBackgroundColor(Tema.color(ev.semaforo))
    }

    override fun onInterrupt() {}

    override fun onDestroy() {
        burbuja?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        super.onDestroy()
    }
}
