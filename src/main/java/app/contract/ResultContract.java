package app.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

/** Activity-result contracts by kind; kind 0 picks content of a MIME type and returns its Uri (or null). */
public final class ResultContract extends ActivityResultContract<String, Object> {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, String mimeType) {
        // OPENABLE limits the choice to content that can be opened as a stream.
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // A cancelled pick or a missing result intent gives null.
        return intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
    }
}
