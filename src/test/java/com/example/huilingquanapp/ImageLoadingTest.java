package com.example.huilingquanapp;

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
    private static int centre(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) return Color.TRANSPARENT;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Placeholders are grey; the server's images are coloured. */
    private static boolean coloured(ImageView view) {
        int c = centre(view);
        return Color.alpha(c) > 0 && !(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
    }

    @Test
    public void loadersShowServerImages() {
        MainMVPActivity activity = Robolectric.buildActivity(MainMVPActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ImageView plain = new ImageView(activity);
        ImageView banner = new ImageView(activity);
        ImageView rounded = new ImageView(activity);
        for (ImageView view : new ImageView[]{plain, banner, rounded}) root.addView(view, new FrameLayout.LayoutParams(100, 100));
        ImageLoadUtils.loadNormalNetworkImage(activity, plain, server.url() + "img/a.png");
        GlideImageLoader.getInstance().displayImage(activity, server.url() + "img/b.png", banner);
        GlideImageLoaderRounde.getInstance().displayImage(activity, server.url() + "img/c.png", rounded);
        waitFor(() -> coloured(plain) && coloured(banner) && coloured(rounded));
        assertNotEquals(centre(plain), centre(banner));
    }
}
