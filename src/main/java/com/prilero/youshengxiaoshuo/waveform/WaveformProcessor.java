/*
 * Turns signed 8-bit amplitude samples into a 128-slot signature for drawing a waveform.
 * computeSignature runs the pipeline: invert the samples, mark spaced peaks, double the highest
 * peak and scatter randomly scaled neighbours around each peak, then flatten the peaks into an
 * array. The other public helpers give absolute values, maxima of 8-sample blocks, an average of
 * three blocks and an interleaved array with random fills. No state is shared between calls, but
 * Math.random means the same input can give different signatures.
 */
package com.prilero.youshengxiaoshuo.waveform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaveformProcessor {

    // The resulting list must have this length:
    private static final int FRAME_LENGTH = 128;
    /**
     * Logging tag
     */
    private static final String tag = "a";

    /**
     * Step 0: Invert
     */
    private List<Byte> invertToList(byte[] raw) {
        List<Byte> trans = new ArrayList<Byte>();
        // A sample of -100 becomes 28 and -128 becomes 0, so louder samples give smaller values.
        for (int i = 0; i < raw.length; i++)
            trans.add((byte) (128 - Math.abs(raw[i])));
        return trans;
    }

    public byte[] computeSignature(byte[] raw) {
        // The 128-sample minimum also covers the fixed 32-sample scan at the start of findPeaks.
        if (raw == null || raw.length < FRAME_LENGTH)
            return null;
        // Step 1: Invert the amplitude
        List<Byte> invert = invertToList(raw);
        // Step 2: Mark Linebackers
        Map<Integer, Byte> peaks = findPeaks(invert);
        // Step 3: Expand Linebackers
        peaks = spreadPeaks(peaks);
        // Step 5: Return a byte array with the value of every nth Linebacker
        return peaksToArray(peaks);
    }

    public byte[] interleaveRandom(byte[] sig) {
        byte[] il = new byte[sig.length];

        byte[] mArr = absoluteValues(sig);
        // Only the first half of the magnitudes is used: magnitude i goes to slot 2i and a random
        // fraction of it to slot 2i+1; the final odd slot, and the last slot of an odd-length
        // input, stay 0.
        for (int i = 0; i < mArr.length / 2; ++i) {
            il[i * 2] = mArr[i];
            if (i != (mArr.length / 2) - 1)
                il[i * 2 + 1] = (byte) (il[i * 2] * Math.random());
        }

        return il;
    }

    public int averageLevel(byte[] wfArr) {
        byte[] mArr = absoluteValues(wfArr);
        int[] bmArr = blockMaxima(mArr);
        int out = 0;
        // Averages only the first three block maxima, so the input needs at least 24 bytes; maxima
        // 10, 20 and 31 give 61 / 3 = 20.
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                case 1:
                    out += bmArr[i];
                    break;
                case 2:
                    out += bmArr[i];
                    break;
            }
        }
        return out / 3;
    }

    public int[] blockMaxima(byte[] wfArr) {
        byte max = 0;
        byte[] mArr = absoluteValues(wfArr);
        // Bytes left over after the last full block of 8 are ignored, so 20 bytes give two maxima.
        int result[] = new int[mArr.length / 8];
        for (int i = 0; i < result.length; ++i) {
            max = 0;
            for (int j = i * 8; j < (i * 8) + 8; ++j) {
                if (mArr[j] > max)
                    max = mArr[j];
            }

            result[i] = max;
        }
        return result;
    }

    public byte[] invertBytes(byte[] b) {
        byte out[] = new byte[b.length];
        for (int i = 0; i < b.length; i++)
            out[i] = (byte) (128 - Math.abs(b[i]));
        return out;
    }

    public byte[] absoluteValues(byte[] b) {
        byte out[] = new byte[b.length];
        // Math.abs(-128) is 128, which casts back to -128.
        for (int i = 0; i < b.length; i++)
            out[i] = (byte) (Math.abs(b[i]));
        return out;
    }

    private Map<Integer, Byte> findPeaks(List<Byte> inverse) {
        Map<Integer, Byte> out = new HashMap<Integer, Byte>();

        // find the starting peak within the first 32 bytes
        int gmv = 0;
        int gmp = 0;
        // The strict comparison keeps the earliest index on ties; if no value is positive, the
        // stored entry is (0, 0).
        for (int i = 0; i < 32; i++) {
            if (inverse.get(i) > gmv) {
                gmp = i;
                gmv = inverse.get(i);
            }
        }
        out.put(gmp, (byte) gmv);

        Byte lastIter = 0;
        // find further peaks in the rest of the waveform
        byte peakDelta = 0;
        int peak = 0;
        int peakCount = 0;
        // peak and peakDelta track the highest value since the last drop; on a drop that maximum
        // is stored if its index is more than 16 past the last stored one (peakCount starts at 0,
        // not gmp), then peakDelta resets while peak keeps its old index.
        for (int i = 32; i < inverse.size(); i++) {
            byte iter = inverse.get(i);
            if (iter > peakDelta) {
                peakDelta = iter;
                peak = i;
            } else if (iter < lastIter) { // only check for a new peak when the signal decreases
                // Don't be fooled by nearly identical peaks.
                if (peak - peakCount > 16) {
                    out.put(peak, peakDelta);
                    peakCount = peak;
                }

                peakDelta = 0;
            }
            lastIter = iter;
        }
        return out;
    }

    private byte[] peaksToArray(Map<Integer, Byte> input) {
        // Only keys 0 to 127 are read, so peaks further into a longer input are dropped, and slots
        // with no entry become 0.
        byte out[] = new byte[FRAME_LENGTH];
        for (int i = 0; i < out.length; i++) {
            Byte iter = input.get(i);
            out[i] = iter == null ? 0 : iter;
        }

        return out;
    }

    private Map<Integer, Byte> spreadPeaks(Map<Integer, Byte> input) {
        Map<Integer, Byte> addPoints = new HashMap<Integer, Byte>();

        // Strengthen the highest point
        int highestPoint = 0;
        byte highestValue = 0;
        for (Integer iter : input.keySet()) {
            Byte val = input.get(iter);
            if (val > highestValue) {
                highestValue = val;
                highestPoint = iter;
            }
        }
        // Byte arithmetic wraps: 50 doubles to 100 but 70 becomes -116, and that result or a zero
        // maximum is replaced by 127.
        highestValue *= 2;
        if (highestValue <= 0)
            highestValue = Byte.MAX_VALUE;

        input.put(highestPoint, highestValue);

        // Neighbours are collected in a separate map, so input is not changed while it is being
        // iterated.
        for (Map.Entry<Integer, Byte> iter : input.entrySet()) {
            Integer key = iter.getKey();

            byte vm1 = (byte) (iter.getValue() * Math.random());
            byte vm2 = (byte) (iter.getValue() * Math.random());
            byte vm3 = (byte) (vm1 * Math.random());
            byte vm4 = (byte) (vm2 * Math.random());

            if (key - 2 >= 0)
                addPoints.put(key - 2, vm3);
            if (key - 1 >= 0)
                addPoints.put(key - 1, vm1);
            if (key + 1 < FRAME_LENGTH)
                addPoints.put(key + 1, vm2);
            if (key + 2 < FRAME_LENGTH)
                addPoints.put(key + 2, vm4);
        }

        // Because this runs after the loop, a neighbour value replaces any peak within two slots
        // of another peak, and among overlapping neighbours the HashMap iteration order decides
        // which one is kept.
        input.putAll(addPoints);
        return input;
    }

}
