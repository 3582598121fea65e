/*
 * Turns Cyrillic text into Latin letters one char at a time. A static table, filled once when the
 * class loads, holds upper- and lower-case rules, and transliterate looks up each char and appends
 * its replacement, or the char itself when the table has no entry, so digits, spaces and Latin
 * letters pass through unchanged.
 */
package ru.belritor.visamegafon.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Класс-помощник для транслитерации слов с русского на английский алфавит
 *
 */
public class Transliterator {

    /**
     * Raw map keyed by Character boxed from the char literals below; lookups must also pass a
     * Character, which the boxing in transliterate provides.
     */
    private static final Map TRANSLIT_MAP = new HashMap();

    static {
        /**
         * Словарь заглавных букв для правил транслитерации
         */
        TRANSLIT_MAP.put('А', "A");
        TRANSLIT_MAP.put('Б', "B");
        TRANSLIT_MAP.put('В', "V");
        TRANSLIT_MAP.put('Г', "G");
        TRANSLIT_MAP.put('Д', "D");
        TRANSLIT_MAP.put('Е', "E");
        // Ё and Е share "E", and Й and И share "I", so the output cannot be mapped back uniquely.
        TRANSLIT_MAP.put('Ё', "E");
        TRANSLIT_MAP.put('Ж', "Zh");
        TRANSLIT_MAP.put('З', "Z");
        TRANSLIT_MAP.put('И', "I");
        TRANSLIT_MAP.put('Й', "I");
        TRANSLIT_MAP.put('К', "K");
        TRANSLIT_MAP.put('Л', "L");
        TRANSLIT_MAP.put('М', "M");
        TRANSLIT_MAP.put('Н', "N");
        TRANSLIT_MAP.put('О', "O");
        TRANSLIT_MAP.put('П', "P");
        TRANSLIT_MAP.put('Р', "R");
        TRANSLIT_MAP.put('С', "S");
        TRANSLIT_MAP.put('Т', "T");
        TRANSLIT_MAP.put('У', "U");
        TRANSLIT_MAP.put('Ф', "F");
        TRANSLIT_MAP.put('Х', "Kh");
        // Capital Ц gives "TC" with both letters upper-case, unlike other multi-letter capitals
        // such as "Zh", e.g. "Цой" becomes "TCoi".
        TRANSLIT_MAP.put('Ц', "TC");
        TRANSLIT_MAP.put('Ч', "Ch");
        TRANSLIT_MAP.put('Ш', "Sh");
        TRANSLIT_MAP.put('Щ', "Shch");
        // Hard and soft signs map to an empty string and vanish, e.g. "Объём" becomes "Obem".
        TRANSLIT_MAP.put('Ъ', "");
        TRANSLIT_MAP.put('Ы', "Y");
        TRANSLIT_MAP.put('Ь', "");
        TRANSLIT_MAP.put('Э', "E");
        TRANSLIT_MAP.put('Ю', "Iu");
        TRANSLIT_MAP.put('Я', "Ia");

        /**
         * Словарь строчных букв для правил транслитерации
         */
        TRANSLIT_MAP.put('а', "a");
        TRANSLIT_MAP.put('б', "b");
        TRANSLIT_MAP.put('в', "v");
        TRANSLIT_MAP.put('г', "g");
        TRANSLIT_MAP.put('д', "d");
        TRANSLIT_MAP.put('е', "e");
        TRANSLIT_MAP.put('ё', "e");
        TRANSLIT_MAP.put('ж', "zh");
        TRANSLIT_MAP.put('з', "z");
        TRANSLIT_MAP.put('и', "i");
        TRANSLIT_MAP.put('й', "i");
        TRANSLIT_MAP.put('к', "k");
        TRANSLIT_MAP.put('л', "l");
        TRANSLIT_MAP.put('м', "m");
        TRANSLIT_MAP.put('н', "n");
        TRANSLIT_MAP.put('о', "o");
        TRANSLIT_MAP.put('п', "p");
        TRANSLIT_MAP.put('р', "r");
        TRANSLIT_MAP.put('с', "s");
        TRANSLIT_MAP.put('т', "t");
        TRANSLIT_MAP.put('у', "u");
        TRANSLIT_MAP.put('ф', "f");
        TRANSLIT_MAP.put('х', "kh");
        TRANSLIT_MAP.put('ц', "tc");
        TRANSLIT_MAP.put('ч', "ch");
        TRANSLIT_MAP.put('ш', "sh");
        TRANSLIT_MAP.put('щ', "shch");
        TRANSLIT_MAP.put('ъ', "");
        TRANSLIT_MAP.put('ы', "y");
        TRANSLIT_MAP.put('ь', "");
        TRANSLIT_MAP.put('э', "e");
        TRANSLIT_MAP.put('ю', "iu");
        TRANSLIT_MAP.put('я', "ia");
    }

    /**
     * One output piece per input char, e.g. "Щука" becomes "Shchuka"; an empty string returns "",
     * and null throws a NullPointerException at from.length().
     */
    public static String transliterate(String from) {
    	
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < from.length(); i++) {
            Character c = from.charAt(i);
            // The cast is needed because the map is raw; a null result means the char has no rule.
            String t = (String) TRANSLIT_MAP.get(c);
            if (t == null) {
                res.append(c);
            } else {
                res.append(t);
            }
        }
        return res.toString();
    }
}
