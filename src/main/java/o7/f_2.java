package o7;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Bottom-sheet dialog drawn edge to edge: h its behaviour, k its sheet, o the callback fitting the sheet to insets. */
public class f_2 extends BottomSheetDialog {
    public BottomSheetBehavior h;
    public View k;
    public e_2 o;

    public f_2(Context context) {
        super(context);
    }
}
