/*
 * Feeds the picker's folder popup with one row per PhotoDirectory: the cover image through Glide,
 * the folder's name and its photo count. The adapter reads the list it is given directly, so rows
 * follow whatever that list holds when the popup asks for them.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.telvivo.multicollage.art.R;

import java.util.List;

import model.PhotoDirectory;

/** The rows of the picker's folder popup: each folder's cover, name and photo count. */
public class FolderListAdapter extends BaseAdapter {
    private final Context context;
    private final RequestManager glide;
    private final List<PhotoDirectory> directories;

    public FolderListAdapter(Context context, RequestManager glide, List<PhotoDirectory> directories) {
        this.context = context;
        this.glide = glide;
        this.directories = directories;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions stand in for ids, so ids are stable only while the list order does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates a new row only otherwise;
        // every field is set again below, so a reused row never keeps another folder's data.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_picker_folder, parent, false);
        PhotoDirectory directory = getItem(position);
        glide.load(directory.coverPath).centerCrop().into((ImageView) row.findViewById(R.id.iv_dir_cover));
        ((TextView) row.findViewById(R.id.tv_dir_name)).setText(directory.name);
        ((TextView) row.findViewById(R.id.tv_dir_count)).setText(String.valueOf(directory.photos.size()));
        return row;
    }
}
