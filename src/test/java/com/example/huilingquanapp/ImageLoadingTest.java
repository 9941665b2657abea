/*
 * Checks that each image loader puts a server image into its view, by drawing the view's drawable
 * into a bitmap and sampling pixels. pixel renders at the drawable's intrinsic size and reads the
 * colour at fractional coordinates. coloured accepts only non-transparent pixels whose red, green
 * and blue differ, so grey placeholders never pass. The NATIVE graphics mode is what makes the
 * drawing produce real pixels.
 */
package com.example.huilingquanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.example.huilingquanapp.utlis.GlideImageLoader;
import com.example.huilingquanapp.utlis.GlideImageLoaderRounde;
import com.example.huilingquanapp.utlis.ImageLoadUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Job 25: images from the server reach their views through each loader. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest extends AppTestBase {
    /** The pixel at the given fractions of the image's width and height. */
    private static int pixel(ImageView view, float x, float y) {
        Drawable drawable = view.getDrawable();
        // With no drawable yet, or no intrinsic size (such as the -1 some drawables report), the
        // result is transparent, which coloured rejects, so the wait goes on.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) return Color.TRANSPARENT;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // Scaling by size minus one keeps the index in range: for a 100-pixel width, x = 1 gives
        // column 99 and x = 0.5 gives column 49.
        return bitmap.getPixel((int) (x * (bitmap.getWidth() - 1)), (int) (y * (bitmap.getHeight() - 1)));
    }

    private static int centre(ImageView view) {
        return pixel(view, 0.5f, 0.5f);
    }

    /** Placeholders are grey; the server's images are coloured. */
    private static boolean coloured(int c) {
        return Color.alpha(c) > 0 && !(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
    }

    private static boolean coloured(ImageView view) {
        return coloured(centre(view));
    }

    @Test
    public void loadersShowServerImages() {
        MainMVPActivity activity = Robolectric.buildActivity(MainMVPActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ImageView plain = new ImageView(activity);
        ImageView banner = new ImageView(activity);
        ImageView rounded = new ImageView(activity);
        ImageView video = new ImageView(activity);
        // Fixed 100×100 sizes give every loader a measured target inside a layout the test owns.
        for (ImageView view : new ImageView[]{plain, banner, rounded, video}) root.addView(view, new FrameLayout.LayoutParams(100, 100));
        ImageLoadUtils.loadNormalNetworkImage(activity, plain, server.url() + "img/a.png");
        GlideImageLoader.getInstance().displayImage(activity, server.url() + "img/b.png", banner);
        GlideImageLoaderRounde.getInstance().displayImage(activity, server.url() + "img/c.png", rounded);
        // A video cover is cropped and rounded, with the play icon on top.
        GlideImageLoader.getInstance().displayImage(activity, server.url() + "img/d.mp4", video);
        // The video view is sampled at 10% of its height rather than at its centre.
        waitFor(() -> coloured(plain) && coloured(banner) && coloured(rounded) && coloured(pixel(video, 0.5f, 0.1f)));
        // Different centre colours show that the plain and banner views each got their own URL
        // rather than a shared or cached image.
        assertNotEquals(centre(plain), centre(banner));
        // A transparent top-left corner shows that the video cover was rounded.
        assertEquals(0, Color.alpha(pixel(video, 0, 0)));
    }
}
