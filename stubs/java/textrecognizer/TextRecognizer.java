// Stand-in for an on-device text recognizer: none is served here; returns no text.
package textrecognizer;

import android.graphics.Bitmap;

public class TextRecognizer {

    /**
     * The text read from the picture; always "" here.
     */
    public static String read(Bitmap picture) {
        return "";
    }
}
