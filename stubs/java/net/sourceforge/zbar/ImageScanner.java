// Stand-in for ZBar's Java binding (native, not served): decodes the frame's luminance (Y800, or
// the Y plane of an NV21 preview frame) for real by handing it to ZXing.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {
    private SymbolSet results = new SymbolSet();

    /** ZXing samples the whole frame, so density settings need no handling. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** @return the number of codes found */
    public int scanImage(Image image) {
        results = new SymbolSet();
        if (image.data == null || image.data.length < image.width * image.height) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                0, 0, image.width, image.height, false);
        try {
            // At most one code is found per frame, while ZBar reports every code it finds in the
            // image.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            results.symbols.add(new Symbol(result.getText()));
        } catch (NotFoundException e) {
            // no code in this frame
        }
        return results.symbols.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
