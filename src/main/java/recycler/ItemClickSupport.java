/*
 * Reports taps on a RecyclerView's items by adapter position. addTo stores one instance per
 * RecyclerView in a view tag and reuses it. That instance sets one shared click listener on each
 * child as it attaches, and the listener maps the tapped child back to its holder's position.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.multicollage.art.R;

/** Item taps of a RecyclerView, reported by adapter position to onItemClickListener. */
public final class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View view);
    }

    public final RecyclerView recyclerView;
    public OnItemClickListener onItemClickListener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            // Position is NO_POSITION while the item is being removed or the adapter has changed
            // without a new layout, so such taps are dropped.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClicked(recyclerView, position, view);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /** The click support of the RecyclerView, made on first use. */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        // Reusing the tagged instance keeps a second addTo from registering another attach
        // listener on the same RecyclerView.
        Object existing = recyclerView.getTag(R.id.item_click_support);
        return existing instanceof ItemClickSupport ? (ItemClickSupport) existing : new ItemClickSupport(recyclerView);
    }
}
