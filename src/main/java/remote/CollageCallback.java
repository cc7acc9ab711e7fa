/*
 * Handles the template-list request. A successful response with a body is turned back into JSON
 * with Gson and saved under the collage key before the listener receives it. Every other outcome
 * goes to the listener's error path.
 */
package remote;

import com.google.gson.Gson;
import com.selmeria.libs.collage.api.model.collage.PhotoCollageResponse;

import handlers.CollageLoadListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Stores the loaded template list under "my_app_collage" and hands it to the listener. */
public class CollageCallback implements Callback<PhotoCollageResponse> {
    private final CollageLoadListener listener;
    private final CollageRepository repository;

    public CollageCallback(CollageLoadListener listener, CollageRepository repository) {
        this.listener = listener;
        this.repository = repository;
    }

    @Override
    public void onResponse(Call<PhotoCollageResponse> call, Response<PhotoCollageResponse> response) {
        PhotoCollageResponse body = response.body();
        // A non-2xx status and an empty body both count as errors; for example, a 404 reports
        // "HTTP 404".
        if (!response.isSuccessful() || body == null) {
            listener.onError("HTTP " + response.code());
            return;
        }
        // apply writes to disk asynchronously, so the listener is called without waiting for the
        // write.
        repository.preferencesManager.preferences.edit()
                .putString(PreferencesManager.KEY_COLLAGE, new Gson().toJson(body)).apply();
        listener.onLoaded(body);
    }

    @Override
    public void onFailure(Call<PhotoCollageResponse> call, Throwable t) {
        listener.onError(t.getMessage());
    }
}
