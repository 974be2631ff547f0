package app.ads2;

import com.sms.maps.models.TutorialItem;

/**
 * A screen that shows tutorial items one by one.
 */
public interface TutorialListener {
    void showTutorial(TutorialItem item);

    /** The tutorial is over (or paused) at the given step. */
    default void onTutorialHide(int step) {
    }
}
