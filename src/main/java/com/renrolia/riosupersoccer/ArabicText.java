/*
 * Turns a logical-order Arabic or Persian string into contextual glyphs laid out for left-to-right
 * drawing. shape is the only public entry point. It picks each letter's initial, medial, final or
 * isolated glyph from glyphTable based on its neighbours and merges lam-alef pairs into ligatures.
 * It then reorders the text through reverseRuns, a word-reversing loop, fixPunctuation and a final
 * reverseString. These helpers clear and refill the shared static buffers word, output and
 * reverse, so each result must become a String before the next helper runs, and calls must not
 * overlap.
 */
package com.renrolia.riosupersoccer;

import java.util.Vector;

public final class ArabicText
{
    // Reverses the whole string, then restores the order inside each run of Arabic characters.
    private static final String reverseRuns(String s)
    {
        // If anything in the body throws, the catch returns s in whatever state it had reached:
        // either the input or its fully reversed copy.
        try
        {
            word.setLength(0);
            output.setLength(0);
            output.ensureCapacity(s.length());
            // Example: for "ab" followed by Arabic letters X Y, the reversal gives "YXba". The run
            // YX is then reversed back to XY, so the result is "XYba": the Latin order is flipped
            // and the Arabic run order is kept.
            s = reverseString(s);
            char chars[] = s.toCharArray();
            int i = 0;
            do
            {
                if(i >= s.length())
                {
                    s = output.toString();
                    break;
                }
                if(chars[i] >= '\u03E8')
                {
                    word.setLength(0);
                    for(; i < s.length() && (chars[i] >= '\u03E8' || chars[i] == '/'); i++)
                        word.append(chars[i]);

                    // StringBuffer.reverse works in place, so word is reversed before its contents
                    // are appended. word is cleared again at the next run.
                    output.append(word.reverse());
                    // continue skips the i++ below because the inner loop has already moved i past
                    // the run.
                    continue;
                }
                output.append(chars[i]);
                i++;
            } while(true);
        }
        catch(Exception exception)
        {
            return s;
        }
        return s;
    }

    /**
     * Linear search over the letters that connect to a following letter. shape uses it to test the
     * previous char, and together with its own rightJoining list to test the next char.
     */
    private static final boolean isJoiningLetter(char c)
    {
        char letters[] = {
            '\u062C', '\u062D', '\u062E', '\u0647', '\u0639', '\u063A', '\u0641', '\u0642', '\u062B', '\u0635', 
            '\u0636', '\u0637', '\u0643', '\u0645', '\u0646', '\u062A', '\u0644', '\u0628', '\u064A', '\u0633', 
            '\u0634', '\u0638', '\u067E', '\u0686', '\u06A9', '\u06AF', '\u06CC', '\u0626'
        };
        for(int i = 0; i < letters.length; i++)
            if(c == letters[i])
                return true;

        return false;
    }

    /**
     * Overwrites the shared reverse buffer, so any caller still holding that buffer's contents
     * must have copied them first.
     */
    private static final String reverseString(String s)
    {
        reverse.setLength(0);
        reverse.append(s);
        return reverse.reverse().toString();
    }

