/*
 * Empty marker interface, passed to InnerIdSupplier's a method.
 */
package com.bun.supplier;

public interface SupplierListener {}
