package dialogs;

import com.sms.maps.models.Map;

/** Host of app.dialog.MapPickerFragment (CopyMapSelectionDialog): copies or moves a part to the picked map. */
public interface CopyPartListener {
    /**
     * map is the one picked in the dialog; partId names the part.
     */
    void copyPartToMap(Map map, long partId);

    void movePartToMap(Map map, long partId);
}
