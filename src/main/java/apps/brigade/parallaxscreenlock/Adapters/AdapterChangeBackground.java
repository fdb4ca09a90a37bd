/*
 * Shows every drawable of Constant.bgimages as one ImageView item and reports taps to the
 * ChangeBackground activity that owns the list. A tap first stores the tapped index in the
 * activity's currentPosition and then asks the activity to show that background, so the activity
 * holds the index it will later save.
 */
package apps.brigade.parallaxscreenlock.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apps.brigade.parallaxscreenlock.ChangeBackground;
import apps.brigade.parallaxscreenlock.R;
import apps.brigade.parallaxscreenlock.constant.Constant;

/**
 * One item for each built-in background; a tap previews it in ChangeBackground.
 */
public class AdapterChangeBackground extends RecyclerView.Adapter<AdapterChangeBackground.Holder> {

    private final ChangeBackground activity;

    public AdapterChangeBackground(ChangeBackground activity) {
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity)
                .inflate(R.layout.item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(Constant.bgimages[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read when the click happens, because a recycled holder
                // can be bound to a different item by then.
                activity.currentPosition = holder.getAdapterPosition();
                activity.setBackgroundImage(activity.currentPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Constant.bgimages.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
