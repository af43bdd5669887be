/*
 * Binds a list of installed apps to RecyclerView rows. Each row shows the app's name and icon,
 * plus a colored dot chosen from a parallel list of per-app counts at the same position. Row sizes
 * and margins are scaled from a 1080x1920 design to the current screen in pixels, and the screen
 * size is read again at every bind. A click sends the row's position to the main activity through
 * BELSARA_AppInterface.
 */
package belsara.bkm.apppermissionmanager.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import belsara.bkm.apppermissionmanager.BELSARA_MainActivity;
import belsara.bkm.apppermissionmanager.Interface.BELSARA_AppInterface;
import belsara.bkm.apppermissionmanager.Model.BELSARA_AppList;
import belsara.bkm.apppermissionmanager.R;

import java.util.ArrayList;

public class BELSARA_AppAdapter extends RecyclerView.Adapter<BELSARA_AppAdapter.ViewHolder> {

    /**
     * Holds the views found in belsara_installed_apps_list, so binding does not look them up again
     * for each row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView textView;
        ImageView imageView,open,granted,line;

        LinearLayout lay_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.list_app_name);
            imageView = itemView.findViewById(R.id.app_icon);
            open = itemView.findViewById(R.id.open);
            granted = itemView.findViewById(R.id.granted);
            line = itemView.findViewById(R.id.line);

            lay_item = itemView.findViewById(R.id.lay_item);
        }
    }
    private ArrayList<BELSARA_AppList> listStorage;
    /**
     * Parallel to listStorage: index i holds the count that picks the dot color for app i. It must
     * be at least as long as listStorage, because getItemCount uses listStorage.size().
     */
    ArrayList<Integer> myGroupSize;
    Context mContext;
    /**
     * Screen size in pixels. It is refreshed at the top of onBindViewHolder, before getWidth and
     * getHeight read it.
     */
    int width,height;
    BELSARA_AppInterface anInterface;
    public BELSARA_AppAdapter(Context context, ArrayList<BELSARA_AppList> apps,
                               ArrayList<Integer> groupSizes,BELSARA_MainActivity main){
        this.mContext = context;
        this.listStorage = apps;
        this.myGroupSize = groupSizes;
        anInterface = main;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.belsara_installed_apps_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        width = mContext.getResources().getDisplayMetrics().widthPixels;
        height = mContext.getResources().getDisplayMetrics().heightPixels;

        // Design sizes become pixels here; on a 720-pixel-wide screen, getWidth(58) = 720*58/1080
        // = 38.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getWidth(58),getHeight(49));
        holder.granted.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getWidth(28),getHeight(52));
        layoutParams2.gravity = Gravity.CENTER;
        holder.open.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(getWidth(50),getHeight(30),getWidth(50),getHeight(30));
        holder.lay_item.setLayoutParams(layoutParams);


        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(getWidth(60),0,0,0);
        holder.textView.setLayoutParams(layoutParams3);


        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(getWidth(842),getHeight(2));
        layoutParams4.gravity = Gravity.RIGHT;
        holder.line.setLayoutParams(layoutParams4);

        holder.textView.setPadding(0,getHeight(30),0,0);

        // Thresholds: 0 or 1 gives green, 2 or 3 gives yellow, and any other value, including
        // negatives, gives red.
        if(myGroupSize.get(position) == 0 || myGroupSize.get(position) == 1){
            holder.granted.setImageResource(R.drawable.green);
        }else if(myGroupSize.get(position) == 2 || myGroupSize.get(position) == 3){
            holder.granted.setImageResource(R.drawable.yellow);
        }else {
            holder.granted.setImageResource(R.drawable.red);
        }


        holder.textView.setText(listStorage.get(position).getName());
        holder.imageView.setImageDrawable(listStorage.get(position).getIcon());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity is stored as the interface, so a null listener just makes the click
                // do nothing.
                if (anInterface != null) {
                    // The position is the one captured when this row was bound.
                    anInterface.onAppClick(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return listStorage.size();
    }

    /**
     * Multiplying before dividing keeps integer precision; width 1440 and x 50 give 72000/1080 =
     * 66, with the fraction dropped.
     */
    int getWidth(int x){
        return (width * x)/1080;
    }

    /**
     * Same scaling against a 1920-pixel design height; height 1280 and x 30 give 38400/1920 = 20.
     */
    int getHeight(int x){
        return (height * x)/1920;
    }
}
