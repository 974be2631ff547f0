/*
 * Lets the user name and describe a track, either a stored one or the one being recorded. onCreate
 * resolves the track from the id argument, and onCreateDialog finds the views, fills them, calls
 * bindTrack and picks its buttons by whether the track has an id. Results go to the host, which
 * onAttach requires to implement TrackExportListener. Between onStart and onStop, a receiver built
 * with this fragment listens for LOCATION_BROADCAST.
 */
package app.dialog

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import androidx.appcompat.app.AlertDialog
import com.sms.maps.R
import com.sms.maps.models.Track

import tracks.TrackRepository
import app.listeners.TrackSaveClickListener
import app.events.MultiTypeReceiver
import tracking.TrackRecorder
import utils.FileUtils
import k2.FileUtils.formatDate

class TrackEditDialogFragment : DialogFragment() {
    var listener: TrackExportListener? = null
    var nameInput: EditText? = null
    var descriptionInput: EditText? = null
    var infoText: TextView? = null
    var imageView: ImageView? = null
    var writingHelp: TextView? = null
    var restrictionsHint: TextView? = null
    var track: Track? = null
    /**
     * One instance per fragment, so the receiver registered in onStart is the same object
     * unregistered in onStop.
     */
    val locationReceiver: MultiTypeReceiver = MultiTypeReceiver(this, 10)

    /**
     * Refreshes the info text, preview and hints from the current track and does nothing while
     * track is null. Steps on text views are skipped while those views are still null.
     */
    fun bindTrack() {
        track?.let { trackRecord ->
            if (infoText != null) {
                // The third argument is true only for a stored track, meaning one with an id.
                infoText?.setText(Track.buildTrackInfo(
                    context, 
                    trackRecord.trackPoints, 
                    (trackRecord.id != null), 
                    trackRecord.trackParts
                ))
            }
            FileUtils.loadTrackPreview(context, trackRecord.trackLatLngs, imageView)
            restrictionsHint?.apply {
                // The hint is only shown for a new track while background work is restricted
                val shouldShowHint = Build.VERSION.SDK_INT.let { apiLevel ->
                    apiLevel >= 28 && 
                    trackRecord.let { 
                        (requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted}.let { restricted ->
                        restricted && (trackRecord.id == null)
                    }
                }
                visibility = if (shouldShowHint) View.VISIBLE else View.GONE
            }
            // Kind 0 opens this app's settings page, where background restrictions can be changed.
            restrictionsHint?.setOnClickListener(TrackDialogClickListener(this, 0))
            writingHelp?.apply {
                // The writing help applies only to a new track, one with no id.
                visibility = if (trackRecord.id != null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            writingHelp?.setOnClickListener(TrackDialogClickListener(this, 1))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement the listener or attaching fails with an exception.
        if (context is TrackExportListener) {
            listener = context
        } else {
            throw RuntimeException("must impl SaveTrackListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getLong gives 0 when the key is absent; any id with no stored track falls back to
            // the recorder's current track. Without arguments, track stays null.
            val trackId = requireArguments().getLong("ARG_TRACK_ID")
            track = TrackRepository.getInstance().findTrackById(trackId) ?: TrackRecorder.getInstance().currentTrack
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        IntentFilter("LOCATION_BROADCAST").also {
            // API 33 and later register through ApiCompat, while older levels use the plain
            // registerReceiver call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApiCompat.registerReceiver(requireContext(), locationReceiver, it)
            } else {
                requireContext().registerReceiver(locationReceiver, it)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart; unregistering a receiver that was never
        // registered would throw.
        requireContext().unregisterReceiver(locationReceiver)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.dialog_add_or_edit_track, null)
        nameInput = view.findViewById(R.id.track_name)
        descriptionInput = view.findViewById(R.id.track_description)
        imageView = view.findViewById(R.id.track_image)
        infoText = view.findViewById(R.id.track_info)
        restrictionsHint = view.findViewById(R.id.restrictions_hint)
        writingHelp = view.findViewById(R.id.track_writing_help)
        nameInput?.setText(track?.name)
        descriptionInput?.setText(track?.description)
        bindTrack()
        val ws0Builder = AlertDialog.Builder(requireContext())
        ws0Builder.setView(view)
        // A stored track gets a single save button handled by TrackSaveClickListener, which keeps
        // the builder's automatic dismiss. A new track gets three buttons with null listeners, so
        // TrackDialogShowListener wires them on show.
        val dialog = if (track?.id != null) {
            ws0Builder.setTitle(R.string.edit_track)
            ws0Builder.setPositiveButton(R.string.save, TrackSaveClickListener(this, 1))
            ws0Builder.create()
        } else {
            ws0Builder.setTitle(R.string.new_track_title)
            ws0Builder.setPositiveButton(R.string.save_track, null)
            // Neutral button text is written straight into the builder's parameters
            ws0Builder.setNeutralButton(R.string.continue_track, null)
            ws0Builder.setNegativeButton(R.string.cancel_text, null)
            val newTrackDialog = ws0Builder.create()
            newTrackDialog.setOnShowListener(TrackDialogShowListener(newTrackDialog, this))
            newTrackDialog
        }
        return dialog
    }

    /**
     * Needs the inputs and the listener set, so it only works after onCreateDialog and while
     * attached. A stored track goes to onTrackExported and the dialog is not dismissed here. A new
     * track goes to onMapExported and then the dialog closes.
     */
    fun save() {
        val trackName = nameInput!!.text.toString()
        val trackDescription = descriptionInput!!.text.toString()
        val currentTrack = track!!
        val trackId = currentTrack.id
        when {
            trackId != null -> listener!!.onTrackExported(currentTrack, trackName, trackDescription)
            trackName.isEmpty() -> {
                // An empty name is replaced by the track label plus the formatted current time;
                // the description is passed on unchanged.
                val defaultName = "${getString(R.string.track_text)} ${formatDate(System.currentTimeMillis())}"
                listener!!.onMapExported(defaultName, trackDescription)
                this.dismiss()
            }
            else -> {
                listener!!.onMapExported(trackName, trackDescription)
                this.dismiss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(trackId: Long): TrackEditDialogFragment {
            return TrackEditDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong("ARG_TRACK_ID", trackId)
                }
            }
        }
    }
}
