package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.m2_2;
import androidx.fragment.app.t_2;

import app.ads2.MapLoader;
import app.ads2.TutorialListener;
import app.dispatch.SwitchRunnable;

import com.google.android.gms.internal.ads.ws0;
import com.google.android.material.button.MaterialButton;
import com.sms.maps.R;
import com.sms.maps.models.TutorialItem;
import com.sms.maps.views.TutorialView;

/**
 * Start dialog offering create, import and catalog, with a tutorial overlay driven by MapLoader.
 */
public class NewMapDialog extends t_2 implements TutorialListener {
    
    public boolean premiumVersion;
    public NewMapDialogListener listener;

    public f.l_2 dialog;
    public MapLoader tutorialController;
    public TutorialView tutorialView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NewMapDialogListener) {
            this.listener = (NewMapDialogListener) context;
        } else {
            throw new RuntimeException("must impl MapDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments premiumVersion stays false, so import shows the premium prompt.
            this.premiumVersion = getArguments().getBoolean("ARG_PREMIUM_VERSION");
        }

        // Created in onCreate so it exists before the delayed runnable and clicks in r use it.
        tutorialController = new MapLoader();
        tutorialController.listener = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public Dialog r(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_new_map, null);
        view.findViewById(R.id_2.create_map_btn).setOnClickListener(new NewMapDialogClickListener(this, 0));

        MaterialButton importButton = view.findViewById(R.id_2.import_map_btn);
        importButton.setText(Html.fromHtml(
                "<big>" + getString(R.string.import_map_title) + "</big>" +
                        "<br /><small>" + getString(R.string.import_map_ext) + "</small>"
        ));
        if (premiumVersion) {
            importButton.setIcon(e0.i_2.a(getResources(), R.drawable.ic_resource_import, getContext().getTheme()));
        } else {
            importButton.setIcon(e0.i_2.a(getResources(), R.drawable.ic_premium, getContext().getTheme()));
            // The premium icon keeps its own colours, so the button tint is removed.
            importButton.setIconTint(null);
        }
        importButton.setOnClickListener(new NewMapDialogClickListener(this, 1));
        view.findViewById(R.id_2.download_map_btn).setOnClickListener(new NewMapDialogClickListener(this, 2));

        tutorialView = view.findViewById(R.id_2.tutorial_view);
        // INVISIBLE rather than GONE keeps its layout space, so showing it later does not shift
        // the buttons.
        tutorialView.setVisibility(View.INVISIBLE);
        tutorialView.setOnClickListener(new NewMapDialogClickListener(this, 3));
        // The tutorial starts 500 ms after the view is built, once layout has happened.
        tutorialView.postDelayed(new SwitchRunnable(17, NewMapDialog.this, view), 500);

        ws0 builder = new ws0(getActivity());
        builder.m(view);

        dialog = builder.g();
        // Touches anywhere on the window go to the m2_2 handler in mode 3.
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
