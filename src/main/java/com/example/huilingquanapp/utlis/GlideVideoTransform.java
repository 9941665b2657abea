/*
 * Glide bitmap transformation that stamps a play icon, loaded from the app's resources, onto the
 * middle of each frame it receives, and returns that same bitmap.
 */
package com.example.huilingquanapp.utlis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.huilingquanapp.MyApplication;
import com.example.huilingquanapp.R;

import java.security.MessageDigest;

public class GlideVideoTransform extends BitmapTransformation {


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return addIcon(toTransform);
    }

    private Bitmap addIcon(Bitmap oldBitmap) {
        // The icon is decoded anew on every call and recycled at the end, so no decoded copy
        // outlives a transform.
        Bitmap bitmap =BitmapFactory.decodeResource(MyApplication.Companion.instance().getResources(), R.drawable.video_center_play);
        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // Drawing targets the incoming bitmap itself, so it must be mutable; no new bitmap is
        // taken from the pool.
        Canvas canvas = new Canvas(oldBitmap);
        canvas.drawBitmap(oldBitmap, 0, 0, null);
        canvas.drawRect(width / 2 - bmpWidth / 2, height / 2 - bmpHeight / 2, width, height, paint);
        // The top-left corner centers the icon: a 400x300 frame with a 100x80 icon gives (150,
        // 110).
        canvas.drawBitmap(bitmap, width / 2 - bmpWidth / 2,  height / 2 - bmpHeight / 2, null);
        bitmap.recycle();
        return oldBitmap;
    }

    public String getId() {
        return getClass().getName();
    }

}
