/*
 * Fills a grid of dashboard tiles, each showing a name and a drawable taken from a
 * DashboardItemModel. The caller supplies one click listener that all tiles share, and each tile
 * stores its position as a tag so the listener can tell the tiles apart.
 */
package com.DraneRel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DraneRel.R;
import com.DraneRel.model.DashboardItemModel;

import java.util.ArrayList;

public class StudentDashboardAdapter extends RecyclerView.Adapter<StudentDashboardAdapter.ViewHolder>{

    private  ArrayList<DashboardItemModel> dashboardItems;
    private Context context;
    private View.OnClickListener listener;

    public StudentDashboardAdapter(Context context, ArrayList<DashboardItemModel> dashboardItems, View.OnClickListener listener)
    {
        this.dashboardItems =dashboardItems;
        this.context =context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_new, parent, false);
        return new StudentDashboardAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.itemName.setText(dashboardItems.get(position).getDashboard_item_name());
        // The model supplies a drawable resource id, so the image comes straight from the app's
        // resources and is not loaded.
        holder.img_android.setImageResource(dashboardItems.get(position).getDashboard_item_image());
         // The tag is reset on every bind because holders are reused for other positions.
         holder.layoutItemGrid.setTag(position);
        holder.layoutItemGrid.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // The tile count is the size of the list passed in, and an empty list gives an empty grid.
        return dashboardItems.size();
    }

    /**
     * Caches the name, image and clickable layout that are found once in the inflated
     * row_grid_new.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder
    {
        private TextView itemName;
        private ImageView img_android;
        private RelativeLayout layoutItemGrid;
        public ViewHolder(View itemView) {
            super(itemView);

            itemName = (TextView) itemView.findViewById(R.id.itemName);
            img_android = (ImageView) itemView.findViewById(R.id.imgItem);
            layoutItemGrid = (RelativeLayout) itemView.findViewById(R.id.layoutItemGrid);
        }
    }

}
