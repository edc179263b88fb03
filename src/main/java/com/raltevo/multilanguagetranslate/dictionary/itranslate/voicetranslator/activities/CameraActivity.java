package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;

import textrecognizer.TextRecognizer;

/**
 * Takes a picture with the system camera and returns the text read from it in the "result" extra.
 * Leaving without a picture returns no data.
 */
public class CameraActivity extends AppCompatActivity {

    private static final int REQ_CODE_CAPTURE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        findViewById(R.id.btnTakePicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CODE_CAPTURE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(CameraActivity.this, "No camera app found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The camera app hands back a thumbnail in the "data" extra; its text goes back to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_CAPTURE && resultCode == Activity.RESULT_OK && data != null
                && data.getExtras() != null) {
            Bitmap picture = (Bitmap) data.getExtras().get("data");
            Intent result = new Intent();
            result.putExtra("result", TextRecognizer.read(picture));
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }
}
