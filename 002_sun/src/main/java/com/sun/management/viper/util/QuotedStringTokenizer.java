package com.sun.management.viper.util;

import java.util.Vector;

/**
 * Splits a command line into words at white space. Text in double or single quotes belongs to one
 * word, without the quotes; a backslash outside single quotes takes the next character as is.
 */
public class QuotedStringTokenizer {

    public static String[] toArray(String commandLine) {
	Vector words = new Vector();
	StringBuffer word = null;
	char quote = 0;
	// For example, a "b c" 'd\e' gives [a, b c, d\e]. Quotes next to other text join it into one
	// word, and "" yields an empty word.
	for (int i = 0; i < commandLine.length(); i++) {
	    char c = commandLine.charAt(i);
	    if (quote == 0 && Character.isWhitespace(c)) {
		if (word != null)
		    words.addElement(word.toString());
		word = null;
		continue;
	    }
	    if (word == null)
		word = new StringBuffer();
	    // A trailing backslash is kept as a plain character; inside double quotes, a backslash
	    // still escapes.
	    if (c == '\\' && quote != '\'' && i + 1 < commandLine.length())
		word.append(commandLine.charAt(++i));
	    else if (quote == 0 && (c == '"' || c == '\''))
		quote = c;
	    else if (c == quote)
		quote = 0;
	    else
		word.append(c);
	}
	if (word != null)
	    words.addElement(word.toString());
	return (String[]) words.toArray(new String[0]);
    }
}
