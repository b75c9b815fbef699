package slat.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtils {

	private static final String VERSION = "VersionUtils v1.0.1";

	/**
	 * Compare two versions. Version must be declared under form "x.y.z" ONLY,
	 * without any characters. If a character or any other form is declared, it
	 * throws an exception. In case you want to declare any suffix, prefix,
	 * postfix, separate it by "-" (for example 2.0.1-dev).
	 * 
	 * @return v1 is greater than v2: return 1 v1 is lesser than v2: return -1
	 *         v1 equals to v2: return 0
	 */
	public static int compareVersion(String v1, String v2) {
		// Only the text before the first "-" is compared, so "2.0.1-dev" and "2.0.1" count as
		// equal.
		String[] v1Clean = v1.split("-");
		String[] v2Clean = v2.split("-"); 
		Pattern versionTemplate = Pattern.compile("^(\\d+)\\.(\\d+)\\.(\\d+)$");
		Matcher mv1 = versionTemplate.matcher(v1Clean[0]);
		Matcher mv2 = versionTemplate.matcher(v2Clean[0]);

		if (!mv1.matches() || !mv2.matches()) {
			throw new IllegalArgumentException(VERSION);
		}

		// Digit runs that pass the pattern but exceed int range, such as "3000000000.0.0", are
		// rejected like a bad format.
		try {
			int majorV1 = Integer.parseInt(mv1.group(1));
			int minorV1 = Integer.parseInt(mv1.group(2));
			int buildV1 = Integer.parseInt(mv1.group(3));
			int majorV2 = Integer.parseInt(mv2.group(1));
			int minorV2 = Integer.parseInt(mv2.group(2));
			int buildV2 = Integer.parseInt(mv2.group(3));
			
			// Major, then minor, then build decide as numbers, not text: 1.10.0 against 1.9.5
			// returns 1.
			return majorV1 > majorV2 ? 1 : (majorV1 < majorV2 ? -1 : 
				(minorV1 > minorV2 ? 1 : (minorV1 < minorV2 ? -1 : 
					(buildV1 > buildV2 ? 1 : (buildV1 < buildV2 ? -1 : 0)))));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(VERSION);
		}
	}
}
