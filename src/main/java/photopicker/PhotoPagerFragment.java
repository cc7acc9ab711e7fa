package photopicker;

import androidx.fragment.app.Fragment;

/** The full-size preview overlay of the single-photo picker. */
public class PhotoPagerFragment extends Fragment {
}
