/*
 * Stand-in for the ZBar library's net.sourceforge.zbar.Image (ZBar is not served by any registry
 * here): a camera frame of the given size. Only the "Y800" format (8-bit grey, one byte per pixel,
 * which is also the first plane of a camera preview frame) is read.
 */
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    String getFormat() {
        return format;
    }

    byte[] getData() {
        return data;
    }
}
