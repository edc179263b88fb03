package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;

/**
 * Asks before leaving the app. ActivityMainNew finished itself when it opened this screen, so
 * declining opens the menu again.
 */
public class Act_Exit extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btnYes).setOnClickListener(this);
        findViewById(R.id.btnNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnNo) {
            startActivity(new Intent(this, ActivityMainNew.class));
            finish();
        } else {
            finishAffinity();
        }
    }
}
