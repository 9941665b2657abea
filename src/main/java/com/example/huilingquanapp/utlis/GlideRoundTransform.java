/*
 * Glide transformation that redraws an image with rounded corners. getInstance hands out one
 * shared instance. Equality, hashCode and the disk cache key all depend only on ID, so Glide
 * treats every instance as the same transformation and reuses results cached under it.
 */
package com.example.huilingquanapp.utlis;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import java.security.MessageDigest;

/**
 * Rounds the corners of an image, with a fixed radius in pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.example.huilingquanapp.utlis.GlideRoundTransform";
    /**
     * The radius is in raw pixels, not dp, so it looks smaller on denser screens.
     */
    private static final float RADIUS = 12f;
    private static GlideRoundTransform instance;

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized GlideRoundTransform getInstance() {
        if (instance == null) {
            instance = new GlideRoundTransform();
        }
        return instance;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's size and ignores outWidth and outHeight. Glide's pool.get
        // returns a transparent bitmap, so the corners stay clear.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // A round rect covering the whole bitmap, painted with the source through the shader,
        // leaves only the corners unpainted.
        new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), RADIUS, RADIUS, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Any instance equals any other, matching hashCode and the cache key.
        return o instanceof GlideRoundTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET comes from Glide's Key interface.
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
