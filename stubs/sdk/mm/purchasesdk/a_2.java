/*
 * Stand-in for the carrier-billing SDK's purchase listener (obfuscated name kept). The app's
 * PurchaseCallback implements it; b_2 calls it back.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface a_2 {

    /** Init finished with a result code. */
    void a(int code);

    /** Order finished with a result code and its details (may be null). */
    @SuppressWarnings("rawtypes")
    void a(int code, HashMap data);

    /** Query finished with a result code and its details. */
    @SuppressWarnings("rawtypes")
    void b(int code, HashMap data);

    void a();

    void b();
}
