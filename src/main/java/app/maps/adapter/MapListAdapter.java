/*
 * Feeds a RecyclerView with either maps or map parts, depending on the mode fixed at construction.
 * Each item reports its own view type, and type 1 is the trailing "plus" cell that gets its own
 * layout and only a click listener. Binding a map sets its title, a green or white card and a
 * thumbnail. Binding a part also draws a small text badge for types 1 and 2 and loads its image
 * through Glide. Each bind installs fresh click and long-click listeners that carry the adapter
 * and the bound model.
 */
package app.maps.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.c_2;
import com.bumptech.glide.Glide;
import androidx.recyclerview.widget.RecyclerView;

import app.maps.ui.ItemLongClickListener;

import com.sms.maps.R;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapItem;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.MapPartItem;
import com.sms.maps.models.RecyclerViewBaseItem;

import java.util.List;

import listener.ActionClickListener;
import utils.FileUtils;

/**
 * Every method branches on mode, so one instance serves a single kind of list for its whole
 * lifetime.
 */
public final class MapListAdapter extends RecyclerView.Adapter {

    // 0 lists maps, any other value lists map parts
    public final int mode;
    /**
     * Stored untyped; the part popup handler casts it to MapPartActions, so in part mode it must
     * implement that interface.
     */
    public final Object menuClickListener;
    /**
     * Elements are cast to RecyclerViewBaseItem on every access, so the list must hold only such
     * items, MapItem or MapPartItem for non-plus entries.
     */
    public final List items;
    public final Context context;
    public final ItemMatcher listener;

    /**
     * The last argument becomes mode: 0 lists maps, any other value lists map parts.
     */
    public MapListAdapter(Context context,
                          List items,
                          Object menuClickListener,
                          ItemMatcher listener,
                          int type) {
        this.mode = type;
        this.context = context;
        this.items = items;
        this.menuClickListener = menuClickListener;
        this.listener = listener;
    }

    /**
     * Both modes report the full list size, so the plus entry counts only if it is stored in the
     * list itself.
     */
    @Override
    public int getItemCount() {
        switch (this.mode) {
            case 0: {
                return items.size();
            }
            default: {
                return items.size();
            }
        }
    }

