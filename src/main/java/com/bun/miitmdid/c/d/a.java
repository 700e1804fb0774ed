/*
 * Implements InnerIdSupplier by keeping the given Context and declaring all its other methods as
 * native, so their logic runs in native code rather than Java.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

public class a implements InnerIdSupplier {
    private SupplierListener f;
    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private Context a;

    /**
     * The constructor is the only method with a Java body; it only stores the context.
     */
    public a(Context context) {
        a = context;
    }

    static native Context access$7600(a supplier);

    static native String access$8200(a supplier, String value);

    private native void b();

    static native void access$8300(a supplier);

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native boolean a();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
