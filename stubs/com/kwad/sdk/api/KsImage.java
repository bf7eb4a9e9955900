// Stand-in for the Kuaishou ad SDK: KsImage, an image of a native ad (no ad is ever served, so none exists).
package com.kwad.sdk.api;

public interface KsImage {
}
