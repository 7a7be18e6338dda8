/*
 * Reads the raw whats_new resource as UTF-8 JSON and takes its image_page_models array. Each entry
 * becomes a WhatsNewPageItem whose image elevation follows the entry's shadow flag. loadPages and
 * getPageCount each reread and reparse the resource on every call. newInstance only creates the
 * dialog, and that dialog consumes loadPages.
 */
package de.eq3.pscc.android.ui.home.whatsnew;

import android.content.Context;
import android.util.Log;

import androidx.core.view.ViewCompat;

import de.eq3.pscc.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatsNewLoader {
    private static final String TAG;

    static {
        TAG = "c";
    }

    public static WhatsNewDialogFragment newInstance() {
        return new WhatsNewDialogFragment();
    }

    /**
     * Throws JSONException when the text is not a JSON object or has no image_page_models array.
     */
    private static JSONArray loadJson(Context context) throws JSONException {
        String json = readRawJson(context);
        JSONObject jsonObject = new JSONObject(json);
        return jsonObject.getJSONArray("image_page_models");
    }

    /**
     * A JSONException stops the loop and returns the pages built so far, so a bad entry midway
     * yields a partial list rather than an empty one.
     */
    public static List<WhatsNewPageItem> loadPages(Context context) {
        List<WhatsNewPageItem> pageList = new ArrayList<>();

        try {
            JSONArray jsonArray = loadJson(context);

            for (int i = 0; i < jsonArray.length(); ++i) {
                WhatsNewItem item = WhatsNewItem.fromJson(jsonArray.getJSONObject(i));
                WhatsNewPageItem pageItem = WhatsNewPageItem.create(context, item);
                // Shadowed entries get elevation 1 on the image view and all others get 0, so the
                // shadow is drawn by the platform's elevation rendering.
                if (item.isShadow()) {
                    ViewCompat.setElevation(pageItem.imageView, 1.0F);
                } else {
                    ViewCompat.setElevation(pageItem.imageView, 0.0F);
                }

                pageList.add(pageItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pageList;
    }

    /**
     * Counts the array entries without building any views, and returns 0 when parsing fails.
     */
    public static int getPageCount(Context context) {
        int count = 0;

        try {
            count = loadJson(context).length();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Reads the whole resource in one read into a buffer sized by available(). An IOException is
     * logged and null is returned.
     */
    private static String readRawJson(Context context) {
        String json = null;

        try {
            InputStream is = context.getResources().openRawResource(R.raw.whats_new);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        return json;
    }
}
