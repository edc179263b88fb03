/*
 * Fills a RecyclerView with icon-and-label tiles from a list of GenericModel items. Each icon is
 * loaded through Glide, and the position of a tapped row goes to the MainRvCallback that the
 * caller supplies. Each new view holder plays a slide-in animation as soon as it is created.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.MainRvCallback;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.GenericModel;

import java.util.ArrayList;

public class GenericItemAdapter extends RecyclerView.Adapter<GenericItemAdapter.GenericViewHolder>{

    private ArrayList<GenericModel> list;
    private Context context;
    private MainRvCallback callback;

    public GenericItemAdapter(ArrayList<GenericModel> list, Context context, MainRvCallback callback) {
        this.list = list;
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public GenericViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_main_rv, viewGroup ,false);
        return new GenericViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GenericViewHolder holder, final int i) {
        GenericModel item = list.get(i);
        // Glide loads into the recycled ImageView, so the icon from the holder's previous position
        // is replaced.
        Glide.with(context).load(item.itemIcon).into(holder.imageView);
        holder.textView.setText(item.itemName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the position captured at bind time, not the GenericModel
                // item itself.
                callback.onItemClicked(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GenericViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView textView;

        GenericViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            // The animation runs once for each holder created, not on each bind, so rows recycled
            // during scrolling do not animate again.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.items_from_bottom);
            itemView.setAnimation(animation);
            animation.start();

        }

    }

}
