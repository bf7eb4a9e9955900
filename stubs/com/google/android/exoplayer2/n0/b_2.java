// Stand-in for ExoPlayer's MediaCodecRenderer under its obfuscated name n0.b_2 (audio player
// stand-in, see g0). Only its nested DecoderInitializationException a_2 is named: a the mime
// type, b whether a secure decoder was needed, c the decoder name. The stand-in decodes nothing,
// so it never raises one.
package com.google.android.exoplayer2.n0;

public final class b_2 {
    private b_2() {
    }

    public static class a_2 extends Exception {
        public final String a;
        public final boolean b;
        public final String c;

        public a_2(String mimeType, boolean secureDecoderRequired, String decoderName, Throwable cause) {
            super(cause);
            this.a = mimeType;
            this.b = secureDecoderRequired;
            this.c = decoderName;
        }
    }
}
