package com.garmeren.copiloto

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File

/**
 * The README's start command: with -Doferta=FILE the file's text first goes to the accessibility
 * service as the ride app's screen; then MainActivity starts as the launcher starts it, its texts
 * are printed and its screen is saved as target/arranque.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR")
class Arranque {
    @Test fun arrancar() {
        System.getProperty("oferta")?.let { archivo ->
            val s = Robolectric.setupService(LectorService::class.java)
            Prueba.leer(s, File(archivo).readText())
            val burbuja = Shadow.extract<ShadowWindowManagerImpl>(s.getSystemService(WindowManager::class.java)).views
            println("Burbuja: " + (burbuja.singleOrNull() as? TextView)?.text)
        }
        val lanzador = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val a = Robolectric.buildActivity(MainActivity::class.java, lanzador).setup().get()
        Prueba.textos(a.window.decorView).forEach { println(it.text) }
        val v = a.window.decorView
        val m = a.resources.displayMetrics
        v.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, m.widthPixels, m.heightPixels)
        val bmp = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        File("target/arranque.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Pantalla: target/arranque.png")
    }
}
