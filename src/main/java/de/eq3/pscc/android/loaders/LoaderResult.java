/*
 * Immutable pair of loaded data and its origin, handed to BaseRepositoryLoader.onLoadFinished,
 * where null data counts as an empty result.
 */
package de.eq3.pscc.android.loaders;

import de.eq3.pscc.android.data.model.common.Origin;

/**
 * The result of a loader
 */
class LoaderResult<Data> {
    private final Data data;
    private final Origin origin;

    public LoaderResult(Data data, Origin origin) {
        this.data = data;
        this.origin = origin;
    }

    public Data getData() {
        return data;
    }

    public Origin getOrigin() {
        return origin;
    }
}
