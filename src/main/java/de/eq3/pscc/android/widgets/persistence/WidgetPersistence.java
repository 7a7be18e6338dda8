/*
 * Keeps every widget item in one JSON file, widgets.json in the app files directory, as a map from
 * app widget id to WidgetItem inside a PersistenceObject. Each public operation reads the whole
 * file through readOrCreate, changes the map in memory and writes the whole map back through
 * write. The static lock guards each single read and each single write, but not the sequence
 * between them. A missing or unreadable file counts as empty.
 */
package de.eq3.pscc.android.widgets.persistence;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class WidgetPersistence {
    private static final String WIDGETDATA_FILENAME = "widgets.json";
    /**
     * Shared by readOrCreate and write so that file access inside this process does not overlap.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    private static final ObjectMapper objectMapper = new ObjectMapper();
    private static final String LOGTAG = WidgetPersistence.class.getName();

    static {
        // Extra JSON properties are ignored, and enum names the mapper itself cannot match read as
        // null rather than failing the whole read.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL);

        SimpleModule module = new SimpleModule();
        // Routes every WidgetItem value through the custom deserializer so each map entry comes
        // back as its concrete subclass.
        module.addDeserializer(WidgetItem.class, new WidgetItemCustomDeserializer());
        objectMapper.registerModule(module);
    }

    public static void addOrUpdateWidgetPersistenceItem(Context context, WidgetItem item
    ) {
        // A null item still rewrites the file with its current contents.
        HashMap<Integer, WidgetItem> itemMap = readOrCreate(context);
        if (item != null) {
            itemMap.put(item.getAppWidgetId(), item);
        }
        write(context, itemMap);
    }

    public static Collection<WidgetItem> getAllItemValues(Context context) {
        // Returns a view of a freshly read map; changes to it are never saved.
        return readOrCreate(context).values();

    }

    public static WidgetItem getItemByAppWidgetId(Context context, int appWidgetId) {
        return readOrCreate(context).get(appWidgetId);
    }

    public static HashMap<Integer, WidgetItem> getItemMap(Context context) {

        return readOrCreate(context);
    }

    /**
     * Gathers the widget ids the system still reports for providers whose package name starts with
     * this app's package, then compares them with the stored keys to spot entries whose widget no
     * longer exists.
     */
    public static void logInvalidPercistance(Context context) {
        String applicationPackageName = context.getApplicationContext().getPackageName();
        List<Integer> activeAppWidgetIds = new LinkedList<>();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo providerInfo : appWidgetManager.getInstalledProviders()) {


            if (providerInfo.provider != null && providerInfo.provider.getPackageName().startsWith(applicationPackageName)) {

                try {
                    // A failure for one provider is swallowed so that the remaining providers are
                    // still checked.
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(providerInfo.provider);

                    Arrays.stream(appWidgetIds).forEach(x -> activeAppWidgetIds.add(x));

                } catch (Exception ex) {

                }
            }
        }

        for (Integer widgetId : readOrCreate(context).keySet()) {

            if (widgetId != null && !activeAppWidgetIds.contains(widgetId)) {
                String logMessage = "Found dead widget entry with appWidget with id " + widgetId;

            }
        }
    }

    private static HashMap<Integer, WidgetItem> readOrCreate(Context context) {

        lock.lock();
        try {
            File file = new File(context.getFilesDir(), WIDGETDATA_FILENAME);
            return objectMapper.readValue(file, PersistenceObject.class).getItemMap();
        } catch (Exception e) {
            return new PersistenceObject(new HashMap<>(0)
            ).getItemMap();
        } finally {
            lock.unlock();
        }
    }

    public static void remove(Context context, int appWidgetId) {
        // Removing an id that is not stored still rewrites the file.
        HashMap<Integer, WidgetItem> currentMap = getItemMap(context);
        currentMap.remove(appWidgetId);
        write(context, currentMap);
    }

    /**
     * Replaces the whole file with the given items: a null collection leaves the file untouched,
     * an empty one writes an empty map, and items sharing an appWidgetId keep only the last.
     */
    public static void save(Context context, Collection<WidgetItem> items) {

        if (items != null) {
            HashMap<Integer, WidgetItem> itemMap = new HashMap<>();
            for (WidgetItem item : items) {
                itemMap.put(item.getAppWidgetId(), item);
            }

            write(context, itemMap);
        }
    }

    private static void write(Context context, HashMap<Integer, WidgetItem> itemMap
    ) {
        PersistenceObject persistenceObject = new PersistenceObject(itemMap);

        lock.lock();
        try {
            File file = new File(context.getFilesDir(), WIDGETDATA_FILENAME);
            // A failed write is only logged below, so callers get no signal that nothing was
            // saved.
            objectMapper.writeValue(file, persistenceObject);
            String persistedData = objectMapper.writeValueAsString(persistenceObject);

        } catch (IOException e) {
            Log.e("WidgetPersistence", "write error " + e);

        } finally {
            lock.unlock();
        }
    }

    private static class PersistenceObject {

        /**
         * Serialized through getItemMap and getPersistenceVersion, so the JSON holds the itemMap
         * and persistenceVersion properties, with the integer keys written as object field names.
         */
        private final HashMap<Integer, WidgetItem> itemMap;
        /**
         * Written as 1 by every save; readOrCreate does not check it.
         */
        private final int persistenceVersion = 1;

        public PersistenceObject() {
            this.itemMap = new HashMap<>();
        }

        public PersistenceObject(HashMap<Integer, WidgetItem> itemMap) {
            this.itemMap = itemMap;
        }

        public int getPersistenceVersion() {
            return persistenceVersion;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PersistenceObject that = (PersistenceObject) o;
            return Objects.equals(persistenceVersion, that.persistenceVersion) && Objects.equals(itemMap, that.itemMap);
        }

        public HashMap<Integer, WidgetItem> getItemMap() {
            return itemMap;
        }

        @Override
        public int hashCode() {
            return Objects.hash(persistenceVersion, itemMap);
        }
    }
}
