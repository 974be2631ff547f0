package y2;

import org.json.JSONException;
import org.json.JSONObject;

/** Details of a product, read from JSON: id c ("productId") and the one-time offer's price ("price"). */
public final class n_2 {
    public final String c;
    private final Offer offer;

    public n_2(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // getString throws JSONException when "productId" is absent, so such JSON is rejected.
        this.c = object.getString("productId");
        // A product without "price" gets a null offer instead of failing.
        this.offer = object.has("price") ? new Offer(object.getString("price")) : null;
    }

    /** The one-time purchase offer, or null for a product without one. */
    public Offer a() {
        return offer;
    }

    public static final class Offer {
        /** The formatted price. */
        public final String a;

        Offer(String formattedPrice) {
            this.a = formattedPrice;
        }
    }
}
