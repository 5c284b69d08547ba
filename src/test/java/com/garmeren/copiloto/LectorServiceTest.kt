package com.garmeren.copiloto

import android.widget.TextView
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import android.view.WindowManager

@RunWith(RobolectricTestRunner::class)
class LectorServiceTest {
    @Before fun antes() = Prueba.storeNuevo()

    @Test fun leeJuzgaGuardaYMuestraLaOferta() {
        val s = Robolectric.setupService(LectorService::class.java)
        val store = OfferStore.get(s)
        Prueba.leer(s, "Corridas de hoje\nVocê está online")
        assertTrue(store.listar(0).isEmpty())

        Prueba.leer(s, Prueba.oferta)
        Prueba.leer(s, Prueba.oferta)
        val rs = store.listar(0)
        assertEquals(1, rs.size)
        val r = rs[0]
        assertEquals(OfferStore.UBER, r.app)
        assertEquals(Offer(18.5, 5, 2.1, 18, 10.9, confiable = true), r.oferta)
        assertEquals(Detalle("UberX", "Pgto. no app", 4.92, 1.42, listOf(
            "Rua Barão de Aracati, 1200, Meireles, Fortaleza", "Av. Santos Dumont, 3000, Aldeota, Fortaleza")), r.detalle)

        val wm = s.getSystemService(WindowManager::class.java)
        val burbuja = Shadow.extract<ShadowWindowManagerImpl>(wm).views.single() as TextView
        val ev = Evaluador.evaluar(r.oferta)
        assertEquals(s.getString(R.string.bubble_result, ev.rkm, ev.rh), burbuja.text.toString())
        assertEquals(Tema.VERDE, (burbuja.background as ColorDrawable).color)
    }
}
