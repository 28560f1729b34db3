/*
 * Pins StringUtils behaviour: the varargs isEmpty holds only when every argument is null or empty,
 * and the helpers strip JFS-invalid characters and replace empty, null or lower-case "unknown"
 * text with the default.
 */
package me.digi.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void isEmptyIsTrueOnlyWhenEveryArgumentIsNullOrEmpty() {
        assertTrue(StringUtils.isEmpty((CharSequence) null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
        // An empty argument array counts as empty, because no argument is non-empty.
        assertTrue(StringUtils.isEmpty(new CharSequence[0]));
        assertTrue(StringUtils.isEmpty(null, ""));
        assertFalse(StringUtils.isEmpty(null, "", "x"));
    }

    @Test
    public void removesJfsCharactersAndDefaultsUnknownText() {
        // The underscore and @ are dropped while the letters, digits and dot stay.
        assertEquals("fb12posts.json", StringUtils.removeInvalidJfsCharacters("fb_12@posts.json"));
        assertEquals("def", StringUtils.defaultIfEmptyOrUknown("", "def"));
        assertEquals("def", StringUtils.defaultIfEmptyOrUknown("unknown", "def"));
        assertEquals("def", StringUtils.defaultIfEmptyOrUknown(null, "def"));
        assertEquals("Unknown", StringUtils.defaultIfEmptyOrUknown("Unknown", "def"));
    }
}
