/*
 * Pins down Entry's rules: which entries count as processable, how params() splits a file name,
 * and what equals and hashCode compare.
 */
package me.digi.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EntryTest {

    @Test
    public void onlyJsonFilesThatAreNotDirectoriesAreProcessable() {
        // Only a lowercase .json ending on a non-directory qualifies, so the directory flag alone
        // fails this name, and .json.tmp, .xml and .JSON fail too.
        assertTrue(Entry.create("/a/fb_1_posts.json", "fb_1_posts.json", false).isProcessable());
        assertFalse(Entry.create("/a/fb_1_posts.json", "fb_1_posts.json", true).isProcessable());
        assertFalse(Entry.create("/a/fb_1_posts.json.tmp", "fb_1_posts.json.tmp", false).isProcessable());
        assertFalse(Entry.create("/a/fb_1_posts.xml", "fb_1_posts.xml", false).isProcessable());
        assertFalse(Entry.create("/a/fb_1_posts.JSON", "fb_1_posts.JSON", false).isProcessable());
        // create(uri) makes a directory named after its uri
        assertFalse(Entry.create("fb_1_posts.json").isProcessable());
    }

    @Test
    public void paramsSplitTheFileNameWithoutExtensionOnUnderscores() {
        assertArrayEquals(new String[]{"fb", "12", "posts"},
                Entry.create("/x/fb_12_posts.json", "fb_12_posts.json", false).params());
        // A trailing underscore yields no empty last part, so a_b_ gives two parts.
        assertArrayEquals(new String[]{"a", "b"}, Entry.create("/x/a_b_.json", "a_b_.json", false).params());
        // params() reads the name, not the uri, and drops folders before the last slash:
        // dir/sub/fb_1.json gives fb and 1.
        assertArrayEquals(new String[]{"fb", "1"}, Entry.create("/x", "dir/sub/fb_1.json", false).params());
        // A name with no extension and no underscore is a single part.
        assertArrayEquals(new String[]{"plain"}, Entry.create("/x", "plain", false).params());
    }

    @Test
    public void equalityUsesUriIgnoringCaseAndIsDirOnly() {
        Entry entry = Entry.create("/data/File.json", "File.json", false);
        // Case is ignored in the uri and the name is ignored entirely, so the two entries are
        // equal although their names differ.
        assertEquals(entry, Entry.create("/DATA/file.JSON", "other.json", false));
        assertNotEquals(entry, Entry.create("/data/File.json", "File.json", true));
        assertNotEquals(entry, Entry.create("/data/File2.json", "File.json", false));
        // hashCode agrees with equals, so entries that differ only in name hash alike.
        assertEquals(Entry.create("/d", "n", false).hashCode(), Entry.create("/d", "m", false).hashCode());
    }
}
