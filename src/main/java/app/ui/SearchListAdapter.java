/*
 * Builds rows for two search lists from one adapter class. The one-argument constructor loads
 * every constellation sorted by localized name. The two-argument constructor loads ten
 * solar-system bodies and a tint built from a color. The mode field set by each constructor
 * decides which branch getView and getItem take, and filter holds a subtitle Map in constellation
 * mode or a ColorMatrixColorFilter (or null) in body mode. Rows reuse the ItemSearchBinding of a
 * recycled view when there is one.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import com.cylano.astrolapp.R;

import java.util.List;
import java.util.Map;

import app.databinding.ItemSearchBinding;
import app.ephemeris.Body;
import app.sky.AstroUtils;
import app.chart.ChartResources;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import collections.ListsKt;

import sky.catalog.ZodiacKind;

import sky.catalog.Constellation;

import ranges.IntRange;

/**
 * This array adapter creates list elements for the constellation and planet lists
 */
public final class SearchListAdapter extends ArrayAdapter {
    /**
     * Maps each list item to its display name, filled from getLocalizedNames for constellations or
     * getPlanetNames for bodies.
     */
    public final Map names;
    public final List items;
    /**
     * Its type depends on mode: a Map read for subtitles when mode is 0, and a
     * ColorMatrixColorFilter or null when mode is 1. getView casts it to match.
     */
    public final Object filter;
    /**
     * 0 for constellations and 1 for bodies; getView and getItem send any nonzero value down the
     * body branch.
     */
    public final int mode;

    public SearchListAdapter(Context context) {
        super(context, R.layout.item_search);
        this.mode = 0;

        IntRange allIndices = ChartResources.allIndices;
        this.names = AstroUtils.getLocalizedNames(context.getResources());
        Resources resources = context.getResources();
        // The primary_latin flag picks the subtitle source: the constellation name map, or the map
        // built by buildObjectNameMap.
        this.filter = resources.getBoolean(R.bool.primary_latin)
                ? (Object) AstroUtils.getConstellationNames(resources)
                : (Object) AstroUtils.buildObjectNameMap();
        // Sorts by String.valueOf of each localized name, so a constellation missing from names
        // sorts as the text "null".
        items = ListsKt.sortedWith(Constellation.ALL, (a, b) -> String.valueOf(names.get(a)).compareTo(String.valueOf(names.get(b))));
        // Fills the ArrayAdapter's own list in the same order as items, which getView and getItem
        // read directly.
        addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map names = this.names;
        List items = this.items;
        Object filter = this.filter;
        ItemSearchBinding viewBinding;
        switch (mode != 0 ? 1 : 0) {
            case 0: {
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    viewBinding = ItemSearchBinding.inflate(inflater, parent);
                } else {
                    viewBinding = (ItemSearchBinding) DataBindingUtil.getBinding(convertView);
                    // A recycled row must already carry a binding; checkNotNull throws if it does
                    // not.
                    Intrinsics.checkNotNull(viewBinding);
                }
                ImageView imageView = viewBinding.getRoot().findViewById(R.id.imageView);
                imageView.setImageResource(R.drawable.big_dipper);
                // Every constellation row shows the same big_dipper image, tinted with the
                // heads-up text color.
                imageView.setColorFilter(
                        ResourcesCompat.getColor(imageView.getResources(), R.color.textColorHeadupDisplay, null),
                        PorterDuff.Mode.SRC_IN
                );

                Constellation constellation = (Constellation) items.get(position);
                viewBinding.setDescription((String) names.get(constellation));
                // A constellation missing from the filter map gets a null subtitle.
                viewBinding.setSubtitle((String) ((Map) filter).get(constellation));

                // Picks the title from the region's ordinal: 0 gives north sky, 1 gives south sky
                // and 2 gives zodiac. Any other value throws NoWhenBranchMatchedException.
                int kind = ZodiacKind.ordinal(constellation.region);
                int resId;
                if (kind != 0) {
                    if (kind != 1) {
                        if (kind == 2) {
                            resId = R.string.zodiac;
                            viewBinding.setTitle(getContext().getString(resId));
                            // Each title branch breaks out of the outer switch. Without the break,
                            // control would fall into the body branch and cast a Constellation to
                            // Body.
                            break;
                        } else {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                    } else {
                        resId = R.string.southsky;
                        viewBinding.setTitle(getContext().getString(resId));
                        break;
                    }
                } else {
                    resId = R.string.northsky;
                    viewBinding.setTitle(getContext().getString(resId));
                    break;
                }
            }

            default: {
                Body element = (Body) items.get(position);
                Body bodySaturn = Body.SATURN;
                int icon = 0;
                int padding;
                // The Sun and Saturn get no padding; every other body gets
                // planet_search_padding_size on all four sides.
                if (element != bodySaturn && element != Body.SUN) {
                    padding = (int) getContext().getResources().getDimension(R.dimen.planet_search_padding_size);
                } else {
                    padding = 0;
                }

                // A body not covered by these ten cases keeps icon 0.
                switch (element) {
                    case SUN:
                        icon = R.drawable.sun;
                        break;
                    case MOON:
                        icon = R.drawable.moon;
                        break;
                    case MERCURY:
                        icon = R.drawable.mercury;
                        break;
                    case VENUS:
                        icon = R.drawable.venus;
                        break;
                    case MARS:
                        icon = R.drawable.mars;
                        break;
                    case JUPITER:
                        icon = R.drawable.jupiter;
                        break;
                    case SATURN:
                        icon = R.drawable.saturn;
                        break;
                    case URANUS:
                        icon = R.drawable.uranus;
                        break;
                    case NEPTUNE:
                        icon = R.drawable.neptune;
                        break;
                    case PLUTO:
                        icon = R.drawable.pluto;
                        break;
                }

                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    viewBinding = ItemSearchBinding.inflate(inflater, parent);
                } else {
                    viewBinding = (ItemSearchBinding) DataBindingUtil.getBinding(convertView);
                    Intrinsics.checkNotNull(viewBinding);
                }
                ImageView imageView = viewBinding.getRoot().findViewById(R.id.imageView);
                imageView.setImageResource(icon);
                // filter is null when the constructor received color 0, which leaves the icon
                // without a tint.
                imageView.setColorFilter((ColorMatrixColorFilter) filter);
                imageView.setPadding(padding, padding, padding, padding);
                viewBinding.setDescription((String) names.get(element));
                // Body rows show only a description; the title and subtitle are cleared so a
                // reused row keeps no earlier text.
                viewBinding.setSubtitle("");
                viewBinding.setTitle("");
            }
        }

