/*
 * A version major.minor.patch. number packs the three parts into one BigInteger, so that versions
 * compare in that order: 1.0.0 is above 0.9.9. MINIMUM, 0.1.0, is the oldest sidecar that
 * StorageProvider uses.
 */
package unnamed;

import java.math.BigInteger;

public final class Version {
    public static final Version MINIMUM = new Version(0, 1, 0);

    public final int major;
    public final int minor;
    public final int patch;
    public final LazyValue number;

    public Version(final int major, final int minor, final int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.number = new LazyValue(() -> BigInteger.valueOf(major).shiftLeft(32).or(BigInteger.valueOf(minor)).shiftLeft(32).or(BigInteger.valueOf(patch)));
    }
}
