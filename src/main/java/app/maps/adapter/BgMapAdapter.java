/*
 * Turns a list of BgMapItem maps into RecyclerView rows: the constructor regroups them by map type
 * 0, 1 and 2 with header items between groups, and binding then fills either a header row or a map
 * row. Header items carry map type -1, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder all key on that marker, so they must stay in step. Map rows get a checkbox, an
 * optional cache button, a thumbnail and MapItemClickListener instances told apart by codes 0, 1
 * and 2. The row whose type and id match selectedMapType and selectedMapId gets a larger green
 * title.
 */
package app.maps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.m4_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.maps.delegate.MapTypeItemBinding;

import com.sms.maps.R;
import com.sms.maps.models.BgMapItem;

import mapbg.BgMapProvider;

import java.util.ArrayList;
import java.util.Iterator;

public final class BgMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Flattened rows, map items and header items mixed, built once in the constructor; every
     * adapter position indexes straight into this list.
     */
    public final ArrayList items;
    public final BgMapAdapterCallback listener;
    /**
     * Read on each bind to choose the highlighted row, so a change here shows only on rows bound
     * afterwards.
     */
    public int selectedMapType;
    public long selectedMapId;

    public BgMapAdapter(Context context, ArrayList maps, BgMapAdapterCallback listener, int selectedType, long id) {
        this.context = context;
        ArrayList result = new ArrayList();
        Iterator iterator = maps.iterator();

        // A first pass records whether any map has type 2, because the type-2 header is added only
        // in that case, while the type-1 header is added unconditionally.
        boolean isExist2;
        while (true) {
            if (!iterator.hasNext()) {
                isExist2 = false;
                break;
            }

            BgMapItem bgMapItem = (BgMapItem) iterator.next();
            if (bgMapItem.getMapType() == 2) {
                isExist2 = true;
                break;
            }
        }

        int i = 0;

        // Карты группируются по типу 0..2, перед типами 1 и 2 добавляется заголовок (тип -1)
        ArrayList list;
        // Example: input types [2, 0, 1, 0, 3] give [0, 0, header 1, 1, header 2, 2]; type 0 gets
        // no header.
        for (list = result; i < 3; ++i) {

            if (i == 1) {
                BgMapItem headerItem = new BgMapItem();
                headerItem.setTitle(context.getString(R.string.bg_map_type_1));
                headerItem.setMapType(-1);
                list.add(headerItem);

            } else if (i == 2 && isExist2) {
                BgMapItem headerItem = new BgMapItem();
                headerItem.setTitle(context.getString(R.string.bg_map_type_2));
                headerItem.setMapType(-1);
                list.add(headerItem);

            }

            // Each pass rescans the whole input, so order within a type follows the input, and a
            // map whose type is outside 0..2 matches no pass and is left out.
            Iterator typeIterator = maps.iterator();

            while (typeIterator.hasNext()) {
                BgMapItem bgMapItem = (BgMapItem) typeIterator.next();
                if (bgMapItem.getMapType() == i) {
                    list.add(bgMapItem);
                }
            }
        }

        this.items = list;
        this.listener = listener;
        this.selectedMapType = selectedType;
        this.selectedMapId = id;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers return -1; every other row gets the superclass default (0), which
        // onCreateViewHolder treats as a map row.
        return ((BgMapItem) this.items.get(position)).getMapType() == -1 ? -1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BgMapItem item = (BgMapItem) this.items.get(position);
        // The same -1 test that chose the view type guarantees a HeaderViewHolder here, so the
        // cast below holds.
        if (item.getMapType() == -1) {
            ((HeaderViewHolder) holder).title.setText(item.getTitle());
        } else {
            MapViewHolder vh = (MapViewHolder) holder;
            vh.title.setText(item.getTitle());
            vh.subtitle.setText(item.getSubtitle());
            // Важно: сначала визуально отметить
            boolean selected = item.isSelected();
            vh.checkBox.setChecked(selected);

            // Обработчик клика
            vh.checkBoxPlaceholder.setOnClickListener(new MapItemClickListener(this, item, position, 0));
            // Если ни одна карта не выбрана, базовая онлайн-карта остаётся отмеченной и недоступной
            if (item.getMapType() == 0 && (item.getMapId() == 1 || item.getMapId() == 4)) {
                // Applies only to type-0 maps with id 1 or 4; the scan covers every row, this one
                // included, so the checkbox is locked only when no row at all reports selected.
                boolean onlyOneOnline = true;
                for (Object bgMap : this.items) {
                    if (((BgMapItem) bgMap).isSelected()) {
                        onlyOneOnline = false;
                        break;
                    }
                }
                if (onlyOneOnline) {
                    vh.checkBox.setEnabled(false);
                    vh.checkBox.setChecked(true);
                } else {
                    vh.checkBox.setEnabled(true); // разрешить снимать, если есть другие выбранные
                }
            } else {
                // Holders are reused across positions, so enabled is reset here; otherwise a row
                // recycled from a locked map would stay disabled.
                vh.checkBox.setEnabled(true);
            }

            if (item.isOnlineChache()) {
                vh.cacheButton.setVisibility(View.VISIBLE);
                vh.cacheButton.setOnClickListener(new MapItemClickListener(this, item, position, 1));
            } else {
                // Set to GONE explicitly so a recycled row from a cache-enabled map does not keep
                // showing the button.
                vh.cacheButton.setVisibility(View.GONE);
            }
            BgMapProvider.loadMapIcon(item, context, vh.thumb);

            // Клик по всей карточке
            vh.itemView.setOnClickListener(new MapItemClickListener(this, item, position, 2));

            // Both branches set colour and size because a recycled holder keeps the previous row's
            // styling; the match needs type and id together, e.g. id 4 with type 0 is not
            // highlighted when selectedMapType is 1.
            if (selectedMapType == item.getMapType() && selectedMapId == item.getMapId()) {
                vh.title.setTextColor(Color.GREEN);
                vh.title.setTextSize(18);
            } else {
                vh.title.setTextSize(16);
                vh.title.setTextColor(Color.GRAY);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only header rows produce view type -1, through getItemViewType.
        if (viewType == -1) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_map_type, parent, false);
            int id = R.id.selected_map_type_view;
            TextView textView = (TextView) com.bumptech.glide.e_2.m(id, headerView);
            if (textView != null) {
                return new HeaderViewHolder(new MapTypeItemBinding(29, (ConstraintLayout) headerView, textView));
            } else {
                String resourceName = headerView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_map, parent, false);
            // id is reassigned before each lookup so that, when one comes back null, the exception
            // below names that view's resource.
            int id = R.id.bg_map_subtitle;
            TextView subTitle = (TextView) com.bumptech.glide.e_2.m(id, view);
            if (subTitle != null) {
                id = R.id.btn_cache;
                TextView cache = (TextView) com.bumptech.glide.e_2.m(id, view);
                if (cache != null) {
                    id = R.id.checkBoxSelectedBgMap;
                    CheckBox checkBox = (CheckBox) com.bumptech.glide.e_2.m(id, view);
                    if (checkBox != null) {
                        id = R.id.checkBoxSelectedBgMapPlaceHolder;
                        FrameLayout checkBoxPlaceholder = (FrameLayout) com.bumptech.glide.e_2.m(id, view);
                        if (checkBoxPlaceholder != null) {
                            id = R.id.selected_map_preview;
                            ImageView preview = (ImageView) com.bumptech.glide.e_2.m(id, view);
                            if (preview != null) {
                                id = R.id.selected_map_title_view;
                                TextView title = (TextView) com.bumptech.glide.e_2.m(id, view);
                                if (title != null) {
                                    return new MapViewHolder(new m4_2((ConstraintLayout) view, subTitle, cache, checkBox, checkBoxPlaceholder, preview, title));
                                }
                            }
                        }
                    }
                }
            }

            // Reached only after a lookup returned null; id still holds the id of that view.
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

}
