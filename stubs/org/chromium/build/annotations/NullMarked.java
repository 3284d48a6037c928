// Stand-in for the build's annotation: types are non-null unless @Nullable.
package org.chromium.build.annotations;

public @interface NullMarked {}