    public static final String shape(String s)
    {
        char shaped[];
        String text;
        // Null yields an empty string. For any other input each char maps to exactly one glyph, so
        // the shaping step keeps the length.
        if(s == null)
            return "";
        // shaped runs parallel to chars: shaped[i] is the glyph for chars[i]. The lam-alef merging
        // later is the only step that shortens the text.
        shaped = new char[s.toCharArray().length];
        char chars[] = s.toCharArray();
        for(int i = 0; i < s.length(); i++)
            if((chars[i] >= '\u0621' && chars[i] <= '\u064A') || chars[i] == '\u067E' || chars[i] == '\u0686' || chars[i] == '\u0698' || chars[i] == '\u06A9' || chars[i] == '\u06AF' || chars[i] == '\u06CC' || chars[i] == '\u06C0')
            {
                int j;
                // j ends equal to glyphTable.length when the letter has no row, and the branch
                // below treats that as no shaping.
                for(j = 0; j < glyphTable.length && glyphTable[j].letter != chars[i]; j++);
                boolean joinsNext = false;
                // The last char has nothing after it, so it never joins forward.
                if(i != s.length() - 1)
                {
                    // joinsNext is true when the next char is either a letter from isJoiningLetter
                    // or one of the rightJoining letters, since both kinds attach to the letter
                    // before them. Spaces, digits and Latin chars give false.
                    if(isJoiningLetter(chars[i + 1]))
                    {
                        joinsNext = true;
                    } else
                    {
                        char next = chars[i + 1];
                        char rightJoining[] = {
                            '\u0627', '\u0623', '\u0625', '\u0622', '\u062F', '\u0630', '\u0631', '\u0632', '\u0648', '\u0624', 
                            '\u0629', '\u0649', '\u0698', '\u06C0'
                        };
                        boolean found = false;
                        for(int k = 0; k < rightJoining.length; k++)
                            if(next == rightJoining[k])
                            {
                                found = true;
                                break;
                            }

                        joinsNext = found;
                    }
                } else
                {
                    joinsNext = false;
                }
                boolean joinsPrevious;
                // Only letters from isJoiningLetter count as connecting backward. A preceding
                // rightJoining letter leaves joinsPrevious false, so the current letter starts a
                // new connected group.
                if(i == 0)
                    joinsPrevious = false;
                else
                    joinsPrevious = isJoiningLetter(chars[i - 1]);
                // The four tests cover every combination, so exactly one assigns. Example: a
                // joining letter at index 0 followed by another joining letter has joinsPrevious
                // false and joinsNext true, so it takes initialForm. The same letter at the end,
                // after a joining letter, takes finalForm. Most rightJoining rows repeat the final
                // glyph as medial and the isolated glyph as initial, so the forward test changes
                // nothing for them.
                if(j < glyphTable.length)
                {
                    if(joinsPrevious && joinsNext)
                        shaped[i] = glyphTable[j].medialForm;
                    if(joinsPrevious && !joinsNext)
                        shaped[i] = glyphTable[j].finalForm;
                    if(!joinsPrevious && joinsNext)
                        shaped[i] = glyphTable[j].initialForm;
                    if(!joinsPrevious && !joinsNext)
                        shaped[i] = glyphTable[j].isolatedForm;
                } else
                {
                    shaped[i] = chars[i];
                }
                continue;
            }
            else
            shaped[i] = chars[i];

        text = String.valueOf(shaped);
        String reversed = reverseRuns(text);
        // Each U+200C becomes a plain space, so the word splitting below treats it as a separator.
        String spaced = replaceSubstring(reversed, String.valueOf('\u200C'), " ");
        // Each of these two replacements turns a two-glyph pair into one glyph, shortening the
        // text by one char per match.
        String withLamAlef = replaceSubstring(spaced, String.valueOf(lamAlefInitialPair), String.valueOf(lamAlefIsolated));
        String ligated = replaceSubstring(withLamAlef, String.valueOf(lamAlefMedialPair), String.valueOf(lamAlefFinal));
        StringBuffer line = new StringBuffer();
        StringBuffer run = new StringBuffer();
        // latinRun says whether run currently holds Latin letters and digits. It starts false, so
        // any leading text is handled as a non-Latin run.
        boolean latinRun = false;
        char glyphs[] = ligated.toCharArray();
        // Latin letters and digits are kept left-to-right; runs of other text have their word order reversed.
        for(int l = 0; l < glyphs.length; l++)
            if((glyphs[l] >= 'A' & glyphs[l] <= 'z') | Character.isDigit(glyphs[l]) && !latinRun)
            {
                // The test groups as ((letter range) | digit) && !latinRun, and the 'A'..'z' range
                // also covers the six ASCII symbols between 'Z' and 'a'. Reaching here ends a
                // non-Latin run. Its words are written in reverse order, each followed by a space,
                // so "a b c" becomes "c b a ", and the block goes to the front of line.
                latinRun = true;
                String words[] = split(run.toString(), " ");
                int count = words.length;
                // reverse is reused here; insert copies its contents into line before any later
                // use clears it.
                reverse.ensureCapacity(run.length());
                reverse.setLength(0);
                while(count-- != 0) 
                {
                    reverse.append(words[count]);
                    reverse.append(" ");
                }
                line.insert(0, reverse);
                run.setLength(0);
                run.append(glyphs[l]);
            } else
            {
                boolean arabicStart;
            arabicStart = ((glyphs[l] >= '\u0621') && latinRun);
            if (arabicStart)
            {
                latinRun = false;
                line.insert(0, run);
                run.setLength(0);
                run.append(glyphs[l]);
            } else
            {
                run.append(glyphs[l]);
            }
            } 
        // The last run is flushed by the same rules. A non-Latin run gets the same word reversal,
        // done in its own buffer.
        if(!latinRun)
        {
            String words[] = split(run.toString(), " ");
            int count = words.length;
            StringBuffer reversedWords = new StringBuffer(run.length());
            while(count-- != 0) 
            {
                reversedWords.append(words[count]);
                reversedWords.append(" ");
            }
            line.insert(0, reversedWords);
        } else
        {
            line.insert(0, run);
        }
        // Every run was inserted at index 0, so line holds the runs in reverse of their order in
        // ligated.
        text = line.toString();
        // fixPunctuation runs before the final reversal, so its moves apply to text that is still
        // in reversed run order.
        text = fixPunctuation(text);
        text = reverseString(text);
        return text;
    }

