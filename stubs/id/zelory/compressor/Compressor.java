package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Small working replacement for the image compressor library, whose API isn't served: it decodes
 * an image, scales it down to fit the bounds keeping its ratio, and writes it in the given format
 * and quality to a new file in the context's cache folder.
 */
public class Compressor {
    private final Context context;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int quality = 100;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public Compressor(Context context) {
        this.context = context;
    }

    public Compressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Compressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public Compressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public File compressToFile(File imageFile) throws IOException {
        // Exif orientation is not applied here, unlike the library, which turns the decoded image
        // upright.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("Can't decode " + imageFile);
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(),
                maxHeight / (float) bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        // A new temporary name straight in the cache folder; the library keeps the source file's
        // name under an images folder there.
        File file = File.createTempFile("compressed", "." + compressFormat.name().toLowerCase(Locale.ROOT),
                context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!scaled.compress(compressFormat, quality, out)) {
                throw new IOException("Can't write " + file);
            }
        }
        return file;
    }
}
