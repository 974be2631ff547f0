package com.google.android.gms.internal.play_billing;

import com.sms.maps.models.MapPoint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Text helpers of the point files.
 */
public final class z2_2 {
    private z2_2() {
    }

    /**
     * A request staging the file at uri with the sharing service (POSTed as the body to
     * graphBase/me/staging_resources with the token); its answer's "uri" is the staged address.
     */
    public static app.sdk.RequestTask g(String token, android.net.Uri uri, app.sdk.RequestTask.Callback callback) {
        return new app.sdk.RequestTask(() -> {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(app.sdk.ServerSettings.getGraphBase()
                    + "/me/staging_resources?access_token=" + android.net.Uri.encode(token)).openConnection();
            connection.setDoOutput(true);
            // uri.getPath() is opened as a local file path.
            try (InputStream in = new java.io.FileInputStream(uri.getPath()); java.io.OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end; the loop also stops on a zero-byte read.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            // Reading the answer completes the request; an error status throws IOException here.
            try (InputStream in = connection.getInputStream()) {
                // Throws JSONException when the answer has no "uri".
                return new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("uri");
            } finally {
                connection.disconnect();
            }
        }, callback);
    }

    /** An "aarrggbb" colour in KML's "aabbggrr" order (red and blue swapped). */
    public static String d(String argb) {
        // Expects at least 8 characters; shorter input throws. Example: "ff112233" gives
        // "ff332211".
        return argb.substring(0, 2) + argb.substring(6, 8) + argb.substring(4, 6) + argb.substring(2, 4);
    }

    /**
     * The points of a KML document: each Placemark with a Point gives one point (name,
     * description, "lng,lat[,alt]" coordinates); a numeric styleUrl ("#120") is taken as the hue of
     * the point's icon, as the KML export writes it.
     */
    public static ArrayList<MapPoint> h(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        NodeList placemarks = document.getElementsByTagName("Placemark");
        ArrayList<MapPoint> points = new ArrayList<>();
        // Placemarks with missing or non-numeric coordinates are skipped, so the list can be
        // shorter than the placemark count.
        for (int i = 0; i < placemarks.getLength(); i++) {
            Element placemark = (Element) placemarks.item(i);
            // Only longitude and latitude are used; an altitude, if present, is ignored.
            String[] coordinates = text(placemark, "coordinates").split(",");
            // A missing coordinates tag gives "", which splits to one element and is skipped.
            if (coordinates.length < 2) {
                continue;
            }
            try {
                MapPoint point = MapPoint.Companion.buildDummyMapPoint();
                point.setLongitude(Double.parseDouble(coordinates[0].trim()));
                point.setLatitude(Double.parseDouble(coordinates[1].trim()));
                point.setName(text(placemark, "name"));
                point.setDescription(text(placemark, "description"));
                // Example: "#120" becomes "120" and is used; "#red" leaves the icon unset.
                String style = text(placemark, "styleUrl").replace("#", "");
                if (style.matches("\\d+")) {
                    point.setIcon(style);
                }
                points.add(point);
            } catch (NumberFormatException e) {
                // A placemark without numeric coordinates is skipped.
            }
        }
        return points;
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        // Takes the first matching descendant; a missing tag reads as "", so the text is never
        // null.
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
