/*
 * Holds one what's-new entry parsed from JSON: the name of a string resource, a base drawable name
 * and a shadow flag. The loader builds it with fromJson and turns it into a pager page.
 */
package de.eq3.pscc.android.ui.home.whatsnew;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatsNewItem {
    private String identifier;
    private String imageName;
    private boolean shadow;

    private WhatsNewItem(String identifier, String imageName, boolean shadow) {
        this.identifier = identifier;
        this.imageName = imageName;
        this.shadow = shadow;
    }

    /**
     * Returns null for a null object, or when any of the three keys is missing or has the wrong
     * type. The JSONException is printed and not rethrown.
     */
    public static WhatsNewItem fromJson(JSONObject json) {
        WhatsNewItem item = null;
        if (json == null) {
            return null;
        } else {
            try {
                item = new WhatsNewItem(json.getString("description_identifier"),
                        json.getString("image_name"),
                        json.getBoolean("shadow"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return item;
        }
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getImageName() {
        return this.imageName;
    }

    /**
     * Appends an underscore and the first two letters of the default language code. For example,
     * base "intro" under a German locale gives "intro_de". A language code shorter than two
     * characters makes substring throw.
     */
    public String getLocalizedImageName() {
        String baseName = this.imageName;
        return baseName + "_" + Locale.getDefault().getLanguage().substring(0, 2);
    }

    public boolean isShadow() {
        return shadow;
    }
}
