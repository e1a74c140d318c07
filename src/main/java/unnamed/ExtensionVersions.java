/*
 * The version of the device's window-sidecar library, as it reports it.
 */
package unnamed;

import androidx.window.sidecar.SidecarProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExtensionVersions {
    private ExtensionVersions() {
    }

    /**
     * The reported version "major.minor.patch", with an optional "-" and label after it, parsed;
     * null when the device reports none or the text does not parse.
     */
    public static Version currentVersion() {
        String text = SidecarProvider.getApiVersion();
        Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(-.+)?").matcher(text == null ? "" : text);
        if (!matcher.matches()) {
            return null;
        }
        try {
            return new Version(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