    /**
     * The type comes from the item itself. onCreateViewHolder treats 1 as the plus cell, so an
     * item's getType() must be 1 exactly when isPlusItem() is true; otherwise the cast in
     * onBindViewHolder throws ClassCastException.
     */
    @Override
    public int getItemViewType(int n) {
        switch (this.mode) {
            case 0: {
                return ((RecyclerViewBaseItem) items.get(n)).getType();
            }
            default: {
                return ((RecyclerViewBaseItem) items.get(n)).getType();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder cardViewHolder, int n) {
        switch (this.mode) {
            case 0: {
                RecyclerViewBaseItem recyclerViewBaseItem =
                        (RecyclerViewBaseItem) items.get(n);
                // The plus cell gets only a click listener; it shows no map data.
                if (recyclerViewBaseItem.isPlusItem())
                    cardViewHolder.itemView.setOnClickListener(new ActionClickListener(this, 7));
                else {
                    MapCardViewHolder cardViewHolder_m = (MapCardViewHolder) cardViewHolder;
                    MapItem mapItem = (MapItem) recyclerViewBaseItem;
                    Map map = mapItem.getMap();
                    cardViewHolder_m.title.setText(map.getName());
                    // Both colors are set explicitly because holders are recycled; a card last
                    // bound to an active map would otherwise stay green.
                    if (map.isActive())
                        cardViewHolder_m.card.setCardBackgroundColor(Color.GREEN);
                    else
                        cardViewHolder_m.card.setCardBackgroundColor(Color.WHITE);
                    FileUtils.loadMapThumbnail(context, map,
                            cardViewHolder_m.thumb);
                    // Listeners are replaced on every bind, so a recycled holder always acts on
                    // the map it shows now, not on one from an earlier bind.
                    cardViewHolder.itemView.setOnClickListener(new c_2(7,
                            this, map));
                    cardViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(1, this, map));
                }
                break;
            }
            default: {
                RecyclerViewBaseItem recyclerViewBaseItem =
                        (RecyclerViewBaseItem) items.get(n);
                if (recyclerViewBaseItem.isPlusItem()) {
                    cardViewHolder.itemView.setOnClickListener(new ActionClickListener(this, 8));
                } else {
                    MapPartItem mapPartItem = (MapPartItem) recyclerViewBaseItem;
                    MapPart mapPart = mapPartItem.getMapPart();
                    MapPartViewHolder mapPartViewHolder_myself = (MapPartViewHolder) cardViewHolder;
                    // Active wins over visible: a part that is both active and visible shows
                    // green, a visible inactive one yellow, any other white.
                    if (mapPart.isActive()) {
                        mapPartViewHolder_myself.cardView.setCardBackgroundColor(Color.GREEN);
                    } else if (mapPart.isVisible()) {
                        mapPartViewHolder_myself.cardView.setCardBackgroundColor(Color.YELLOW);
                    } else {
                        mapPartViewHolder_myself.cardView.setCardBackgroundColor(Color.WHITE);
                    }
                    mapPartViewHolder_myself.titleText.setText(mapPart.getName());

                    // Types 1 and 2 get a generated 100 by 50 badge bitmap; every other type hides
                    // the icon view.
                    if (mapPart.getType() == 1) {
                        mapPartViewHolder_myself.iconImage.setVisibility(View.VISIBLE);
                        Paint paint;
                        Bitmap bitmap;
                        int width;
                        int height;
                        Canvas canvas;
                        String key;
                        bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(bitmap);
                        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setTypeface(Typeface.create("sans-serif-condensed-medium", Typeface.BOLD));
                        width = 100;
                        height = 50;
                        // Both x coordinates are 0, so the gradient runs vertically from the light
                        // blue to blue.
                        paint.setShader(new LinearGradient(0, 0, 0, width, Color.parseColor("#5DADE2"), Color.BLUE, Shader.TileMode.CLAMP));
                        RectF rectF = new RectF(0, 0, width, height);
                        // The corner radius is height / 4, here 50 / 4 = 12.5 px.
                        canvas.drawRoundRect(rectF, (float) height / 4, (float) height / 4, paint);
                        // Clearing the shader lets the label later draw in the solid white color
                        // instead of the gradient.
                        paint.setShader(null);
                        key = "SQLITEDB".toLowerCase();
                        Rect bounds = new Rect();
                        paint.setTextSize(5);
                        paint.setFakeBoldText(true);

                        // The size starts at 5 and grows by 1 until the label is at least 80% of
                        // the badge width, 0.8 * 100 = 80 px, so a do-while always reaches at
                        // least size 6.
                        do {
                            paint.setTextSize(paint.getTextSize() + 1);
                            paint.getTextBounds(key, 0, key.length(), bounds);
                        } while (bounds.width() < 0.8f * width);

                        paint.setColor(Color.WHITE);
                        // Text x is 50 - w/2 to center the label horizontally. The baseline at 25
                        // + h/2 centers its measured bounds vertically.
                        canvas.drawText(key, (float) width / 2 - (float) bounds.width() / 2, (float) height / 2 + (float) bounds.height() / 2, paint);
                        mapPartViewHolder_myself.iconImage.setImageBitmap(bitmap);
                    } else if (mapPart.getType() == 2) {
                        mapPartViewHolder_myself.iconImage.setVisibility(View.VISIBLE);
                        Bitmap bitmap;
                        int width2;
                        Paint paint2;
                        int height2;
                        Canvas canvas2;
                        String key2;
                        bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
                        canvas2 = new Canvas(bitmap);
                        paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint2.setTypeface(Typeface.create("sans-serif-condensed-medium", Typeface.BOLD));
                        width2 = 100;
                        height2 = 50;
                        paint2.setShader(new LinearGradient(0, 0, 0, width2, Color.parseColor("#5DADE2"), Color.BLUE, Shader.TileMode.CLAMP));
                        RectF rectF2 = new RectF(0, 0, width2, height2);
                        canvas2.drawRoundRect(rectF2, (float) height2 / 4, (float) height2 / 4, paint2);
                        paint2.setShader(null);
                        key2 = "SQLITEDB".toLowerCase();
                        Rect rect2 = new Rect();
                        paint2.setTextSize(5);
                        paint2.setFakeBoldText(true);
                        do {
                            paint2.setTextSize(paint2.getTextSize() + 1);
                            paint2.getTextBounds(key2, 0, key2.length(), rect2);
                        } while (rect2.width() < 0.8f * width2);
                        paint2.setColor(Color.WHITE);
                        // Unlike type 1, this baseline sits at the center line, 25 px, so the
                        // label fills the upper half and leaves room below for a second line.
                        canvas2.drawText(key2, (float) width2 / 2 - (float) rect2.width() / 2, (float) height2 / 2, paint2);
                        // Halving the fitted size makes the caption smaller than the label. CENTER
                        // alignment puts it at x = 50 without measuring it, and its baseline is 25
                        // + half the label's measured height.
                        paint2.setTextSize(paint2.getTextSize() / 2);
                        paint2.setTextAlign(Paint.Align.CENTER);
                        canvas2.drawText("online", width2 / 2f, (float) rect2.height() / 2 + (float) height2 / 2, paint2);
                        mapPartViewHolder_myself.iconImage.setImageBitmap(bitmap);
                    } else {
                        // The icon has to be hidden here, or a recycled holder would keep the
                        // badge from a part bound before.
                        mapPartViewHolder_myself.iconImage.setVisibility(View.GONE);
                    }


                    // The old_map drawable shows while the image loads and again if the load
                    // fails.
                    Glide.with(context)
                            .load(FileUtils.getMapPartImage(context, mapPart))
                            .placeholder(R.drawable.old_map)
                            .error(R.drawable.old_map)
                            .into(mapPartViewHolder_myself.thumbImage);

                    cardViewHolder.itemView.setOnClickListener(new c_2(8, this, mapPart));
                    // The long-click listener takes 2 here against 1 for maps, so one listener
                    // class serves both kinds of item.
                    cardViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(2, this, mapPart));
                }
                break;
            }
        }
    }

    /**
     * n is the view type from getItemViewType: 1 inflates the plus layout into an EmptyViewHolder,
     * any other value the map card or map part layout for the current mode.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        switch (this.mode) {
            case 0: {
                RecyclerView.ViewHolder plusViewHolder;
                if (n == 1) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plus, null);
                    plusViewHolder = new EmptyViewHolder(view);
                } else {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_map, null);
                    plusViewHolder = new MapCardViewHolder(view);
                }
                return plusViewHolder;
            }
            default: {
                RecyclerView.ViewHolder plusViewHolder;
                if (n == 1) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_plus_fragment, null);
                    plusViewHolder = new EmptyViewHolder(view);
                } else {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_map_part, null);
                    plusViewHolder = new MapPartViewHolder(view);
                }
                return plusViewHolder;
            }
        }
    }
}