    /**
     * After each replacement i is reset to 0, and the loop's i++ resumes scanning at index 1.
     * target must be non-empty or charAt(0) throws. Example: ("xAB", "AB", "C") gives "xC".
     */
    private static String replaceSubstring(String s, String target, String replacement)
    {
        for(int i = 0; i < s.length(); i++)
            if(s.charAt(i) == target.charAt(0) && s.substring(i).startsWith(target))
            {
                s = (new StringBuffer()).append(s.substring(0, i)).append(replacement).append(s.substring(i + target.length())).toString();
                i = 0;
            }

        return s;
    }

    /**
     * Splits on a literal separator and keeps empty pieces: "a b " gives "a", "b" and "", and an
     * empty s gives one empty string. separator must be non-empty, because indexOf("") returns 0
     * and the loop would never end.
     */
    private static String[] split(String s, String separator)
    {
        Vector vector = new Vector();
        int i = s.indexOf(separator);
        for(; i >= 0; i = s.indexOf(separator))
        {
            vector.addElement(s.substring(0, i));
            s = s.substring(i + separator.length());
        }

        vector.addElement(s);
        String parts[] = new String[vector.size()];
        vector.copyInto(parts);
        return parts;
    }

    // Moves leading punctuation of each word to its end and swaps a trailing ":" with the word before it.
    private static String fixPunctuation(String s)
    {
        // s must be non-empty, since substring(s.length() - 1) throws on an empty string. Only one
        // trailing space is removed.
        if(s.substring(s.length() - 1).equals(" "))
            s = s.substring(0, s.length() - 1);
        String words[] = split(s, " ");
        // A lone ":" as the last word trades places with the word before it, so "x y :" becomes "x
        // : y".
        if(words.length > 1 && words[words.length - 1].equals(":"))
        {
            String last = words[words.length - 1];
            words[words.length - 1] = words[words.length - 2];
            words[words.length - 2] = last;
        }
        reverse.ensureCapacity(s.length());
        reverse.setLength(0);
        for(int i = 0; i < words.length; i++)
        {
            // A word is copied as it is when it is empty, is a single char, or does not start with
            // one of the four punctuation chars.
            if(words[i].equals("") || words[i].length() <= 1 || words[i].charAt(0) != punctuation[0] && words[i].charAt(0) != punctuation[1] && words[i].charAt(0) != punctuation[2] && words[i].charAt(0) != punctuation[3])
            {
                reverse.append(words[i]);
            } else
            {
                int j = 0;
                // j counts only the leading punctuation chars, because the loop stops at the first
                // k that j has fallen behind. Example: "!?ab." gives j = 2 and becomes "ab.!?". A
                // word made only of punctuation, such as "!!", has length equal to j and is kept
                // as it is.
                for(int k = 0; k < words[i].length() && j == k; k++)
                    if(words[i].charAt(k) == punctuation[0] || words[i].charAt(k) == punctuation[1] || words[i].charAt(k) == punctuation[2] || words[i].charAt(k) == punctuation[3])
                        j++;

                if(words[i].length() > j)
                    reverse.append(words[i].substring(j));
                reverse.append(words[i].substring(0, j));
            }

            // Words are rejoined with single spaces and no trailing space.
            if(i < words.length - 1)
                reverse.append(" ");
        }

        s = reverse.toString();
        return s;
    }

