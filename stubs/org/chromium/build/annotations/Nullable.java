// Stand-in for the build's annotation: may be null.
package org.chromium.build.annotations;

public @interface Nullable {}
