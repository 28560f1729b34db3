/*
 * Walks src/main/java for .java and .kt files, skipping the shake folders that build-excludes.txt
 * lists. It checks each R.type.name reference by reflection against the nested classes of the
 * generated me.digi.app3.R. Fully qualified references are checked in every file. Short R.x.y
 * references are checked only where a package or import line marks the file as using the app's own
 * R, so files that use another R are not flagged. All missing names go into one sorted set, so a
 * single failure reports them all.
 */
package me.digi.app3;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Every R.type.name that the sources take from the app's own R class (files importing
 * me.digi.app3.R, files of package me.digi.app3, and me.digi.app3.R.type.name written in full)
 * must exist in the R class that aapt generated from src/main/res.
 */
public class ResourceNamesTest {

    /**
     * This is a relative path, as is build-excludes.txt, so the test must run with the module
     * folder as its working directory.
     */
    private static final Path SOURCES = Paths.get("src/main/java");
    private static final Pattern OWN_R = Pattern.compile(
            "^(import me\\.digi\\.app3\\.R;?|package me\\.digi\\.app3;?)\\s*$", Pattern.MULTILINE);
    /**
     * The lookbehind rejects a word character or a dot before R, so android.R.string.ok or
     * MyR.id.x is not read as the app's R.
     */
    private static final Pattern SHORT_USE = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");
    private static final Pattern FULL_USE = Pattern.compile("\\bme\\.digi\\.app3\\.R\\.(\\w+)\\.(\\w+)");

    @Test
    public void everyReferencedResourceExists() throws IOException {
        List<String> skipped = excludedShakeDirs();
        Set<String> missing = new TreeSet<>();
        try (Stream<Path> files = Files.walk(SOURCES)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt"))
                    .collect(Collectors.toList())) {
                // Backslashes become slashes so that Windows paths can match the forward-slash
                // prefixes read from build-excludes.txt.
                String relative = SOURCES.relativize(file).toString().replace('\\', '/');
                if (skipped.stream().anyMatch(relative::startsWith)) continue;
                String source = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                collectMissing(FULL_USE.matcher(source), relative, missing);
                if (OWN_R.matcher(source).find()) collectMissing(SHORT_USE.matcher(source), relative, missing);
            }
        }
        assertTrue("missing resources: " + missing, missing.isEmpty());
    }

    /** The build-excludes.txt entries under com/syvinor/shake, as path prefixes. */
    private static List<String> excludedShakeDirs() throws IOException {
        return Files.readAllLines(Paths.get("build-excludes.txt")).stream()
                .map(String::trim)
                .filter(line -> line.startsWith("com/syvinor/shake"))
                .map(line -> line.replaceAll("\\*.*$", ""))
                .collect(Collectors.toList());
    }

    private static void collectMissing(Matcher uses, String file, Set<String> missing) {
        while (uses.find()) {
            try {
                // R$type is the binary name of the nested class; an unknown type throws
                // ClassNotFoundException and an unknown name throws NoSuchFieldException, and both
                // count as missing.
                Class.forName("me.digi.app3.R$" + uses.group(1)).getField(uses.group(2));
            } catch (ClassNotFoundException | NoSuchFieldException e) {
                missing.add("R." + uses.group(1) + "." + uses.group(2) + " (" + file + ")");
            }
        }
    }
}
