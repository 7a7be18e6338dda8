/*
 * Stand-in for the ZBar library's net.sourceforge.zbar.ImageScanner (ZBar is not served by any
 * registry here). It hands the decoding of a Y800 frame to ZXing (com.google.zxing:core), which
 * reads QR codes and the common barcodes. Density settings have no counterpart there and are only
 * kept.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private final Map<Integer, Integer> config = new HashMap<>();
    private SymbolSet results = new SymbolSet(new ArrayList<>());

    public void setConfig(int symbology, int config, int value) {
        this.config.put(config, value);
    }

    /**
     * Returns the number of codes found in the frame; they are then in getResults().
     */
    public int scanImage(Image image) {
        List<Symbol> symbols = new ArrayList<>();
        byte[] data = image.getData();
        if ("Y800".equals(image.getFormat()) && data != null
                && data.length >= image.getWidth() * image.getHeight()) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, image.getWidth(),
                    image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            try {
                for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader())
                        .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)))) {
                    symbols.add(new Symbol(result.getText()));
                }
            } catch (NotFoundException e) {
                // no code in this frame
            }
        }
        results = new SymbolSet(symbols);
        return symbols.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
