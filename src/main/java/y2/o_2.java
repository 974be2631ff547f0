package y2;

import com.android.billingclient.api.Purchase;
import java.util.List;

/** Receives purchases: updates after a billing flow and answers to purchase queries. */
public interface o_2 {
    /**
     * The failure paths shown here pass an empty list, never null.
     */
    void a(i_2 billingResult, List<Purchase> purchases);
}