    /**
     * shape searches the rows in order by letter, so a letter listed twice always uses its first
     * row. A letter with no row passes through shape unchanged.
     */
    private static LetterForms glyphTable[] = {
        new LetterForms('\u0630', '\uFEAC', '\uFEAB', '\uFEAC', '\uFEAB'), new LetterForms('\u062F', '\uFEAA', '\uFEA9', '\uFEAA', '\uFEA9'), new LetterForms('\u062C', '\uFE9E', '\uFE9F', '\uFEA0', '\uFE9D'), new LetterForms('\u062D', '\uFEA2', '\uFEA3', '\uFEA4', '\uFEA1'), new LetterForms('\u062E', '\uFEA6', '\uFEA7', '\uFEA8', '\uFEA5'), new LetterForms('\u0647', '\uFEEA', '\uFEEB', '\uFEEC', '\uFEE9'), new LetterForms('\u0639', '\uFECA', '\uFECB', '\uFECC', '\uFEC9'), new LetterForms('\u063A', '\uFECE', '\uFECF', '\uFED0', '\uFECD'), new LetterForms('\u0641', '\uFED2', '\uFED3', '\uFED4', '\uFED1'), new LetterForms('\u0642', '\uFED6', '\uFED7', '\uFED8', '\uFED5'), 
        new LetterForms('\u062B', '\uFE9A', '\uFE9B', '\uFE9C', '\uFE99'), new LetterForms('\u0635', '\uFEBA', '\uFEBB', '\uFEBC', '\uFEB9'), new LetterForms('\u0636', '\uFEBE', '\uFEBF', '\uFEC0', '\uFEBD'), new LetterForms('\u0637', '\uFEC2', '\uFEC3', '\uFEC4', '\uFEC1'), new LetterForms('\u0643', '\uFEDA', '\uFEDB', '\uFEDC', '\uFED9'), new LetterForms('\u0645', '\uFEE2', '\uFEE3', '\uFEE4', '\uFEE1'), new LetterForms('\u0646', '\uFEE6', '\uFEE7', '\uFEE8', '\uFEE5'), new LetterForms('\u062A', '\uFE96', '\uFE97', '\uFE98', '\uFE95'), new LetterForms('\u0627', '\uFE8E', '\uFE8D', '\uFE8E', '\uFE8D'), new LetterForms('\u0644', '\uFEDE', '\uFEDF', '\uFEE0', '\uFEDD'), 
        new LetterForms('\u0628', '\uFE90', '\uFE91', '\uFE92', '\uFE8F'), new LetterForms('\u064A', '\uFEF2', '\uFEF3', '\uFEF4', '\uFEF1'), new LetterForms('\u0633', '\uFEB2', '\uFEB3', '\uFEB4', '\uFEB1'), new LetterForms('\u0634', '\uFEB6', '\uFEB7', '\uFEB8', '\uFEB5'), new LetterForms('\u0638', '\uFEC6', '\uFEC7', '\uFEC8', '\uFEC5'), new LetterForms('\u0632', '\uFEB0', '\uFEAF', '\uFEB0', '\uFEAF'), new LetterForms('\u0648', '\uFEEE', '\uFEED', '\uFEEE', '\uFEED'), new LetterForms('\u0629', '\uFE94', '\uFE93', '\uFE93', '\uFE93'), new LetterForms('\u0649', '\uFEF0', '\uFEEF', '\uFEF0', '\uFEEF'), new LetterForms('\u0631', '\uFEAE', '\uFEAD', '\uFEAE', '\uFEAD'), 
        new LetterForms('\u0624', '\uFE86', '\uFE85', '\uFE86', '\uFE85'), new LetterForms('\u0621', '\uFE80', '\uFE80', '\uFE80', '\uFE80'), new LetterForms('\u0626', '\uFE8A', '\uFE8B', '\uFE8C', '\uFE89'), new LetterForms('\u0623', '\uFE84', '\uFE83', '\uFE84', '\uFE83'), new LetterForms('\u0622', '\uFE82', '\uFE81', '\uFE82', '\uFE81'), new LetterForms('\u0625', '\uFE88', '\uFE87', '\uFE88', '\uFE87'), new LetterForms('\u067E', '\uFB57', '\uFB58', '\uFB59', '\uFB56'), new LetterForms('\u0686', '\uFB7B', '\uFB7C', '\uFB7D', '\uFB7A'), new LetterForms('\u0698', '\uFB8B', '\uFB8A', '\uFB8B', '\uFB8A'), new LetterForms('\u06A9', '\uFB8F', '\uFB90', '\uFB91', '\uFB8E'), 
        new LetterForms('\u06AF', '\uFB93', '\uFB94', '\uFB95', '\uFB92'), new LetterForms('\u06CC', '\uFBFD', '\uFEF3', '\uFEF4', '\uFBFC'), new LetterForms('\u06C0', '\uFBA5', '\uFBA4', '\uFBA5', '\uFBA4')
    };
    /**
     * Two-glyph sequences that shape replaces with single ligature glyphs. The static block builds
     * them from shaped glyphs.
     */
    private static final String lamAlefInitialPair;
    private static final String lamAlefMedialPair;
    private static final String lamAlefIsolated;
    private static final String lamAlefFinal;
    /**
     * Scratch buffers shared by every call. reverseRuns uses word and output, while reverseString,
     * fixPunctuation and shape's word reversal use reverse.
     */
    private static StringBuffer word;
    private static StringBuffer output;
    private static final StringBuffer reverse;
    /**
     * fixPunctuation reads exactly indexes 0 to 3, so entries added here are ignored unless those
     * tests change.
     */
    private static char punctuation[];

