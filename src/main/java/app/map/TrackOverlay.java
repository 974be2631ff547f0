package app.map;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.a0_2;

import com.google.android.gms.maps.model.LatLng;
import com.sms.maps.models.Track;
import com.sms.maps.models.TrackPart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import util.FileUtils;

import prefs.Prefs;

import app.maps.delegate.MapDelegateHolder;

public final class TrackOverlay {
  public ArrayList overlays;
  public mapmodel.MapMarker beginMarker;
  public mapmodel.MapMarker endMarker;

  public TrackOverlay() {
    this.overlays = new ArrayList<>();
  }

  /**
   * Adds one polyline per track part plus optional begin and end markers; all are kept so clear()
   * can remove them.
   */
  public final void addTrack(Context context, MapDelegateHolder googleMapDelegate, Track track) {
    for (TrackPart trackPart : track.getTrackParts()) {
      List<LatLng> trkLatLngs = (List<LatLng>) trackPart.getList();
      Integer trkPartType = trackPart.getType();
      mapmodel.LineOptionsBuilder modLineOpt = new mapmodel.LineOptionsBuilder();
      modLineOpt.zIndex = 5.0F;
      modLineOpt.width = 8.0F;
      // Part type 0 is drawn green, type 1 black, any other type grey.
      modLineOpt.color = trkPartType == 0 ? -16711936 : trkPartType == 1 ? -16777216 : -7829368;
      modLineOpt.jointType = 2;
      mapmodel.PolylineHandle modPolyline = googleMapDelegate.addPolyline(modLineOpt);
      // the polyline's settings are sent straight through its remote binder proxy
      mapdelegate.PolylineDelegate delegate = modPolyline.delegate;
      // Only type 1 parts receive the dash/gap pattern, sent as transaction code 25.
      if (trkPartType == 1) {
        List seq = Arrays.asList(new mapmodel.LinePatternItem[]{new mapmodel.PatternSegment(1), new mapmodel.PatternSegment(0)});
        try {
          if (false) {
            throw (RemoteException) null;
          }
          binder.RemoteProxy proxy = (mapdelegate.PolylineDelegateProxy) delegate;
          Parcel parcel = proxy.newRequest();
          parcel.writeTypedList(seq);
          proxy.transact(parcel, 25);
        } catch (RemoteException e) {
          // Remote failures are rethrown unchecked, so one failing part aborts the remaining parts
          // and the markers.
          throw new a0_2(e);
        }
      }
      try {
        if (false) {
          throw (RemoteException) null;
        }
        binder.RemoteProxy proxy = (mapdelegate.PolylineDelegateProxy) delegate;
        Parcel parcel = proxy.newRequest();
        int defaultValue = mapdelegate.ParcelHelper.defaultValue;
        // Transaction 17 is sent with the integer argument 1.
        parcel.writeInt(1);
        proxy.transact(parcel, 17);
      } catch (RemoteException e) {
        throw new a0_2(e);
      }
      modPolyline.setPoints(trkLatLngs);
      try {
        if (false) {
          throw (RemoteException) null;
        }
        // The track is wrapped and passed as a binder with transaction 27, so the polyline carries
        // a reference to it.
        wrapper.WrappedObject wrappedTrack = new wrapper.WrappedObject(track);
        binder.RemoteProxy proxy = (mapdelegate.PolylineDelegateProxy) delegate;
        Parcel parcel = proxy.newRequest();
        mapdelegate.ParcelHelper.writeBinder(parcel, wrappedTrack);
        proxy.transact(parcel, 27);
      } catch (RemoteException e) {
        throw new a0_2(e);
      }
      // Points are set again after the tag call; both setPoints calls pass the same list.
      modPolyline.setPoints(trkLatLngs);
      this.overlays.add(modPolyline);
    }

    // Markers are only added when the track has that point; otherwise the previous field value is
    // kept.
    if (track.getBeginPoint() != null) {
      mapmodel.MarkerOptionsBuilder beginMarker = new mapmodel.MarkerOptionsBuilder();
      beginMarker.zIndex = 5.0F;
      beginMarker.icon = Prefs.createIcon(FileUtils.getTrackPointImage(context, true));
      beginMarker.position(new LatLng(track.getBeginPoint().getLatitude(), track.getBeginPoint().getLongitude()));
      // Anchor 0.5/0.5 centres the icon on the point.
      beginMarker.anchorU = 0.5F;
      beginMarker.anchorV = 0.5F;
      this.beginMarker = googleMapDelegate.addMarker(beginMarker);
    }

    if (track.getEndPoint() != null) {
      mapmodel.MarkerOptionsBuilder endMarker = new mapmodel.MarkerOptionsBuilder();
      endMarker.zIndex = 5.0F;
      endMarker.icon = Prefs.createIcon(FileUtils.getTrackPointImage(context, false));
      endMarker.position(new LatLng(track.getEndPoint().getLatitude(), track.getEndPoint().getLongitude()));
      endMarker.anchorU = 0.5F;
      endMarker.anchorV = 0.5F;
      this.endMarker = googleMapDelegate.addMarker(endMarker);
    }
  }

  /**
   * Removes every overlay from the map and resets state, so addTrack can be called again
   * afterwards.
   */
  public final void clear() {
    ArrayList<mapmodel.PolylineHandle> polylines = this.overlays;
    if (polylines != null) {
      Iterator<mapmodel.PolylineHandle> it = polylines.iterator();
      while(it.hasNext()) {
        it.next().remove();
      }
      polylines.clear();
    }

    if (this.beginMarker != null) {
      this.beginMarker.remove();
      this.beginMarker = null;
    }

    if (this.endMarker != null) {
      this.endMarker.remove();
      this.endMarker = null;
    }
  }
}
