// Stand-in for android-gif-drawable's GifImageView: a plain ImageView, which shows a GIF's first
// frame. The real library needs its native code, which cannot load on the JVM the app runs on here.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
