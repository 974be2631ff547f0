/*
 * Finishes UploadMapActivity after a successful upload step. With action 0 the payload carries the
 * activity as owner and the map id as target. In that case the handler hides progress, shows a
 * toast and returns RESULT_OK with the map's id, trimmed title and description, type key, source
 * host and availability. Any other action uses the activity itself as the payload and finishes
 * without a result.
 */
package app.maps.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.sms.maps.activity.UploadMapActivity;

public final class UploadSuccessListener implements OnSuccessListener {

	public final int action;
	public final Object payload;

	public UploadSuccessListener(Object owner, int action) {
		this.action = action;
		this.payload = owner;
	}

	public final void handleSuccess() {
		switch (action) {
			case 0:
				androidx.appcompat.widget.c_2 bundle = (androidx.appcompat.widget.c_2) payload;
				((UploadMapActivity) bundle.owner).progressView.setVisibility(View.INVISIBLE);
				Toast.makeText((UploadMapActivity) bundle.owner,
						"Успешно оновлено!!!",
						Toast.LENGTH_SHORT).show();

				Intent intent = new Intent();
				intent.putExtra("SEARCH_MAP_ID", (String) bundle.target);

				intent.putExtra("SEARCH_MAP_NAME",
						((UploadMapActivity) bundle.owner).titleEdit.getText().toString().trim());

				intent.putExtra("SEARCH_MAP_DESC",
						((UploadMapActivity) bundle.owner).descriptionEdit.getText().toString().trim());

				// Type and source come from spinner positions, so both spinners' item order must
				// match MapTypeNames and sourceHosts.
				intent.putExtra("SEARCH_MAP_TYPE",
						app.ads2.MapTypeNames.keyAt(((UploadMapActivity) bundle.owner).typeSpinner.getSelectedItemPosition()));

				intent.putExtra("SEARCH_MAP_SOURCE",
						UploadMapActivity.sourceHosts[((UploadMapActivity) bundle.owner).sourceSpinner.getSelectedItemPosition()]);

				intent.putExtra("SEARCH_MAP_AVAILABLE",
						((UploadMapActivity) bundle.owner).availableCheckBox.isChecked());
				((UploadMapActivity) bundle.owner).setResult(Activity.RESULT_OK, intent);
				((UploadMapActivity) bundle.owner).finish();

				break;
			default:
				UploadMapActivity uploadMapActivity = (UploadMapActivity) payload;
				uploadMapActivity.progressView.setVisibility(View.INVISIBLE);
				Toast.makeText(uploadMapActivity,
						"Відправлено успішно!!!",
						Toast.LENGTH_SHORT).show();

				uploadMapActivity.finish();
				break;
		}
	}

	@Override
	public final void onSuccess(Object o) {
		// Both branches call handleSuccess, and the task result is ignored.
		switch (action) {
			case 0:
				handleSuccess();
				break;
			default:
				handleSuccess();
				break;
		}
	}
}
