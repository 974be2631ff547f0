package app.parsers;

import com.sms.maps.models.MapPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads an OziExplorer waypoint file (.wpt): four header lines, then one point a line with
 * comma-separated fields (1 name, 2 latitude, 3 longitude, 10 description).
 */
public final class WptParser {
    private WptParser() {
    }

    /** The points of the file; null when the stream is missing or is not a waypoint file. */
    public static ArrayList<MapPoint> parse(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String header = reader.readLine();
            if (header == null || !header.startsWith("OziExplorer Waypoint File")) {
                return null;
            }
            // The three lines after the signature line complete the four-line header and hold no
            // points.
            for (int i = 0; i < 3; i++) {
                reader.readLine();
            }
            ArrayList<MapPoint> points = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so commas at the end of a line still
                // count toward the field checks.
                String[] fields = line.split(",", -1);
                // With fewer than four fields there is no longitude at index 3, so the line is
                // skipped.
                if (fields.length < 4) {
                    continue;
                }
                try {
                    MapPoint point = MapPoint.Companion.buildDummyMapPoint();
                    point.setLatitude(Double.parseDouble(fields[2].trim()));
                    point.setLongitude(Double.parseDouble(fields[3].trim()));
                    point.setName(fields[1].trim());
                    // The description is optional; without an eleventh field no description is
                    // set.
                    if (fields.length > 10) {
                        point.setDescription(MapPoint.fetchDescription(fields[10].trim()));
                    }
                    points.add(point);
                } catch (NumberFormatException e) {
                    // A line without numeric coordinates is skipped.
                }
            }
            return points;
        } catch (IOException e) {
            // A read failure drops any points already read and returns null, as for a file that is
            // not a waypoint file.
            e.printStackTrace();
            return null;
        }
    }
}
