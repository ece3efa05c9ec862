package com.galnenia.auth.b;

/**
 * A text key: StringTable2 looks a text up by name(), which every key enum has.
 */
public interface h
{
	String name();
}
