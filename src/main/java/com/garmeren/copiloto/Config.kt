/*
 * Keeps the driver's current settings and the thresholds derived from them as process-wide values
 * that are replaced whole. Loading and saving both go through aplicar, so the stored settings are
 * always validated and the thresholds are always recomputed from them. The "ajustes" preferences
 * file holds each number as text, plus the onboarding flag.
 */
package com.garmeren.copiloto

import android.content.Context
import android.content.SharedPreferences

/** Ajustes del conductor (persistidos en SharedPreferences) + umbrales en memoria. */
object Config {
    /**
     * Volatile, so other threads see a newly assigned object. Only aplicar replaces these values.
     */
    @Volatile var ajustes: Ajustes = Ajustes(); private set
    @Volatile var umbrales: Umbrales = Umbrales(); private set

    /** Carga ajustes persistidos. */
    fun cargar(ctx: Context) {
        // Numbers are stored as strings, and missing or unparseable keys fall back to the Ajustes
        // defaults one by one.
        val sp = ctx.getSharedPreferences("ajustes", Context.MODE_PRIVATE)
        val d = Ajustes()
        val a = Ajustes(
            kmRojo = leerDouble(sp, "kmRojo", d.kmRojo),
            kmVerde = leerDouble(sp, "kmVerde", d.kmVerde),
            hRojo = leerDouble(sp, "hRojo", d.hRojo),
            hVerde = leerDouble(sp, "hVerde", d.hVerde),
            hTop = leerDouble(sp, "hTop", d.hTop),
            pesoHora = leerDouble(sp, "pesoHora", d.pesoHora),
            precioLitro = leerDouble(sp, "precioLitro", d.precioLitro),
            kmPorLitro = leerDouble(sp, "kmPorLitro", d.kmPorLitro),
        )
        aplicar(a)
    }

    // Lee un número guardado como texto; si falta o no es válido, usa el valor por defecto.
    private fun leerDouble(sp: SharedPreferences, key: String, def: Double): Double {
        val s = sp.getString(key, null) ?: return def
        return s.toDoubleOrNull() ?: def
    }

    /** Guarda y aplica ajustes nuevos (los valida primero). */
    fun guardar(ctx: Context, nuevos: Ajustes) {
        // The object passed to aplicar is already validated, so the saved values match what goes
        // into memory.
        val a = nuevos.validado()
        ctx.getSharedPreferences("ajustes", Context.MODE_PRIVATE).edit()
            .putString("kmRojo", a.kmRojo.toString()).putString("kmVerde", a.kmVerde.toString())
            .putString("hRojo", a.hRojo.toString()).putString("hVerde", a.hVerde.toString())
            .putString("hTop", a.hTop.toString()).putString("pesoHora", a.pesoHora.toString())
            .putString("precioLitro", a.precioLitro.toString()).putString("kmPorLitro", a.kmPorLitro.toString())
            .apply()
        aplicar(a)
    }

    /**
     * Writes the defaults to disk as well, so they survive the next cargar.
     */
    fun restablecer(ctx: Context) = guardar(ctx, Ajustes())

    /** ¿Ya completó el onboarding? */
    fun onboardingHecho(ctx: Context): Boolean =
        ctx.getSharedPreferences("ajustes", Context.MODE_PRIVATE).getBoolean("onboardingHecho", false)

    fun marcarOnboarding(ctx: Context) {
        ctx.getSharedPreferences("ajustes", Context.MODE_PRIVATE).edit().putBoolean("onboardingHecho", true).apply()
    }

    internal fun aplicar(a: Ajustes) {
        ajustes = a.validado()
        // Must follow the assignment above, so the thresholds come from the validated settings.
        umbrales = ajustes.aUmbrales()
    }
}
