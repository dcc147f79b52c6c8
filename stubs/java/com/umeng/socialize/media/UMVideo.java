// Stand-in for the Umeng share SDK: a video to share, by address.
package com.umeng.socialize.media;

public class UMVideo {
    public UMVideo(String url) {
    }
}
