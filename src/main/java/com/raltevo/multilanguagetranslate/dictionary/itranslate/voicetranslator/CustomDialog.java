package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Dialog that shows clickedText as its title. Any click on cancel or the speaker icon closes it.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "CustomDialog";
    Context context;
    ImageView cancel;
    private final int STREETVIEW = 51;
    private final int NEARBY = 49;
    private final int COUNTRY = 47;
    private final int CITY = 46;
    private int from;
    private String clickedText;
    private static final int SPEECH_MAPTYPE = 110;
    private TextView title;
    private ImageView mic;

    private RelativeLayout mAdView_largeDialog;

    private DialogInterface dialogInterface;

    /**
     * The callback is stored as given and is called only from a speaker click.
     */
    public CustomDialog(Context context, DialogInterface dialogInterface) {
        super(context);
        this.context = context;
        this.dialogInterface=dialogInterface;
    }
    /**
     * Call before the first show(). onCreate reads clickedText once to set the title.
     */
    public void setValue(String clickedText) {

        this.clickedText = clickedText;
    }

    /**
     * Passed back unchanged through onDialogItemClicked when the speaker is tapped.
     */
    public void setFrom(int from){
        this.from=from;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView. Android rejects it after content is
        // added.
        try {
            if (getWindow()!=null)
                getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.custom_dialog);
        initViews();
        Log.e(TAG, "onCreate: from == "+from );




        title = findViewById(R.id.titley);
        mic = findViewById(R.id.speaker);
        title.setText(clickedText);
        mic.setOnClickListener(this);

    }


    private void initViews() {

        cancel = findViewById(R.id.cancel);

        cancel.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            case R.id.cancel:
                dismiss();


                break;



            case R.id.speaker:
                // The caller gets the from value, and the dismiss() below still closes the dialog.
                dialogInterface.onDialogItemClicked(from);
                break;





            default:
        }
        // Reached by every click, so no branch leaves the dialog open.
        dismiss();

    }


}
