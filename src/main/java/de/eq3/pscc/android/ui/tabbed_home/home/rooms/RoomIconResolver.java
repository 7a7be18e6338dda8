/*
 * Maps a free-text room name to a drawable resource id by case-insensitive substring search
 * against ordered keyword groups in German and English, and separately provides a fixed table from
 * names to drawables. getRoomIconRes lowercases the name once, then walks its if-else chain,
 * asking containsAny about each keyword group. The first group with any hit decides the icon, and
 * the living-room drawable covers both null and unmatched names. getRoomIconMap shares no state
 * with the lookup and builds its table fresh on every call.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms;

import de.eq3.pscc.android.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class RoomIconResolver {

    /**
     * The order of the branches is the precedence: a name that matches several groups takes the
     * earliest one. Example: "gästebad" contains both "bad" and "gäste", but the bathroom group is
     * tested before the guest group, so it returns room_bathroom. Matching is by substring, not by
     * whole word, so short keywords also hit inside longer names.
     */
    public static int getRoomIconRes(String roomName) {
        // a missing room name gets the default icon
        if (roomName == null) {
            return R.drawable.room_livingroom;
        }

        // Every keyword is written in lower case, so lowering the name once here makes each later
        // contains check case-insensitive; "KÜCHE" becomes "küche" and hits the kitchen group.
        String roomNameLower = roomName.toLowerCase();

        int res;
        if (containsAny(roomNameLower, new String[]{"küche", "kochen", "kitchen", "cook"})) {
            res = R.drawable.room_kitchen;
        } else if (containsAny(roomNameLower, new String[]{"fitness", "gym"})) {
            res = R.drawable.room_gym;
        } else if (containsAny(roomNameLower, new String[]{"ess", "dining", "dinner", "eat"})) {
            res = R.drawable.room_diningroom;
        } else if (containsAny(roomNameLower, new String[]{"wohnzimmer", "stube", "living"})) {
            res = R.drawable.room_livingroom;
        } else if (containsAny(roomNameLower, new String[]{"schlaf", "eltern", "sleep", "bed", "parent"})) {
            res = R.drawable.room_bedroom;
        } else if (containsAny(roomNameLower, new String[]{"bad", "wc", "dusch", "toilette", "bath", "grooming", "shower"})) {
            res = R.drawable.room_bathroom;
        } else if (containsAny(roomNameLower, new String[]{"kind", "child"})) {
            res = R.drawable.room_childroom;
        } else if (containsAny(roomNameLower, new String[]{"arbeit", "büro", "work"})) {
            res = R.drawable.room_workroom;
        } else if (containsAny(roomNameLower, new String[]{"spiel", "play"})) {
            res = R.drawable.room_playroom;
        } else if (containsAny(roomNameLower, new String[]{"speise", "vorrat", "food", "stock"})) {
            res = R.drawable.room_spikechamber;
        } else if (containsAny(roomNameLower, new String[]{"terrasse", "terasse", "terrace", "terace", "patio"})) {
            res = R.drawable.room_terrace;
        } else if (containsAny(roomNameLower, new String[]{"gäste", "gast", "besuch", "guest", "visitor"})) {
            res = R.drawable.room_guestroom;
        } else if (containsAny(roomNameLower, new String[]{"flur", "galerie", "diele", "hallway", "gallery"})) {
            res = R.drawable.room_hallway;
        } else if (containsAny(roomNameLower, new String[]{"eingang", "tür", "entrance", "door", "mainhall"})) {
            res = R.drawable.room_entrance;
        } else if (containsAny(roomNameLower, new String[]{"garage", "carport"})) {
            res = R.drawable.room_garage;
        } else if (containsAny(roomNameLower, new String[]{"hwr", "hauswirtschaft", "wasch", "housekeep", "economics", "wash"})) {
            res = R.drawable.room_housekeepingroom;
        } else if (containsAny(roomNameLower, new String[]{"technik", "heizung", "installation", "technic", "heat"})) {
            res = R.drawable.room_technic;
        } else if (containsAny(roomNameLower, new String[]{"garderobe", "ankleid", "wardrobe", "dress"})) {
            res = R.drawable.room_cloakroom;
        } else if (containsAny(roomNameLower, new String[]{"tv-", "tv", "fernseh", "tele"})) {
            res = R.drawable.room_tvroom;
        } else if (containsAny(roomNameLower, new String[]{"bücher", "bibliot", "book", "library"})) {
            res = R.drawable.room_library;
        } else if (containsAny(roomNameLower, new String[]{"keller", "cellar"})) {
            res = R.drawable.room_cellar;
        } else if (containsAny(roomNameLower, new String[]{"winter", "anbau", "extension"})) {
            res = R.drawable.room_wintergarden;
        } else if (containsAny(roomNameLower, new String[]{"garten", "draussen", "draußen", "hof", "auffahrt", "garden", "outside", "yard", "court"})) {
            res = R.drawable.room_garden;
        } else if (containsAny(roomNameLower, new String[]{"dach", "roof", "attic"})) {
            res = R.drawable.room_attic;
        } else if (containsAny(roomNameLower, new String[]{"abstell", "putz", "lumber", "store"})) {
            res = R.drawable.room_storeroom;
        } else if (containsAny(roomNameLower, new String[]{"treppe", "stair"})) {
            res = R.drawable.room_stairway;
        } else if (containsAny(roomNameLower, new String[]{"balkon", "balcon"})) {
            res = R.drawable.room_balcony;
        } else if (containsAny(roomNameLower, new String[]{"sauna", "wellnes"})) {
            res = R.drawable.room_sauna;
        } else if (containsAny(roomNameLower, new String[]{"kamin", "ofen", "chimney", "fire"})) {
            res = R.drawable.room_fireplaceroom;
        } else {
            // When no keyword group hits, the name falls back to the same living-room icon used
            // for a null name, so every input gets an icon.
            res = R.drawable.room_livingroom;
        }

        return res;
    }

    /**
     * Returns true at the first keyword found anywhere inside source, and false if none is found;
     * an empty keyword array gives false. source must be non-null, which getRoomIconRes ensures by
     * handling null before its first call.
     */
    private static boolean containsAny(String source, String[] acceptableValues) {
        for (String value : acceptableValues) {
            if (source.contains(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a new LinkedHashMap on each call, so a caller can change its own copy without
     * affecting others. Iteration follows insertion order, which here is alphabetical by key. Keys
     * with a numeric suffix map to their own drawables, e.g. "kitchen2" to room_kitchen2. The
     * table is independent of the keyword matching above, so its keys need not be reachable from
     * getRoomIconRes.
     */
    public static Map<String, Integer> getRoomIconMap() {
        Map<String, Integer> iconMap = new LinkedHashMap<>();

        iconMap.put("attic", R.drawable.room_attic);
        iconMap.put("balcony", R.drawable.room_balcony);
        iconMap.put("basketball", R.drawable.room_backetball);
        iconMap.put("bathroom", R.drawable.room_bathroom);
        iconMap.put("bedroom", R.drawable.room_bedroom);
        iconMap.put("bedroom1", R.drawable.room_bedroom1);
        iconMap.put("bird", R.drawable.room_bird);
        iconMap.put("building", R.drawable.room_buildings);
        iconMap.put("cards", R.drawable.room_cards);
        iconMap.put("cellar", R.drawable.room_cellar);
        iconMap.put("childroom", R.drawable.room_childroom);
        iconMap.put("childroom1", R.drawable.room_childroom1);
        iconMap.put("childroom2", R.drawable.room_childroom2);
        iconMap.put("childroom3", R.drawable.room_childroom3);
        iconMap.put("cloakroom", R.drawable.room_cloakroom);
        iconMap.put("diningroom", R.drawable.room_diningroom);
        iconMap.put("diningroom1", R.drawable.room_diningroom1);
        iconMap.put("direction", R.drawable.room_direction);
        iconMap.put("entrance", R.drawable.room_entrance);
        iconMap.put("fireplaceroom", R.drawable.room_fireplaceroom);
        iconMap.put("garage", R.drawable.room_garage);
        iconMap.put("garden", R.drawable.room_garden);
        iconMap.put("guestroom", R.drawable.room_guestroom);
        iconMap.put("gym", R.drawable.room_gym);
        iconMap.put("hallway", R.drawable.room_hallway);
        iconMap.put("housekeepingroom", R.drawable.room_housekeepingroom);
        iconMap.put("kitchen", R.drawable.room_kitchen);
        iconMap.put("kitchen1", R.drawable.room_kitchen1);
        iconMap.put("kitchen2", R.drawable.room_kitchen2);
        iconMap.put("kitchen3", R.drawable.room_kitchen3);
        iconMap.put("kitchen4", R.drawable.room_kitchen4);
        iconMap.put("library", R.drawable.room_library);
        iconMap.put("livingroom", R.drawable.room_livingroom);
        iconMap.put("mirror", R.drawable.room_mirror);
        iconMap.put("office", R.drawable.room_office);
        iconMap.put("office1", R.drawable.room_office1);
        iconMap.put("office2", R.drawable.room_office2);
        iconMap.put("playroom", R.drawable.room_playroom);
        iconMap.put("playroom1", R.drawable.room_playroom1);
        iconMap.put("playroom2", R.drawable.room_playroom2);
        iconMap.put("sauna", R.drawable.room_sauna);
        iconMap.put("shoes", R.drawable.room_shoes);
        iconMap.put("shuttilebat", R.drawable.room_shuttilebat);
        iconMap.put("spikechamber", R.drawable.room_spikechamber);
        iconMap.put("sportswear", R.drawable.room_sportswear);
        iconMap.put("stairway", R.drawable.room_stairway);
        iconMap.put("storeroom", R.drawable.room_storeroom);
        iconMap.put("storeroom1", R.drawable.room_storeroom1);
        iconMap.put("technic", R.drawable.room_technic);
        iconMap.put("terrace", R.drawable.room_terrace);
        iconMap.put("tree", R.drawable.room_tree);
        iconMap.put("tvroom", R.drawable.room_tvroom);
        iconMap.put("tvroom1", R.drawable.room_tvroom1);
        iconMap.put("wintergarden", R.drawable.room_wintergarden);
        iconMap.put("workroom", R.drawable.room_workroom);
        iconMap.put("workroom1", R.drawable.room_workroom1);

        // The returned map holds 56 entries, one for each distinct key put above.
        return iconMap;
    }
}
