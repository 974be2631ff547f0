/*
 * Supplies a pager with one tab per entry in tabTitles, titled through the stored context.
 * Positions inside pages get a HelpFragment for that string resource, and any later position gets
 * HelpWritingFragment.
 */
package app.maps.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sms.maps.R;

import app.tools.HelpFragment;
import app.tools.HelpWritingFragment;

public final class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Its length (4) sets getCount, so it must stay longer than pages for the last tab to exist.
     */
    public static final int[] tabTitles = new int[]{
            R.string.tab_tutorial,
            R.string.tab_reccomendations,
            R.string.tab_resourses,
            R.string.writing_track
    };

    public final Context context;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /** The help pages of the first three tabs; the last tab is the track recording page. */
    public static final int[] pages = new int[]{
            R.string.help_tutorial_html,
            R.string.help_recommendations_html,
            R.string.help_resources_html
    };

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Example: position 1 gives help_recommendations_html; position 3 is past pages and gets
        // HelpWritingFragment.
        if (position < pages.length) {
            return HelpFragment.newInstance(pages[position]);
        }
        return new HelpWritingFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tabTitles[position]);
    }


}
