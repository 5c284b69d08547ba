package com.garmeren.copiloto

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OfferStoreTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val o = Offer(20.0, 5, 2.3, 15, 9.7, true)

    @Before fun antes() = Prueba.storeNuevo()

    @Test fun laMismaOfertaSeGuardaUnaVezCadaDosMinutos() {
        val s = OfferStore.get(ctx)
        assertTrue(s.registrar(OfferStore.UBER, o, ahora = 1_000_000))
        assertFalse(s.registrar(OfferStore.UBER, o, ahora = 1_119_999))
        assertTrue(s.registrar(OfferStore.APP99, o, ahora = 1_119_999))
        assertTrue(s.registrar(OfferStore.UBER, o, ahora = 1_120_000))
    }

    @Test fun listarDesdeInclusivoPorAppYRecientesPrimero() {
        val s = OfferStore.get(ctx)
        s.registrar(OfferStore.UBER, o, ahora = 1_000)
        s.registrar(OfferStore.APP99, o.copy(valor = 21.0), ahora = 2_000)
        s.registrar(OfferStore.UBER, o.copy(valor = 22.0), ahora = 3_000)
        assertEquals(listOf(3_000L, 2_000L), s.listar(2_000).map { it.ts })
        assertEquals(listOf(22.0, 20.0), s.listar(0, OfferStore.UBER).map { it.oferta.valor })
    }

    @Test fun laTablaDeLaVersionUnoConservaSusFilas() {
        SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("ofertas.db").apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE ofertas(id INTEGER PRIMARY KEY AUTOINCREMENT, ts INTEGER NOT NULL, app TEXT NOT NULL, " +
                "valor REAL NOT NULL, min_rec INTEGER NOT NULL, km_rec REAL NOT NULL, min_via INTEGER NOT NULL, km_via REAL NOT NULL)")
            db.execSQL("INSERT INTO ofertas(ts, app, valor, min_rec, km_rec, min_via, km_via) VALUES (?, ?, ?, ?, ?, ?, ?)",
                arrayOf(5, OfferStore.UBER, 20.0, 5, 2.3, 15, 9.7))
            db.version = 1
        }
        val r = OfferStore.get(ctx).listar(0).single()
        assertEquals(o, r.oferta)
        assertEquals(Detalle(null, null, null, null, emptyList()), r.detalle)
    }

    @Test fun limpiarCapturasBorraSoloLasViejas() {
        val dir = File(ctx.filesDir, "caps").apply { mkdirs() }
        val viejo = System.currentTimeMillis() - 15 * 86_400_000L
        val capVieja = File(dir, "cap-1.png").apply { writeText("x"); setLastModified(viejo) }
        val capNueva = File(dir, "cap-2.png").apply { writeText("x") }
        val otra = File(dir, "otra.png").apply { writeText("x"); setLastModified(viejo) }
        OfferStore.get(ctx).limpiarCapturas(dir)
        assertEquals(listOf(false, true, true), listOf(capVieja, capNueva, otra).map { it.exists() })
    }

    @Test fun configCorrigeLoGuardadoAlCargar() {
        ctx.getSharedPreferences("ajustes", Context.MODE_PRIVATE).edit()
            .putString("kmRojo", "1.6").putString("kmVerde", "0.2").putString("hTop", "x").commit()
        Config.cargar(ctx)
        assertEquals(Ajustes(kmRojo = 1.6, kmVerde = 1.6 + 0.05), Config.ajustes)
        assertEquals(1.6, Config.umbrales.kmRojo, 0.0)
    }
}
