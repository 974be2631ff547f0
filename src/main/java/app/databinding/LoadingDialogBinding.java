/*
 * Holds the views of the elevation tool screen as handed over by the caller; nothing is inflated
 * or looked up here. loadingText is not a separate view but an alias of hintTextView, so whatever
 * is written to one is seen on the other.
 */
package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.LineChart;

/** View binding of fragment_tools_elevation.xml (the elevation tool), built from its views. */
public final class LoadingDialogBinding {
    public final ConstraintLayout root;
    public final ImageView aim;
    public final ImageView cancelAddNewPoint;
    public final LineChart chart;
    public final TextView hintTextView;
    public final ConstraintLayout latLngLayout;
    public final Button nextBtn;
    public final ProgressBar progressBar;
    public final ImageView resetElevation;
    /** The hint line, where the loading dots are shown. */
    public final TextView loadingText;

    /**
     * Takes nine views and stores each in its field; loadingText has no parameter of its own and
     * is filled from hintTextView at the end.
     */
    public LoadingDialogBinding(ConstraintLayout root, ImageView aim, ImageView cancelAddNewPoint, LineChart chart,
            TextView hintTextView, ConstraintLayout latLngLayout, Button nextBtn, ProgressBar progressBar,
            ImageView resetElevation) {
        this.root = root;
        this.aim = aim;
        this.cancelAddNewPoint = cancelAddNewPoint;
        this.chart = chart;
        this.hintTextView = hintTextView;
        this.latLngLayout = latLngLayout;
        this.nextBtn = nextBtn;
        this.progressBar = progressBar;
        this.resetElevation = resetElevation;
        // After this, setText through loadingText or through hintTextView changes the same
        // TextView, so the loading dots replace the hint text until the hint is set again.
        this.loadingText = hintTextView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
