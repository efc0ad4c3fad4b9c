package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView adapter base whose subclasses create their holders for the RecyclerView itself. */
public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    public abstract RecyclerViewHolder onCreateViewHolder(RecyclerView viewParent, int viewType);

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup viewParent, int viewType) {
        // RecyclerView passes itself as the parent.
        return onCreateViewHolder((RecyclerView) viewParent, viewType);
    }
}