    static 
    {
        lamAlefInitialPair = (new StringBuffer()).append(String.valueOf('\uFEDF')).append(String.valueOf('\uFE8E')).toString();
        lamAlefMedialPair = (new StringBuffer()).append(String.valueOf('\uFEE0')).append(String.valueOf('\uFE8E')).toString();
        lamAlefIsolated = String.valueOf('\uFEFB');
        lamAlefFinal = String.valueOf('\uFEFC');
        // Alternative glyph table; built but never used.
        LetterForms altGlyphTable[] = {
            new LetterForms('\u0630', '\u00B5', '\u0082', '\u00B5', '\u0082'), new LetterForms('\u062F', '\u00B4', '\u0081', '\u00B4', '\u0081'), new LetterForms('\u062C', '\u009B', '\u00B1', '\u00F9', '\u00BF'), new LetterForms('\u062D', '\u009C', '\u00B2', '\u00FA', '\u00C0'), new LetterForms('\u062E', '\u009D', '\u00B3', '\u00FE', '\u00C1'), new LetterForms('\u0647', '\u00AC', '\u00E4', '\u0093', '\u00D5'), new LetterForms('\u0639', '\u00C9', '\u00D3', '\u008B', '\u00A4'), new LetterForms('\u063A', '\u00CA', '\u00DD', '\u008C', '\u00A5'), new LetterForms('\u0641', '\u00A6', '\u00DE', '\u008D', '\u00CC'), new LetterForms('\u0642', '\u00A7', '\u00DF', '\u008E', '\u00CE'), 
            new LetterForms('\u062B', '\u00BD', '\u00AF', '\u00EA', '\u0099'), new LetterForms('\u0635', '\u00C4', '\u00C8', '\u0087', '\u00A0'), new LetterForms('\u0636', '\u00C5', '\u00CB', '\u0088', '\u00A1'), new LetterForms('\u0637', '\u00C6', '\u00CD', '\u00CD', '\u00A2'), new LetterForms('\u0643', '\u00CF', '\u00E0', '\u008F', '\u00A8'), new LetterForms('\u0645', '\u00D2', '\u00E2', '\u0091', '\u00AA'), new LetterForms('\u0646', '\u00D4', '\u00E3', '\u0092', '\u00AB'), new LetterForms('\u062A', '\u00BD', '\u00AF', '\u00EA', '\u0099'), new LetterForms('\u0627', '\u00BB', '\u0080', '\u00BB', '\u0080'), new LetterForms('\u0644', '\u00D1', '\u00E1', '\u0090', '\u00A9'), 
            new LetterForms('\u0628', '\u00BC', '\u00AE', '\u00E9', '\u0098'), new LetterForms('\u064A', '\u00DC', '\u00E6', '\u0095', '\u00DC'), new LetterForms('\u0633', '\u00C2', '\u00B8', '\u00B8', '\u009E'), new LetterForms('\u0634', '\u00C3', '\u00B9', '\u00B9', '\u009F'), new LetterForms('\u0638', '\u00C7', '\u00CD', '\u00CD', '\u00C7'), new LetterForms('\u0632', '\u00B7', '\u00B7', '\u00B7', '\u00B7'), new LetterForms('\u0648', '\u0094', '\u0094', '\u0094', '\u0094'), new LetterForms('\u0629', '\u00DA', '\u00DA', '\u00DA', '\u00DA'), new LetterForms('\u0649', '\u00DC', '\u00E6', '\u0095', '\u00DC'), new LetterForms('\u0631', '\u00B6', '\u00B6', '\u00B6', '\u00B6'), 
            new LetterForms('\u0624', '\u00E7', '\u00E7', '\u00E7', '\u00E7'), new LetterForms('\u0621', '\u00BA', '\u00BA', '\u00BA', '\u00BA'), new LetterForms('\u0626', '\u00D7', '\u00E8', '\u0097', '\u00D7'), new LetterForms('\u0623', '\u0080', '\u0080', '\u0080', '\u0080'), new LetterForms('\u0622', '\u0080', '\u0080', '\u0080', '\u0080'), new LetterForms('\u0625', '\u0080', '\u0080', '\u0080', '\u0080'), new LetterForms('\u067E', '\u00BC', '\u00AE', '\u00E9', '\u0098'), new LetterForms('\u0686', '\u009B', '\u00B1', '\u00F9', '\u00BF'), new LetterForms('\u0698', '\u00B7', '\u00B7', '\u00B7', '\u00B7'), new LetterForms('\u06A9', '\u00CF', '\u00E0', '\u008F', '\u00A8'), 
            new LetterForms('\u06AF', '\u00CF', '\u00E0', '\u008F', '\u00A8'), new LetterForms('\u06CC', '\u00DC', '\u00E6', '\u0095', '\u00DC'), new LetterForms('\u06C0', '\u00AC', '\u00E4', '\u0093', '\u00D5')
        };
        word = new StringBuffer();
        output = new StringBuffer();
        reverse = new StringBuffer();
        punctuation = (
        new char[] {
            '!', '.', ',', '?'
        });
    }

    // The four contextual forms of one Arabic letter
    static final class LetterForms {
        /**
         * letter is the key searched in glyphTable; the other four are the glyphs returned for
         * each joining context.
         */
        final char letter;
        final char finalForm;
        final char initialForm;
        final char medialForm;
        final char isolatedForm;

        /**
         * Arguments come in the order final, initial, medial, isolated. Every glyphTable row must
         * keep that order, or shape returns the wrong form.
         */
        LetterForms(char letter, char finalForm, char initialForm, char medialForm, char isolatedForm) {
            this.letter = letter;
            this.finalForm = finalForm;
            this.initialForm = initialForm;
            this.medialForm = medialForm;
            this.isolatedForm = isolatedForm;
        }
    }
}
