package remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.selmeria.libs.collage.api.model.collage.PhotoCollageResponse;
import com.telvivo.multicollage.art.R;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** The template server: its Retrofit service (base URL from the template_server_url setting). */
public class CollageRepository {

    /** The template server's calls. */
    public interface CollageApi {
        @GET("api/collage.json")
        Call<PhotoCollageResponse> getCollageData();
    }

    public final CollageApi api;
    public final PreferencesManager preferencesManager;

    public CollageRepository(Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit requires the base URL to end with "/"; "api/collage.json" is resolved relative
        // to it.
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.template_server_url))
                .addConverterFactory(GsonConverterFactory.create())
                // Retrofit on the JVM does not detect Android: answer on the main thread.
                .callbackExecutor(mainHandler::post)
                .build()
                .create(CollageApi.class);
        // The same preferences where CollageCallback stores each loaded list.
        preferencesManager = new PreferencesManager(context);
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network; getActiveNetworkInfo needs the
        // ACCESS_NETWORK_STATE permission.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
