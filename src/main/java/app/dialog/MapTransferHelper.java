package app.dialog;

import com.sms.maps.models.Map;

import dialogs.CopyPartListener;

/** Carries a copy or move of a part to the map picked in MapPickerFragment, then lets SaveMapTask close it. */
public final class MapTransferHelper {
    public final MapPickerFragment dialog;

    public MapTransferHelper(MapPickerFragment dialog) {
        this.dialog = dialog;
    }

    public void copyPartToMap(Map map, long partId) {
        // With no listener on the dialog the copy is skipped without notice.
        CopyPartListener listener = dialog.listener;
        if (listener != null) {
            listener.copyPartToMap(map, partId);
        }
    }

    /**
     * Same null rule as copyPartToMap.
     */
    public void onPartMoved(Map map, long partId) {
        CopyPartListener listener = dialog.listener;
        if (listener != null) {
            listener.movePartToMap(map, partId);
        }
    }
}
