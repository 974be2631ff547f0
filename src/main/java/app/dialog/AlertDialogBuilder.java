/*
 * Collects dialog settings in public fields, then create() copies them onto a new yn0 in one pass:
 * title, message, cancel behavior, up to three buttons, an icon and an optional custom view. Each
 * button whose text is set gets a DialogButtonClickListener that calls the matching DialogCallback
 * and then dismisses d, because create() sets c to true before returning. Nothing is applied until
 * create() runs, so setters and field writes may come in any order.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.gms.internal.ads.yn0;

public final class AlertDialogBuilder {
	public CharSequence title;
	public CharSequence message;
	public boolean cancelable;
	public CharSequence negativeText, positiveText, neutralText;
	/**
	 * Boxed so that null means "not set": no icon hides the image view, and no color leaves the
	 * title's text color unchanged.
	 */
	public Integer iconResId, titleColor;
	public DialogCallback positiveListener, negativeListener, neutralListener;
	public boolean canceledOnTouchOutside;
	public View customView;
	/**
	 * Despite the name, the four ints are passed to the positive button as start, top, end and
	 * bottom drawable resource ids; 0 in a slot means no drawable there.
	 */
	public final int[] buttonPadding;
	/**
	 * Same four-slot layout as buttonPadding, but applied to the negative button.
	 */
	public @NonNull int[] buttonDrawablePadding;
	public final Context context;


	public AlertDialogBuilder(Context context) {
		this.buttonPadding = new int[]{0, 0, 0, 0};
		this.buttonDrawablePadding = new int[]{0, 0, 0, 0};
		this.context = context;
	}


	/**
	 * The string resource is resolved at call time with context.getText, which keeps any styled
	 * spans in the resource.
	 */
	public final void setNegativeButton(@StringRes int message, DialogCallback callback) {
		this.negativeText = this.context.getText(message);
		this.negativeListener = callback;
	}

	public final void setPositiveButton(@StringRes int message, DialogCallback callback) {
		this.positiveText = this.context.getText(message);
		this.positiveListener = callback;
	}

	public final void setMessage(@StringRes int message) {
		this.message = this.context.getText(message);
	}

	public final void setTitle(@StringRes int message) {
		title = this.context.getText(message);
	}


	public final yn0 create() {
		yn0 alertDialog = new yn0(this.context);
		CharSequence t = this.title;
		Integer color = this.titleColor;

		// The title color is applied only when a title is set; a color without a title is ignored.
		if (t != null) {
			alertDialog.i.setVisibility(View.VISIBLE);
			alertDialog.i.setText(t);
			if (color != null) {
				alertDialog.i.setTextColor(color);
			}
		}

		CharSequence message = this.message;
		if (message != null) {
			alertDialog.j.setVisibility(View.VISIBLE);
			alertDialog.j.setText(message);
		}
		boolean cancelable = this.cancelable;

		// d may be null, in which case both cancel settings are skipped.
		Dialog dialog = alertDialog.d;
		if (dialog != null) {
			dialog.setCancelable(cancelable);
			// Touch-outside cancel first follows cancelable, but the later call below overrides it
			// with canceledOnTouchOutside. For example, cancelable true with
			// canceledOnTouchOutside false lets back cancel the dialog but not a touch outside.
			dialog.setCanceledOnTouchOutside(cancelable);
		}
		CharSequence negativeText = this.negativeText;
		DialogCallback negativeListener = this.negativeListener;
		Button neg = alertDialog.g;
		if (negativeText != null) {
			neg.setVisibility(View.VISIBLE);
			neg.setText(negativeText);
			// Action code 1 marks the negative button. When no listener was given, a null callback
			// is passed and the click only dismisses.
			neg.setOnClickListener(new DialogButtonClickListener(alertDialog, negativeListener, 1));
		}

		// Drawables are set even when the button stays hidden, so a hidden button already carries
		// them.
		neg.setCompoundDrawablesRelativeWithIntrinsicBounds(this.buttonDrawablePadding[0], this.buttonDrawablePadding[1], this.buttonDrawablePadding[2], this.buttonDrawablePadding[3]);

		CharSequence positiveText = this.positiveText;
		DialogCallback positiveListener = this.positiveListener;
		Button pos = alertDialog.f;
		if (positiveText != null) {
			pos.setVisibility(View.VISIBLE);
			pos.setText(positiveText);
			pos.setOnClickListener(new DialogButtonClickListener(alertDialog, positiveListener, 0));
		}

		pos.setCompoundDrawablesRelativeWithIntrinsicBounds(this.buttonPadding[0], this.buttonPadding[1], this.buttonPadding[2], this.buttonPadding[3]);

		CharSequence neutralText = this.neutralText;
		DialogCallback neutralListener = this.neutralListener;
		if (neutralText != null) {
			alertDialog.k.setVisibility(View.VISIBLE);
			alertDialog.k.setText(neutralText);
			alertDialog.k.setOnClickListener(new DialogButtonClickListener(alertDialog, neutralListener, 2));
		}
		Integer iconResId = this.iconResId;
		ImageView icon = alertDialog.h;
		if (iconResId != null) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(iconResId);
		} else {
			icon.setVisibility(View.GONE);
		}
		// addView requires a view with no parent, so calling create() a second time with the same
		// customView throws unless the view was removed first.
		if (this.customView != null) {
			ViewGroup content = alertDialog.l;
			content.setVisibility(View.VISIBLE);
			content.addView(this.customView);
		}

		boolean canceledOnTouchOutside = this.canceledOnTouchOutside;

		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		}

		// Makes every button click dismiss d after its callback; DialogButtonClickListener reads
		// this flag.
		alertDialog.c = true;
		return alertDialog;
	}
}
