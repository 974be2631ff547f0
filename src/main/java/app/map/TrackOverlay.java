/*
 * Draws a Track on a Google map and later removes it. addTrack adds one polyline per track part,
 * styled by part type, sends extra settings straight through each polyline's binder proxy, and
 * adds begin and end markers when those points exist. clear removes every polyline and marker that
 * addTrack recorded. The overlays list and the two marker fields are the state the two methods
 * share. Calling addTrack twice without clear keeps all polylines in the list but replaces the
 * marker references, so clear can no longer remove the earlier markers.
 */
package app.map;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.a0_2;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sms.maps.models.Track;
import com.sms.maps.models.TrackPart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import utils.FileUtils;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import app.ipc.BinderProxy;
import app.mapmodel.ParcelCodec;
import app.mapmodel.PolylineDelegate;
import app.mapmodel.PolylineDelegateProxy;
import app.maps.delegate.MapDelegateHolder;
import app.wrapping.RemoteObjectHandle;

public final class TrackOverlay {
  /**
   * Raw list that holds only the Polyline objects added by addTrack; clear iterates it as
   * Polyline.
   */
  public ArrayList overlays;
  public Marker beginMarker;
  public Marker endMarker;

  public TrackOverlay() {
    this.overlays = new ArrayList<>();
  }

  public final void addTrack(Context context, MapDelegateHolder googleMapDelegate, Track track) {
    for (TrackPart trackPart : track.getTrackParts()) {
      List<LatLng> trkLatLngs = trackPart.getList();
      Integer trkPartType = trackPart.getType();
      PolylineOptions modLineOpt = new PolylineOptions();
      modLineOpt.zIndex = 5.0F;
      modLineOpt.width = 8.0F;
      // Part types 0 and 1 each get their own color and any other type gets a third; a null type
      // throws NullPointerException when unboxed for the comparison.
      modLineOpt.color = trkPartType == 0 ? -16711936 : trkPartType == 1 ? -16777216 : -7829368;
      modLineOpt.jointType = 2;
      Polyline modPolyline = googleMapDelegate.addPolyline(modLineOpt);
      // the polyline's settings are sent straight through its remote binder proxy
      PolylineDelegate delegate = modPolyline.delegate;
      // Only type 1 parts send the two-item PatternItem list, written as a typed list under
      // transaction code 25.
      if (trkPartType == 1) {
        List seq = Arrays.asList(new PatternItem[]{new PatternItem(1), new PatternItem(0)});
        try {
          if (false) {
            throw (RemoteException) null;
          }
          BinderProxy proxy = (PolylineDelegateProxy) delegate;
          Parcel parcel = proxy.obtainParcel();
          parcel.writeTypedList(seq);
          proxy.transactVoid(parcel, 25);
        } catch (RemoteException e) {
          // A RemoteException here or in the later calls aborts addTrack; this polyline is already
          // on the map but not yet in overlays, so clear will not remove it.
          throw new a0_2(e);
        }
      }
      try {
        if (false) {
          throw (RemoteException) null;
        }
        BinderProxy proxy = (PolylineDelegateProxy) delegate;
        Parcel parcel = proxy.obtainParcel();
        int defaultValue = ParcelCodec.marker;
        parcel.writeInt(1);
        proxy.transactVoid(parcel, 17);
      } catch (RemoteException e) {
        throw new a0_2(e);
      }
      modPolyline.setPoints(trkLatLngs);
      try {
        if (false) {
          throw (RemoteException) null;
        }
        // The Track is wrapped in a ValueBinder handle and written into the parcel as a binder
        // before transaction 27.
        RemoteObjectHandle wrappedTrack = new RemoteObjectHandle(new ParcelCodec.ValueBinder(track));
        BinderProxy proxy = (PolylineDelegateProxy) delegate;
        Parcel parcel = proxy.obtainParcel();
        ParcelCodec.writeBinder(parcel, wrappedTrack);
        proxy.transactVoid(parcel, 27);
      } catch (RemoteException e) {
        throw new a0_2(e);
      }
      modPolyline.setPoints(trkLatLngs);
      // The polyline is recorded only after all its transactions succeed.
      this.overlays.add(modPolyline);
    }

    // Both markers are centred on their point by the 0.5/0.5 anchor and share z-index 5 with the
    // polylines.
    if (track.getBeginPoint() != null) {
      MarkerOptions beginMarker = new MarkerOptions();
      beginMarker.zIndex = 5.0F;
      // getTrackPointImage is called with true for the begin image and with false for the end
      // image.
      beginMarker.icon = BitmapDescriptorFactory.fromBitmap(FileUtils.getTrackPointImage(context, true));
      beginMarker.position(new LatLng(track.getBeginPoint().getLatitude(), track.getBeginPoint().getLongitude()));
      beginMarker.anchorU = 0.5F;
      beginMarker.anchorV = 0.5F;
      this.beginMarker = googleMapDelegate.addMarker(beginMarker);
    }

    if (track.getEndPoint() != null) {
      MarkerOptions endMarker = new MarkerOptions();
      endMarker.zIndex = 5.0F;
      endMarker.icon = BitmapDescriptorFactory.fromBitmap(FileUtils.getTrackPointImage(context, false));
      endMarker.position(new LatLng(track.getEndPoint().getLatitude(), track.getEndPoint().getLongitude()));
      endMarker.anchorU = 0.5F;
      endMarker.anchorV = 0.5F;
      this.endMarker = googleMapDelegate.addMarker(endMarker);
    }
  }

  /**
   * A second call finds an empty list and null markers, so it removes nothing.
   */
  public final void clear() {
    ArrayList<Polyline> polylines = this.overlays;
    if (polylines != null) {
      Iterator<Polyline> it = polylines.iterator();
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
