/*
 * Keeps a fixed set of seven Unicode blocks and answers whether a given block is one of them. The
 * set covers CJK symbols and ideographs, half- and full-width forms, both kana blocks, Hangul
 * syllables and Thai.
 */
package renteno.holdem.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Unicode blocks whose characters a display name may use besides letters, digits and spaces.
 */
public class UnicodeBlocks {
    private static final Set<Character.UnicodeBlock> BLOCKS = new HashSet<Character.UnicodeBlock>(Arrays.asList(
            Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION,
            Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS,
            Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS,
            Character.UnicodeBlock.HIRAGANA,
            Character.UnicodeBlock.KATAKANA,
            Character.UnicodeBlock.HANGUL_SYLLABLES,
            Character.UnicodeBlock.THAI
    ));

    /**
     * A null block is reported as absent, since a HashSet lookup accepts null.
     */
    public static boolean contains(Character.UnicodeBlock block) {
        return BLOCKS.contains(block);
    }
}
