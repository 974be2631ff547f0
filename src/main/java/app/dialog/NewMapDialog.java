/*
 * Offers three ways to get a map, create, import or download, each routed through
 * NewMapDialogClickListener with codes 0 to 2, plus a tutorial overlay. onCreate reads the premium
 * flag and builds a MapLoader tutorial controller that calls back into showTutorial and
 * onTutorialHide. onCreateDialog inflates the view, picks the import icon by the premium flag,
 * hides the tutorial view, posts a delayed SwitchRunnable and attaches an m2_2 touch listener to
 * the window's decor view. Attaching to a host that does not implement NewMapListener throws.
 */
package app.dialog;

import dialogs.NewMapListener;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.m2_2;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import app.ads2.MapLoader;
import app.ads2.TutorialListener;
import app.dispatch.SwitchRunnable;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.button.MaterialButton;
import com.sms.maps.R;
import com.sms.maps.models.TutorialItem;
import com.sms.maps.views.TutorialView;

public class NewMapDialog extends DialogFragment implements TutorialListener {
    
    /**
     * False when no arguments are given; it decides the import icon here and the import action in
     * NewMapDialogClickListener.
     */
    public boolean premiumVersion;
    public NewMapListener listener;

    public AlertDialog dialog;
    public MapLoader tutorialController;
    /**
     * Assigned only in onCreateDialog, so showTutorial and onTutorialHide must not run before
     * that.
     */
    public TutorialView tutorialView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NewMapListener) {
            this.listener = (NewMapListener) context;
        } else {
            throw new RuntimeException("must impl MapDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.premiumVersion = getArguments().getBoolean("ARG_PREMIUM_VERSION");
        }

        tutorialController = new MapLoader();
        // The controller reports back through this fragment's TutorialListener methods.
        tutorialController.listener = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_new_map, null);
        view.findViewById(R.id.create_map_btn).setOnClickListener(new NewMapDialogClickListener(this, 0));

        MaterialButton importButton = view.findViewById(R.id.import_map_btn);
        importButton.setText(Html.fromHtml(
                "<big>" + getString(R.string.import_map_title) + "</big>" +
                        "<br /><small>" + getString(R.string.import_map_ext) + "</small>"
        ));
        if (premiumVersion) {
            importButton.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_resource_import, getContext().getTheme()));
        } else {
            importButton.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_premium, getContext().getTheme()));
            // A null tint keeps the premium icon in its own colours.
            importButton.setIconTint(null);
        }
        importButton.setOnClickListener(new NewMapDialogClickListener(this, 1));
        view.findViewById(R.id.download_map_btn).setOnClickListener(new NewMapDialogClickListener(this, 2));

        tutorialView = view.findViewById(R.id.tutorial_view);
        // INVISIBLE keeps its space in the layout until showTutorial makes it visible.
        tutorialView.setVisibility(View.INVISIBLE);
        tutorialView.setOnClickListener(new NewMapDialogClickListener(this, 3));
        // Runs 500 ms later on the UI thread with this dialog and the root view.
        tutorialView.postDelayed(new SwitchRunnable(17, NewMapDialog.this, view), 500);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        dialog = builder.create();
        dialog.getWindow().getDecorView().setOnTouchListener(new m2_2(this, 3));

        return dialog;
    }

    @Override
    public void showTutorial(TutorialItem item) {
        this.tutorialView.setVisibility(View.VISIBLE);
        this.tutorialView.setTutorialItem(item);
    }

    @Override
    public void onTutorialHide(int flag) {
        this.tutorialView.setVisibility(View.INVISIBLE);
    }

}
