package results

import android.content.Intent

/** Owns the sink that activity results are passed to. */
interface ActivityHost {
    fun interface ResultSink {
        /**
         * data is null when the result carried no intent.
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    fun resultSink(): ResultSink
}
