package sensitive.word.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The sensitive-word dictionary for names (asset kktv/words.dict, one word a line, UTF-8, loaded
 * once). check() finds the dictionary words a text contains, case-insensitively.
 */
public final class SensitiveWordChecker {
    private static volatile Set<String> words;

    private SensitiveWordChecker() {
    }

    public static boolean isLoaded() {
        return words != null;
    }

    public static synchronized void load(InputStream in) throws IOException {
        Set<String> set = new LinkedHashSet<String>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim().toLowerCase();
                if (line.length() > 0) set.add(line);
            }
        }
        words = set;
    }

    public static Result check(String text) {
        List<String> found = new ArrayList<String>();
        Set<String> dict = words;
        if (text != null && dict != null) {
            String lower = text.toLowerCase();
            for (String w : dict) if (lower.contains(w)) found.add(w);
        }
        return new Result(found);
    }

    /** The words found in one text. */
    public static final class Result {
        private final List<String> found;

        Result(List<String> found) {
            this.found = Collections.unmodifiableList(found);
        }

        /** The words found, joined by commas; "" when the text is clean. */
        public String getFiltered() {
            StringBuilder sb = new StringBuilder();
            for (String w : found) sb.append(sb.length() > 0 ? "," : "").append(w);
            return sb.toString();
        }

        /** The first word found, or null. */
        public String getMatchedWord() {
            return found.isEmpty() ? null : found.get(0);
        }
    }
}
