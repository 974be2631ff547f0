/*
 * Builds the Contacts dialog from fragment_contacts: it fills in the support address and wires
 * three buttons before wrapping the view in an AlertDialog with OK.
 */
package contacts;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sms.maps.R;

import app.tools.MapListHelper;
import app.tools.SupportClickListener;

/**
 * Drawer "Contacts": the support e-mail (SupportClickListener 0), help (1) and the Facebook group.
 */
public class ContactsFragment extends MapListHelper {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null parent is passed because the dialog supplies the container once setView is
        // called.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_contacts, null);
        ((TextView) view.findViewById(R.id.contacts_email)).setText(getString(R.string.email_support));
        // The integer picks the kind of SupportClickListener: 0 for the support button and 1 for
        // help.
        view.findViewById(R.id.contacts_support_button).setOnClickListener(new SupportClickListener(this, 0));
        view.findViewById(R.id.contacts_help_button).setOnClickListener(new SupportClickListener(this, 1));
        // This button calls MapListHelper.reset with the context.
        view.findViewById(R.id.contacts_facebook_button).setOnClickListener(v -> MapListHelper.reset(requireContext()));
        // OK has no listener and only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.contacts_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
