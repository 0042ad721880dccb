/*
 * Parses and represents one relative distinguished name: one or more attribute type-and-value
 * pairs joined by '+'. The constructor splits the text at unquoted, unescaped separators and hands
 * each piece, with the keyword map, to AttributeTypeAndValue. canonicalForm sorts the pairs and
 * joins their canonical strings, caching the result, and equals and hashCode both rely on it.
 * toString keeps the parsed order.
 */
package app.core;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class RelativeDistinguishedName {
   public final AttributeTypeAndValue[] components;
   /**
    * Filled lazily by canonicalForm. Being volatile, a string computed on one thread is seen by
    * others; a race at worst repeats the work.
    */
   public volatile String cachedString;

   public RelativeDistinguishedName(String name, Map keywordMap) throws IOException {
      ArrayList list = new ArrayList(3);
      int plusIndex = name.indexOf('+');
      int start = 0;
      int quoteCount = 0;
      int searchFrom = 0;

      // Visits each '+' in turn. searchFrom is where quote counting for the next gap starts, while
      // start marks the beginning of the current pair.
      for (; plusIndex >= 0; plusIndex = name.indexOf('+', searchFrom)) {
         int quotes = 0;

         for (int i = searchFrom; i < plusIndex; ++i) {
            // Counts double quotes between the previous '+' and this one, skipping quotes escaped
            // by a backslash. A quote at the very start of the gap is counted without looking
            // back.
            if (name.charAt(i) == '"' && i == searchFrom || name.charAt(i) == '"' && name.charAt(i - 1) != '\\') {
               ++quotes;
            }
         }

         quoteCount += quotes;
         // an unescaped '+' outside of quotes separates two AVAs
         if (plusIndex > 0 && name.charAt(plusIndex - 1) != '\\' && quoteCount != 1) {
            String ava = name.substring(start, plusIndex);
            if (ava.length() == 0) {
               throw new IOException(TextUtils2.concat3("empty AVA in RDN \"", name, "\""));
            }

            list.add(new AttributeTypeAndValue(new StringReader(ava), keywordMap));
            start = plusIndex + 1;
            // Resetting the count means quotes are matched within each pair only.
            quoteCount = 0;
         }

         searchFrom = plusIndex + 1;
      }

      // The text after the last separator is the final pair. An empty name or a trailing '+'
      // leaves it empty and fails.
      String ava = name.substring(start);
      if (ava.length() == 0) {
         throw new IOException(TextUtils2.concat3("empty AVA in RDN \"", name, "\""));
      }

      list.add(new AttributeTypeAndValue(new StringReader(ava), keywordMap));
      this.components = (AttributeTypeAndValue[]) list.toArray(new AttributeTypeAndValue[list.size()]);
   }

   public final String canonicalForm() {
      String result = this.cachedString;
      if (result == null) {
         AttributeTypeAndValue[] parts = this.components;
         // A single pair needs no sorting. Several pairs are sorted first, so the same pairs
         // written in any order give one string.
         if (parts.length == 1) {
            result = parts[0].canonicalString();
         } else {
            StringBuilder builder = new StringBuilder();
            ArrayList sorted = new ArrayList(parts.length);

            for (int i = 0; i < parts.length; ++i) {
               sorted.add(parts[i]);
            }

            Collections.sort(sorted, ItemComparator.INSTANCE);

            for (int i = 0; i < sorted.size(); ++i) {
               if (i > 0) {
                  builder.append('+');
               }

               builder.append(((AttributeTypeAndValue) sorted.get(i)).canonicalString());
            }

            result = builder.toString();
         }

         this.cachedString = result;
      }

      return result;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RelativeDistinguishedName)) {
         return false;
      } else {
         RelativeDistinguishedName rdn = (RelativeDistinguishedName) other;
         // Different pair counts return false at once, without building either canonical string.
         return this.components.length != rdn.components.length ? false : this.canonicalForm().equals(rdn.canonicalForm());
      }
   }

   public final int hashCode() {
      return this.canonicalForm().hashCode();
   }

   /**
    * Lists the pairs in parsed order, joined by " + " with spaces, unlike the canonical form.
    */
   public final String toString() {
      AttributeTypeAndValue[] parts = this.components;
      if (parts.length == 1) {
         return parts[0].toString();
      } else {
         StringBuilder builder = new StringBuilder();

         for (int i = 0; i < parts.length; ++i) {
            if (i != 0) {
               builder.append(" + ");
            }

            builder.append(parts[i].toString());
         }

         return builder.toString();
      }
   }
}
