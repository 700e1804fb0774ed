/*
 * Contract for a supplier of AAID, OAID, UDID and VAID strings, with support and shutdown calls.
 */
package com.bun.supplier;

public interface InnerIdSupplier {
    void a(SupplierListener listener);
    boolean a();
    String getAAID();
    String getOAID();
    String getUDID();
    String getVAID();
    boolean isSupported();
    void shutDown();
}