        return viewBinding.getRoot();
    }

    @Override
    public Object getItem(int position) {
        // Both modes return the entry at that position in items, the same list that was passed to
        // addAll.
        switch (mode != 0 ? 1 : 0) {
            case 0:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    /**
     * Body mode lists ten bodies in a fixed order and turns color into a tint for their icons;
     * color 0 means no tint.
     */
    public SearchListAdapter(Context context, int color) {
        super(context, R.layout.item_search);
        this.mode = 1;
        this.items = CollectionsKt.listOf(new Body[]{Body.SUN, Body.MOON, Body.MERCURY, Body.VENUS, Body.MARS, Body.JUPITER, Body.SATURN, Body.URANUS, Body.NEPTUNE, Body.PLUTO});

        ColorMatrixColorFilter colorFilter;
        if (color == 0) {
            colorFilter = null;
        } else {
            // Fills a 4x5 ColorMatrix. Each output color channel is the input's r+g+b scaled by
            // that channel of color times 2/9, plus one third of that channel as an offset. Output
            // alpha is input alpha times color's alpha.
            float[] mat = new float[20];
            float amt = 0.22222222F;
            // With amt at 2/9, satInv works out to 1/3.
            float satInv = 1.0F - 3.0F * amt;
            float R = (float) Color.red(color) / 255.0F * amt;
            float G = (float) Color.green(color) / 255.0F * amt;
            float B = (float) Color.blue(color) / 255.0F * amt;
            float A = (float) Color.alpha(color) / 255.0F;
            // For color 0xFFFF0000, a white pixel maps to red 3*255*(2/9)+85 = 255, green 0 and
            // blue 0, and a black pixel maps to red 85, so icons become shades of the color.
            mat[0] = mat[1] = mat[2] = R;
            mat[3] = 0.0F;
            mat[4] = (float) Color.red(color) * satInv;
            mat[5] = mat[6] = mat[7] = G;
            mat[8] = 0.0F;
            mat[9] = (float) Color.green(color) * satInv;
            mat[10] = mat[11] = mat[12] = B;
            mat[13] = 0.0F;
            mat[14] = (float) Color.blue(color) * satInv;
            mat[15] = mat[16] = mat[17] = 0.0F;
            mat[18] = A;
            mat[19] = 0.0F;
            colorFilter = new ColorMatrixColorFilter(new ColorMatrix(mat));
        }

        this.filter = colorFilter;
        IntRange allIndices = ChartResources.allIndices;
        this.names = AstroUtils.getPlanetNames(context.getResources());
        this.addAll(this.items);
    }
}
