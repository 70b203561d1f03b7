/*
 * Glide bitmap transformation that redraws the source at its own size into an ARGB_8888 bitmap,
 * inset by margin on every side, with rounded bottom corners and square top corners. transform
 * takes a bitmap from the pool, or creates one if the pool returns null. It paints the shape with
 * a BitmapShader over the source, so the shape shows the source's own pixels, and wraps the result
 * for the pool. outWidth and outHeight are not used.
 */
package com.weldano.minit.scene.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest
import kotlin.jvm.JvmOverloads

class RoundedCornersTransformation @JvmOverloads constructor(
    private val bitmapPool: BitmapPool, private val radius: Int, private val margin: Int
) : Transformation<Bitmap> {
    /**
     * The rounded strip drawn in drawBackground is diameter tall, so its two bottom corners get
     * the full radius.
     */
    private val diameter = radius * 2

    @JvmOverloads
    constructor(context: Context, radius: Int, margin: Int) : this(Glide.get(context).bitmapPool, radius, margin)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

    private fun drawBackground(canvas: Canvas, paint: Paint, rightEdge: Float, bottomEdge: Float) {
        val right = rightEdge - margin
        val bottom = bottomEdge - margin

        // Example: a 100x80 source with radius 10 and margin 2 gives right 98 and bottom 78. The
        // rounded rect spans y 58 to 78 and the plain rect spans y 2 to 68. They overlap on 58 to
        // 68, so only the bottom corners stay round.
        val topLeftRect = RectF(
            margin.toFloat(),
            bottom - diameter,
            right,
            bottom
        )

        canvas.drawRoundRect(topLeftRect, radius.toFloat(), radius.toFloat(), paint)
        canvas.drawRect(RectF(margin.toFloat(), margin.toFloat(), right, bottom - radius), paint)
    }

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        val source = resource.get()

        val width = source.width
        val height = source.height

        var result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888)

        val canvas: Canvas

        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }

        canvas = Canvas(result!!)

        val paint = Paint().apply {
            isAntiAlias = true
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        drawBackground(canvas, paint, width.toFloat(), height.toFloat())

        return BitmapResource.obtain(result, bitmapPool)!!
    }
}
