/*
 * Routes one dialog button click to one of three actions chosen by kind, and each action needs a
 * target of the matching type.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.sms.maps.activity.HelpActivity;

import events.DeferredAction;
import app.ads2.ActionHolder;
import app.dispatch.SwitchRunnable;

public final class DialogActionListener implements DialogCallback {
	public final int kind;
	public final Object target;

	public DialogActionListener(Object obj, int idx) {
		this.kind = idx;
		this.target = obj;
	}

	@Override
	public final void onClick(Dialog dialog) {
		// A target of the wrong type fails here with ClassCastException. Kind 0 needs a
		// TrackEditDialogFragment, kind 1 a Context, and any other value a SwitchRunnable whose
		// target is an ActionHolder holding a DeferredAction.
		switch (this.kind) {
			case 0: {
				TrackEditDialogFragment fragment = (TrackEditDialogFragment) this.target;
				Intent it = new Intent(fragment.requireContext(), HelpActivity.class);
				it.putExtra("tab", 3);
				fragment.startActivity(it);
				break;
			}
			case 1: {
				Context ctx = (Context) this.target;
				ctx.startActivity(new Intent(ctx, HelpActivity.class));
				break;
			}
			default: {
				SwitchRunnable runnable = (SwitchRunnable) this.target;
				ActionHolder obj = ((ActionHolder) runnable.target);
				((DeferredAction) obj.action).run();
				break;
			}
		}
	}
}
