// Stand-in for the Umeng share SDK's share-board entry (see ShareAction: no share board is
// shown here).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
