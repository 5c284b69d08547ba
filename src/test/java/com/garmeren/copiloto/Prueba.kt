package com.garmeren.copiloto

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** Ayudas de las pruebas: la oferta de ejemplo, la pantalla del app para el servicio y los textos de una vista. */
object Prueba {
    val oferta: String = Prueba::class.java.getResource("/oferta.txt")!!.readText()

    // OfferStore es un singleton: cada prueba de Robolectric trae una app nueva con su propia base.
    fun storeNuevo() {
        val inst = OfferStore::class.java.getDeclaredField("inst").apply { isAccessible = true }
        (inst.get(null) as OfferStore?)?.close()
        inst.set(null, null)
    }

    // Lo que hace el sistema: el texto en los nodos de la ventana activa y un evento del paquete del app.
    fun leer(s: LectorService, texto: String, paquete: String = "com.ubercab.driver") {
        val raiz = AccessibilityNodeInfo.obtain()
        for (l in texto.lines()) shadowOf(raiz).addChild(AccessibilityNodeInfo.obtain().apply { text = l })
        shadowOf(s).setRootInActiveWindow(raiz)
        s.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED).apply { packageName = paquete })
    }

    fun vistas(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { vistas(v.getChildAt(it)) } else emptyList()

    fun textos(v: View): List<TextView> = vistas(v).filterIsInstance<TextView>()
}
