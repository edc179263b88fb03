/*
 * Shows a list of answer strings as single-choice rows in a RecyclerView, each row with a radio
 * button and a label. The adapter holds one selected position that all rows share. A click on a
 * row or on its radio button stores that row's position and rebinds every row, so only that row
 * stays checked. setList swaps in new options and clears the choice, and getSelectedOption returns
 * the picked index, or -1 when nothing is picked.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;

import java.util.List;

public class AdapterQuizOptions extends RecyclerView.Adapter<AdapterQuizOptions.MyViewHolder> {

    private static final String TAG = "AdapterQuizOptions";
    private LayoutInflater inflater;
    private Context context;
    List<String> options;
    /**
     * Index into options of the checked row. The value -1 means nothing is chosen, and
     * onBindViewHolder then unchecks every row.
     */
    int selectedOption =-1;

    public AdapterQuizOptions(Context context, List<String> options) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.options = options;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ivew_quiz_option, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The selection is reset so that an index from the old list never checks a row of the new one.
     */
    public void setList(List<String> list){
        options = list;
        selectedOption = -1;
        notifyDataSetChanged();

    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        // Recycled holders keep their old check state, so every branch below sets the radio button
        // explicitly instead of only checking the selected row.
        holder.tvOption.setText(options.get(i));
        if(selectedOption !=-1){
            if (selectedOption == i){
                holder.rbOption.setChecked(true);
            }
            else{
                holder.rbOption.setChecked(false);
            }
        }else {
            holder.rbOption.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = i;
                Log.e(TAG, "onClick: "+i+" -- "+options.get(i) );
                // A full rebind is needed to uncheck the previously selected row, because this
                // click handler cannot reach that row's holder.
                notifyDataSetChanged();
            }
        });
        holder.rbOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = i;
                Log.e(TAG, "onClick: "+i+" -- "+options.get(i) );
                notifyDataSetChanged();
            }
        });


    }



    @Override
    public int getItemCount() {
        return options.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        RadioButton rbOption;
        TextView tvOption;

        public MyViewHolder(View view) {
            super(view);
            rbOption = view.findViewById(R.id.rbOption);
            tvOption = view.findViewById(R.id.tvOption);
        }
    }

    public List<String> getCheckList() {
        return options;
    }

    public int getSelectedOption() {
        return selectedOption;
    }

}
