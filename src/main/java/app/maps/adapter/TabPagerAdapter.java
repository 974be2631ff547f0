package app.maps.adapter;

import android.content.Context;

import androidx.fragment.app.a1_2;
import androidx.fragment.app.g1_2;

import com.sms.maps.R;

public final class TabPagerAdapter extends g1_2 {

    /**
     * Titles of the four tabs as string resource ids; the array order is the tab order.
     */
    public static final int[] tabTitles = new int[]{
            R.string.tab_tutorial,
            R.string.tab_reccomendations,
            R.string.tab_resourses,
            R.string.writing_track
    };

    public final Context context;

    /**
     * The context is kept for later lookups such as tab titles; the fragment manager goes to the
     * base class.
     */
    public TabPagerAdapter(Context context, a1_2 fm) {
        super(fm);
        this.context = context;
    }


}
