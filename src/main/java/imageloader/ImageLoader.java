/*
 * Fills image views through Glide: a URL with a placeholder and an error drawable, a plain
 * drawable resource, or an animated GIF resource.
 */
package imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views with Glide: a URL with its placeholder and error image, or a resource.
 */
public class ImageLoader {

    public static void load(ImageView view, String url, int placeholder, int error) {
        // Glide.with(view) ties the request to the view's lifecycle, and a later load into the
        // same view replaces this one.
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view);
    }

    public static void load(ImageView view, int res) {
        Glide.with(view).load(res).into(view);
    }

    /**
     * Plays a GIF resource; the view then holds a Glide GifDrawable.
     */
    public static void loadGif(ImageView view, int res) {
        Glide.with(view).asGif().load(res).into(view);
    }
}
