// Stand-in for QRGen's Android module (net.glxn.qrgen:android, not served by Maven Central; its
// core module is): renders the QR code into an android Bitmap. Members the app calls only.
package net.glxn.qrgen.android;

import android.graphics.Bitmap;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import net.glxn.qrgen.core.AbstractQRCode;
import net.glxn.qrgen.core.exception.QRGenerationException;
import net.glxn.qrgen.core.image.ImageType;

public class QRCode extends AbstractQRCode {
    private final String text;

    protected QRCode(String text) {
        this.text = text;
        this.qrWriter = new QRCodeWriter();
    }

    public static QRCode from(String text) {
        return new QRCode(text);
    }

    @Override
    public QRCode to(ImageType type) {
        super.to(type);
        return this;
    }

    @Override
    public QRCode withSize(int width, int height) {
        super.withSize(width, height);
        return this;
    }

    /** The code as black modules on white, width by height pixels. */
    public Bitmap bitmap() {
        try {
            BitMatrix matrix = createMatrix(text);
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
        }
    }

    @Override
    public File file() {
        return file("QRCode");
    }

    @Override
    public File file(String name) {
        try {
            File file = createTempFile(name);
            try (OutputStream out = new java.io.FileOutputStream(file)) {
                writeToStream(out);
            }
            return file;
        } catch (IOException | WriterException e) {
            throw new QRGenerationException("Failed to create QR image file", e);
        }
    }

    @Override
    protected void writeToStream(OutputStream out) throws IOException, WriterException {
        Bitmap.CompressFormat format = imageType == ImageType.JPG ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        bitmap().compress(format, 100, out);
    }
}
