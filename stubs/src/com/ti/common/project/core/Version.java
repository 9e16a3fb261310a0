/* Stand-in for the vendor's project framework (com.ti.common.project.core): a dotted tool version such as 5.41.2.14. */
package com.ti.common.project.core;

import java.util.Arrays;

public final class Version implements Comparable<Version> {

    /** What the discovery answers as the highest version when nothing is installed. */
    public static final Version ZERO = new Version(new int[] {0});

    private final int[] segments;

    private Version(int[] segments) {
        this.segments = segments;
    }

    /** Parses dot-separated numbers (leading zeros allowed); null gives null. */
    public static Version parse(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("\\."); //$NON-NLS-1$
        int[] segments = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            segments[i] = Integer.parseInt(parts[i]);
        }
        return new Version(segments);
    }

    /** The i-th number; missing ones are 0. */
    public int getSegment(int i) {
        return i < segments.length ? segments[i] : 0;
    }

    @Override
    public int compareTo(Version other) {
        for (int i = 0; i < Math.max(segments.length, other.segments.length); i++) {
            int d = Integer.compare(getSegment(i), other.getSegment(i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    public boolean isOlderThan(Version other) {
        return compareTo(other) < 0;
    }

    /** Equal numbers, trailing zeros aside: 5.41 is equivalent to 5.41.0. */
    public boolean isEquivalentTo(Version other) {
        return other != null && compareTo(other) == 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Version && isEquivalentTo((Version) other);
    }

    @Override
    public int hashCode() {
        int n = segments.length;
        while (n > 1 && segments[n - 1] == 0) {
            n--;
        }
        return Arrays.hashCode(Arrays.copyOf(segments, n));
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int segment : segments) {
            text.append(text.length() == 0 ? "" : ".").append(segment); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return text.toString();
    }
}
