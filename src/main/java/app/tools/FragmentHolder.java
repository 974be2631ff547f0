/*
 * Holds a reference to one CreateMapFragmentFragment instance, fixed at construction.
 */
package app.tools;

import com.sms.maps.fragments.CreateMapFragmentFragment;

public final class FragmentHolder {
    public final CreateMapFragmentFragment fragment;

    public FragmentHolder(CreateMapFragmentFragment createMapFragmentFragment) {
        this.fragment = createMapFragmentFragment;
    }
}
