/*
 * Holds one compile-time constant flag, fixed at true and inlined by callers.
 */
package com.prinero.auvilink.resource;

public final class FeatureFlags
{
    public static final boolean enabled = true;
}
