// Stand-in for the Pangle (CSJ) ad SDK: FilterWord, a "not interested" reason offered by an express ad (see TTNativeExpressAd: no
// ad, so no reason, is ever served).
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String id;
    private final String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
