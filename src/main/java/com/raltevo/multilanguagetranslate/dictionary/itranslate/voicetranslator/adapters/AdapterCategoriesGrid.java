package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.ListItemClickListener;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.AdsModel;

import java.util.List;

/**
 * Category cells of the phrase book grid. A "" entry is a full-row slot: it stays blank and does
 * not report clicks.
 */
public class AdapterCategoriesGrid extends RecyclerView.Adapter<AdapterCategoriesGrid.MyViewHolder> {

    private LayoutInflater inflater;
    private List<String> options;
    private ListItemClickListener itemClickListener;
    private AdsModel adsModel;

    public AdapterCategoriesGrid(Context context, List<String> options) {
        inflater = LayoutInflater.from(context);
        this.options = options;
    }

    public void setItemClickListener(ListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAdsModel(AdsModel adsModel) {
        this.adsModel = adsModel;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_category_grid, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int i) {
        holder.tvCategory.setText(options.get(i));
        if (options.get(i).isEmpty()) {
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(i);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCategory;

        public MyViewHolder(View view) {
            super(view);
            tvCategory = view.findViewById(R.id.tvCategory);
        }
    }
}
