/* Stand-in for GrowingIO's @Instrumented marker (analytics): it marks, nothing more. */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
