/*
 * Plain data holders describing a sectioned list: a container of titled sections, each holding row
 * models, and each row with a title, subtitle, optional number label, detail entries and channel
 * numbers. Each class has a private no-argument constructor that sets defaults. The package
 * constructor calls it first and then overwrites every field with its arguments, so passing null
 * replaces a default.
 */
package de.eq3.pscc.android.ui.devices.overview;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

class SectionContainer {

    /**
     * The default Collections.emptyList() is immutable, so it must be replaced, not added to.
     */
    Collection<Section> sections = Collections.emptyList();

    private SectionContainer() {
    }

    SectionContainer(Collection<Section> sections) {
        this();
        this.sections = sections;
    }

    static class Section {
        String title;
        Collection<RowModel> rows;

        Section(String title, Collection<RowModel> rows) {
            this.title = title;
            this.rows = rows;
        }
    }

    static class RowModel {
        String title = "";
        String subtitle = "";
        boolean showNumber;
        String numberLabel = "";
        /**
         * Defaults are immutable empty lists; the constructor stores the caller's lists as given.
         */
        List<RowDetail> details = Collections.emptyList();
        List<ChannelNumber> channels = Collections.emptyList();

        private RowModel() {
        }

        RowModel(String title, String subtitle, boolean showNumber, String numberLabel,
                 List<RowDetail> details, List<ChannelNumber> channels) {

            this();
            this.title = title;
            this.subtitle = subtitle;
            this.showNumber = showNumber;
            this.numberLabel = numberLabel;
            this.details = details;
            this.channels = channels;
        }
    }

    static class RowDetail {
        boolean active;
        boolean selectable;
        boolean enabled;
        boolean visible;
        int position = 0;
        /**
         * Unlike position, count, limit and offset are Integer objects and may be null.
         */
        Integer count;
        String label = "";
        Integer limit;
        Integer offset;

        private RowDetail() {
        }

        RowDetail(boolean active, boolean selectable, boolean enabled, boolean visible,
                  int position, Integer count, String label, Integer limit,
                  Integer offset) {

            this();
            this.active = active;
            this.selectable = selectable;
            this.enabled = enabled;
            this.visible = visible;
            this.position = position;
            this.count = count;
            this.label = label;
            this.limit = limit;
            this.offset = offset;
        }
    }

    static class ChannelNumber {
        int number = 0;

        private ChannelNumber() {
        }

        ChannelNumber(int number) {
            this();
            this.number = number;
        }
    }
}
