package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.ListItemClickListener;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.AdsModel;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.MyFlag;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.UpdateHelper;

import java.util.ArrayList;

/**
 * One row per language: its flag and its name. names and codes are parallel lists, and a click
 * reports the row's index into them.
 */
public class AdapterLanguages extends RecyclerView.Adapter<AdapterLanguages.LanguageViewHolder> {

    private Context context;
    private ArrayList<String> names;
    private ArrayList<String> codes;
    private ListItemClickListener itemClickListener;
    private AdsModel adsModel;

    public AdapterLanguages(Context context, ArrayList<String> names, ArrayList<String> codes) {
        this.context = context;
        this.names = names;
        this.codes = codes;
    }

    public void setItemClickListener(ListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the ads loaded so far. No row shows them.
     */
    public void setAdsModel(AdsModel adsModel) {
        this.adsModel = adsModel;
        notifyDataSetChanged();
    }

    /**
     * The flag drawable UpdateHelper pairs with the code (e.g. en has us), or 0 for an unknown code.
     */
    public static int getImageForOption(String code) {
        for (MyFlag flag : UpdateHelper.Companion.addFlagsToList()) {
            if (flag.getFlagCode().equals(code)) {
                return flag.getFlagImage();
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language, viewGroup, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, final int i) {
        holder.tvName.setText(names.get(i));
        holder.ivFlag.setImageResource(getImageForOption(codes.get(i)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFlag;
        TextView tvName;

        LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivFlag = itemView.findViewById(R.id.ivFlag);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
