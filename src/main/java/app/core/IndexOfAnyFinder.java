/*
 * Two-argument function that searches a character sequence for the earliest position, at or after
 * a start index, where any candidate string from a list matches. It returns the position and the
 * matched candidate's length as a Pair, or null. A single case-sensitive candidate takes a direct
 * indexOf search. Otherwise each position is tried in turn against the candidates in list order,
 * with String region matching for String input and a character-wise matcher for other sequences.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class IndexOfAnyFinder extends FunctionBase implements SequenceSource {
    public final List candidates;
    public final boolean ignoreCase;

    public IndexOfAnyFinder(List candidates, boolean ignoreCase) {
        super(2);
        this.candidates = candidates;
        this.ignoreCase = ignoreCase;
    }

    // Finds the first candidate occurring at or after the start index; returns (index, match length) or null
    @Override
    public final Object invoke(Object receiver, Object start) {
        CharSequence text = (CharSequence) receiver;
        int startIndex = ((Number) start).intValue();
        Preconditions.checkNotNull(text, "$this$$receiver");
        List candidates = this.candidates;
        boolean ignoreCase = this.ignoreCase;
        // The fast path is taken only for exactly one candidate compared case-sensitively.
        if (!ignoreCase && candidates.size() == 1) {
            int size = candidates.size();
            if (size == 0) {
                throw new NoSuchElementException("List is empty.");
            }
            if (size != 1) {
                throw new IllegalArgumentException("List has more than one element.");
            }
            String candidate = (String) candidates.get(0);
            int index = TextSearch.indexOf(startIndex, 4, text, candidate, false);
            return index >= 0 ? new Pair(Integer.valueOf(index), Integer.valueOf(candidate.length())) : null;
        }
        // A negative start is clamped to 0; positions then run from first up to range.last
        // inclusive.
        int first = startIndex < 0 ? 0 : startIndex;
        IntProgression range = new IntProgression(first, text.length(), 1);
        if (text instanceof String) {
            int last = range.last;
            int i = first;
            if (i <= last) {
                while (true) {
                    // Candidates are tried in list order, and at each position the first match
                    // wins, not the longest: for ["ab", "abc"] in "xabc" from 0, the result is (1,
                    // 2).
                    Iterator it = candidates.iterator();
                    String found = null;
                    while (true) {
                        if (it.hasNext()) {
                            String candidate = (String) it.next();
                            if (TextSearch.regionMatches(candidate, 0, ignoreCase, (String) text, i, candidate.length())) {
                                found = candidate;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (found != null) {
                        return new Pair(Integer.valueOf(i), Integer.valueOf(found.length()));
                    }
                    // Testing for equality with last, rather than a less-than test, ends the scan
                    // only after the final position has been checked.
                    if (i == last) {
                        break;
                    }
                    i++;
                }
            }
        } else {
            int last = range.last;
            int i = first;
            if (i <= last) {
                while (true) {
                    Iterator it = candidates.iterator();
                    String found = null;
                    while (true) {
                        if (it.hasNext()) {
                            String candidate = (String) it.next();
                            // Same scan as the String branch, but matched character by character
                            // for other CharSequence types.
                            if (TextSearch.regionMatchesChars(i, candidate.length(), text, candidate, ignoreCase)) {
                                found = candidate;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (found != null) {
                        return new Pair(Integer.valueOf(i), Integer.valueOf(found.length()));
                    }
                    if (i == last) {
                        break;
                    }
                    i++;
                }
            }
        }
        // Reached when no candidate matches at any position, or when first already lies past last.
        return null;
    }
}
