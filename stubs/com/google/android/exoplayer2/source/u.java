// Stand-in for ExoPlayer's MediaSource under its obfuscated name source.u (audio player
// stand-in, see g0): holds the media URL. open() is called by the player on a background thread:
// it opens the http(s) or file URL, fails with an IOException when the source does not answer,
// and reads the duration from a WAV header (unknown for anything else, e.g. a live HLS stream).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.p0.j;
import com.google.android.exoplayer2.p0.q;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class u {
    /** Duration not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Uri uri;
    private final j.a_2 dataSourceFactory;
    private final boolean hls;

    public u(Uri uri, j.a_2 dataSourceFactory, boolean hls) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.hls = hls;
    }

    /** The windows this source plays: itself, or each part of a concatenation. */
    public List<u> windows() {
        return Collections.singletonList(this);
    }

    /** Opens the media; returns its duration in ms, or TIME_UNSET. Blocking. */
    public long open() throws IOException {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            if (dataSourceFactory instanceof q) {
                connection.setRequestProperty("User-Agent", ((q) dataSourceFactory).userAgent);
            }
            try {
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    throw new IOException("Response code: " + code);
                }
                if (hls) {
                    return TIME_UNSET;
                }
                try (InputStream in = connection.getInputStream()) {
                    return wavDuration(in, connection.getContentLengthLong());
                }
            } finally {
                connection.disconnect();
            }
        }
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            File file = new File(uri.getPath() == null ? "" : uri.getPath());
            try (InputStream in = new FileInputStream(file)) {
                return hls ? TIME_UNSET : wavDuration(in, file.length());
            }
        }
        throw new IOException("Unsupported scheme: " + scheme);
    }

    /** Reads the RIFF/WAVE header: byte rate from "fmt ", size from "data". */
    private static long wavDuration(InputStream in, long totalLength) throws IOException {
        byte[] head = new byte[12];
        if (readFully(in, head, 12) < 12 || !"RIFF".equals(new String(head, 0, 4, "US-ASCII"))
                || !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
            return TIME_UNSET;
        }
        long offset = 12;
        long byteRate = 0;
        byte[] chunk = new byte[8];
        while (readFully(in, chunk, 8) == 8) {
            offset += 8;
            String id = new String(chunk, 0, 4, "US-ASCII");
            long size = le(chunk, 4, 4);
            if ("fmt ".equals(id)) {
                byte[] fmt = new byte[(int) Math.min(size, 64)];
                if (readFully(in, fmt, fmt.length) < 12) return TIME_UNSET;
                byteRate = le(fmt, 8, 4);
                skip(in, size - fmt.length);
            } else if ("data".equals(id)) {
                if (byteRate <= 0) return TIME_UNSET;
                if ((size == 0 || size == 0xFFFFFFFFL) && totalLength > offset) {
                    size = totalLength - offset;
                }
                return size * 1000 / byteRate;
            } else {
                skip(in, size);
            }
            offset += size;
        }
        return TIME_UNSET;
    }

    private static int readFully(InputStream in, byte[] buffer, int length) throws IOException {
        int read = 0;
        while (read < length) {
            int n = in.read(buffer, read, length - read);
            if (n < 0) break;
            read += n;
        }
        return read;
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long n = in.skip(count);
            if (n <= 0) {
                if (in.read() < 0) return;
                n = 1;
            }
            count -= n;
        }
    }

    private static long le(byte[] b, int start, int length) {
        long value = 0;
        for (int k = length - 1; k >= 0; k--) {
            value = (value << 8) | (b[start + k] & 0xFF);
        }
        return value;
    }
}
