package app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application base: sets up Universal Image Loader, which the pattern grid loads its tiles through.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The loader must be initialised before any ImageLoader.getInstance() display call, so
        // this runs first in onCreate.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
