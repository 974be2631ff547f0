package app.listeners;

import android.widget.CompoundButton;

import app.ads2.MapTypeNames;
import app.tools.FillAreaFragment;

/** Kind 3: the fill-area dialog's "available only" box; a change redraws the areas of the selected type. */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckedChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        FillAreaFragment fragment = (FillAreaFragment) target;
        // The spinner gives -1 when nothing is selected, which the next line treats as no filter.
        int position = fragment.mapTypeSpinner.getSelectedItemPosition();
        // The last option (and no selection) applies no type filter.
        int type = position < 0 || position == fragment.mapTypeSpinner.getCount() - 1 ? -1 : MapTypeNames.keyAt(position);
        // Filters the full item list every time, not the areas drawn last.
        FillAreaFragment.drawAreas(fragment, FillAreaFragment.filterByType(fragment, fragment.items, type));
    }
}
