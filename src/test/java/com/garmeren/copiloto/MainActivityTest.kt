package com.garmeren.copiloto

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val ahora = System.currentTimeMillis()

    @Before fun antes() = Prueba.storeNuevo()

    private fun abrir(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun textos(a: Activity) = Prueba.textos(a.window.decorView).map { it.text.toString() }
    private fun tocar(a: Activity, s: String, n: Int = 0) =
        Prueba.textos(a.window.decorView).filter { it.text.toString() == s }[n].performClick()
    private fun tocar(a: Activity, id: Int, n: Int = 0) = tocar(a, a.getString(id), n)

    private fun guardar() {
        val s = OfferStore.get(ctx)
        s.registrar(OfferStore.UBER, OfferParser.parse(Prueba.oferta)!!, OfferParser.detalle(Prueba.oferta), ahora = ahora)
        s.registrar(OfferStore.APP99, Offer(10.0, 10, 5.0, 10, 3.0, true), ahora = ahora - 1_000)
        s.registrar(OfferStore.UBER, Offer(30.0, 2, 1.0, 18, 11.0, true), ahora = ahora - 10 * 86_400_000L)
    }

    @Test fun laPrimeraVezMuestraElOnboardingYLuegoLasPestanas() {
        val a = abrir()
        assertTrue(a.getString(R.string.ob1_title) in textos(a))
        tocar(a, R.string.ob2_open)
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(a).nextStartedActivity.action)
        tocar(a, R.string.ob_start)
        assertTrue(a.getString(R.string.tab_offers) in textos(a))
        val b = abrir()
        assertFalse(b.getString(R.string.ob1_title) in textos(b))
        assertTrue(b.getString(R.string.empty_title) in textos(b))
    }

    @Test fun ofertasPorPeriodoYAppConSuDetalle() {
        Config.marcarOnboarding(ctx)
        guardar()
        val a = abrir()
        val lineas = { Prueba.textos(a.window.decorView).filter { it.text.contains(" km · ") } }
        assertEquals(listOf(Tema.VERDE, Tema.ROJO), lineas().map { it.currentTextColor })
        tocar(a, R.string.period_all)
        assertEquals(3, lineas().size)
        tocar(a, "99")
        assertEquals(1, lineas().size)
        tocar(a, R.string.filter_all)
        lineas()[0].performClick()
        val msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        assertTrue(msg, msg.contains(a.getString(R.string.detail_service, "UberX")) && msg.contains("Aldeota"))
    }

    @Test fun cadaPasoDeAjustesSeGuardaYElResetVuelveAlDefecto() {
        Config.marcarOnboarding(ctx)
        val a = abrir()
        tocar(a, R.string.tab_settings)
        tocar(a, R.string.step_up)
        assertEquals(1.35, Config.umbrales.kmRojo, 1e-9)
        assertTrue("1.35" in textos(a))
        val b = abrir()
        assertEquals(1.35, Config.ajustes.kmRojo, 1e-9)
        tocar(b, R.string.tab_settings)
        tocar(b, R.string.set_reset)
        assertEquals(Ajustes(), Config.ajustes)
        abrir()
        assertEquals(Ajustes(), Config.ajustes)
    }

    @Test fun resumenDelPeriodo() {
        Config.marcarOnboarding(ctx)
        guardar()
        val a = abrir()
        tocar(a, R.string.tab_summary)
        val r = Estadisticas.resumir(OfferStore.get(ctx).listar(ahora - 86_400_000L))
        val t = textos(a)
        assertTrue(t.toString(), a.resources.getQuantityString(R.plurals.n_offers, 2, 2) in t && "50%" in t)
        assertTrue(a.getString(R.string.earnings_per_hour, r.rh) in t && a.getString(R.string.after_fuel, r.rhNeto) in t)
        val m = Prueba.vistas(a.window.decorView).filterIsInstance<MedidorHora>().single()
        assertEquals(r.rh, m.valor, 1e-9)
        assertEquals(Evaluador.evaluar(OfferParser.parse(Prueba.oferta)!!).rh, m.valorVerdes!!, 1e-9)
    }

    @Test fun analisisYExportacion() {
        Config.marcarOnboarding(ctx)
        guardar()
        val a = abrir()
        tocar(a, R.string.period_all)
        tocar(a, R.string.tab_analysis)
        val cols = Prueba.vistas(a.window.decorView).filterIsInstance<ColumnasApiladas>()
        assertEquals(listOf(3, 3), cols.map { c -> c.datos.sumOf { it.second.total } })
        val t = textos(a)
        assertTrue(t.toString(), t.any { it.startsWith("Meireles: 1") } && t.any { it.startsWith("Aldeota: 1") })
        assertTrue(a.getString(R.string.payment_empty) !in t && t.any { it.startsWith("Pgto. no app: 1") })
        tocar(a, R.string.export_csv)
        val ruta = ShadowToast.getTextOfLatestToast().removePrefix(a.getString(R.string.csv_saved, ""))
        assertEquals(4, File(ruta).readLines().size)
    }
}
