/*
 * Shows rule items in a sectioned list. String entries become small header rows, and every other
 * entry becomes a two-line item row with an optional info icon. Each item row gets its title and
 * subtitle from RuleTextFormatter, with the hosting activity passed along as the source of cached
 * data. Taps go to one ItemClickListener, which is read at tap time rather than at bind time, so
 * it can be set or changed after rows are shown. For device-channel items whose device image is
 * ambiguous, the icon opens a dialog that lists that device's image drawables.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;
import de.eq3.pscc.android.data.model.rule.item.DeviceChannelRuleItem;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class AbstractRuleItemAdapter extends SectionedListAdapter2<String, AbstractRuleItem, AbstractRuleItemAdapter.AbstractHeaderHolder, AbstractRuleItemAdapter.ChannelItemHolder> {

    /**
     * The host is used in three ways: it is passed to RuleTextFormatter, its cache resolves device
     * ids, and its support fragment manager shows the info dialog.
     */
    private final BaseHomeActivity host;
    private ItemClickListener listener;

    public AbstractRuleItemAdapter(BaseHomeActivity host, List sections) {
        // A null sections list is replaced by an empty one, so the base adapter always gets a
        // list; the raw list mixes String headers with rule items.
        super(host, (sections == null) ? new ArrayList<>(0) : sections, R.layout.rowlayout_header_small, R.layout.rowlayout_abstract_rule_item);
        this.host = host;
    }

   @Override
    protected boolean isSectionHeader(Object data) {
        // Anything that is not a String, including null, is bound as an item row.
        return (data instanceof String);
    }

    @Override
    protected AbstractHeaderHolder createHeaderViewHolder(View itemView) {
        return new AbstractHeaderHolder(itemView);
    }

    @Override
    protected ChannelItemHolder createEntryViewHolder(View itemView) {
        return new ChannelItemHolder(itemView);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    ////////////////////////////////////////////////////////
    class ChannelItemHolder extends ItemViewHolder<AbstractRuleItem> {

        ViewGroup layout;
        ImageView channelImage;
        TextView firstLine;
        TextView secondLine;

        ChannelItemHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            channelImage = itemView.findViewById(R.id.imageViewChannelOverview);
            firstLine = itemView.findViewById(R.id.firstLine);
            secondLine = itemView.findViewById(R.id.secondLine);
        }

        @Override
        public void bind(int position, AbstractRuleItem item) {

            // The tap goes through onItemClick, which does nothing while no listener is set.
            layout.setOnClickListener(view -> onItemClick(position, item, view));

            String text = RuleTextFormatter.getRuleItemTitle(getItemView().getContext(), host, item);
            firstLine.setText((text == null) ? "" : text);

            String type = RuleTextFormatter.getRuleItemSubtitle(getItemView().getContext(), host, item);

            boolean iconVisible = false;
            // The subtitle is shown only for the four subject types, and only when it is
            // non-empty; for example, an empty subtitle on a physical channel hides the line. TIME
            // items never show it.
            switch (item.getType()) {
                case SYSTEM_FUNCTION:
                case FUNCTIONAL_GROUP:
                case FUNCTIONAL_DEVICE_CHANNEL:
                case PHYSICAL_DEVICE_CHANNEL:
                    if (type != null && !type.isEmpty()) {
                        secondLine.setText(type);
                        secondLine.setVisibility(View.VISIBLE);
                    } else {
                        secondLine.setVisibility(View.GONE);
                    }
                    break;
                case TIME:
                    secondLine.setVisibility(View.GONE);
                    break;
            }

            // The icon stays hidden unless the item is a DeviceChannelRuleItem, its device id is
            // found in the host cache, and DeviceUtil reports an ambiguous image for that device
            // type and id.
            if (item instanceof DeviceChannelRuleItem) {
                final String id = ((DeviceChannelRuleItem) item).getDeviceId();
                final ContainerCache cache = host.getCache();
                final Device device = cache.getDevice(id);
                // The channel description is computed here so the click lambda can capture it as
                // the dialog title.
                String header = RuleTextFormatter.getChannelDescription(getItemView().getContext(), host, item);

                if ((device != null) && DeviceUtil.isAmbiguousDeviceImage(device.getType(), device.getId())) {
                    iconVisible = true;
                    channelImage.setOnClickListener(view -> showChannelInfo(device, header, view));
                }
            }

            channelImage.setVisibility(iconVisible ? View.VISIBLE : View.GONE);
        }

        private void onItemClick(int position, AbstractRuleItem item, View view) {
            if (listener != null) {
                listener.onItemClick(position, item);
            }
        }

        /**
         * Builds the dialog from the device's list of image drawable ids, applies the
         * channel_info_dialog style, and shows it with no tag through the host's fragment manager.
         */
        private void showChannelInfo(Device device, String title, View view) {
            final List<Integer> idsStateDrawableIds = DeviceUtil.getDeviceImageIds(device.getType(), device.getId());
            DialogFragment newFragment = ChannelDrawableViewerDialog.newInstance(title, idsStateDrawableIds);
            newFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.channel_info_dialog);
            newFragment.show(host.getSupportFragmentManager(), null);
        }
    }

    class AbstractHeaderHolder extends ItemViewHolder<String> {

        TextView headerLabel;

        AbstractHeaderHolder(View itemView) {
            super(itemView);
            headerLabel = itemView.findViewById(R.id.headerLabel);
        }

        @Override
        public void bind(int position, String data) {
            // A null header is shown as an empty label.
            headerLabel.setText((data == null) ? "" : data);
        }
    }

    ////////////////////////////////////////////////////////
    public interface ItemClickListener {
        void onItemClick(int position, AbstractRuleItem item);
    }
}
