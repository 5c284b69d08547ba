/*
 * Keeps a local SQLite history of ride offers, reached through one shared instance from get.
 * registrar first looks for a row with the same app and the same five numeric fields stored in the
 * last two minutes, and inserts only if none is found. listar builds a filtered, newest-first
 * query and turns each cursor row back into a Registro through leer. onCreate builds the version 2
 * table directly, while onUpgrade adds the optional columns to version 1 tables. limpiarCapturas
 * deletes old capture files and never touches the database.
 */
package com.garmeren.copiloto

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.io.File

/** Historial local de ofertas en SQLite. Deduplica por fingerprint en una ventana de 2 min. */
class OfferStore private constructor(ctx: Context) :
    SQLiteOpenHelper(ctx, "ofertas.db", null, 2) {

    /**
     * Runs only when no database file exists, so this table must already hold every column that
     * onUpgrade adds; the two lists have to stay in step.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """CREATE TABLE ofertas(
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                ts INTEGER NOT NULL,
                app TEXT NOT NULL,
                valor REAL NOT NULL,
                min_rec INTEGER NOT NULL,
                km_rec REAL NOT NULL,
                min_via INTEGER NOT NULL,
                km_via REAL NOT NULL,
                tipo TEXT,
                pago TEXT,
                nota REAL,
                estimado REAL,
                direcciones TEXT,
                texto TEXT,
                captura TEXT)"""
        )
        // Serves the ts range filters in registrar and listar.
        db.execSQL("CREATE INDEX ix_ofertas_ts ON ofertas(ts)")
    }

    override fun onUpgrade(db: SQLiteDatabase, old: Int, nuevo: Int) {
        // A version 1 table lacks the seven nullable columns. SQLite adds one column per ALTER
        // TABLE, hence the loop. Old rows get NULL, which leer reads back as null.
        if (old < 2) {
            for (columna in listOf(
                "tipo TEXT", "pago TEXT", "nota REAL", "estimado REAL",
                "direcciones TEXT", "texto TEXT", "captura TEXT",
            )) {
                db.execSQL("ALTER TABLE ofertas ADD COLUMN $columna")
            }
        }
    }

    /**
     * Inserta si no hay una equivalente en los últimos 2 min.
     * @param detalle clasificación opcional; @param texto el texto completo crudo;
     * @param captura nombre del archivo de la captura (guardar la imagen corresponde al caller).
     * @return true si se registró (no era duplicada).
     */
    @Synchronized
    fun registrar(
        app: String,
        o: Offer,
        detalle: Detalle? = null,
        texto: String? = null,
        captura: String? = null,
        ahora: Long = System.currentTimeMillis(),
    ): Boolean {
        // @Synchronized keeps two calls on the shared instance from both passing the duplicate
        // check before either inserts.
        val db = writableDatabase
        // Bound strings meet numeric column affinity, so they compare as numbers and doubles must
        // match exactly. The window is strict: with ahora = 1,000,000 only rows with ts > 880,000
        // count.
        val dup = db.rawQuery(
            "SELECT 1 FROM ofertas WHERE app=? AND valor=? AND min_rec=? AND km_rec=? " +
                "AND min_via=? AND km_via=? AND ts>? LIMIT 1",
            arrayOf(
                app,
                o.valor.toString(),
                o.minRecogida.toString(),
                o.kmRecogida.toString(),
                o.minViaje.toString(),
                o.kmViaje.toString(),
                (ahora - VENTANA_DUP_MS).toString(),
            ),
        ).use { it.moveToFirst() }
        if (dup) return false
        // With no detalle, every classification column is stored as NULL.
        val fila = ContentValues().apply {
            put("ts", ahora)
            put("app", app)
            put("valor", o.valor)
            put("min_rec", o.minRecogida)
            put("km_rec", o.kmRecogida)
            put("min_via", o.minViaje)
            put("km_via", o.kmViaje)
            put("tipo", detalle?.tipo)
            put("pago", detalle?.pago)
            put("nota", detalle?.nota)
            put("estimado", detalle?.estimadoRkm)
            // leer splits this on line breaks and drops blank lines, so blank addresses are not
            // read back.
            put("direcciones", detalle?.direcciones?.joinToString("\n"))
            put("texto", texto)
            put("captura", captura)
        }
        // insert returns -1 on failure, so false means either a duplicate or a failed insert.
        return db.insert("ofertas", null, fila) != -1L
    }

    /** Ofertas desde [desde] (epoch ms), opcionalmente filtradas por app ("uber"/"99"), más recientes primero. */
    @Synchronized
    fun listar(desde: Long, app: String? = null): List<Registro> {
        // leer reads these columns by position, so their order must match its indexes.
        val sql = StringBuilder(
            "SELECT id,ts,app,valor,min_rec,km_rec,min_via,km_via," +
                "tipo,pago,nota,estimado,direcciones,texto,captura " +
                "FROM ofertas WHERE ts>=?",
        )
        val args = mutableListOf(desde.toString())
        // A null app returns rows from every app.
        if (app != null) {
            sql.append(" AND app=?")
            args.add(app)
        }
        sql.append(" ORDER BY ts DESC")
        val res = mutableListOf<Registro>()
        // use closes the cursor even if leer throws.
        readableDatabase.rawQuery(sql.toString(), args.toTypedArray()).use { c ->
            while (c.moveToNext()) {
                res.add(leer(c))
            }
        }
        return res
    }

    /**
     * Non-null columns are read directly. Nullable ones go through leerString and leerDouble, so
     * NULL stays null instead of becoming a default. Every row gets confiable = true and a
     * non-null Detalle, even when none was stored.
     */
    private fun leer(c: Cursor): Registro = Registro(
        id = c.getLong(0),
        ts = c.getLong(1),
        app = c.getString(2),
        oferta = Offer(
            valor = c.getDouble(3),
            minRecogida = c.getInt(4),
            kmRecogida = c.getDouble(5),
            minViaje = c.getInt(6),
            kmViaje = c.getDouble(7),
            confiable = true,
        ),
        detalle = Detalle(
            tipo = c.leerString(8),
            pago = c.leerString(9),
            nota = c.leerDouble(10),
            estimadoRkm = c.leerDouble(11),
            direcciones = c.leerString(12)?.lines()?.filter { it.isNotBlank() }.orEmpty(),
        ),
        texto = c.leerString(13),
        captura = c.leerString(14),
    )

    /** Borra las capturas ("cap-*") más viejas que [dias] (los registros de texto se conservan). */
    fun limpiarCapturas(dir: File, dias: Int = 14) {
        // The Long literal keeps the product from overflowing Int; 14 days gives 1,209,600,000 ms.
        val limite = System.currentTimeMillis() - dias * 86_400_000L
        // listFiles returns null when dir is not a readable directory, and the ?. then skips
        // deletion.
        dir.listFiles { f -> f.name.startsWith("cap-") && f.lastModified() < limite }
            ?.forEach { it.delete() }
    }

    companion object {
        /** Identificador del operador en las filas de [Registro]. */
        const val UBER = "uber"
        const val APP99 = "99"

        /**
         * Two minutes, the duplicate window in registrar.
         */
        private const val VENTANA_DUP_MS = 120_000L

        private fun Cursor.leerString(i: Int): String? = if (isNull(i)) null else getString(i)

        private fun Cursor.leerDouble(i: Int): Double? = if (isNull(i)) null else getDouble(i)

        /**
         * Volatile lets get read inst outside the lock and still see a fully built instance.
         */
        @Volatile
        private var inst: OfferStore? = null

        fun get(ctx: Context): OfferStore =
            inst ?: synchronized(this) {
                // Using the application context keeps the long-lived instance from holding an
                // Activity.
                inst ?: OfferStore(ctx.applicationContext).also { inst = it }
            }
    }
}
