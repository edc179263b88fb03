// Stand-in for an on-device text recognizer, which no served package gives here: it hands the
// picture on to Debian's tesseract (`tesseract <png> stdout`) and returns what that prints.
package textrecognizer;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TextRecognizer {

    /**
     * The text read from the picture, trimmed; "" when tesseract is missing or fails.
     */
    public static String read(Bitmap picture) {
        File png = null;
        try {
            png = File.createTempFile("picture", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process tesseract = new ProcessBuilder("tesseract", png.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text;
            try (InputStream in = tesseract.getInputStream()) {
                text = new String(in.readAllBytes(), "UTF-8");
            }
            return tesseract.waitFor() == 0 ? text.trim() : "";
        } catch (Exception e) {
            return "";
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }
}
