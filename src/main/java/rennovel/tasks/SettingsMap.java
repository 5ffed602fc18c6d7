/*
 * Collects named settings and renders them as one text form in toString, with keys, separators,
 * brackets and delimiters taken as tokens from stringTable. put stores non-null values. toString
 * walks the entries and writes each value by its runtime type, recursing into nested SettingsMap
 * values and expanding arrays element by element. The static initializer fills intTable first and
 * then stringTable, whose entries come from three decoding helpers that read intTable for indices,
 * cipher mode and key length.
 */
package rennovel.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SettingsMap {
	/**
	 * Entries come out in HashMap iteration order, not insertion order.
	 */
	private final HashMap<String, Object> settings = new HashMap<>();
	private static String[] stringTable;
	private static int[] intTable;

	void put(String key, Object value) {
		// Null values are dropped here, so toString can call getClass on every stored value
		// without a null check.
		if (isNotNull(value)) {
			settings.put(key, value);
			"".length();
		}
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		final Set<Map.Entry<String, Object>> settingsSet = this.settings.entrySet();
		// The opening token is written once; with no entries the loop never runs and no closing
		// token follows.
		stringBuilder.append(SettingsMap.stringTable[SettingsMap.intTable[0]]);
		"".length();
		// Counts the entries written so far, to tell the last entry from the others.
		int index = SettingsMap.intTable[0];
		final Iterator<Map.Entry<String, Object>> iterator = settingsSet.iterator();
		while (isNonZero(iterator.hasNext() ? 1 : 0)) {
			final Map.Entry<String, Object> setting = iterator.next();
			final Object value = setting.getValue();
			stringBuilder.append(this.quote(setting.getKey())).append(SettingsMap.stringTable[SettingsMap.intTable[1]]);
			"".length();
			// Types are tested in the order String, Integer, Boolean, SettingsMap, array. A value
			// of any other type writes nothing after its key and separator.
			if (isNonZero(value instanceof String ? 1 : 0)) {
				stringBuilder.append(this.quote(String.valueOf(value)));
				"".length();
				"".length();
				if (-"  ".length() > 0) {
					return null;
				}
			} else if (isNonZero(value instanceof Integer ? 1 : 0)) {
				// The Integer goes through its string form and back, so the appended text is its
				// decimal value.
				stringBuilder.append(Integer.valueOf(String.valueOf(value)));
				"".length();
				"".length();
				if (null != null) {
					return null;
				}
			} else if (isNonZero(value instanceof Boolean ? 1 : 0)) {
				stringBuilder.append(value);
				"".length();
				"".length();
				if ((0x87 ^ 0x83) == 0) {
					return null;
				}
			} else if (isNonZero(value instanceof SettingsMap ? 1 : 0)) {
				// A nested map recurses through its own toString, producing the same structure
				// inline.
				stringBuilder.append(value.toString());
				"".length();
				"".length();
				if (null != null) {
					return null;
				}
			} else if (isNonZero(value.getClass().isArray() ? 1 : 0)) {
				stringBuilder.append(SettingsMap.stringTable[SettingsMap.intTable[2]]);
				"".length();
				// java.lang.reflect.Array handles both object and primitive arrays and boxes
				// primitive elements, so toString works on them. A null element in an object array
				// throws NullPointerException.
				final int length = Array.getLength(value);
				int i = SettingsMap.intTable[0];
				while (isLessThan(i, length)) {
					// Every element but the last is followed by stringTable[intTable[3]] and the
					// last by stringTable[intTable[4]]. For three elements, indices 0 and 1 get
					// the first token and index 2 gets the second.
					stringBuilder.append(Array.get(value, i).toString()).append(intNotEqual(i, length - SettingsMap.intTable[1]) ? SettingsMap.stringTable[SettingsMap.intTable[3]] : SettingsMap.stringTable[SettingsMap.intTable[4]]);
					"".length();
					"".length();
					if ("   ".length() == " ".length()) {
						return null;
					}
					++i;
				}
				stringBuilder.append(SettingsMap.stringTable[SettingsMap.intTable[5]]);
				"".length();
			}
			++index;
			// With two entries, index becomes 1 after the first, which is not equal to size, so
			// the between-entry token follows. It becomes 2 after the second, which equals size,
			// so the closing token follows.
			stringBuilder.append(intEquals(index, settings.size()) ? SettingsMap.stringTable[SettingsMap.intTable[6]] : SettingsMap.stringTable[SettingsMap.intTable[7]]);
			"".length();
			"".length();
			if (null != null) {
				return null;
			}
		}
		return String.valueOf(stringBuilder);
	}

	private String quote(final String string) {
		return "" + string + "";
	}

	private static boolean isNonZero(final int expression) {
		return expression != 0;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static boolean intNotEqual(final int n, final int n2) {
		return n != n2;
	}

	private static boolean intEquals(final int n, final int n2) {
		return n == n2;
	}

	private static void initIntTable() {
		(SettingsMap.intTable = new int[9])[0] = ((0 ^ 15 ^ (0 ^ 63)) & (85 ^ 29 ^ (36 ^ 20) ^ -" ".length()));
		SettingsMap.intTable[1] = " ".length();
		SettingsMap.intTable[2] = "  ".length();
		SettingsMap.intTable[3] = "   ".length();
		SettingsMap.intTable[4] = (0x38 ^ 0x3c);
		SettingsMap.intTable[5] = (0xa ^ 0xf);
		SettingsMap.intTable[6] = (80 + 96 - 74 + 27 ^ 49 + 115 - 147 + 118);
		SettingsMap.intTable[7] = (0x4a ^ 0x56 ^ (0x21 ^ 0x3a));
		SettingsMap.intTable[8] = (0xa9 ^ 0xa1);
	}

	private static void initStringTable() {
		(SettingsMap.stringTable = new String[SettingsMap.intTable[8]])[SettingsMap.intTable[0]] = xorDecode("", "");
		SettingsMap.stringTable[SettingsMap.intTable[1]] = xorDecode("", "");
		SettingsMap.stringTable[SettingsMap.intTable[2]] = decryptDes("", "");
		SettingsMap.stringTable[SettingsMap.intTable[3]] = decryptDes("", "");
		SettingsMap.stringTable[SettingsMap.intTable[4]] = xorDecode("", "");
		SettingsMap.stringTable[SettingsMap.intTable[5]] = decryptWithDigestKey("", "");
		SettingsMap.stringTable[SettingsMap.intTable[6]] = xorDecode("", "");
		SettingsMap.stringTable[SettingsMap.intTable[7]] = decryptDes("", "");
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String xorDecode(final String s, final String s2) {
		final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s2.toCharArray();
		int n = SettingsMap.intTable[0];
		final char[] charArray2 = s3.toCharArray();
		final int length = charArray2.length;
		int i = SettingsMap.intTable[0];
		while (isLessThan(i, length)) {
			final char c2 = charArray2[i];
			// The key position n wraps by the modulo, so with a three-character key the fifth
			// input character is XORed with key character 1.
			sb.append((char) (c2 ^ charArray[n % charArray.length]));
			"".length();
			++n;
			++i;
			"".length();
			if ((83 + 49 - 127 + 144 ^ 100 + 27 - 103 + 121) <= 0) {
				return null;
			}
		}
		return String.valueOf(sb);
	}

	// Decrypts Base64 input with a key taken from a digest of the second argument
	private static String decryptWithDigestKey(final String s, final String s2) {
		try {
			// The key bytes are the whole digest of the second argument, and the algorithm names
			// come from the literals passed to getInstance and SecretKeySpec.
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			// intTable[2] is used as the Cipher operation mode.
			instance.init(SettingsMap.intTable[2], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			// On any failure the stack trace is printed and null is returned, so that stringTable
			// slot holds null and StringBuilder appends it as the text null.
			ex.printStackTrace();
			return null;
		}
	}

	// Decrypts Base64 input with DES, keyed by the truncated digest of the second argument
	private static String decryptDes(final String s, final String s2) {
		try {
			// Arrays.copyOf cuts the digest to intTable[8] bytes, or pads it with zeros if it is
			// shorter, to form the DES key.
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), SettingsMap.intTable[8]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(SettingsMap.intTable[2], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	static {
		// initStringTable indexes by intTable and the decoders read intTable, so intTable must be
		// filled first.
		initIntTable();
		initStringTable();
	}
}
