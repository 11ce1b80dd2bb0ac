/*
 * Binds a list of ModelRecycler items to retro_item rows in a RecyclerView. Picasso loads each
 * item's image URL, and its name, date and status fill three text views. The adapter keeps the
 * caller's list reference, so getItemCount and each bind read that list directly.
 */
package com.cydarix.anseva311;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RetrofitAdapter extends RecyclerView.Adapter<RetrofitAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<ModelRecycler> dataModelArrayList;

    public RetrofitAdapter(Context ctx,ArrayList<ModelRecycler> dataModelArrayList) {

        inflater = LayoutInflater.from(ctx);
        this.dataModelArrayList = dataModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.retro_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
         // Picasso loads the image asynchronously into the holder's ImageView, so the text below
         // is set before the picture arrives.
         Picasso.get()
                 .load(dataModelArrayList.get(position).getImgURL())
                 .into(holder.iv);

        holder.name.setText(dataModelArrayList.get(position).getName());
        // View ids and model fields do not line up by name: the date goes into the view with id
        // country and the status into city.
        holder.country.setText(dataModelArrayList.get(position).getDate());
        holder.city.setText(dataModelArrayList.get(position).getStatus());

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView country, name, city;

        ImageView iv;

        public MyViewHolder(View itemView) {
            super(itemView);

            country = itemView.findViewById(R.id.country);
            name = itemView.findViewById(R.id.name);
            city = itemView.findViewById(R.id.city);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
