/*
 * Click handler that AlertDialogBuilder.create() attaches to each yn0 button. It calls the
 * DialogCallback with dialog d, then dismisses d if c is set.
 */
package app.dialog;

import android.view.View;

import com.google.android.gms.internal.ads.yn0;

public final class DialogButtonClickListener implements View.OnClickListener {
	public final int action;
	public final yn0 dialog;
	public final DialogCallback owner;

	public DialogButtonClickListener(yn0 d, DialogCallback p, int act) {
		this.action = act;
		this.dialog = d;
		this.owner = p;
	}

	@Override
	public final void onClick(View v) {
		int act = this.action;
		DialogCallback owner = this.owner;
		yn0 p = this.dialog;
		// Every action code runs the same steps: the callback always runs before dismissal, and a
		// null owner only dismisses.
		switch (act) {
			case 0:
				if (owner != null) {
					owner.onClick(p.d);
				}

				if (p.c) {
					p.d.dismiss();
				}
				break;
			case 1:
				if (owner != null) {
					owner.onClick(p.d);
				}

				if (p.c) {
					p.d.dismiss();
				}
				break;
			default:
				if (owner != null) {
					owner.onClick(p.d);
				}

				if (p.c) {
					p.d.dismiss();
				}
		}
	}
}
