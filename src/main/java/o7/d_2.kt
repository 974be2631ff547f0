package o7

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sms.maps.activity.MainActivity
import com.sms.maps.views.MapNavigationView

/**
 * Bottom-sheet callback; kind 1 follows the main screen's navigation sheet ([owner]): its header
 * fades in as the sheet collapses (hidden when expanded), the sheet button shows only when the sheet
 * is expanded or hidden (states 3 and 5), and the map padding follows the sheet.
 */
class d_2(private val owner: Any, private val kind: Int) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val sheet = owner as MapNavigationView
        // Sheets outside a MainActivity are left alone.
        val activity = sheet.context as? MainActivity ?: return
        // Visibility and map padding are set on every state change, not only when entering states
        // 3 or 5.
        activity.mapNavigationControlBtn.visibility =
            if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_HIDDEN) View.VISIBLE else View.GONE
        activity.updateMapPadding()
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        val sheet = owner as MapNavigationView
        // The offset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded), so 1 - offset
        // exceeds 1 below collapsed and is clamped. An offset of 0.25 gives alpha 0.75.
        sheet.header.alpha = (1.0f - slideOffset).coerceIn(0.0f, 1.0f)
        (sheet.context as? MainActivity)?.updateMapPadding()
    }
}
